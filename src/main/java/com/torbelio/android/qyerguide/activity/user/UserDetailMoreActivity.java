/*
 * Settings screen for clearing cached data, rating the app in the store, sharing the app, opening
 * the about page and the agreement, privacy and unsubscribe web pages, and closing
 * recommendations. Clearing cache takes two stages, which share two size fields that start at -1.
 * The count task started from initData fills those fields in the background. A tap on clear before
 * the count ends shows a checking dialog; the count's completion closes it and opens the confirm
 * dialog. Confirming runs a second background task that may delete offline guides, then clears the
 * app cache, zeroes the sizes and reports the result with a toast.
 */
package com.torbelio.android.qyerguide.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.androidex.util.IOUtil;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.setting.AboutQyerActivity;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.manager.guide.GuideManager;
import com.torbelio.android.qyerguide.manager.guide.JnDownloadInfo;
import com.torbelio.android.qyerguide.share.beanutil.App2ShareInfo;
import com.torbelio.android.qyerguide.share.dialog.QaShareDialog;
import com.torbelio.android.qyerguide.utils.QaDialogUtil;
import com.torbelio.android.qyerguide.utils.QaStorageUtil;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;
import com.torbelio.android.qyerguide.window.dialog.QaClearConfirmDialog;
import com.torbelio.android.qyerguide.window.dialog.QaTextProgressDialog;

import java.io.File;
import java.util.List;

public class UserDetailMoreActivity extends QyerActivity implements View.OnClickListener, UmengEvent {

