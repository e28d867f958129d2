/*
 * Drives a single download-or-read action control for one bound JnInfo. onActionClick looks up the
 * JnDownloadInfo that GuideManager holds for the bound id, then starts a download, cancels one
 * that is running, or opens a downloaded copy. invalidateJnState binds a JnInfo, recomputes the
 * update flag, and pushes an icon state to the GuideActionExecutor and a progress value to the
 * OnJnActionListener. While a download runs, the presenter registers itself as the
 * JnDownloadListener, and every callback is dropped unless its id matches the bound one. Opening a
 * copy runs a background check that unpacks any pending zip and parses the local catalog, then
 * either starts reading or shows a broken-content dialog; mJnInfo and mRegistedDownloadLisn are
 * the state that all these paths read and reset.
 */
package com.torbelio.android.qyerguide.manager.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import com.androidex.util.CollectionUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.ToastUtil;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.exlibrary.util.TimeUtil;
import com.torbelio.android.qyerguide.utils.QaDialogUtil;
import com.torbelio.android.qyerguide.utils.QaStorageUtil;
import com.torbelio.android.qyerguide.utils.QaZipUtil;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;
import com.torbelio.android.qyerguide.window.dialog.QaConfirmTitleDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 指南的主逻辑
 *
 */
public class GuidePresenter implements GuideJnDownloader.JnDownloadListener {

    /**
     * startGuideJnReadActivity casts this to Activity, so it must be an Activity whenever a read
     * is opened.
     */
    private Context						mContext;
	/**
	 * Receives every icon change and the final startRead call; it can be replaced later through
	 * setmActionExecutor.
	 */
	public GuideActionExecutor			mActionExecutor;

	/**
	 * The JnInfo currently bound. While null, clicks do nothing and every download callback is
	 * ignored; it is set to null when an external listener consumes a click.
	 */
	private JnInfo						mJnInfo;
	private OnJnActionListener			mOnJnActionLisn;
	private OnJnDownloadClickListener	mOnJnDownloadClickLisn;
	private OnJnBrokenDialogListener	mOnJnBrokenDialogLisn;
	private boolean						mJnIsNewUpdate;			//是否有新版本
	/**
	 * True while this presenter is registered with GuideManager for mJnInfo's id. The cancelled,
	 * completed and error callbacks clear it without calling the manager, so a later
	 * unRegisterDownloadListener skips the unregister call.
	 */
	private boolean						mRegistedDownloadLisn;
	/**
	 * Carries the needAnim value from invalidateJnState to the next onPre, which draws the cancel
	 * icon; onPre resets it to true, so only that first onPre can skip the animation.
	 */
	private boolean						mInvalidateDownloadingNeedAnim	= true;
	private boolean isShowWifiDialog = false;

	public GuidePresenter(Context context, GuideActionExecutor actionExecutor) {
	    this.mContext = context;
		this.mActionExecutor = actionExecutor;
	}

	public void setmActionExecutor(GuideActionExecutor actionExecutor) {
		this.mActionExecutor = actionExecutor;
	}

// =======================================================
// 事件
// =======================================================

    public void onActionClick() {
		// Nothing is bound, for example after clearJnState or after a listener consumed a download
		// click.
		if(mJnInfo == null) {
			return;
		}
		int jnId = mJnInfo.getJnId();
		mJnInfo.getNameCn();

		GuideManager guideManager = QaApplication.getGuideManager();

		// No record means start a download. A running download is cancelled and a finished one is
		// read. Any other record, neither downloading nor downloaded, also starts a download
		// again.
		JnDownloadInfo jnDownloadInfo = guideManager.getJnDownloadInfoById(jnId);
		if(jnDownloadInfo == null) {
			startJnDownload(mJnInfo);
		} else if(jnDownloadInfo.isDownloading()) {
			guideManager.cancelDownload(jnId);
		} else if(jnDownloadInfo.isDownloaded()) {
			startJnRead(mJnInfo);
		} else {
			startJnDownload(mJnInfo);
		}
	}

// =======================================================
// 指南基础方法
// =======================================================

