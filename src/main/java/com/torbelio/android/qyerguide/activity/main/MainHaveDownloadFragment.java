/*
 * Shows the guides kept on the device in a list and keeps that list in step with download
 * broadcasts. A refresh waits for the guide manager's async init to finish. It then fills the list
 * from the manager and, if any guides are downloaded and the network is up, asks the server which
 * of them have updates and marks them on the adapter. Download broadcasts set a pending flag that
 * is only acted on while the fragment is started. A manual download start sets a second flag, so
 * that the next broadcast does not rebuild a list that was just rebuilt. Tapping an item opens its
 * detail page, and a long press asks before deleting it.
 */
package com.torbelio.android.qyerguide.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.adapter.OnItemViewLongClickListener;
import com.androidex.util.CollectionUtil;
import com.androidex.util.DeviceUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameLvFragment;
import com.torbelio.android.qyerguide.activity.guide.GuideJnDetailActivity;
import com.torbelio.android.qyerguide.adapter.guide.GuideJnInfoUserListAdapter;
import com.torbelio.android.qyerguide.bean.guide.JnInfoJson;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.httptask.GuideHtpUtil;
import com.torbelio.android.qyerguide.manager.guide.GuideManager;
import com.torbelio.android.qyerguide.manager.guide.GuidePresenter;
import com.torbelio.android.qyerguide.manager.guide.JnDownloadInfo;
import com.torbelio.android.qyerguide.manager.guide.JnInfo;
import com.torbelio.android.qyerguide.utils.QaDialogUtil;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;
import com.torbelio.android.qyerguide.window.dialog.QaConfirmTitleDialog;

import java.util.List;

