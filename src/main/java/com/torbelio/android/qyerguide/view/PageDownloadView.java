/*
 * Shows and drives the download state of one guide (a JnInfo) as a clickable frame holding a
 * completion image and a round progress bar. invalidateJnState binds a guide and reads its
 * JnDownloadInfo from the guide manager to choose the idle, completed or partial state. For a
 * guide that is already downloading, it registers this view as the download listener instead. A
 * click starts a download through startJnDownload, which checks the network, an optional external
 * click listener and the Wi-Fi-only preference, in that order, and may first show a confirm
 * dialog. The listener callbacks then act only on events whose jnId matches the bound guide, and
 * mRegistedDownloadLisn records whether the manager holds this view, so it can be unregistered
 * before another guide is bound.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.ToastUtil;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.manager.guide.GuideJnDownloader;
import com.torbelio.android.qyerguide.manager.guide.GuidePresenter;
import com.torbelio.android.qyerguide.manager.guide.JnDownloadInfo;
import com.torbelio.android.qyerguide.manager.guide.JnInfo;
import com.torbelio.android.qyerguide.utils.QaDialogBaseUtil;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;
import com.torbelio.android.qyerguide.window.dialog.QaWiFiConfirmDialog;

public class PageDownloadView extends FrameLayout implements GuideJnDownloader.JnDownloadListener, View.OnClickListener, QaDimenConstant {

    /**
     * Guide currently bound to the view. It is null until invalidateJnState runs, and null again
     * after an external click listener consumes a click; onClick returns early in both cases.
     */
    private JnInfo mJnInfo;
    private int    mDownloadIconResId;
    private int    mReadIconResId;
    private int    mCancelIconResId;
    private int    mReadBgResId;

    private ImageView   mIvInIcon;
    private ImageView   mIvOutIcon;
    private ImageView   mIvCompleted;
    private RoundProgressBar mProgressBar;

    /**
     * True while the guide manager is taken to hold this view as listener for mJnInfo's id. It is
     * set from the register call's result or by onPre, and cleared by onCompleted, onError and
     * unRegisterDownloadListener.
     */
    private boolean mRegistedDownloadLisn;
    private GuidePresenter.OnJnDownloadClickListener mOnJnDownloadClickLisn;
    private boolean mInvalidateDownloadingNeedAnim = true;

    public PageDownloadView(Context context) {
        super(context);
        init();
    }

    public PageDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The completion image fills the frame and starts invisible; the 28 dp progress bar is
        // added after it, so it sits centred and is drawn on top.
        mIvCompleted = new ImageView(getContext());
        mIvCompleted.setVisibility(View.INVISIBLE);
        mIvCompleted.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams lpCompleted = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lpCompleted.gravity = Gravity.CENTER;
        addView(mIvCompleted, lpCompleted);

        mProgressBar = new RoundProgressBar(getContext());
        LayoutParams lpProgress = new LayoutParams(28 * DP_1_PX, 28 * DP_1_PX);
        lpProgress.gravity = Gravity.CENTER;
        addView(mProgressBar, lpProgress);

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks before any guide is bound, or after an external handler took over a click, are
        // ignored.
        if (mJnInfo == null) {
            return;
        }
        int jnId = mJnInfo.getJnId();
        mJnInfo.getNameCn();
        JnDownloadInfo jnDownloadInfo = QaApplication.getGuideManager().getJnDownloadInfoById(jnId);
        QaApplication.getGuideManager().getFromName();

        // A download starts only when the manager has no record for the guide, or when its record
        // is neither running nor finished. A partial download is therefore started again, while
        // clicks on running or completed downloads do nothing.
        if (jnDownloadInfo == null) {
            startJnDownload(mJnInfo);

        } else if (!jnDownloadInfo.isDownloading() && !jnDownloadInfo.isDownloaded()) {
            startJnDownload(mJnInfo);
        }
    }

    /**
     * 开始下载
     */
    private void startJnDownload(JnInfo jnInfo) {
        if (jnInfo == null) {
            return;
        }

        // With no network a toast is shown and the method stops before the click listener or the
        // preference is consulted.
        if (DeviceUtil.isNetworkDisable()) {
            ToastUtil.showToast(R.string.toast_common_no_network);
            return;
        }

        // An external click listener that returns true takes over the download. mJnInfo is
        // cleared, so further clicks return early until the guide is bound again.
        if (mOnJnDownloadClickLisn != null && mOnJnDownloadClickLisn.onJnDownloadClick(jnInfo)) {
            mJnInfo = null;
            return;
        }

        // When the Wi-Fi-only preference is on and the device is not on Wi-Fi, the download waits
        // for the confirm dialog instead of starting here.
        if (QaApplication.getCommonPrefs().isOnlyWifiDownload()) {
            if (!DeviceUtil.isWifiNetWork()) {
                onMobileClick();
                return;
            }
        }

        // The view passes itself as listener, so download events reach it through onPre and the
        // other callbacks below.
        QaApplication.getGuideManager().startDownloadByJnInfo(mJnInfo, this);
    }

    /**
     * 用户手机不是wifi网络弹出提示框詢問用戶
     */
    private void onMobileClick() {
        QaDialogBaseUtil.getWifiConfirmDialog(getContext(), R.string.dialog_wifi_confirm, R.string.dialog_wifi_state_cancel, R.string.dialog_wifi_state_confirm, new QaWiFiConfirmDialog.OnViewClickListener() {

            @Override
            public void onViewClick(QaBaseDialog dialog, View v, CheckBox checkbox) {
                // The dialog callback starts the download whatever the checkbox state. A ticked
                // checkbox also turns the Wi-Fi-only preference off and broadcasts the wifisetting
                // action.
                dialog.dismiss();

                QaApplication.getGuideManager().startDownloadByJnInfo(mJnInfo, PageDownloadView.this);

                if (checkbox.isChecked()) {
                    QaApplication.getCommonPrefs().saveOnlyWifiDownload(false);
                    getContext().sendBroadcast(new Intent("android.intent.qa.action.guide.wifisetting"));
                }
            }
        }).show();
    }

    /**
     * 调用此函数无下载动画
     * 
     * @param jnInfo
     */
    public void invalidateJnState(JnInfo jnInfo) {
        // Public entry point: forceInvalidate is true, so checkState returns false and the state
        // is re-read even when the same guide is bound again; needAnim is false.
        invalidateJnState(true, jnInfo, false);
    }

    /**
     * 刷新目的地状态
     * 
     * @param forceInvalidate
     * @param jnInfo
     */
    private void invalidateJnState(boolean forceInvalidate, JnInfo jnInfo, boolean needAnim) {
        // When checkState reports the same guide, only the reference is swapped; the displayed
        // state and the listener registration stay as they are.
        if (checkState(forceInvalidate, jnInfo)) {
            mJnInfo = jnInfo;
            return;
        } else {
            // Unregistering must come before mJnInfo is replaced, because
            // unRegisterDownloadListener uses the current mJnInfo id to tell the manager which
            // listener to drop.
            unRegisterDownloadListener();
            mJnInfo = jnInfo;

            // A null guide yields no download info and falls into the idle state.
            JnDownloadInfo jnDownloadInfo = mJnInfo == null ? null : QaApplication.getGuideManager().getJnDownloadInfoById(mJnInfo.getJnId());
            if (jnDownloadInfo == null) {
                invalidateIdleState(needAnim);

            } else if (jnDownloadInfo.isDownloading()) {
                // A running download only registers the listener here; its state is filled in when
                // the manager calls onPre and the progress callbacks.
                registerDownloadListener();

            } else if (jnDownloadInfo.isDownloaded()) {
                invalidateCompletedState(needAnim);

            } else {
                // A record that is neither running nor finished is a partial download, shown with
                // the download icon and its stored progress.
                invalidateUnCompletedState(jnDownloadInfo.getProgress(), needAnim);
            }
        }
    }

    /**
     * The idle and completed states pass -1 as progress, while the partial and downloading states
     * pass a real progress value.
     */
    private void invalidateIdleState(boolean needAnim) {
        invalidateActionIcon(mDownloadIconResId, needAnim);
        invalidateTargetViewProgress(-1, false);
    }

    private void invalidateDownloadingState(int progress, boolean withAnim, boolean needAnim) {
        invalidateActionIcon(mCancelIconResId, needAnim);
        invalidateTargetViewProgress(progress, withAnim);
    }

    private void invalidateCompletedState(boolean needAnim) {
        invalidateActionIcon(mReadIconResId, needAnim);
        invalidateTargetViewProgress(-1, false);
    }

    private void invalidateUnCompletedState(int progress, boolean needAnim) {
        invalidateActionIcon(mDownloadIconResId, needAnim);
        invalidateTargetViewProgress(progress, false);
    }

    /**
     * Returns true only when not forced and both the bound and the new guide are non-null with
     * equal jnIds. For example, force false with bound id 12 and new id 12 gives true and the
     * refresh is skipped, while new id 13, or null on either side, gives false.
     */
    private boolean checkState(boolean forceInvalidate, JnInfo jnInfo) {
        if (LogMgr.isDebug()) {
            LogMgr.d(getClass().getSimpleName(), "~~GuideJnActionView checkState " + "new jnId=" + ((jnInfo == null) ? -1 : jnInfo.getJnId()) + ", curJnid=" + ((mJnInfo == null) ? -1 : mJnInfo.getJnId()) + ", registed=" + mRegistedDownloadLisn);
        }

        if (forceInvalidate) {
            return false;
        }

        if (mJnInfo != null && jnInfo != null && mJnInfo.getJnId() == jnInfo.getJnId()) {
            return true;
        }

        return false;
    }

    /**
     * Keeps the manager's return value rather than assuming success. With no bound guide nothing
     * is registered and the flag keeps its previous value.
     */
    private void registerDownloadListener() {
        if (mJnInfo != null) {
            mRegistedDownloadLisn = QaApplication.getGuideManager().registerJnDownloadListener(mJnInfo.getJnId(), this);
        }

        if (LogMgr.isDebug()) {
            LogMgr.d(getClass().getSimpleName(), "~~GuideJnActionView registerDownloadListener " +
                    "jnId=" + ((mJnInfo == null) ? -1 : mJnInfo.getJnId()) + ", registed=" + mRegistedDownloadLisn);
        }
    }

    /**
     * Reads the record again after a failure. A guide that is downloaded despite the error goes to
     * the completed state; any other outcome, including no record, goes back to the download icon
     * with animation.
     */
    private void invalidateErrorState(int jnId) {
        JnDownloadInfo jnDownloadInfo = QaApplication.getGuideManager().getJnDownloadInfoById(jnId);
        if (jnDownloadInfo == null) {
            invalidateActionIcon(mDownloadIconResId, true);
        } else if (jnDownloadInfo.isDownloaded()) {
            invalidateCompletedState(true);
        } else {
            invalidateActionIcon(mDownloadIconResId, true);
        }
    }

    private void unRegisterDownloadListener() {
        if (LogMgr.isDebug()) {
            LogMgr.d(getClass().getSimpleName(), "~~GuideJnActionView unRegisterDownloadListener " +
                    "jnId=" + ((mJnInfo == null) ? -1 : mJnInfo.getJnId()) + ", registed=" + mRegistedDownloadLisn);
        }
        // The manager is called only when the flag says it holds this view, and only if a guide is
        // bound; the flag is cleared either way.
        if (mRegistedDownloadLisn) {
            if (mJnInfo != null) {
                QaApplication.getGuideManager().unRegisterJnDownloadListener(mJnInfo.getJnId(), this);
            }
            mRegistedDownloadLisn = false;
        }
    }

    public void setDownloadIconResId(int downloadResId) {
        mDownloadIconResId = downloadResId;
    }

    public void setReadIconResId(int readIconResId) {
        mReadIconResId = readIconResId;
    }

    /**
     * Marks the view as registered and enters the downloading state, passing totalSize as the
     * progress value and isIgnoreRegist as the progress animation flag.
     */
    @Override
    public void onPre(JnDownloadInfo jnDownloadInfo, int totalSize, boolean isIgnoreRegist) {
        // Every callback compares jnIds, so events for a guide other than the bound one leave this
        // view untouched.
        if (mJnInfo != null && jnDownloadInfo != null && mJnInfo.getJnId() == jnDownloadInfo.getJnId()) {
            mRegistedDownloadLisn = true;
            invalidateDownloadingState(totalSize, isIgnoreRegist, mInvalidateDownloadingNeedAnim);

            if (!mInvalidateDownloadingNeedAnim) {
                mInvalidateDownloadingNeedAnim = true;// 标记此标志为true后，继续播放动画
            }
        }
    }

    @Override
    public void onStart(JnDownloadInfo jnDownloadInfo, int offset) {
        if (mJnInfo != null && jnDownloadInfo != null && mJnInfo.getJnId() == jnDownloadInfo.getJnId()) {
            invalidateTargetViewProgress(offset, false);
        }
    }

    @Override
    public void onProgressUpdate(JnDownloadInfo jnDownloadInfo, int currentLength) {
        if (mJnInfo != null && jnDownloadInfo != null && mJnInfo.getJnId() == jnDownloadInfo.getJnId()) {
            invalidateTargetViewProgress(currentLength, false);
        }
    }

    @Override
    public void onCompleted(JnDownloadInfo jnDownloadInfo) {
        if (mJnInfo != null && jnDownloadInfo != null && mJnInfo.getJnId() == jnDownloadInfo.getJnId()) {
            // The manager is no longer counted as holding this view, so a later
            // unRegisterDownloadListener skips the manager call.
            mRegistedDownloadLisn = false;
            invalidateCompletedState(true);
        }
    }

    @Override
    public void onCancelled(JnDownloadInfo jnDownloadInfo) {
    }

    @Override
    public void onError(JnDownloadInfo jnDownloadInfo, int errorCode) {
        LogMgr.e("GudieJnActionView onError");

        if (mJnInfo != null && jnDownloadInfo != null && mJnInfo.getJnId() == jnDownloadInfo.getJnId()) {
            mRegistedDownloadLisn = false;
            invalidateErrorState(mJnInfo.getJnId());
        }
    }

    private void invalidateActionIcon(int iconResId, boolean withAnim) {
    }

    private void invalidateTargetViewProgress(int progress, boolean isIgnoreRegist) {
    }
}
