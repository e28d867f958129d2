/*
 * Shows the user's locally stored guide downloads, taken from GuideManager rather than from a
 * request. executeFrameRefresh waits for the manager's async init the same way as the destination
 * list. Once the list is shown, it sends the ids of fully downloaded guides to the server and
 * passes any "updateguide" entries to the adapter. A broadcast receiver, registered in onCreate
 * and unregistered in onDestroy, listens for download start, complete and cancel. Start and
 * complete set mJnNeedUpdate, and notifyGuideJnDownloadChanged redraws only while the activity is
 * started, so a change that arrives while stopped is applied in onStart. Long-pressing an idle
 * entry asks for confirmation and then cancels and deletes it.
 */
package com.torbelio.android.qyerguide.activity.guide;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidex.adapter.OnItemViewLongClickListener;
import com.androidex.util.CollectionUtil;
import com.androidex.util.DeviceUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.qyerguide.adapter.guide.GuideJnInfoUserListAdapter;
import com.torbelio.android.qyerguide.bean.guide.JnInfoJson;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.httptask.GuideHtpUtil;
import com.torbelio.android.qyerguide.manager.guide.GuideManager;
import com.torbelio.android.qyerguide.manager.guide.GuidePresenter;
import com.torbelio.android.qyerguide.manager.guide.JnDownloadInfo;
import com.torbelio.android.qyerguide.manager.guide.JnInfo;
import com.torbelio.android.qyerguide.utils.QaDialogUtil;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;

import java.util.List;

