/*
 * Loads the guides for a category and country in one frame request and lists them, opening the
 * guide detail screen when a row is tapped. onActivityCreated registers a pay broadcast receiver,
 * sets up the list and runs the request built by getHttpParamsOnFrameExecute.
 * getListOnInvalidateContent unwraps the response and, when a title callback is set, reports the
 * first guide's country name. The receiver only redraws the adapter on "page_pay_check" or
 * "page_pay_success", and onDestroy unregisters it. newInstance passes the ids as fragment
 * arguments, which the platform keeps when the fragment is re-created.
 */
package com.torbelio.android.qyerguide.activity.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.torbelio.android.qyerguide.adapter.guide.GuideCoverAdapter;
import com.torbelio.android.qyerguide.bean.guide.GuideList;
import com.torbelio.android.qyerguide.bean.guide.JnInfoJson;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.httptask.GuideHtpUtil;

import java.util.List;

public class GuideCoverFragment extends QaHttpFrameLvFragment<GuideList> implements UmengEvent {

	private GuideCoverAdapter mAdapter;
	private String            mjnCategoryId;
	private String            mjnCountryId;
	private CallBackTitle	  mCallBackTitle;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered before the first load so pay broadcasts arriving while data loads already
		// reach the list.
		registerPayCheckReceiver();
		setContentListView();
		executeFrameRefresh();
	}

	private void registerPayCheckReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("page_pay_check");
		intentFilter.addAction("page_pay_success");
		getActivity().registerReceiver(mPayReceiver, intentFilter);
	}

	private BroadcastReceiver mPayReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// mAdapter is set only in initData, so a broadcast arriving before that does nothing.
			if(mAdapter!=null){
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onDestroy() {
		// Must match the registerReceiver call on the same activity; the platform throws
		// IllegalArgumentException when a receiver that is not registered is unregistered.
		getActivity().unregisterReceiver(mPayReceiver);
		super.onDestroy();
	}

	@Override
	protected void initData() {
		// Keys match the ones newInstance writes into the arguments Bundle.
		mjnCategoryId = getArguments().getString("jnCategoryId");
		mjnCountryId = getArguments().getString("jnCountryId");
		mAdapter = new GuideCoverAdapter();
		mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
			@Override
			public void onItemViewClick(int position, View itemView) {
				// The cast assumes adapter items are JnInfoJson, as supplied by
				// getListOnInvalidateContent; a null item is ignored.
				JnInfoJson info = (JnInfoJson) mAdapter.getItem(position);
				if (info != null) {
					UmengAgent.onEvent(getActivity(), "countryClickGuide", info.getNameCn());
					// The id is turned into a String by concatenating it with "".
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
		// rawData and its getGuideListInfo() are used without null checks. An empty list skips the
		// callback, so the title stays as it was.
		if (mCallBackTitle != null && CollectionUtil.size(rawData.getGuideListInfo().getList()) > 0) {
			mCallBackTitle.callBack(((JnInfoJson) rawData.getGuideListInfo().getList().get(0)).getCountryNameCn());
		}
		return rawData.getGuideListInfo().getList();
	}

	/**
	 * Has an effect only if set before a response arrives, since the callback is read only inside
	 * getListOnInvalidateContent.
	 */
	public void setTitleCallBack(CallBackTitle callBack) {
		mCallBackTitle = callBack;
	}

	public interface CallBackTitle {
		public void callBack(String titleName);
	}

	/**
	 * classFragment lets a subclass be created with the same arguments; Fragment.instantiate uses
	 * that class's public no-argument constructor.
	 */
	public static Fragment newInstance(Context context, String jnCategoryId, String jnCountryId, Class<? extends GuideCoverFragment> classFragment) {
		Bundle args = new Bundle();
		args.putString("jnCategoryId", TextUtil.filterNull(jnCategoryId));
		args.putString("jnCountryId", TextUtil.filterNull(jnCountryId));
		return Fragment.instantiate(context, classFragment.getName(), args);
	}

}
