/*
 * Shows a guide's offline table of contents as a list and opens the page reader at the tapped
 * entry. Callers go through startActivity, which packs the download info and the catalogue list
 * into the intent. initData reads them back, initTitleView builds the title from the Chinese name
 * plus a string resource, and initContentView binds the adapter and the click handler.
 * initTitleView and the click handler both read mJnDownloadInfo, so they rely on initData having
 * run first.
 */
package com.torbelio.android.qyerguide.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;

import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.util.LogMgr;
import com.androidex.util.ViewUtil;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.page.PageReaderDetailActivity;
import com.torbelio.android.qyerguide.adapter.guide.GuideCatalogueAdapter;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.manager.guide.JnDownloadInfo;
import com.torbelio.android.qyerguide.manager.guide.JnInfo;

import java.io.Serializable;
import java.util.List;

public class GuideCatalogueActivity extends QyerActivity {

	private ListView  mListView;
	private GuideCatalogueAdapter	mAdapter;
	private List<PageInfo>			mCatalogList;
	/**
	 * Read from the "jnDownloadInfo" extra, which startActivity fills from a JnDownloadInfo.
	 */
	private JnInfo mJnDownloadInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list view alone is the whole content view; no layout file is inflated.
		mListView = ViewUtil.getCleanListView(this, R.id.lv);
		setContentView(mListView);
	}

	@Override
	protected void initData() {
		mAdapter = new GuideCatalogueAdapter();
		// Unchecked cast that holds because startActivity stores a List<PageInfo> under this key;
		// a missing extra gives null, which is handed to the adapter as is.
		mCatalogList = (List<PageInfo>) getIntent().getSerializableExtra("jnBookCatalogs");
		mJnDownloadInfo = getIntent().getParcelableExtra("jnDownloadInfo");
		mAdapter.setData(mCatalogList);
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(mJnDownloadInfo.getNameCn() + getResources().getString(R.string.allguide));
	}

	@Override
	protected void initContentView() {
		mListView.setAdapter(mAdapter);
		mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int position, View view) {
				// The clicked row is passed only as its position. This PageInfo carries just the
				// offline flag, and the full catalogue list goes alongside it.
				PageInfo page = new PageInfo();
				page.setOffline(true);
				PageReaderDetailActivity.startActivity(GuideCatalogueActivity.this, mCatalogList, page, mJnDownloadInfo
						.getNameCn(), mJnDownloadInfo.getNameEn(),
						mJnDownloadInfo.getCover260390(),
						mJnDownloadInfo.getJnId(), position, true);
			}
		});
	}

	/**
	 * Public entry point without the optional JnInfo; passing null means no "jnInfo" extra is
	 * added.
	 */
	public static void startActivity(Activity act,JnDownloadInfo jnOffLineInfo,List<PageInfo> mCatalogList) {
		startActivity(act, jnOffLineInfo, mCatalogList,null);
	}

	protected static void startActivity(Activity act,JnDownloadInfo jnOffLineInfo,List<PageInfo> mCatalogList, JnInfo jnInfo) {
		// With no download info the screen is never opened; otherwise initTitleView would
		// dereference a null mJnDownloadInfo.
		if (jnOffLineInfo == null) {
			return;
		}
		LogMgr.i(GuideCatalogueActivity.class.getSimpleName(), "startActivity");
		Intent it = new Intent();
		it.setClass(act, GuideCatalogueActivity.class);
		// The casts pick the Parcelable and Serializable overloads of putExtra; they throw
		// ClassCastException if the objects do not implement those interfaces.
		it.putExtra("jnDownloadInfo", (Parcelable) jnOffLineInfo);
		it.putExtra("jnBookCatalogs", (Serializable) mCatalogList);
		if (jnInfo != null) {
			it.putExtra("jnInfo", (Parcelable) jnInfo);
		}
		act.startActivity(it);
	}
}
