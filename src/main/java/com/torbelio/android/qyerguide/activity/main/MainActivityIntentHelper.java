/*
 * Creates MainActivity launch intents tagged as normal or push. For push intents, it opens the
 * pushed url by posting work to a Handler supplied by MainActivity. MainActivity.switchTabByIntent
 * first calls checkIsPushIntent, then delayStartActivityByPushIntent.
 */
package com.torbelio.android.qyerguide.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.receiver.QaPushMessageHelper;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;

public class MainActivityIntentHelper implements UmengEvent {

    /**
     * Extra keys shared by the intent builders and the checks below. A missing type extra is read
     * as VAL_INTEGER_INTENT_TYPE_NONE.
     */
    public static final String  EXTRA_INTEGER_INTENT_TYPE       = "intent_type";
    public static final String  EXTRA_STRING_INTENT_MSG_URL     = "intent_url";
    public static final String  EXTRA_STRING_INTENT_MSG_ID      = "intent_id";
    public static final int     VAL_INTEGER_INTENT_TYPE_NONE    = 0x00;
    public static final int     VAL_INTEGER_INTENT_TYPE_PUSH    = 0x01;

    private Handler mHandler;
    private MainActivity mMainActivity;

    /**
     * The Handler comes from the DelayBackHandler created in MainActivity.initContentView.
     */
    public MainActivityIntentHelper(MainActivity activity, Handler handler) {
        mMainActivity = activity;
        mHandler = handler;
    }

    public static Intent getIntentByNormal(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_INTEGER_INTENT_TYPE, VAL_INTEGER_INTENT_TYPE_NONE);
        return intent;
    }

    public static Intent getIntentByPush(Context context, String url, String msgId) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra(EXTRA_INTEGER_INTENT_TYPE, VAL_INTEGER_INTENT_TYPE_PUSH);
        intent.putExtra(EXTRA_STRING_INTENT_MSG_URL, url);
        intent.putExtra(EXTRA_STRING_INTENT_MSG_ID, msgId);
        return intent;
    }

    public boolean checkIsPushIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        // A null intent or a missing type extra counts as NONE; only the value 1 marks a push.
        int type = intent.getIntExtra(EXTRA_INTEGER_INTENT_TYPE, VAL_INTEGER_INTENT_TYPE_NONE);
        return VAL_INTEGER_INTENT_TYPE_PUSH == type;
    }

    /**
     * 根据推送Intent中的url，通过Handler投递跳转对应页面，并上报消息点击
     *
     * @param intent
     */
    public void delayStartActivityByPushIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String url = intent.getStringExtra(EXTRA_STRING_INTENT_MSG_URL);
        if (!TextUtil.isEmptyTrim(url)) {

            if (url.startsWith("http://") || url.startsWith("https://")) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mMainActivity.isFinishing()) {
                            WebBrowserActivity.startActivityFixTitle(mMainActivity, url);
                        }
                    }
                });
            } else if (url.startsWith("qyerguide://")) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mMainActivity.isFinishing()) {
                          ActivityUrlUtil.startActivityByHttpUrl(mMainActivity, url);
                        }
                    }
                });
            }
        }
        // The click is reported even when the url is empty or not opened. A null message id is
        // first passed through TextUtil.filterNull.
        String msgId = TextUtil.filterNull(intent.getStringExtra(EXTRA_STRING_INTENT_MSG_ID));
        QaPushMessageHelper.reportMessageClicked(mMainActivity, msgId);//上报消息点击
    }

}
