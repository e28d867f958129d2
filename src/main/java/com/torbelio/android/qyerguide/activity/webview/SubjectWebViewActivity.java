/*
 * Shows a topic page in a full-screen web view, after replacing m.torbelio.com with
 * appview.torbelio.com in the given url. The title bar starts with the passed title or a default
 * string. Only when no title was passed is it replaced, once, by the first non-empty title the
 * page reports. A share button shares the current title text and the rewritten url, and links
 * ending in .apk go to ActivityUtil.startUriActivity instead of the web view.
 */
package com.torbelio.android.qyerguide.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidex.util.ActivityUtil;
import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaWebFrameActivity;
import com.torbelio.android.qyerguide.bean.share.BaseShare;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.share.beanutil.Subject2ShareInfo;
import com.torbelio.android.qyerguide.share.dialog.QaShareDialog;

/**
 * 专题界面
 */
public class SubjectWebViewActivity extends QaWebFrameActivity implements UmengEvent {

    /**
     * Set by initData; onCreate loads it and the share action reuses it.
     */
    private String mUrl;
    private TextView mTvTitleView;
    /**
     * Stays true until the title should stop changing: it is cleared when the intent gives a
     * title, or after the first non-empty page title.
     */
    private boolean mFirstReceiveTitle = true;

    @Override
    protected void initContentView() {
    }

    public static void startActivity(Activity activity, String url) {
        // Passing an empty title makes initTitleView fall back to R.string.subject_activity.
        startActivity(activity, url, "");
    }

    public static void startActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, SubjectWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentFullScreenWebView(true);
        loadUrl(mUrl);
    }

    @Override
    protected void initData() {
        mUrl = getArticleUrlFromIntent();
    }

    @Override
    protected void initTitleView() {
        String title = TextUtil.filterNull(getIntent().getStringExtra("title"));
        if (TextUtil.isEmpty(title)) {
            mTvTitleView = this.addTitleMiddleTextViewWithBack(R.string.subject_activity);
        } else {
            mTvTitleView = this.addTitleMiddleTextViewWithBack(title);
            mFirstReceiveTitle = false;
        }
        addTitleRightImageView(R.drawable.ic_share_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
    }

    private void onShareClick() {
        BaseShare baseShare = new BaseShare();
        // Shares whatever the title view shows now, so the default string is used if the page
        // never reported a title.
        baseShare.setTitle(mTvTitleView.getText().toString());
        baseShare.setUrl(mUrl);
        QaShareDialog.showShareDialog(this, new Subject2ShareInfo(baseShare), true);
    }

    @Override
    public boolean onWebViewShouldOverrideUrlLoading(String url) {
        if (handleSubjectOverrideUrl(url)) {
            ActivityUtil.startUriActivity(this, url, true);
            return true;
        }
        return super.onWebViewShouldOverrideUrlLoading(url);
    }

    private String getArticleUrlFromIntent() {
        String url = TextUtil.filterNull(getIntent().getStringExtra("url"));
        // replace changes every occurrence of the host text anywhere in the url, not only in the
        // host part.
        if (url.contains("m.torbelio.com")) {
            url = url.replace("m.torbelio.com", "appview.torbelio.com");
        }
        return url;
    }

    private boolean handleSubjectOverrideUrl(String url) {
        if (TextUtil.isEmpty(url)) {
            return false;
        }

        // Only .apk links are handled here; empty urls and all others fall through to the base
        // class handling.
        if (url.endsWith(".apk")) {
            return true;
        }
        return false;
    }

    @Override
    public void onWebViewReceiveTitle(String title) {
        // The base class still gets every title; only the title bar update is limited to the first
        // one.
        super.onWebViewReceiveTitle(title);
        if (mFirstReceiveTitle && !TextUtil.isEmpty(title)) {
            mTvTitleView.setText(title);
            mFirstReceiveTitle = false;
        }
    }
}