public class MainHaveDownloadFragment extends QaHttpFrameLvFragment<List<JnDownloadInfo>> implements GuideManager
		.JnInitListener, UmengEvent {

	private GuideJnInfoUserListAdapter mAdapter;

	/**
	 * Set by every download broadcast that arrives while the activity is not finishing, and
	 * cleared once notifyGuideJnDownloadChanged acts on it, so a broadcast received while stopped
	 * is applied on the next onStart.
	 */
	private boolean                  mJnNeedUpdate;
	/**
	 * True from onStop until the next onStart; while it is true, broadcast-driven list rebuilds
	 * are put off.
	 */
	private boolean                  mActivityIsStoped;
	/**
	 * Set after a click starts a download and the list has already been rebuilt; the next
	 * broadcast that is handled clears it instead of rebuilding again.
	 */
	private boolean                  mJnManualInvalidated;
	private BroadcastReceiver mJnDownloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored once the hosting activity is finishing.
			if (isActivityFinishing() == false) {
				mJnNeedUpdate = true;
				notifyGuideJnDownloadChanged();
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentListView();
		// The receiver is registered on the activity here and unregistered in onDestroy, so it
		// lives as long as this fragment.
		registerJnDownloadBroadcast();
		// Gives the guide manager this screen's source name while the screen exists; onDestroy
		// resets it to an empty string.
		QaApplication.getGuideManager().setFromName("Dld");
		executeFrameRefresh();
	}

	@Override
	public void onStart() {
		super.onStart();
		mActivityIsStoped = false;
		// Applies any download broadcast that arrived while the fragment was stopped.
		notifyGuideJnDownloadChanged();
	}

	@Override
	public void onStop() {
		super.onStop();
		mActivityIsStoped = true;
	}

	@Override
	public void onDestroy() {
		QaApplication.getGuideManager().setFromName("");
		super.onDestroy();
		unRegisterJnDownloadBroadcast();
	}

	@Override
	protected void initData() {
		mAdapter = new GuideJnInfoUserListAdapter();
		mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
			@Override
			public void onItemViewClick(int position, View itemView) {
				onJnItemClick(position);
			}
		});
		mAdapter.setOnItemViewLongClickListener(new OnItemViewLongClickListener() {
			@Override
			public void onItemViewLongClick(int position, View itemView) {
				onJnItemLongClick(position);
			}
		});
		mAdapter.setOnJnBrokenDialogListener(new GuidePresenter.OnJnBrokenDialogListener() {
			@Override
			public boolean onDialogDownloadViewClick(QaBaseDialog dialog, JnInfo jnInfo) {
				dialog.dismiss();
				if (jnInfo != null) {
					QaApplication.getGuideManager().startDownloadByJnInfo(jnInfo);
					// Rebuilds the list at once, so the new task shows before any start broadcast
					// arrives.
					switchContentOnFrameRefresh(getJnLocalListBean().jnLocalList);
					mJnManualInvalidated = true;
				}
				return true;
			}

			@Override
			public boolean onDialogDelViewClick(QaBaseDialog dialog, JnInfo jnInfo) {
				dialog.dismiss();
				if (jnInfo != null) {
					// Removes the download record by guide id, then redraws the list without it.
					QaApplication.getGuideManager().deleteJnDownloadInfoByJnId(jnInfo.getJnId());
					switchContentOnFrameRefresh(getJnLocalListBean().jnLocalList);
				}
				return true;
			}
		});
		mAdapter.setOnJnDownloadClickListener(new GuidePresenter.OnJnDownloadClickListener() {
			@Override
			public boolean onJnDownloadClick(JnInfo jnInfo) {
				if (jnInfo != null) {
					QaApplication.getGuideManager().startDownloadByJnInfo(jnInfo);
					switchContentOnFrameRefresh(getJnLocalListBean().jnLocalList);
					mJnManualInvalidated = true;
				}
				return true;
			}
		});
	}

	@Override
	protected void initContentView() {
		getListView().setAdapter(mAdapter);
		getFrameView().setBackgroundColor(getActivity().getResources().getColor(R.color.black_trans10));
	}

	/**
	 * If the manager's async init has finished, shows the combined list and checks the downloaded
	 * guides for updates. Otherwise it starts init with this fragment as listener, and
	 * onJnInitSuccess calls back in here. It returns true in both cases.
	 */
	@Override
	protected boolean executeFrameRefresh(Object... objs) {
		if (QaApplication.getGuideManager().isAsyncInitCompleted()) {
			JnLocalListBean jnLocalListBean = getJnLocalListBean();
			switchContentOnFrameRefresh(jnLocalListBean.jnLocalList);
			executeJnUpdateData(jnLocalListBean.jnLocalDownloadedList);
		} else {
			QaApplication.getGuideManager().asyncInit(this);
		}
		return true;
	}

	@Override
	public void onJnInitPre() {
		switchLoadingOnFrameRefresh();
	}

	@Override
	public void onJnInitSuccess(GuideManager guide) {
		if (isActivityFinishing() == false) {
			executeFrameRefresh();
		}
	}

	@Override
	public void onJnInitFailed() {
		if (isActivityFinishing() == false) {
			// Shows the failure state with code -1 and an empty message.
			switchFailedOnFrameRefresh(-1, "");
		}
	}

	@Override
	protected void showContent() {
		super.showContent();
		hideContentDisable();
	}

	/**
	 * No request is sent when nothing is downloaded or the network is off. A failed request
	 * changes nothing, so any existing update marks stay.
	 */
	private void executeJnUpdateData(List<JnDownloadInfo> list) {
		if (CollectionUtil.isEmpty(list)) {
			return;
		}
		if (DeviceUtil.isNetworkDisable()) {
			return;
		}
		// Request id 0; the request is built from the ids of the downloaded guides.
		executeHttpTask(0, GuideHtpUtil.getJnUpdateByIds(list), new QyerJsonListener<String>(String.class) {
			@Override
			public void onTaskPre() {

			}

			@Override
			public void onTaskResult(String jsonStr) {
				List<JnInfoJson> jnInfoJsonList = null;
				JSONObject root = JSONObject.parseObject(jsonStr);
				JSONArray jsonArray = root.getJSONArray("updateguide");
				// If the response has no "updateguide" array, a null list is passed to the
				// adapter.
				if (jsonArray != null) {
					String json = jsonArray.toJSONString();
					jnInfoJsonList = JSON.parseArray(json, JnInfoJson.class);
				}
				mAdapter.notifyDataSetChangedByUpdateData(jnInfoJsonList);
			}

			@Override
			public void onTaskFailed(int errorCode, String errorMsg) {

			}
		});
	}

	/**
	 * Example: a click starts a download, which sets the manual flag and rebuilds the list. The
	 * start broadcast then only clears the flag, and the completed broadcast rebuilds the list.
	 * Nothing happens unless the fragment is started and a broadcast is pending.
	 */
	private void notifyGuideJnDownloadChanged() {
		if (mActivityIsStoped == false && mJnNeedUpdate == true) {
			if (mJnManualInvalidated) {
				mJnManualInvalidated = false;
			} else {
				switchContentOnFrameRefresh(getJnLocalListBean().jnLocalList);
			}
			mJnNeedUpdate = false;
		}
	}

	/**
	 * New download tasks come first, followed by the saved local downloads, which are appended to
	 * the list object the manager returned for new tasks. If there are no new tasks, the local
	 * list is used alone. The downloaded-only list is kept apart for the update check.
	 */
	private JnLocalListBean getJnLocalListBean() {
		JnLocalListBean jnLocalListBean = new JnLocalListBean();
		jnLocalListBean.jnLocalDownloadedList = QaApplication.getGuideManager().getJnDownloadedLocalList();
		jnLocalListBean.jnLocalList = QaApplication.getGuideManager().getJnDownloadNewTaskList();
		if (CollectionUtil.isEmpty(jnLocalListBean.jnLocalList)) {
			jnLocalListBean.jnLocalList = QaApplication.getGuideManager().getJnDownloadLocalList();
		} else {
			List<JnDownloadInfo> jnInfoList = QaApplication.getGuideManager().getJnDownloadLocalList();
			if (CollectionUtil.isEmpty(jnInfoList) == false) {
				jnLocalListBean.jnLocalList.addAll(jnInfoList);
			}
		}
		return jnLocalListBean;
	}

	/**
	 * Holds two lists: the one to display and the downloaded subset used for the update request.
	 */
	private static final class JnLocalListBean {
		public List<JnDownloadInfo> jnLocalList;
		public List<JnDownloadInfo> jnLocalDownloadedList;
	}

	private void onJnItemClick(int position) {
		JnDownloadInfo jnDownloadInfo = (JnDownloadInfo) mAdapter.getItem(position);
		// Opens the detail page with the guide id, the "have download" title string and the guide
		// keyword; a null item is ignored.
		if (jnDownloadInfo != null) {
			GuideJnDetailActivity.startActivity(getActivity(), jnDownloadInfo.getJnId(), getActivity()
					.getString(R.string.havedownload), jnDownloadInfo.getKeyword());
		}
	}

	/** 列表长按 */
	protected void onJnItemLongClick(int position) {
		final JnDownloadInfo jnDownloadInfo = (JnDownloadInfo) mAdapter.getItem(position);
		if (jnDownloadInfo == null) {
			return;
		}
		showDeleteTipDialog(jnDownloadInfo);
	}

	private void showDeleteTipDialog(final JnDownloadInfo jnDownloadInfo) {
		QaConfirmTitleDialog dialog;
		String msg = getString(R.string.fmt_guide_confirm_delete_jn, jnDownloadInfo.getNameCn());
		dialog = QaDialogUtil.getConfirmTitleDialog(getActivity(), msg, new QaBaseDialog.OnViewClickListener() {
			@Override
			public void onViewClick(QaBaseDialog dialog, View view) {
				dialog.dismiss();
				final int jnId = jnDownloadInfo.getJnId();
				String jnNameCn = jnDownloadInfo.getNameCn();
				// Cancels any running download first, then deletes the record, redraws the list,
				// and finally posts the deleted id to the manager as a string.
				QaApplication.getGuideManager().cancelDownload(jnId);
				QaApplication.getGuideManager().deleteJnDownloadInfo(jnDownloadInfo);
				switchContentOnFrameRefresh(getJnLocalListBean().jnLocalList);
				QaApplication.getGuideManager().postDelJnId(Integer.toString(jnId));
			}
		});
		dialog.setConfirmText(R.string.toast_delete);
		dialog.show();
	}

	private void registerJnDownloadBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		// These three action strings must match the ones sent by the download side, or the list
		// will not follow download changes.
		intentFilter.addAction("guide.jn.intent.action.download.start");
		intentFilter.addAction("guide.jn.intent.action.download.completed");
		intentFilter.addAction("guide.jn.intent.action.download.cancelled");
		getActivity().registerReceiver(mJnDownloadReceiver, intentFilter);
	}

	private void unRegisterJnDownloadBroadcast() {
		getActivity().unregisterReceiver(mJnDownloadReceiver);
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... objs) {
		// Returns no frame request parameters, because the list is filled from the guide manager
		// in executeFrameRefresh.
		return null;
	}

	public static MainHaveDownloadFragment instantiate(FragmentActivity activity) {
		// Created through Fragment.instantiate with an empty argument Bundle.
		return (MainHaveDownloadFragment) Fragment.instantiate(activity, MainHaveDownloadFragment.class.getName(),
				new Bundle());
	}
}