	public void startGuideJnReadActivity(final JnDownloadInfo jnDownloadInfo) {
	    // Both broken-dialog buttons are handled the same way. If OnJnBrokenDialogListener
	    // consumes the click, the presenter unbinds. Otherwise the record is deleted and the state
	    // is redrawn.
	    new GuideJnReaderCheckTask(
	            (Activity) mContext, jnDownloadInfo,
	            new QaBaseDialog.OnViewClickListener() {
	                @Override
	                public void onViewClick(QaBaseDialog dialog, View v) {
	                    if (mOnJnBrokenDialogLisn != null && mOnJnBrokenDialogLisn.onDialogDelViewClick(dialog, jnDownloadInfo)) {
	                        mJnInfo = null;
	                    } else {
	                        dialog.dismiss();
	                        // Deleting the record first means invalidateJnState finds no
	                        // JnDownloadInfo. With clearInfo true it unregisters and falls through
	                        // to invalidateIdleState(true), so the download icon reappears with
	                        // animation.
	                        QaApplication.getGuideManager().deleteJnDownloadInfoByJnId(jnDownloadInfo.getJnId());
	                        invalidateJnState(true, jnDownloadInfo, true);
	                    }
	                }
	            },
	            new QaBaseDialog.OnViewClickListener() {
	                @Override
	                public void onViewClick(QaBaseDialog dialog, View v) {
	                    if (mOnJnBrokenDialogLisn != null && mOnJnBrokenDialogLisn.onDialogDownloadViewClick(dialog, jnDownloadInfo)) {
	                        mJnInfo = null;
	                    } else {
	                        dialog.dismiss();
	                        QaApplication.getGuideManager().deleteJnDownloadInfoByJnId(jnDownloadInfo.getJnId());
	                        invalidateJnState(true, jnDownloadInfo, true);
	                    }
	                }
	            }
	    ).execute(new Void[0]);
    }

	private void startJnRead(JnInfo jnInfo) {
		if(jnInfo == null) {
			return;
		}
		int jnId = jnInfo.getJnId();
		JnDownloadInfo jnDownloadInfo = QaApplication.getGuideManager().getJnDownloadInfoById(jnId);
		if(jnDownloadInfo == null) {
			return;
		}
		// Equal or older server time reads the local copy at once. For example, a server time of
		// 200 against a local time of 100 shows the update dialog instead.
		if (jnInfo.getUpdateTime() <= jnDownloadInfo.getUpdateTime()) {
		    startGuideJnReadActivity(jnDownloadInfo);
		} else {
	        showJnUpdateTipDialog(jnInfo, jnDownloadInfo);
        }
	}

