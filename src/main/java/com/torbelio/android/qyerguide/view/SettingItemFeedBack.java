package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;

/**
 * Setting item that shows a small red dot when feedback has unread messages.
 */
public class SettingItemFeedBack extends SettingItem implements QaDimenConstant {
    private ImageView mReadView;

    public SettingItemFeedBack(Context context) {
        super(context);
        initFeedBack();
    }

    public SettingItemFeedBack(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFeedBack();
    }

    public SettingItemFeedBack(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFeedBack();
    }

    public void hideRed() {
        ViewUtil.goneView(mReadView);
    }

    private void initFeedBack() {
        // The unread count is queried once, at construction. On error no dot is shown.
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(int i) {
                // Any count above zero posts to the handler so the dot is added on the handler's
                // thread.
                if (i > 0) handler.sendEmptyMessage(0);
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Field initializers run after super() returns but before initFeedBack, so this exists before
     * the callback can fire. Every message adds another dot.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            addRedView();
        }
    };

    private void addRedView() {
        mReadView = new ImageView(getContext());

        mReadView.setImageResource(R.drawable.shape_solid_corner_qa_red);
        // A 5 dp square dot placed right of the info text, centred vertically, with a 9 dp left
        // margin. -1 is RelativeLayout.TRUE.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DP_1_PX * 5, DP_1_PX * 5);
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.tvInfo);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        lp.setMargins(DP_1_PX * 9, 0, 0, 0);
        getMainView().addView(mReadView, lp);
    }
}
