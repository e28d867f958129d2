/*
 * A reply input bar that slides in and out. onCreateView inflates the bar, keeps its edit text and
 * send view for the getters, and prepares 300 ms show and hide animations. show and hide share
 * mHiding, so a running hide animation is not restarted and a show call cancels it. The view is
 * hidden only when the hide animation ends.
 */
package com.torbelio.android.qyerguide.activity.page;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.androidex.plugin.ExLayoutWidget;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.view.QaTextView;

public class PageReplyWidget extends ExLayoutWidget {
    private View mContentView;
    private EditText mEditText;
    private QaTextView mQtvSend;

    private Animation mShowAnim;
    private Animation mHideAnim;
    /**
     * True while the hide animation runs; it is cleared when the animation ends, or when show or a
     * hide without animation cancels it.
     */
    private boolean mHiding;

    public PageReplyWidget(Activity context) {
        super(context);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        mContentView = activity.getLayoutInflater().inflate(R.layout.view_page_comment_reply, null);
        mEditText = (EditText) mContentView.findViewById(R.id.etContent);
        mQtvSend = (QaTextView) mContentView.findViewById(R.id.qtvSend);

        mShowAnim = AnimationUtils.loadAnimation(activity, R.anim.zslide_in_up_fast);
        mShowAnim.setDuration(300);

        mHideAnim = AnimationUtils.loadAnimation(activity, R.anim.zslide_out_down);
        mHideAnim.setDuration(300);
        mHideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ViewUtil.hideView(mContentView);
                mHiding = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return mContentView;
    }

    public EditText getReplyEditText() {
        return mEditText;
    }

    public QaTextView getReplySendView() {
        return mQtvSend;
    }

    public void hide(boolean anim) {
        // Ignores the call when the bar is already invisible or mid-hide, so repeated calls do not
        // restart the animation.
        if (mContentView.getVisibility() == View.INVISIBLE || mHiding) {
            return;
        }

        if (anim) {
            getContentView().startAnimation(mHideAnim);
            mHiding = true;
        } else {
            mContentView.clearAnimation();
            mHiding = false;
            ViewUtil.hideView(getContentView());
        }
    }

    public void show(boolean anim) {
        // Goes on when the bar is hidden or a hide animation is running; in the latter case
        // clearAnimation stops the hide and the view stays visible.
        if (mContentView.getVisibility() == View.VISIBLE && !mHiding) {
            return;
        }

        mContentView.clearAnimation();
        mHiding = false;
        mContentView.setVisibility(View.VISIBLE);
        if (anim) {
            mContentView.startAnimation(mShowAnim);
        }
    }

    public boolean isVisible() {
        return mContentView.getVisibility() == View.VISIBLE;
    }
}