	/**
	 * 显示指南更新弹框
	 */
	private void showJnUpdateTipDialog(final JnInfo jnInfo, final JnDownloadInfo downloadInfo) {
	    // The first button reads the old copy through the same check task. The second dismisses
	    // the dialog and downloads the new version.
	    QaDialogUtil.getJnUpdateDialog(
	            mContext,
	            //阅读旧版
	            new QaBaseDialog.OnViewClickListener() {
	                @Override
	                public void onViewClick(QaBaseDialog dialog, View v) {
	                    dialog.dismiss();
	                    startGuideJnReadActivity(downloadInfo);
	                }
	            },
	            //下载新版
	            new QaBaseDialog.OnViewClickListener() {
	                @Override
	                public void onViewClick(QaBaseDialog dialog, View v) {
	                    dialog.dismiss();
	                    // Passes an anonymous listener instead of this presenter. That listener
	                    // ignores every event except completion.
	                    QaApplication.getGuideManager().startDownloadByJnInfo(
	                            jnInfo,
	                            new GuideJnDownloader.JnDownloadListener() {
	                                @Override
	                                public void onCancelled(JnDownloadInfo jnDownloadInfo) {}
	                                @Override
	                                public void onError(JnDownloadInfo jnDownloadInfo, int type) {}
	                                @Override
	                                public void onPre(JnDownloadInfo jnDownloadInfo, int progress, boolean needAnim) {}
	                                @Override
	                                public void onProgressUpdate(JnDownloadInfo jnDownloadInfo, int progress) {}
	                                @Override
	                                public void onStart(JnDownloadInfo jnDownloadInfo, int progress) {}

	                                @Override
	                                public void onCompleted(JnDownloadInfo jnDownloadInfo) {
	                                    //下载完成删除阅读历史
	                                    List<PageInfo> history = QaApplication.getGuideManager().getJnLocalHistoryList();
	                                    // An empty history leaves nothing to remove. Only the
	                                    // first entry is compared: if it has id 5 and the finished
	                                    // download has id 5, the entry for id 5 with offline set
	                                    // to true is removed.
	                                    if (history.size() == 0){return;}
                                        PageInfo pageInfo = history.get(0);
                                        if (jnDownloadInfo.getJnId() == pageInfo.getJn_id()) {
                                            PageInfo removeInfo =new PageInfo();
                                            removeInfo.setJn_id(jnDownloadInfo.getJnId());
                                            removeInfo.setOffline(true);
                                            QaApplication.getGuideManager().removeJnLocalHistory(removeInfo);
                                        }
	                                }
                                }
	                    );
	                }
	            }
	    ).show();
	}

	/**
	 * Returns true only when clearInfo is false and both the new and current info are non-null
	 * with the same id. For example, current id 5 and new id 5 gives true, so only the reference
	 * and the update flag are renewed and the registration is kept. New id 7, or either side null,
	 * gives false.
	 */
	private boolean checkState(boolean clearInfo, JnInfo jnInfo) {
		// Logging only; it does not affect the returned value.
		if(LogMgr.isDebug()) {
			String tag = getClass().getSimpleName();
			int newId = jnInfo == null ? -1 : jnInfo.getJnId();
			int curId = mJnInfo == null ? -1 : mJnInfo.getJnId();
			LogMgr.d(tag, "~~GuideJnActionView checkState new jnId=" + newId + ", curJnid=" + curId + ", registed=" + mRegistedDownloadLisn);
		}
		// clearState is true when either side is null or the ids differ, so only a rebind of the
		// same id with clearInfo false keeps the current registration.
		boolean clearState = jnInfo == null || mJnInfo == null || mJnInfo.getJnId() != jnInfo.getJnId();
		return !clearInfo && !clearState;
	}

	public void invalidateJnState(JnInfo jnInfo) {
		// Public path never forces clearing, so refreshing the same item keeps its listener
		// registration and icon.
		invalidateJnState(false, jnInfo, false);
	}

	private void invalidateJnState(boolean clearInfo, JnInfo jnInfo, boolean needAnim) {
		// checkState only returns true when jnInfo is non-null, so getJnId here is safe. Icons and
		// registration are left untouched on this path.
		if(checkState(clearInfo, jnInfo)) {
			mJnInfo = jnInfo;
			checkJnHasUpdate(QaApplication.getGuideManager().getJnDownloadInfoById(jnInfo.getJnId()));
			return;
		}
		// Unregistering must happen before mJnInfo is replaced, because unRegisterDownloadListener
		// reads mJnInfo to find the id. Swapping these two lines would unregister the new id
		// instead of the old one.
		unRegisterDownloadListener();
		mJnInfo = jnInfo;

		// A null jnInfo leaves jnId at -1 and no record, so the control shows the idle state.
		int jnId = -1;
		JnDownloadInfo jnDownloadInfo = null;
		if(mJnInfo != null) {
			jnId = mJnInfo.getJnId();
			jnDownloadInfo = QaApplication.getGuideManager().getJnDownloadInfoById(jnId);
		}
		checkJnHasUpdate(jnDownloadInfo);
		if(jnDownloadInfo == null) {
			invalidateIdleState(needAnim);
		} else {
			// The cancel icon is not drawn here. onPre draws it once callbacks arrive, using the
			// needAnim value saved in mInvalidateDownloadingNeedAnim.
			if(jnDownloadInfo.isDownloading()) {
				mInvalidateDownloadingNeedAnim = needAnim;
				registerDownloadListener();
			} else if(jnDownloadInfo.isDownloaded()) {
				invalidateCompletedState(needAnim);
			} else {
				// A record that is neither downloading nor downloaded shows the download icon with
				// progress -1.
				invalidateUnCompletedState(-1, needAnim);
			}
		}
	}