public class GuideJnListForUserActivity extends QaHttpFrameLvActivity<List<JnDownloadInfo>> implements
        GuideManager.JnInitListener {

    private GuideJnInfoUserListAdapter mAdapter;
    /**
     * True from onStop until the next onStart; while set, broadcast-driven redraws are held back.
     */
    private boolean mActivityIsStoped;
    /**
     * Set after a user-started download has already redrawn the list, so the next pending
     * broadcast redraw is skipped once.
     */
    private boolean mJnManualInvalidated;
    /**
     * Records that a start or complete broadcast arrived and has not yet been applied to the list.
     */
    private boolean mJnNeedUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentListView();
        registerJnDownloadBroadcast();
        executeFrameRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt from the manager on every resume, which picks up changes made on
        // other screens.
        executeJnRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared before notifying, so an update deferred while stopped is applied now.
        mActivityIsStoped = false;
        notifyGuideJnDownloadChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mActivityIsStoped = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterJnDownloadBroadcast();
    }

    @Override
    protected void initData() {
        mAdapter = new GuideJnInfoUserListAdapter();
        mAdapter.setOnItemViewLongClickListener(new OnItemViewLongClickListener() {
            @Override
            public void onItemViewLongClick(int position, View view) {
                onJnItemLongClick(position);
            }
        });
        mAdapter.setOnJnBrokenDialogListener(new GuidePresenter.OnJnBrokenDialogListener() {
            @Override
            public boolean onDialogDownloadViewClick(QaBaseDialog dialog, JnInfo jnInfo) {
                dialog.dismiss();
                // A download is started only for a non-null guide, and the list is redrawn at once
                // to show the new state.
                if (null != jnInfo) {
                    QaApplication.getGuideManager().startDownloadByJnInfo(jnInfo);
                    switchContentOnFrameRefresh(getJnLocalListBean().jnLocalList);
                    mJnManualInvalidated = true;
                }
                return true;
            }

            @Override
            public boolean onDialogDelViewClick(QaBaseDialog dialog, JnInfo jnInfo) {
                dialog.dismiss();
                if (null != jnInfo) {
                    // Removes the stored download record by guide id, then redraws from the
                    // manager's current lists.
                    QaApplication.getGuideManager().deleteJnDownloadInfoByJnId(jnInfo.getJnId());
                    switchContentOnFrameRefresh(getJnLocalListBean().jnLocalList);
                }
                return true;
            }
        });
        mAdapter.setOnJnDownloadClickListener(new GuidePresenter.OnJnDownloadClickListener() {
            @Override
            public boolean onJnDownloadClick(JnInfo jnInfo) {
                if (null != jnInfo) {
                    QaApplication.getGuideManager().startDownloadByJnInfo(jnInfo);
                    switchContentOnFrameRefresh(getJnLocalListBean().jnLocalList);
                    mJnManualInvalidated = true;
                }
                return true;
            }
        });
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.have_offline_guide);
    }

    @Override
    protected void initContentView() {
        getListView().setBackgroundResource(android.R.color.white);
        getListView().setAdapter(mAdapter);
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        // The list comes from GuideManager and not from a request; the executeFrameRefresh
        // override below never calls the base refresh, so no params are needed here.
        return null;
    }

    @Override
    protected boolean executeFrameRefresh(Object... params) {
        if (QaApplication.getGuideManager().isAsyncInitCompleted()) {
            // Both lists come from one snapshot, so the rows shown and the ids sent for the update
            // check match.
            JnLocalListBean jnLocalListBean = getJnLocalListBean();
            switchContentOnFrameRefresh(jnLocalListBean.jnLocalList);
            executeJnUpdateData(jnLocalListBean.jnLocalDownloadedList);
            return true;
        } else {
            QaApplication.getGuideManager().asyncInit(this);
            return true;
        }
    }

    /**
     * Redraws from the manager's lists without repeating the server update check that
     * executeFrameRefresh makes.
     */
    protected void executeJnRefresh() {
        switchContentOnFrameRefresh(getJnLocalListBean().jnLocalList);
    }

    @Override
    public void onJnInitPre() {
        switchLoadingOnFrameRefresh();
    }

    @Override
    public void onJnInitSuccess(GuideManager manager) {
        if (!isFinishing()) {
            executeFrameRefresh();
        }
    }

    @Override
    public void onJnInitFailed() {
        if (!isFinishing()) {
            switchFailedOnFrameRefresh(-1, "");
        }
    }

    private void executeJnUpdateData(List<JnDownloadInfo> jnLocalDownloadedList) {
        // The update check is skipped when nothing has finished downloading or when the network is
        // disabled.
        if (!CollectionUtil.isEmpty(jnLocalDownloadedList) && !DeviceUtil.isNetworkDisable()) {
            executeHttpTask(0, GuideHtpUtil.getJnUpdateByIds(jnLocalDownloadedList), new QyerJsonListener<String>(
                    String.class) {

                @Override
                public void onTaskPre() {

                }

                @Override
                public void onTaskResult(String result) {
                    JSONObject JSONObject = com.alibaba.fastjson.JSONObject.parseObject(result);
                    // When the response has no "updateguide" array, list stays null and the
                    // adapter still receives the call with null.
                    JSONArray jsonArray = JSONObject.getJSONArray("updateguide");

                    List list = null;
                    if (null != jsonArray) {
                        list = JSON.parseArray(jsonArray.toJSONString(), JnInfoJson.class);
                    }
                    mAdapter.notifyDataSetChangedByUpdateData(list);
                }

                @Override
                public void onTaskFailed(int errorType, String errorMsg) {

                }
            });
        }
    }

    /**
     * Holds the two lists read together: every download entry for display, and the downloaded
     * subset for the update query.
     */
    private final static class JnLocalListBean {
        public List<JnDownloadInfo> jnLocalList;
        public List<JnDownloadInfo> jnLocalDownloadedList;
    }

    private JnLocalListBean getJnLocalListBean() {
        JnLocalListBean jnLocalListBean = new JnLocalListBean();
        jnLocalListBean.jnLocalDownloadedList = QaApplication.getGuideManager().getJnDownloadedLocalList();
        jnLocalListBean.jnLocalList = QaApplication.getGuideManager().getAllJnDownloadList();
        return jnLocalListBean;
    }

    /**
     * 如果在Activity onStop下载完成，不能刷新ListView，保存mJnNeedUpdate标志
     */
    private void notifyGuideJnDownloadChanged() {
        // Example: a download completes while stopped, so the receiver sets mJnNeedUpdate and
        // returns here with no redraw. Then onStart clears mActivityIsStoped, comes back here,
        // redraws, and resets mJnNeedUpdate.
        if (!mActivityIsStoped && mJnNeedUpdate) {
            // The list was already redrawn when the user started the download, so this one
            // broadcast redraw is skipped and the flag is consumed.
            if (mJnManualInvalidated) {
                mJnManualInvalidated = false;
            } else {
                switchContentOnFrameRefresh(getJnLocalListBean().jnLocalList);
            }
            mJnNeedUpdate = false;
        }
    }

    /**
     * 长按删除攻略
     */
    protected void onJnItemLongClick(int position) {
        JnDownloadInfo jnDownloadInfo = (JnDownloadInfo) mAdapter.getItem(position);
        if (jnDownloadInfo == null) {
            return;
        }

        GuideManager guideManager = QaApplication.getGuideManager();
        if (guideManager != null) {
            // The adapter row may be stale, so the current state is read again by id, and only an
            // entry that is not downloading may be deleted.
            JnDownloadInfo jnDownloadInfoNew = guideManager.getJnDownloadInfoById(jnDownloadInfo.getJnId());
            if (null != jnDownloadInfoNew && !jnDownloadInfoNew.isDownloading()) {
                showDeleteTipDialog(jnDownloadInfo);
            }
        }
    }

    /**
     * 显示删除确认对话框
     */
    private void showDeleteTipDialog(final JnDownloadInfo jnDownloadInfo) {
        QaDialogUtil.getConfirmTitleDialog(this,
                                           getString(R.string.fmt_guide_confirm_delete_jn, jnDownloadInfo.getNameCn()),
                                           new QaBaseDialog.OnViewClickListener() {

                                               @Override
                                               public void onViewClick(QaBaseDialog dialog, View v) {
                                                   dialog.dismiss();
                                                   // A PageInfo carrying the guide id and the offline
                                                   // flag identifies the local history entry to remove.
                                                   PageInfo pageInfo = new PageInfo();
                                                   pageInfo.setJn_id(jnDownloadInfo.getJnId());
                                                   pageInfo.setOffline(true);
                                                   QaApplication.getGuideManager().removeJnLocalHistory(pageInfo);

                                                   // Any running download is cancelled before its
                                                   // record is deleted, and the list is redrawn last so
                                                   // it shows the result.
                                                   QaApplication.getGuideManager().cancelDownload(
                                                           jnDownloadInfo.getJnId());
                                                   QaApplication.getGuideManager().deleteJnDownloadInfo(
                                                           jnDownloadInfo);
                                                   switchContentOnFrameRefresh(getJnLocalListBean().jnLocalList);
                                               }
                                           }).show();
    }

    /** 创建广播接收器 */
    private BroadcastReceiver mJnDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A cancel triggers a full refresh, including the update check. Start and complete
            // only mark the list as needing an update, and the mark is applied now or on the next
            // onStart.
            if ("guide.jn.intent.action.download.cancelled".equals(intent.getAction())) {
                executeFrameRefresh();
            } else {
                if (!isFinishing()) {
                    mJnNeedUpdate = true;
                    notifyGuideJnDownloadChanged();
                }
            }
        }
    };

    /** 注册广播 */
    private void registerJnDownloadBroadcast() {
        // These are the three actions that mJnDownloadReceiver tells apart.
        IntentFilter filter = new IntentFilter();
        filter.addAction("guide.jn.intent.action.download.start");
        filter.addAction("guide.jn.intent.action.download.completed");
        filter.addAction("guide.jn.intent.action.download.cancelled");
        registerReceiver(mJnDownloadReceiver, filter);
    }

    /** 反注册广播 */
    private void unRegisterJnDownloadBroadcast() {
        unregisterReceiver(mJnDownloadReceiver);
    }

    /**
     * No extras are needed, since the content comes entirely from GuideManager.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, GuideJnListForUserActivity.class);
        activity.startActivity(intent);
    }
}
