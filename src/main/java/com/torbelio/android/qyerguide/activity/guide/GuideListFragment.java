/*
 * Lists search results for a keyword, eight per page. Each request comes from
 * SearchHttpUtil.getSearchGuide with the current start index and page limit, and is parsed into a
 * GuideList. The frame then takes the nested list out of that result. Tapping an item logs an
 * analytics event and opens PageDetailActivity with that item.
 */
package com.torbelio.android.qyerguide.activity.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.androidex.adapter.OnItemViewClickListener;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.qyerguide.activity.page.PageDetailActivity;
import com.torbelio.android.qyerguide.adapter.guide.GuideListAdapter;
import com.torbelio.android.qyerguide.bean.guide.GuideList;
import com.torbelio.android.qyerguide.bean.guide.JnInfoJson;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.httptask.SearchHttpUtil;

import java.util.List;

public class GuideListFragment extends QaHttpFrameXlvFragment<GuideList> implements
		UmengEvent {

	private String mSearchWords;
	private GuideListAdapter<JnInfoJson> mAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentListView();
		// The limit is set before the refresh so the first request already asks for 8 items.
		setPageLimit(8);
		executeFrameRefresh();
	}

	@Override
	protected void initData() {
		// Set by newInstance. A fragment created without arguments would fail here.
		mSearchWords = getArguments().getString("keyword");
		
		mAdapter = new GuideListAdapter<JnInfoJson>();
		mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int position, View itemView) {
				onJnItemClick(position);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initContentView() {

		getListView().setAdapter(mAdapter);
		// The frame's background is set to plain white.
		getFrameView().setBackgroundColor(getContext().getResources().getColor(android.R.color.white));

	}

	@Override
	protected List<?> getListOnInvalidateContent(GuideList technicList) {
		// The result is unwrapped twice: getGuideListInfo(), then getList().
		return technicList.getGuideListInfo().getList();
	}

	@Override
	protected HttpFrameParams getXListViewHttpParams(int start, int pagelimit) {
		// The page limit is passed before the start index, in that order.
		return new HttpFrameParams(SearchHttpUtil.getSearchGuide(mSearchWords, pagelimit, start), GuideList.class);
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
		// The first load and refreshes reuse the paging request with the current start index.
		return getXListViewHttpParams(getPageStartIndex(), getPageLimit());
	}
	
	private void onJnItemClick(int position) {
		JnInfoJson jnInfo = mAdapter.getItem(position);
		// A null item, for example from a position outside the data, makes the click do nothing.
		if (null != jnInfo) {
			// The "searchClickGuide" event uses the item's getNameCn value as its label.
			UmengAgent.onEvent(getActivity(), "searchClickGuide", jnInfo.getNameCn());
			
			// The numeric id is turned into a String by concatenating it with "".
			PageDetailActivity.startActivity(getActivity(), jnInfo.getJnId() + "", jnInfo);
		}
	}
	
	/**
	 * The class parameter lets a subclass be created with the same "keyword" argument bundle.
	 */
	public static Fragment newInstance(Context context, String param, Class<? extends GuideListFragment> fragment) {
		Bundle params = new Bundle();
		params.putString("keyword", param);
		return Fragment.instantiate(context, fragment.getName(), params);
	}
}