	public void checkJnHasUpdate(JnDownloadInfo jnDownloadInfo) {
		// True only when a record exists, it is marked local, and the bound server time is newer.
		// For example, server 300 against local 250 gives true; a record not marked local gives
		// false whatever the times.
		mJnIsNewUpdate = jnDownloadInfo != null && mJnInfo != null && jnDownloadInfo.isLocal()
				&& mJnInfo.getUpdateTime() > jnDownloadInfo.getUpdateTime();
	}

	private void unRegisterDownloadListener() {
		if(LogMgr.isDebug()) {
			String tag = getClass().getSimpleName();
			int jnId = mJnInfo == null ? -1 : mJnInfo.getJnId();
			LogMgr.d(tag, "~~GuideJnActionView unRegisterDownloadListener jnId=" + jnId + ", registed=" + mRegistedDownloadLisn);
		}
		// The flag guard makes repeated calls harmless. If mJnInfo is already null, only the flag
		// is cleared and the manager is not called.
		if(mRegistedDownloadLisn) {
			if(mJnInfo != null) {
				QaApplication.getGuideManager().unRegisterJnDownloadListener(mJnInfo.getJnId(), this);
			}
			mRegistedDownloadLisn = false;
		}
	}

	private void registerDownloadListener() {
		if(mJnInfo != null) {
			// The flag takes whatever GuideManager returns; onPre also sets it to true when events
			// start arriving.
			mRegistedDownloadLisn = QaApplication.getGuideManager().registerJnDownloadListener(mJnInfo.getJnId(), this);
		}
		if(LogMgr.isDebug()) {
			String tag = getClass().getSimpleName();
			int jnId = mJnInfo == null ? -1 : mJnInfo.getJnId();
			LogMgr.d(tag, "~~GuideJnActionView registerDownloadListener jnId=" + jnId + ", registed=" + mRegistedDownloadLisn);
		}
	}

	private void startJnDownload(JnInfo jnInfo) {
		if(jnInfo == null) {
			return;
		}
		// Without a network only a toast is shown, and no state or timestamp changes.
		if(DeviceUtil.isNetworkDisable()) {
			ToastUtil.showToast(R.string.toast_common_no_network);
		} else {
			// A listener returning true takes over the click and the presenter unbinds. None of
			// the prompts or downloads below run.
			boolean consumeEvent = mOnJnDownloadClickLisn != null && mOnJnDownloadClickLisn.onJnDownloadClick(jnInfo);
			if(consumeEvent) {
				mJnInfo = null;
			} else {
			    //第一次终端点击下载导览，弹窗提示
			    if (QaApplication.getCommonPrefs().isFirstDownloadGuide()) {
                    if (!DeviceUtil.isWifiNetWork()) {
                        onMobileClick();
                    } else {
                        onFirstDownloadClick();
                    }
                    QaApplication.getCommonPrefs().saveFirstDownloadGuide(false);
                } else if (TimeUtil.isShow(System.currentTimeMillis(), QaApplication.getCommonPrefs().getGuideDownloadTime())) {
                    //需要提示时，wifi状态不提示直接下载
                    if (!DeviceUtil.isWifiNetWork()) {
                        onMobileClick();
                    } else {
                        QaApplication.getGuideManager().startDownloadByJnInfo(mJnInfo, this);
                    }
                } else {
                    QaApplication.getGuideManager().startDownloadByJnInfo(mJnInfo, this);
                }
			    // The time is saved after every click that was not consumed, including clicks that
			    // only opened a dialog.
			    QaApplication.getCommonPrefs().saveGuideDownloadTime(System.currentTimeMillis());
			}
	    }
	}

