/*
 * Loads the guides for a category and country in one frame request and lists them through its
 * adapter, opening the guide detail screen when a row is tapped. onActivityCreated prepares the
 * list and runs the request from getHttpParamsOnFrameExecute. getListOnInvalidateContent unwraps
 * the response and reports the first guide's country name through the optional title callback. The
 * two ids reach the fragment only through the arguments Bundle built by newInstance.
 */
package com.torbelio.android.qyerguide.activity.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.util.CollectionUtil;
import com.androidex.util.TextUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameLvFragment;
import com.torbelio.android.qyerguide.activity.page.PageDetailActivity;
import com.torbelio.android.qyerguide.adapter.guide.GuideJnInfoGrideAdapter;
import com.torbelio.android.qyerguide.bean.guide.GuideList;
import com.torbelio.android.qyerguide.bean.guide.JnInfoJson;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.httptask.GuideHtpUtil;

import java.util.List;

public class GuideGridFragment extends QaHttpFrameLvFragment<GuideList> implements UmengEvent {

	private GuideJnInfoGrideAdapter mAdapter;
	private String            mjnCategoryId;
	private String            mjnCountryId;
	private CallBackTitle	  mCallBackTitle;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentListView();
		executeFrameRefresh();
	}

	@Override
	protected void initData() {
		// These keys must match the ones newInstance writes; without arguments, getArguments()
		// returns null and this line throws.
		mjnCategoryId = getArguments().getString("jnCategoryId");
		mjnCountryId = getArguments().getString("jnCountryId");
		mAdapter = new GuideJnInfoGrideAdapter();
		mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
			@Override
			public void onItemViewClick(int position, View itemView) {
				// Items are cast to JnInfoJson, the element type supplied by
				// getListOnInvalidateContent; a null item opens nothing.
				JnInfoJson info = (JnInfoJson) mAdapter.getItem(position);
				if (info != null) {
					UmengAgent.onEvent(getActivity(), "countryClickGuide", info.getNameCn());
					PageDetailActivity.startActivity(getActivity(), info.getJnId() + "", info);
				}
			}
		});
	}

	@Override
	protected void initContentView() {
		getListView().setAdapter(mAdapter);
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
		return new HttpFrameParams(GuideHtpUtil.getJnListByCategory(mjnCategoryId, mjnCountryId, 50, 0,
				7), GuideList.class);
	}

	@Override
	protected List<?> getListOnInvalidateContent(GuideList rawData) {
		// Requires non-null rawData and getGuideListInfo(). With an empty list no callback fires,
		// and the same list is still returned for display.
		if (mCallBackTitle != null && CollectionUtil.size(rawData.getGuideListInfo().getList()) > 0) {
			mCallBackTitle.callBack(((JnInfoJson) rawData.getGuideListInfo().getList().get(0)).getCountryNameCn());
		}
		return rawData.getGuideListInfo().getList();
	}

	/**
	 * Read only when a response is unwrapped, so a callback set after loading has no effect until
	 * the next load.
	 */
	public void setTitleCallBack(CallBackTitle callBack) {
		mCallBackTitle = callBack;
	}

	public interface CallBackTitle {
		public void callBack(String titleName);
	}

	/**
	 * Fragment.instantiate creates classFragment through its public no-argument constructor and
	 * attaches args, so subclasses get the same two ids.
	 */
	public static Fragment newInstance(Context context, String jnCategoryId, String jnCountryId, Class<? extends GuideGridFragment> classFragment) {
		Bundle args = new Bundle();
		args.putString("jnCategoryId", TextUtil.filterNull(jnCategoryId));
		args.putString("jnCountryId", TextUtil.filterNull(jnCountryId));
		return Fragment.instantiate(context, classFragment.getName(), args);
	}

}
