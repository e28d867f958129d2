/*
 * Home feed screen: a paged list of recommended feed items, with a header widget above it that
 * shows guide and advert content. When the activity is created, it loads cached data first and
 * then refreshes. Each result is sent to the header widget, while its feed list goes to the
 * adapter. The header widget also receives lifecycle calls, activity results and pager selection
 * changes. A helper compares a topic list with one saved in the app's history directory.
 */
package com.torbelio.android.qyerguide.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.util.IOUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.qyerguide.adapter.main.MainHomeAdapter;
import com.torbelio.android.qyerguide.bean.main.HomeFeed;
import com.torbelio.android.qyerguide.bean.main.HomeInfo;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.httptask.MainHtpUtil;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;
import com.umeng.comm.core.beans.Topic;

import java.util.ArrayList;
import java.util.List;

public class MainHomeFragment extends QaHttpFrameXlvFragment<HomeInfo> implements UmengEvent {

	private MainHomeAdapter              mAdapter;
	private MainHomeGuideHeaderWidget mMainGuideHeaderWidget;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentListView();
		// Shows cached data first, then runs the network request.
		executeFrameCacheAndRefresh();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results are forwarded only once the header widget exists, since it is created
		// in initContentView.
		if (mMainGuideHeaderWidget != null) {
			mMainGuideHeaderWidget.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mMainGuideHeaderWidget.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMainGuideHeaderWidget.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void initData() {
		mAdapter = new MainHomeAdapter();
		// Ten items per page; this value becomes pageLimit in getXListViewHttpParams.
		setPageLimit(10);
		mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
			@Override
			public void onItemViewClick(int position, View itemView) {
				HomeFeed homeFeed = (HomeFeed) mAdapter.getItem(position);
				if (homeFeed != null) {
					// Each feed item opens the page URL it carries.
					ActivityUrlUtil.startActivityByHttpUrl(getActivity(), homeFeed.getPage_url());
				}
			}
		});
	}

	@Override
	protected void initContentView() {
		mMainGuideHeaderWidget = new MainHomeGuideHeaderWidget(getActivity());
		// The header view is added before the adapter is set.
		getListView().addHeaderView(mMainGuideHeaderWidget.getContentView());
		setAdapter(mAdapter);
	}

	public boolean isSame(List<Topic> topicList) {
		List<Topic> topicsHistory = getTopicFromHistory();
		// Returns true only if both lists are non-null, have the same size and have equal ids at
		// every position. For example, [a, b] against history [a, b] is true, while [b, a] is
		// false. The history file is read again on each call.
		if (topicList == null || topicsHistory == null || topicList.size() != topicsHistory.size()) {
			return false;
		}
		for (int i = 0; i < topicList.size(); i++) {
			if (topicList.get(i).id.equals(topicsHistory.get(i).id) == false) {
				return false;
			}
		}
		return true;
	}

	/** 显示3条board **/
	private List<Topic> filterTopic(List<Topic> topicList) {
		// Copies at most the first three topics, in order; five topics give items 0 to 2, and two
		// topics give both.
		List<Topic> topicFilters = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			if (i < topicList.size()) {
				topicFilters.add(topicList.get(i));
			}
		}
		return topicFilters;
	}

	@Override
	protected List<?> getListOnInvalidateContent(HomeInfo result) {
		// The feed list in each result is what the adapter pages through.
		return result.getFeeds().getList();
	}

	@Override
	protected boolean invalidateContent(HomeInfo result) {
		// The header receives the whole result and its adverts before the base class updates the
		// list.
		mMainGuideHeaderWidget.invalidate(result, result.getAdverts());
		return super.invalidateContent(result);
	}

	@Override
	protected HttpFrameParams getXListViewHttpParams(int pageStartIndex, int pageLimit) {
		// The recommend-feed request takes the page limit first and the start index second.
		return new HttpFrameParams(MainHtpUtil.getRecommendFeedData(pageLimit, pageStartIndex), HomeInfo.class);
	}

	@Override
	public void onViewPageSelectChanged(boolean isSelect) {
		super.onViewPageSelectChanged(isSelect);
		if (mMainGuideHeaderWidget != null) {
			mMainGuideHeaderWidget.parentViewPagerChanged(isSelect);
		}
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... objs) {
		// The first load uses the current start index and page limit, just like a page load.
		return getXListViewHttpParams(getPageStartIndex(), getPageLimit());
	}

	private List<Topic> getTopicFromHistory() {
		// Reads "topic.txt" from the app history directory as a stored String and parses it as a
		// JSON array of Topic.
		String str = (String) IOUtil.readObj(QaApplication.getGuideManager().getAppHistoryDir(), "topic.txt");
		return JSON.parseArray(str, Topic.class);
	}

	public static MainHomeFragment instantiate(FragmentActivity activity) {
		return (MainHomeFragment) Fragment.instantiate(activity, MainHomeFragment.class.getName(), new Bundle());
	}
}