    public void setIsShowWifiDialog(boolean isShowWifiDialog) {
	    this.isShowWifiDialog = isShowWifiDialog;
	}

    /**
     * 第一次终端点击下载导览，弹窗提示
     *
     */
    private void onFirstDownloadClick() {
        // The download starts only when the confirm button is pressed. It uses mJnInfo as bound at
        // that moment, not when the dialog opened.
        QaConfirmTitleDialog dialog = QaDialogUtil.getConfirmTitleDialog(mContext, R.string.dialog_first_download_guide, new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View v) {
                dialog.dismiss();
                QaApplication.getGuideManager().startDownloadByJnInfo(mJnInfo, GuidePresenter.this);
            }
        });
        dialog.setOkTextColor(QaApplication.getExResources().getColor(R.color.selector_red_2_black30));
        dialog.setCancelTextColor(QaApplication.getExResources().getColor(R.color.selector_black80_2_red));
        dialog.show();
    }

	/**
	 * 点击移动网络
	 *
	 */
	private void onMobileClick() {
	    // Same confirm-then-download flow as onFirstDownloadClick, with the mobile-data message.
	    QaConfirmTitleDialog dialog = QaDialogUtil.getConfirmTitleDialog(mContext, R.string.dialog_wifi_confirm, new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View v) {
                dialog.dismiss();
                QaApplication.getGuideManager().startDownloadByJnInfo(mJnInfo, GuidePresenter.this);
            }
        });
        dialog.setOkTextColor(QaApplication.getExResources().getColor(R.color.selector_red_2_black30));
        dialog.setCancelTextColor(QaApplication.getExResources().getColor(R.color.selector_black80_2_red));
        dialog.show();
	}


	/**
	 * 刷新进度
	 *
	 */
	private void invalidateTargetViewProgress(int progress, boolean needAnim) {
		// Progress -1 is what the idle, completed and clear paths send to reset the progress
		// display.
		if(mOnJnActionLisn != null) {
			mOnJnActionLisn.onJnProgressUpdate(progress, needAnim);
		}
	}

	// =======================================================
// 公用方法
// =======================================================

	public boolean isJnHasUpdate() {
		return mJnIsNewUpdate;
	}

	public void clearJnState() {
		// The public form always drops the binding as well as the registration.
		clearJnState(true);
	}

	private void clearJnState(boolean clearInfo) {
		if(LogMgr.isDebug()) {
			String tag = getClass().getSimpleName();
			LogMgr.d(tag, "~~GuideJnActionView clearState clearInfo=" + clearInfo);
		}
		// The listener is unregistered before mJnInfo is nulled so the old id is still available.
		// The progress is then reset to -1.
		unRegisterDownloadListener();
		invalidateTargetViewProgress(-1, false);
	    if(clearInfo) {
	    	mJnInfo = null;
		}
	}

// =======================================================
// 回调
// =======================================================

    public void setOnJnActionListener(OnJnActionListener listener) {
		mOnJnActionLisn = listener;
	}

	public void setOnJnDownloadClickListener(OnJnDownloadClickListener listener) {
		mOnJnDownloadClickLisn = listener;
	}

	public void setOnJnBrokenDialogListener(OnJnBrokenDialogListener listener) {
		mOnJnBrokenDialogLisn = listener;
	}

