/*
 * Holds the shared base for third-party login screens. It records a chosen platform type and
 * leaves the title, content and data setup hooks empty for subclasses.
 */
package com.torbelio.android.lib.authorize;

import com.torbelio.android.lib.activity.QyerActivity;

/**
 * Description：
 * <p> 授权登陆授权activity
 */
public class BaseSnsActivity extends QyerActivity {

    protected static final String EXTRA_KEY_SNS_TYPE = "snsType";
    protected static final String EXTRA_KEY_APP_KEY = "appKey";
    protected static final String EXTRA_KEY_APP_SEC = "appSec";
    protected static final String EXTRA_KEY_REDIRECT_URL = "redirectUrl";
    protected static final String EXTRA_KEY_UUID = "uuid";
    public static final int EXTRA_VAL_SNS_TYPE_NONE = 100;
    public static final int EXTRA_VAL_SNS_TYPE_SINA = 101;
    public static final int EXTRA_VAL_SNS_TYPE_QZONE = 102;
    private int mSnsType;

    protected void setSnsType(int snsType){
        mSnsType = snsType;
    }

    /**
     * True only when the type set through setSnsType equals the Sina value. Before any set call
     * the field is 0, which matches none of the three constants, so this returns false.
     */
    protected boolean isSinaSnsType(){
        return mSnsType == EXTRA_VAL_SNS_TYPE_SINA;
    }

    @Override
    protected void initTitleView() {

    }

    @Override
    protected void initContentView() {

    }

    @Override
    protected void initData() {

    }
}
