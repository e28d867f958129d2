/*
 * Shows a header on the search screen that lists guides matching the current keyword and, when
 * there are more than three, a link to the full guide list. onCreateView inflates the layout,
 * wires the "more" link and builds the adapter through initData; invalidateContent then pushes
 * each new result and keyword in, and the stored keyword is what the link later passes on. Tapping
 * a guide row logs an analytics event and opens that guide's detail page.
 */
package com.torbelio.android.qyerguide.activity.search;

import android.app.Activity;
import android.view.View;

import com.androidex.plugin.ExLayoutWidget;
import com.androidex.util.ViewUtil;
import com.androidex.view.LinearListView;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.guide.GuideListActivity;
import com.torbelio.android.qyerguide.activity.page.PageDetailActivity;
import com.torbelio.android.qyerguide.adapter.guide.GuideListAdapter;
import com.torbelio.android.qyerguide.bean.guide.GuideListInfo;
import com.torbelio.android.qyerguide.bean.guide.JnInfoJson;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.view.QaTextView;

public class SearchGuideHeaderWidget extends ExLayoutWidget implements UmengEvent {

	private String				mKeyWord;
	private LinearListView		mGuideList;
	private GuideListAdapter	mAdapter;
	private QaTextView			mQtvGuide;

	public SearchGuideHeaderWidget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... obj) {
		View view = activity.getLayoutInflater().inflate(R.layout.item_search_guide_header, null, false);
		mGuideList = (LinearListView) view.findViewById(R.id.guideList);
		mQtvGuide = (QaTextView) view.findViewById(R.id.qtvGuide);
		// The link reads mKeyWord when it is clicked, not when it is wired, so it always uses the
		// keyword from the latest invalidateContent call.
		mQtvGuide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GuideListActivity.startActivity(getActivity(), mKeyWord);
			}
		});
		// Must run before invalidateContent, because mAdapter is only created inside initData.
		initData();
		return view;
	}

	/**
	 * A null info still updates the keyword but leaves the list and the link as they were.
	 */
	public void invalidateContent(String keyWord, GuideListInfo info) {
		this.mKeyWord = keyWord;
		if (info != null) {
			mAdapter.setData(info.getList());
			mGuideList.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			// The link hides only when the list exists and the total is at most three. A total of
			// 5 shows it with the search_guide_number text filled with 5, and a null list always
			// shows it.
			if (info.getList() != null && info.getTotal() <= 3) {
				ViewUtil.goneView(mQtvGuide);
			} else {
				ViewUtil.showView(mQtvGuide);
				mQtvGuide.setText(getActivity().getString(R.string.search_guide_number, info.getTotal()));
			}
		}
	}

	public void hideContent() {
		ViewUtil.hideView(getContentView());
	}

	public void showContent() {
		ViewUtil.showView(getContentView());
	}

	private void initData() {
		mAdapter = new GuideListAdapter();
		mGuideList.setOnItemClickListener(new LinearListView.OnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				onJnItemClick(position);
			}
		});
		mGuideList.setAdapter(mAdapter);
	}
	
	/**
	 * The item is cast to JnInfoJson, and the id is turned into a string for the detail screen.
	 * Null items are skipped with no event and no navigation.
	 */
	private void onJnItemClick(int position) {
		JnInfoJson jnInfo = (JnInfoJson) mAdapter.getItem(position);
		if (jnInfo != null) {
			UmengAgent.onEvent(getActivity(), "searchClickGuide", jnInfo.getNameCn());
			PageDetailActivity.startActivity(getActivity(), jnInfo.getJnId() + "", jnInfo);
		}
	}
}