// =======================================================
// 回调接口
// =======================================================

	public interface OnJnActionListener {

		/**
		 * Called only from onCompleted, after the read icon has been drawn.
		 */
		public void onJnDownloadCompleted();

		public void onJnProgressUpdate(int progress, boolean needAnim);
	}

	/**
	 * Returning true consumes the download click, and the presenter then sets mJnInfo to null.
	 */
	public interface OnJnDownloadClickListener {

		//消费之后在return true
		public boolean onJnDownloadClick(JnInfo jnInfo);
	}

	/**
	 * Returning true from either method consumes that broken-dialog button, and the presenter
	 * unbinds instead of deleting the record.
	 */
	public interface OnJnBrokenDialogListener {

		//消费之后在return true
		public boolean onDialogDelViewClick(QaBaseDialog dialog, JnInfo jnInfo);
		public boolean onDialogDownloadViewClick(QaBaseDialog dialog, JnInfo jnInfo);
	}

	/**
	 * Idle and uncompleted states both show the download icon; they differ only in the progress
	 * value sent.
	 */
	private void invalidateIdleState(boolean needAnim) {
		mActionExecutor.invalidateDownloadIcon(needAnim);
	    invalidateTargetViewProgress(-1, false);
	}

	/**
	 * The only state that can animate the progress itself, using the value passed through onPre.
	 */
	private void invalidateDownloadingState(int progress, boolean animProgress, boolean needAnim) {
		mActionExecutor.invalidateCancelIcon(needAnim);
		invalidateTargetViewProgress(progress, animProgress);
	}

	private void invalidateCompletedState(boolean needAnim) {
		mActionExecutor.invalidateReadIcon(needAnim);
		invalidateTargetViewProgress(-1, false);
	}

	private void invalidateUnCompletedState(int progress, boolean needAnim) {
		mActionExecutor.invalidateDownloadIcon(needAnim);
	    invalidateTargetViewProgress(progress, false);
	}

	/**
	 * Looks the record up again after cancelling. A copy marked downloaded gets the read icon;
	 * otherwise the download icon returns.
	 */
	private void invalidateCancelledState(int jnId, boolean needAnim) {
		JnDownloadInfo jnDownloadInfo = QaApplication.getGuideManager().getJnDownloadInfoById(jnId);
		if(jnDownloadInfo == null) {
			invalidateIdleState(needAnim);
		} else if(jnDownloadInfo.isDownloaded()) {
			invalidateCompletedState(needAnim);
		} else {
			invalidateIdleState(needAnim);
		}
	}

	/**
	 * Same choice as the cancelled case, but the icon change is always animated.
	 */
	private void invalidateErrorState(int jnId) {
		JnDownloadInfo jnDownloadInfo = QaApplication.getGuideManager().getJnDownloadInfoById(jnId);
		if(jnDownloadInfo == null) {
			invalidateIdleState(true);
		} else if(jnDownloadInfo.isDownloaded()) {
			invalidateCompletedState(true);
		} else {
			invalidateIdleState(true);
		}
	}

