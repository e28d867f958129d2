/*
 * Opens the page reader for a page taken from the reading history. Offline pages go through
 * GuidePresenter, which calls back into startRead with this class as its GuideActionExecutor.
 * Online pages go through getCatalogue, which fetches the guide catalogue over HTTP;
 * filterCatalogue then flattens it into guide pages and picks the start position. mActivity and
 * mPageInfo are set by startPageReaderActivity and read by every later step, so it must run before
 * getCatalogue. When the guide is empty or the page is not found, the optional
 * OnDeleteHistoryListener is told to drop the history entry.
 */
package com.torbelio.android.qyerguide.activity.page.presenter;

import android.app.Activity;
import android.util.SparseArray;

import com.androidex.http.task.HttpTask;
import com.androidex.util.DeviceUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.page.PageReaderDetailActivity;
import com.torbelio.android.qyerguide.bean.guide.JnInfoJson;
import com.torbelio.android.qyerguide.bean.page.PageDetail;
import com.torbelio.android.qyerguide.bean.page.PageDetailBean;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.httptask.PageHtpUtil;
import com.torbelio.android.qyerguide.manager.guide.GuideActionExecutor;
import com.torbelio.android.qyerguide.manager.guide.GuidePresenter;
import com.torbelio.android.qyerguide.manager.guide.JnDownloadInfo;
import com.torbelio.android.qyerguide.manager.guide.JnInfo;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;
import com.torbelio.android.qyerguide.window.dialog.QaPageLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class PageReaderPresenter implements GuideActionExecutor {
    private Activity                     mActivity;
    private PageInfo                     mPageInfo;
    /**
     * Flattened guide pages (is_jnpage == 1) in catalogue order, cleared and rebuilt by each
     * filterCatalogue call and handed to the reader activity.
     */
    private List<PageInfo>               mAllPageInfo    = new ArrayList<>();
    /**
     * Maps an index in mAllPageInfo to the page stored there whose page id equals the history
     * page's id; keys are put in ascending order.
     */
    private SparseArray<PageInfo>        mHasPageList    = new SparseArray<>();
    private OnDeleteHistoryListener      onDeleteHistoryListener;
    /**
     * The current catalogue request, kept so the loading dialog's back callback can abort it.
     */
    private HttpTask                     mHttpTask;
    private QaPageLoadingDialog          mPageLoadingDialog;

    public void startPageReaderActivity(Activity activity, List<PageInfo> mAdvList, PageInfo hisPageInfo, int pos) {
        this.mActivity = activity;
        this.mPageInfo = hisPageInfo;
        // For an offline guide, a download descriptor is built from the history entry's guide
        // fields, and GuidePresenter opens it. A broken-guide dialog raised by GuidePresenter is
        // answered by the listener below.
        if (hisPageInfo.isOffline()) {
            GuidePresenter presenter = new GuidePresenter(activity, this);
            JnDownloadInfo jnDownloadInfo = new JnDownloadInfo();
            jnDownloadInfo.setJnId(mPageInfo.getJn_id());
            jnDownloadInfo.setNameEn(mPageInfo.getJn_enname());
            jnDownloadInfo.setNameCn(mPageInfo.getJn_name());
            jnDownloadInfo.setW260h390(mPageInfo.getJn_coverUrl());

            // Both dialog buttons dismiss the dialog first. Only when a JnInfo is supplied do they
            // remove the history entry, then either delete the local guide data or restart its
            // download.
            presenter.setOnJnBrokenDialogListener(new GuidePresenter.OnJnBrokenDialogListener() {
                @Override
                public boolean onDialogDelViewClick(QaBaseDialog dialog, JnInfo jnInfo) {
                    dialog.dismiss();
                    if (jnInfo != null) {
                        if (onDeleteHistoryListener != null) {
                            onDeleteHistoryListener.deleteHistory();
                        }
                        QaApplication.getGuideManager().deleteJnDownloadInfoByJnId(jnInfo.getJnId());
                    }
                    return true;
                }

                @Override
                public boolean onDialogDownloadViewClick(QaBaseDialog dialog, JnInfo jnInfo) {
                    dialog.dismiss();
                    if (jnInfo != null) {
                        if (onDeleteHistoryListener != null) {
                            onDeleteHistoryListener.deleteHistory();
                        }
                        QaApplication.getGuideManager().startDownloadByJnInfo(jnInfo);
                    }
                    return true;
                }
            });
            presenter.startGuideJnReadActivity(jnDownloadInfo);
        } else {
            getCatalogue();
        }
    }

    /**
     * The loading dialog is created once and reused across calls. It is non-cancelable, so the
     * wait can only be stopped through its back callback, which aborts mHttpTask.
     */
    public void getCatalogue() {
        if (mPageLoadingDialog == null) {
            mPageLoadingDialog = new QaPageLoadingDialog(mActivity, 0);
            mPageLoadingDialog.setOnBackClickListener(new QaPageLoadingDialog.OnBackClickListener() {
                @Override
                public void onbackclick() {
                    if (mHttpTask != null) {
                        mHttpTask.abort();
                    }
                }
            });
            mPageLoadingDialog.setCancelable(false);
        }
        // With no network the method returns before building a request, so no result callback runs
        // and the history entry is kept.
        if (DeviceUtil.isNetworkDisable()) {
            ToastUtil.showToast(R.string.toast_common_no_network);
            return;
        }
        // The request carries the current user id, the guide id converted to a string, and an
        // empty third argument.
        mHttpTask = new HttpTask(PageHtpUtil.getPageDetailAndJnInfo(QaApplication.getUserManager().getUserId(),
                mPageInfo.getJn_id() + "", ""));
        QyerJsonListener<PageDetailBean> httpListener = new QyerJsonListener<PageDetailBean>(PageDetailBean.class) {
            @Override
            public void onTaskPre() {
                super.onTaskPre();
                mPageLoadingDialog.show();
            }

            @Override
            public void onTaskResult(PageDetailBean result) {
                mPageLoadingDialog.hide();
                // A missing or empty updateguide list is treated as a missing guide: the user gets
                // a toast, the history entry is deleted and the reader is not opened.
                if (result.getUpdateguide() == null || result.getUpdateguide().size() == 0) {
                    ToastUtil.showToast(R.string.toast_guide_null);
                    if (onDeleteHistoryListener != null) {
                        onDeleteHistoryListener.deleteHistory();
                    }
                    return;
                }
                filterCatalogue(result);
            }

            @Override
            public void onTaskFailed(int errId, String errInfo) {
                mPageLoadingDialog.hide();
                ToastUtil.showToast(R.string.toast_common_network_failed_try);
            }
        };
        mHttpTask.setListener(httpListener);
        mHttpTask.execute();
    }

    /**
     * Top-level entries that have children contribute their children's page lists; entries without
     * children contribute their own page list. Every visited page is stamped with the top-level
     * entry's id as its catalog id, but only pages with is_jnpage == 1 are kept.
     */
    private void filterCatalogue(PageDetailBean pageDetailBean) {
        mAllPageInfo.clear();
        mHasPageList.clear();

        List<PageDetail> pageDetails = pageDetailBean.getPagedetail();
        List<JnInfoJson> jnInfoJsons = pageDetailBean.getUpdateguide();
        // Only the first updateguide entry supplies the guide's names, cover and id for the
        // reader.
        JnInfoJson jnInfoJson = null;
        if (jnInfoJsons != null && jnInfoJsons.size() != 0) {
            jnInfoJson = jnInfoJsons.get(0);
        }
        for (PageDetail pageDetail : pageDetails) {
            if (pageDetail.getChildren() != null && pageDetail.getChildren().size() > 0) {
                List<PageDetail> pageDetailList = pageDetail.getChildren();
                for (PageDetail pd : pageDetailList) {
                    if (pd.getPagelist() != null && pd.getPagelist().size() > 0) {
                        List<PageInfo> allPageInfo = pd.getPagelist();
                        for (PageInfo pageInfo : allPageInfo) {
                            // The catalog id is the top-level parent's id, not the child's, so the
                            // catalog comparison below matches on top-level sections.
                            pageInfo.setCatalogId(pageDetail.getId());
                            if (pageInfo.getIs_jnpage() == 1) {
                                mAllPageInfo.add(pageInfo);
                            }
                        }
                    }
                }
            } else {
                List<PageInfo> allPageInfo = pageDetail.getPagelist();
                for (PageInfo pageInfo : allPageInfo) {
                    pageInfo.setCatalogId(pageDetail.getId());
                    if (pageInfo.getIs_jnpage() == 1) {
                        mAllPageInfo.add(pageInfo);
                    }
                }
            }
        }
        // Records every index whose page id matches the history page, because the same page can
        // appear under several sections.
        for (int i = 0; i < mAllPageInfo.size(); i++) {
            PageInfo pageInfo = mAllPageInfo.get(i);
            if (pageInfo.getPage_id() == mPageInfo.getPage_id()) {
                mHasPageList.put(i, pageInfo);
            }
        }
        int position = 0;
        int tempPosition = 0;
        if (mHasPageList.size() != 0) {
            boolean isSame = false;
            // Matches are scanned in index order. The scan stops at the first match whose catalog
            // id also equals the history page's catalog id; otherwise tempPosition ends as the
            // last match. Example: matches at index 3 (catalog 7) and index 9 (catalog 2) with
            // history catalog 2 give position 9; with history catalog 5 they give tempPosition 9.
            for (int i = 0; i < mHasPageList.size(); i++) {
                position = mHasPageList.keyAt(i);
                PageInfo pageInfo = mHasPageList.get(position);
                if (pageInfo.getPage_id() == mPageInfo.getPage_id() && pageInfo.getCatalogId() == mPageInfo.getCatalogId()) {
                    isSame = true;
                    break;
                } else if (pageInfo.getPage_id() == mPageInfo.getPage_id()) {
                    tempPosition = position;
                }
            }
            // When the response carries no guide info, the history entry's own guide names and id
            // are passed with an empty cover.
            if (isSame) {
                if (jnInfoJson != null) {
                    PageReaderDetailActivity.startActivity(mActivity, mAllPageInfo, mPageInfo, jnInfoJson.getNameCn(), jnInfoJson.getNameEn(), jnInfoJson.getCover260390(), jnInfoJson.getJnId(), position, false);
                } else {
                    PageReaderDetailActivity.startActivity(mActivity, mAllPageInfo, mPageInfo, mPageInfo.getJn_name(), mPageInfo.getJn_enname(), "", mPageInfo.getJn_id(), position, false);
                }
            } else {
                // With guide info, the matched catalogue entry is passed as the start page;
                // without it, the history entry is passed with the same index.
                if (jnInfoJson != null) {
                    PageReaderDetailActivity.startActivity(mActivity, mAllPageInfo, mHasPageList.get(tempPosition), jnInfoJson.getNameCn(), jnInfoJson.getNameEn(), jnInfoJson.getCover260390(), jnInfoJson.getJnId(), tempPosition, false);
                } else {
                    PageReaderDetailActivity.startActivity(mActivity, mAllPageInfo, mPageInfo, mPageInfo.getJn_name(), mPageInfo.getJn_enname(), "", mPageInfo.getJn_id(), tempPosition, false);
                }
            }
        } else {
            // No guide page shares the history page's id, so the entry is treated as stale and
            // removed.
            ToastUtil.showToast(R.string.toast_guide_null);
            if (onDeleteHistoryListener != null) {
                onDeleteHistoryListener.deleteHistory();
            }
        }
    }

    @Override
    public void invalidateDownloadIcon(boolean show) {

    }

    @Override
    public void invalidateReadIcon(boolean show) {

    }

    @Override
    public void invalidateCancelIcon(boolean show) {

    }

    /**
     * GuidePresenter calls this for offline guides. The reader starts at the position stored on
     * the history entry rather than at a computed one.
     */
    @Override
    public void startRead(JnDownloadInfo jnDownloadInfo, List<PageInfo> pageInfos) {
        PageReaderDetailActivity.startActivity(mActivity, pageInfos, mPageInfo, jnDownloadInfo.getNameCn(), jnDownloadInfo.getNameEn(), jnDownloadInfo.getCover260390(), jnDownloadInfo.getJnId(), mPageInfo.getPosition(), false);
    }

    /**
     * Called whenever the history entry behind the current page should be removed: empty guide,
     * page not found, or a broken-guide dialog action taken on a JnInfo.
     */
    public interface OnDeleteHistoryListener {
        void deleteHistory();
    }

    public OnDeleteHistoryListener getOnDeleteHistoryListener() {
        return onDeleteHistoryListener;
    }

    public void setOnDeleteHistoryListener(OnDeleteHistoryListener onDeleteHistoryListener) {
        this.onDeleteHistoryListener = onDeleteHistoryListener;
    }
}