    private TextView                   mTvVersion;
    /**
     * mCheckCacheDialog is created once on the first early tap and reused; the count task also
     * checks whether it is showing to decide whether the user is waiting for the confirm dialog.
     */
    private QaTextProgressDialog       mCheckCacheDialog, mClearImgCacheProgressDialog;
    /**
     * -1 marks "not counted yet"; onClick reads any negative value as a count still in progress.
     * After the count finishes, this field and mGuideSize are both zero or more.
     */
    private long                       mImageCacheSize = -1;
    private long                       mGuideSize = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_detail_more);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    protected void initData() {
        countCache();
    }

    @Override
    protected void initTitleView() {
        addTitleLeftBackView();
        addTitleMiddleTextView(R.string.more);
    }

    @Override
    protected void initContentView() {
        mTvVersion = findViewById(R.id.tvVersion);
        findViewById(R.id.cleandata).setOnClickListener(this);
        findViewById(R.id.feedbackstore).setOnClickListener(this);
        findViewById(R.id.shareqyer).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.user).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);
        findViewById(R.id.closerecommend).setOnClickListener(this);
        findViewById(R.id.unsubscribe).setOnClickListener(this);
        mTvVersion.setText(getString(R.string.about_guide_version, "2.6.5"));
    }

    private void showClearImgCacheProgress() {
        mClearImgCacheProgressDialog = new QaTextProgressDialog(this);
        mClearImgCacheProgressDialog.setContentText(R.string.donging_clear_img_cache);
        mClearImgCacheProgressDialog.show();
    }

    private void dismissClearImgCacheProgress() {
        if (null != mClearImgCacheProgressDialog && mClearImgCacheProgressDialog.isShowing()) {
            mClearImgCacheProgressDialog.dismiss();
        }
    }

    /**
     * Runs on a background thread and writes both size fields, which the main thread reads later
     * in onClick and clearImageCache.
     */
    private void countCache() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                mImageCacheSize = QaStorageUtil.getCacheSize();
                // The fields are longs, so comparing with 0.01 only catches zero or negative
                // results, and a negative size such as -1 becomes 0. The -1 marker therefore
                // cannot survive a finished count.
                if (mImageCacheSize <= 0.01) {
                    mImageCacheSize = 0;
                }

                // The offline guide size adds up the HTML and zip directories.
                mGuideSize = IOUtil.getFileSize(QaStorageUtil.geHtmlDir());
                mGuideSize += IOUtil.getFileSize(QaStorageUtil.getZipDir());
                if (mGuideSize < 0.01) {
                    mGuideSize = 0;
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The checking dialog is showing only if the user tapped clear during the count.
                // In that case the dialog is replaced by the confirm dialog, so the tap still
                // takes effect; otherwise nothing more happens here.
                if (mCheckCacheDialog != null && mCheckCacheDialog.isShowing()) {
                    mCheckCacheDialog.dismiss();
                    clearImageCache();
                }
            }
        }.execute();
    }

    /**
     * 清理图片缓存
     */
    private void clearImageCache() {
        // The confirm dialog shows the guide size and the image cache size, each formatted in
        // parentheses. Its checkbox chooses whether offline guides are deleted as well as the
        // cache.
        final QaClearConfirmDialog dialog = QaDialogUtil.getClearConfirmDialog(this, getString(R.string.confirm_clear_cache),
                "(" + QaStorageUtil.formatFileSize(mGuideSize) + ")",
                "(" + QaStorageUtil.formatFileSize(mImageCacheSize) + ")",
                R.string.confirm, R.string.cancel, new QaClearConfirmDialog.OnViewClickListener() {
                    @Override
                    public void onViewClick(QaBaseDialog dialog, View view, CheckBox checkBox) {
                        dialog.dismiss();
                        // The checkbox state is read on the main thread before the background task
                        // starts, and is captured as a final local for doInBackground.
                        final boolean isClearGide = checkBox.isChecked();
                        new AsyncTask<File, Void, Void>() {

                            @Override
                            protected void onPreExecute() {
                                showClearImgCacheProgress();
                            }

                            @Override
                            protected Void doInBackground(File... params) {
                                try {
                                    if (isClearGide) {//如果选中则删除离线数据
                                        onUmengEvent("mineClickDelCachenGuide");
                                        GuideManager guideManager = QaApplication.getGuideManager();
                                        List<JnDownloadInfo> jnDownloadList = guideManager.getAllJnDownloadList();
                                        // Joins every downloaded guide id with a trailing comma,
                                        // so ids 3 and 7 give "3,7,". The post is skipped when
                                        // there are no downloads.
                                        StringBuffer jnIds = new StringBuffer();
                                        for (JnDownloadInfo jn : jnDownloadList) {
                                            jnIds.append(jn.getJnId()).append(",");
                                        }
                                        if (jnIds.length() > 0) {
                                            QaApplication.getGuideManager().postDelJnId(jnIds.toString());
                                            jnIds.delete(0, jnIds.length());
                                        }
                                        // Local download records and offline guide files are
                                        // removed after the id list has been posted.
                                        guideManager.deleteAllJnDownloadInfo();
                                        guideManager.removeAllOfflineJn();
                                        mGuideSize = 0;
                                    }
                                    // The app cache is cleared whether or not the checkbox was
                                    // ticked.
                                    QaStorageUtil.clearAppCache();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mImageCacheSize = 0;
                                // Holds the background thread for one second so the progress
                                // dialog stays visible even when clearing finishes at once.
                                SystemClock.sleep(1000);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                dismissClearImgCacheProgress();
                                showToast(R.string.toast_img_cache_clear_success);
                                // Runs on the main thread after the progress dialog closes; guide
                                // manager listeners can react to the deletion here.
                                QaApplication.getGuideManager().deleteSuccess();
                            }
                        }.execute();
                    }
                });
        // Shows the dialog only when the helper returned one that is not already on screen, which
        // prevents stacking a second copy.
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 进入应用商店
     */
    private void startAppMarketActivity() {
        // Opens the store listing for this app's own package id. If no app can handle the market
        // URI, startActivity throws, the exception is caught and printed, and the tap does
        // nothing.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=" + getApplicationInfo().packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cleandata://清除缓存
                onUmengEvent("mineClickDelCache");
                // If either size is still negative the count has not finished, so only the
                // checking dialog is shown. The count task's onPostExecute then opens the confirm
                // dialog.
                if (mImageCacheSize < 0 || mGuideSize < 0) {
                    if (mCheckCacheDialog == null) {
                        mCheckCacheDialog = new QaTextProgressDialog(this);
                        mCheckCacheDialog.setContentText(R.string.checking_cache);
                    }
                    mCheckCacheDialog.show();
                } else {
                    clearImageCache();
                }
                break;
            case R.id.feedbackstore://应用商店去赞我们
                startAppMarketActivity();
                break;
            case R.id.shareqyer://分享给朋友

                QaShareDialog.showShareDialog(UserDetailMoreActivity.this, new App2ShareInfo(), false);
                break;
            case R.id.about://关于

                AboutQyerActivity.startActivity(this);
                break;
            case R.id.user://用户协议

                WebBrowserActivity.startActivity(UserDetailMoreActivity.this, "https://static.travelguide.example/open/mobile/user/user_agreement.html");
                break;
            case R.id.unsubscribe://退订
                WebBrowserActivity.startActivity(UserDetailMoreActivity.this, "https://m.travelguide.example/feeds/unsubscribe/index?campaign=guideapp&category=sharelink");
                break;
            case R.id.privacy://隐私政策
                WebBrowserActivity.startActivity(UserDetailMoreActivity.this, "https://static.travelguide.example/open/mobile/user/guide_privacy.html");
                break;
            case R.id.closerecommend://关闭推荐
                showToast("已关闭");
                break;
        }

    }

    /**
     * Launches this screen from the given activity without extras.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UserDetailMoreActivity.class));
    }
}