// =======================================================
// 监听回调 JnDownloadListener
// =======================================================

	@Override
    public void onPre(JnDownloadInfo jnDownloadInfo, final int progress, final boolean animProgress) {
		// Drops events whose id differs from the bound one; for example, with id 5 bound, events
		// for id 7 are ignored.
		if(mJnInfo == null || jnDownloadInfo == null || mJnInfo.getJnId() != jnDownloadInfo.getJnId()) {
			return;
		}
	    // Arriving events confirm the registration even if registerJnDownloadListener reported
	    // false.
	    mRegistedDownloadLisn = true;
    	invalidateDownloadingState(progress, animProgress, mInvalidateDownloadingNeedAnim);
    	// One-shot: the next onPre animates the icon again.
    	if(!mInvalidateDownloadingNeedAnim) {
    		mInvalidateDownloadingNeedAnim = true;
    	}
    }

    @Override
    public void onStart(JnDownloadInfo jnDownloadInfo, final int progress) {
    	if(mJnInfo == null || jnDownloadInfo == null || mJnInfo.getJnId() != jnDownloadInfo.getJnId()) {
			return;
		}
    	// Only the progress is updated here; the icon stays as onPre set it.
    	invalidateTargetViewProgress(progress, false);
    }

    @Override
    public void onProgressUpdate(JnDownloadInfo jnDownloadInfo, final int progress) {
    	if(mJnInfo == null || jnDownloadInfo == null || mJnInfo.getJnId() != jnDownloadInfo.getJnId()) {
			return;
		}
    	invalidateTargetViewProgress(progress, false);
    }

    @Override
    public void onCancelled(JnDownloadInfo jnDownloadInfo) {
    	if(mJnInfo == null || jnDownloadInfo == null || mJnInfo.getJnId() != jnDownloadInfo.getJnId()) {
			return;
		}
    	// Terminal event: the flag is cleared so a later unregister does not call the manager for
    	// a finished download.
    	mRegistedDownloadLisn = false;
    	invalidateCancelledState(mJnInfo.getJnId(), true);
    }

    @Override
    public void onCompleted(JnDownloadInfo jnDownloadInfo) {
    	if(mJnInfo == null || jnDownloadInfo == null || mJnInfo.getJnId() != jnDownloadInfo.getJnId()) {
			return;
		}
    	mRegistedDownloadLisn = false;
    	// The read icon is drawn first, and then the action listener is told the download
    	// finished.
    	invalidateCompletedState(true);
    	if(mOnJnActionLisn != null) {
    		mOnJnActionLisn.onJnDownloadCompleted();
    	}
    }

    @Override
    public void onError(JnDownloadInfo jnDownloadInfo, int type) {
    	// Logged before the id filter, so it runs for errors on any id.
    	LogMgr.e("GudieJnActionView onError");
    	if(mJnInfo == null || jnDownloadInfo == null || mJnInfo.getJnId() != jnDownloadInfo.getJnId()) {
			return;
		}
    	mRegistedDownloadLisn = false;
    	invalidateErrorState(mJnInfo.getJnId());
    }

    /** @Description 判断指南内容是否可用 */
    private class GuideJnReaderCheckTask extends AsyncTask<Void, Void, List<PageInfo>> {

        /** @Fields mIsSingleRunning : AsyncTask状态保存量 */
        private boolean mIsSingleRunning;

        /**
         * Progress dialog shown while the check runs; dismissed in onPostExecute or when
         * cancelled.
         */
        private Dialog mDialog;
        private Activity mActivity;

        private JnDownloadInfo mJnDownloadInfo;
        private QaBaseDialog.OnViewClickListener mBrokenDelLisn;
        private QaBaseDialog.OnViewClickListener mBrokenDownloadLisn;

        /**
         * @param jnDownloadInfo 指南下载信息
         * @param delLisn 指南损坏弹框删除按钮回调
         * @param downloadLisn 指南损坏弹框下载按钮回调
         */
        public GuideJnReaderCheckTask(Activity activity, JnDownloadInfo jnDownloadInfo, QaBaseDialog.OnViewClickListener delLisn, QaBaseDialog.OnViewClickListener downloadLisn) {
            mActivity = activity;
            mJnDownloadInfo = jnDownloadInfo;
            mBrokenDelLisn = delLisn;
            mBrokenDownloadLisn = downloadLisn;
        }

        /**
         * @return mIsSingleRunning
         */
        public boolean isSingleRunning() {
            return mIsSingleRunning;
        }

        @Override
        final protected void onPreExecute() {
            // Runs on the UI thread before the background work. The dialog it shows can be
            // cancelled, which cancels this task.
            mIsSingleRunning = true;
            showLoadingDialog();
        }

    	@Override
        final protected List<PageInfo> doInBackground(Void... nothing) {
    		try {
    		    // Locking the class object runs checks one at a time across all task instances, so
    		    // two opens never unpack into the same directory at once.
    		    synchronized (GuideJnReaderCheckTask.class) {
    		        return checkLocalJnFiles(mJnDownloadInfo);
                }
            } catch (Exception e) {
                if(LogMgr.isDebug()) {
                    LogMgr.d("~~parse jn local file error , msg = " + e.getMessage());
                }
                return new ArrayList<>();
            }
    	}

        @Override
        final protected void onPostExecute(List<PageInfo> pages) {
            mIsSingleRunning = false;
            dismissLoadingDialog();
            // If the activity is finishing, neither the broken dialog nor the reader is opened.
            if (mActivity != null && mActivity.isFinishing()) {
                return;
            }
            // An empty or null page list shows the broken dialog. Its buttons lead back to the
            // listeners built in startGuideJnReadActivity.
            if (CollectionUtil.isEmpty(pages)) {
                QaDialogUtil.getJnBrokenDialog(mActivity, mBrokenDelLisn, mBrokenDownloadLisn).show();
            } else if (mJnDownloadInfo != null) {
                // Records the local open time, then hands the parsed pages to the executor to
                // start reading.
                QaApplication.getGuideManager().updateLocalUpdateTime(mJnDownloadInfo.getJnId(), System.currentTimeMillis());
                mActionExecutor.startRead(mJnDownloadInfo, pages);
            }
        }

        @Override
        protected void onCancelled() {

        }

        /**
         * 取消检查任务的处理
         */
        protected void cancelCheckTask() {
            // cancel(true) asks the background thread to stop, and AsyncTask then skips
            // onPostExecute. The dialog is dismissed here instead.
            cancel(true);
            dismissLoadingDialog();
            mIsSingleRunning = false;
        }

    	private List<PageInfo> checkLocalJnFiles(JnDownloadInfo jnDownloadInfo) throws IOException {
            String nameEn = jnDownloadInfo.getNameEn();
            String nameCn = jnDownloadInfo.getNameCn();
            String cover = jnDownloadInfo.getCover260390();
            int jnId = jnDownloadInfo.getJnId();

            // A zip on disk means a download not yet unpacked. The old folder is emptied, the zip
            // unpacked, and the zip deleted, so later opens skip this step.
            String zipFilePath = QaStorageUtil.getGuideJnZipPath(nameEn);
            String htmlFilesDirPath = QaStorageUtil.getGuideJnHtmlFileDirPath(nameEn);
            File zipFile = new File(zipFilePath);
            if (zipFile.exists()) {
                QaStorageUtil.deleteGuideJnHtmlFileDir(nameEn);// 删除原有的文件夹目录，确保有个空的
                QaZipUtil.unZip(zipFilePath, htmlFilesDirPath);// 解压下载的压缩包
                QaStorageUtil.deleteGuideJnZipFile(nameEn);// 删除压缩包
            }

            File htmlFileDir = new File(htmlFilesDirPath);
            // No folder means no pages, which leads to the broken-content dialog.
            if (htmlFileDir.exists()) {
                return QaStorageUtil.parseGuideJnHtmlDirBookCatalog(nameEn, nameCn, cover, jnId);
            } else {
                return new ArrayList<>();
            }
        }

        private void showLoadingDialog() {
            // A cancellable progress dialog; cancelling it calls cancelCheckTask.
            mDialog = QaDialogUtil.getProgressDialogCancelable(mActivity, R.string.guide_opening, new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelCheckTask();
                }
            });
            mDialog.show();
        }

        private void dismissLoadingDialog() {
            // Exceptions thrown while dismissing are swallowed, so teardown never throws from
            // onPostExecute or cancelCheckTask.
            try {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }
}
