/*
 * Builds a list dialog with a title. The setters only store an adapter, an item click listener and
 * a list height. initContentView reads them after initTitleView and applies them to the list view
 * from the layout set in onCreate. Values stored after initContentView has run are not read again
 * by this class.
 */
package com.torbelio.android.qyerguide.window.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.torbelio.android.qyerguide.R;

/**
 * 带标题的列表边框弹窗
 */
public class QaListTitleDialog extends QaTitleDialog {

	private BaseAdapter							mAdapter;
	private AdapterView.OnItemClickListener		mOnItemClickLisn;
	private int									mListHeight;

	public QaListTitleDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_qa_list_title);
	}

	@Override
	protected void initContentView() {
		initTitleView();

		ListView lv = findViewById(R.id.lv);
		if (mAdapter != null) {
			lv.setAdapter(mAdapter);
		}
		if (mOnItemClickLisn != null) {
			lv.setOnItemClickListener(mOnItemClickLisn);
		}
		// Zero or less keeps the layout's own height; for example, 600 is written into the
		// existing params object in place.
		if (mListHeight > 0) {
			ViewGroup.LayoutParams params = lv.getLayoutParams();
			params.height = mListHeight;
		}
	}

	public void setAdapter(BaseAdapter adapter) {
		this.mAdapter = adapter;
	}

	public void setListHeight(int height) {
		this.mListHeight = height;
	}

	public void setListOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.mOnItemClickLisn = listener;
	}

}
