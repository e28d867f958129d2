/*
 * Hosts one order-info form, picked by the int extra "infoType", under a title bar with cancel and
 * save buttons. Callers launch it through a startActivityForResult helper and may pass a
 * Serializable "info" object to prefill the form. getWidgetByType builds the matching
 * BaseOrderInfoWidget subclass, and its content view becomes the screen. The save button delegates
 * to that widget, which sets the result and finishes. Every callback shares mInfoWidget, and
 * activity results are forwarded to it.
 */
package com.torbelio.android.qyerguide.activity.deal.submit.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.androidex.plugin.SoftInputHandler;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.qyerguide.R;

import java.io.Serializable;

/***添加联系人、游客信息、邮寄地址***/
public class FillOrderInfoActivity extends QyerActivity {

    public static final int WIDGET_EXPRESS_TYPE    = 1;
    public static final int WIDGET_APPLICANT_TYPE  = 2;
    public static final int WIDGET_TAKE_TYPE       = 3;
    public static final int WIDGET_USER_TYPE       = 4;
    public static final int WIDGET_PICKUP_TYPE     = 5;
    public static final int WIDGET_SENDOFF_TYPE    = 6;

    private SoftInputHandler    mInputHandler;
    private BaseOrderInfoWidget mInfoWidget;
    private Object              mInfo;

    /**
     * Opens an empty form of the given WIDGET_*_TYPE; no "info" extra is set, so the widget
     * receives null and shows blank fields.
     */
    public static void startActivityForResult(Activity activity, int type, int requestCode) {
        Intent mIntent = new Intent(activity, FillOrderInfoActivity.class);
        mIntent.putExtra("infoType", type);
        activity.startActivityForResult(mIntent, requestCode);
    }

    public static void startActivityForResult(Activity activity, int type, Object obj, int requestCode) {
        Intent mIntent = new Intent(activity, FillOrderInfoActivity.class);
        mIntent.putExtra("infoType", type);
        // obj must be Serializable or null; any other type throws ClassCastException here, before
        // the activity starts.
        mIntent.putExtra("info", (Serializable) obj);
        activity.startActivityForResult(mIntent, requestCode);

    }

    @Override
    protected void initContentView() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a missing or unknown type (the default is -1), no widget is built and no content
        // view is set.
        if (getWidgetByType() != null) {
            setContentView(mInfoWidget.getContentView());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the widget, so widgets that start other screens receive their
        // replies.
        mInfoWidget.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {
        mInputHandler = new SoftInputHandler(this);
    }

    @Override
    protected void initTitleView() {
        addTitleLeftTextView(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mInputHandler.finishActivityBySoftInput(mInfoWidget.getContentView());
            }
        }).setTextSize(15);
        addTitleMiddleTextView(mInfoWidget.getWidgetTitle());
        addTitleRightTextView(R.string.save, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mInfoWidget.onActivitySaveClick();
            }
        }).setTextSize(15);
    }

    private BaseOrderInfoWidget getWidgetByType() {
        int mType = getIntent().getIntExtra("infoType", -1);
        // May be null when the first launcher overload was used; the applicant and express widgets
        // check for null before prefilling.
        mInfo = getIntent().getSerializableExtra("info");
        switch (mType) {
            case WIDGET_EXPRESS_TYPE:
                mInfoWidget = new OrderInfoExpressWidget(this, mInfo);
                break;
            case WIDGET_APPLICANT_TYPE:
                mInfoWidget = new OrderInfoApplicantWidget(this, mInfo);
                break;
            case WIDGET_TAKE_TYPE:
                mInfoWidget = new OrderInfoTakeWidget(this, mInfo);
                break;
            case WIDGET_USER_TYPE:
                mInfoWidget = new OrderInfoUserWidget(this, mInfo);
                break;
            case WIDGET_PICKUP_TYPE:
                // Pickup and send-off share one widget class and differ only by the leading 0 or 1
                // argument.
                mInfoWidget = new OrderInfoPickUpWidget(this, 0, mInfo);
                break;
            case WIDGET_SENDOFF_TYPE:
                mInfoWidget = new OrderInfoPickUpWidget(this, 1, mInfo);
                break;
            default:
                break;

        }
        return mInfoWidget;
    }

    /**
     * Widgets call this after setting a result, so saving closes the screen the same way cancel
     * does.
     */
    public void finishActiviyBySoftInput() {
        mInputHandler.finishActivityBySoftInput(mInfoWidget.getContentView());
    }
}
