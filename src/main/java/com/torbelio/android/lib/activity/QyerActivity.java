/*
 * Gives every screen a shared frame: a RelativeLayout that holds the content and an optional title
 * bar. Helper methods fill the bar's left, middle and right slots with back buttons, titles and
 * actions. An optional edge swipe finishes the activity, and a request executer has all its tasks
 * aborted in onDestroy. Every title helper first calls getTitleView, because the three slot fields
 * stay null until the bar exists. Resume and pause are also forwarded to the agent helper.
 */
package com.torbelio.android.lib.activity;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidex.activity.ExActivity;
import com.androidex.http.params.HttpTaskParams;
import com.androidex.http.task.listener.HttpTaskStringListener;
import com.androidex.util.DensityUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.lib.httptask.HttpTaskExecuter;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.R;

/**
 * Activity基类.<br>
 * setContentView之后依次回调initData, initTitleView, initContentView.<br>
 * 内容放在一个RelativeLayout(getExDecorView)中, 标题栏(id为ex_decor_view_title)在第一次使用时创建, 内容位于标题栏之下.
 */
public abstract class QyerActivity extends ExActivity {

    /**
     * Tasks are keyed by the int what passed to executeHttpTask, which isHttpTaskRunning and
     * abortHttpTask use as well.
     */
    private final HttpTaskExecuter mHttpTaskExecuter = new HttpTaskExecuter();
    private RelativeLayout         mDecorView;
    private View                   mContentView;
    private LinearLayout           mTitleView;
    private LinearLayout           mTitleLeftView;
    private LinearLayout           mTitleMiddleView;
    private LinearLayout           mTitleRightView;
    /**
     * Off by default; mDownX and mDownY matter only while it is on.
     */
    private boolean                mSwipeBackEnable;
    private float                  mDownX, mDownY;

    @Override
    protected void onResume() {
        super.onResume();
        UmengAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHttpTaskExecuter.abortAllHttpTask();
    }

    protected void initData() {
    }

    protected void initTitleView() {
    }

    protected void initContentView() {
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated with a null parent, so its root layout params are dropped and
        // replaced by the MATCH_PARENT params set below.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // Calling this again swaps only the content. The title bar stays, and the three init
        // callbacks run again.
        if (mContentView != null) {
            getExDecorView().removeView(mContentView);
        }
        mContentView = view;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The BELOW rule takes effect once a bar with this id is in the container, whether it is
        // added before or after this call.
        lp.addRule(RelativeLayout.BELOW, R.id.ex_decor_view_title);
        // Index 0 puts the content first in drawing order, so the title bar, added later, is drawn
        // over it where they overlap.
        getExDecorView().addView(view, 0, lp);
        // Passing the same container to super every time keeps it as the activity's root view.
        super.setContentView(getExDecorView());
        // The callbacks run after the view is attached, so findViewById already works inside them.
        initData();
        initTitleView();
        initContentView();
    }

    /** 内容和标题栏的容器 */
    public RelativeLayout getExDecorView() {
        // Created on first use, so getTitleView can be called before setContentView and still adds
        // the bar to the same container.
        if (mDecorView == null) {
            mDecorView = new RelativeLayout(this);
        }
        return mDecorView;
    }

    /*************************************** title ***************************************/

    /** 标题栏在第一次使用时创建, 没有使用标题栏的页面(闪屏、全屏封面等)内容从顶部开始 */
    @Override
    public LinearLayout getTitleView() {
        if (mTitleView == null) {
            int height = getResources().getDimensionPixelSize(R.dimen.qa_title_bar_height);
            mTitleView = new LinearLayout(this);
            mTitleView.setId(R.id.ex_decor_view_title);
            mTitleView.setGravity(Gravity.CENTER_VERTICAL);
            mTitleView.setBackgroundColor(getResources().getColor(R.color.qa_bg_title_bar_main));
            // The left and right slots get a minimum width equal to the bar height. With at most
            // one icon on each side, this keeps the weighted middle slot centred.
            mTitleLeftView = newTitleContainer(LinearLayout.HORIZONTAL, height);
            mTitleMiddleView = newTitleContainer(LinearLayout.VERTICAL, 0);
            mTitleRightView = newTitleContainer(LinearLayout.HORIZONTAL, height);
            // Right items sit against the right edge when the slot is wider than its content.
            mTitleRightView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            mTitleView.addView(mTitleLeftView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mTitleView.addView(mTitleMiddleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mTitleView.addView(mTitleRightView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // The bar is pinned to the top at the height read from qa_title_bar_height, and the
            // content's BELOW rule points at its id.
            getExDecorView().addView(mTitleView, lp);
        }
        return mTitleView;
    }

    private LinearLayout newTitleContainer(int orientation, int minWidth) {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(orientation);
        container.setGravity(Gravity.CENTER);
        container.setMinimumWidth(minWidth);
        return container;
    }

    public View getTitleRightView() {
        // Makes sure the bar exists, since the slot field is null until then.
        getTitleView();
        return mTitleRightView;
    }

    public void setTitleViewBackground(int resId) {
        getTitleView().setBackgroundResource(resId);
    }

    public ImageView addTitleLeftBackView() {
        // The default back action only finishes this activity.
        return addTitleLeftBackView(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public ImageView addTitleLeftBackView(View.OnClickListener lisn) {
        return addTitleLeftImageView(R.drawable.ic_back_white, lisn);
    }

    public ImageView addTitleLeftImageView(int resId, View.OnClickListener lisn) {
        getTitleView();
        ImageView iv = newTitleImageView(resId, lisn);
        mTitleLeftView.addView(iv, newTitleItemParams());
        return iv;
    }

    public TextView addTitleLeftTextView(int resId, View.OnClickListener lisn) {
        return addTitleLeftTextView(getString(resId), lisn);
    }

    public TextView addTitleLeftTextView(String text, View.OnClickListener lisn) {
        getTitleView();
        TextView tv = newTitleTextView(text, 15);
        tv.setOnClickListener(lisn);
        mTitleLeftView.addView(tv, newTitleItemParams());
        return tv;
    }

    public TextView addTitleMiddleTextViewWithBack(int resId) {
        return addTitleMiddleTextViewWithBack(getString(resId));
    }

    public TextView addTitleMiddleTextViewWithBack(String text) {
        // Adds the back icon first, then the title; each call adds another back icon.
        addTitleLeftBackView();
        return addTitleMiddleTextView(text);
    }

    public TextView addTitleMiddleTextView(int resId) {
        return addTitleMiddleTextView(getString(resId));
    }

    public TextView addTitleMiddleTextView(String text) {
        // Text sizes are 18sp for a single title, and 16sp and 11sp for the main and sub lines.
        // The middle slot is vertical, so lines stack in call order.
        return addTitleMiddleText(text, 18);
    }

    /** 双行标题的主标题 */
    public TextView addTitleMiddleTextViewMainStyle(String text) {
        return addTitleMiddleText(text, 16);
    }

    /** 双行标题的副标题 */
    public TextView addTitleMiddleTextViewSubStyle(String text) {
        TextView tv = addTitleMiddleText(text, 11);
        // Alpha 0.8 draws the sub line slightly dimmer than the main line.
        tv.setAlpha(0.8f);
        return tv;
    }

    private TextView addTitleMiddleText(String text, int sp) {
        getTitleView();
        TextView tv = newTitleTextView(text, sp);
        tv.setGravity(Gravity.CENTER);
        // Full width with centred gravity, so long text is cut with an ellipsis inside the middle
        // slot instead of growing past it.
        mTitleMiddleView.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void addTitleMiddleView(View view) {
        getTitleView();
        // The view is added with the container's default layout params.
        mTitleMiddleView.addView(view);
    }

    public ImageView addTitleRightImageView(int resId, View.OnClickListener lisn) {
        getTitleView();
        ImageView iv = newTitleImageView(resId, lisn);
        mTitleRightView.addView(iv, newTitleItemParams());
        return iv;
    }

    public TextView addTitleRightTextView(int resId, View.OnClickListener lisn) {
        return addTitleRightTextView(getString(resId), lisn);
    }

    public TextView addTitleRightTextView(String text, View.OnClickListener lisn) {
        getTitleView();
        TextView tv = newTitleTextView(text, 15);
        tv.setOnClickListener(lisn);
        mTitleRightView.addView(tv, newTitleItemParams());
        return tv;
    }

    public void addTitleRightView(View view) {
        // Uses the same wrap-width, full-height params as the icon and text helpers.
        addTitleRightView(view, newTitleItemParams());
    }

    public void addTitleRightView(View view, LinearLayout.LayoutParams lp) {
        getTitleView();
        mTitleRightView.addView(view, lp);
    }

    private LinearLayout.LayoutParams newTitleItemParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private ImageView newTitleImageView(int resId, View.OnClickListener lisn) {
        ImageView iv = new ImageView(this);
        iv.setImageResource(resId);
        iv.setScaleType(ImageView.ScaleType.CENTER);
        // A minimum width equal to the bar height gives icons a square tap area, and CENTER draws
        // the image unscaled in the middle.
        iv.setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.qa_title_bar_height));
        iv.setOnClickListener(lisn);
        return iv;
    }

    private TextView newTitleTextView(String text, int sp) {
        TextView tv = new TextView(this);
        // 12dp of horizontal padding is converted to pixels. The text is white, on one line, and
        // cut with an ellipsis at the end.
        int padding = DensityUtil.dip2px(12);
        tv.setPadding(padding, 0, padding, 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setText(text);
        return tv;
    }

    public void setStatusBarColor(int color) {
        // Window.setStatusBarColor is available only from API level 21.
        getWindow().setStatusBarColor(color);
    }

    /*************************************** swipe back ***************************************/

    /** 开启后从屏幕左边缘向右滑过1/3屏宽时关闭页面 */
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeBackEnable) {
            // Only down and up are examined, and move events pass straight through, so child views
            // keep scrolling during the gesture.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                float dx = ev.getRawX() - mDownX;
                // Raw screen coordinates are used. Example: on a 1080px-wide window the threshold
                // is 360px. A touch starting at x=20, under 24dp, and lifting at x=420 gives
                // dx=400, so the activity finishes if the vertical drift is under 200px.
                if (mDownX < DensityUtil.dip2px(24) && dx > getWindow().getDecorView().getWidth() / 3f
                        && Math.abs(ev.getRawY() - mDownY) < dx / 2) {
                    finish();
                    // Returning true consumes the up event, so views under the finger never
                    // receive it.
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /*************************************** utils ***************************************/

    public void showToast(int resId) {
        ToastUtil.showToast(resId);
    }

    public void showToast(String text) {
        ToastUtil.showToast(text);
    }

    public void onUmengEvent(String eventId) {
        UmengAgent.onEvent(this, eventId);
    }

    public void showView(View v) {
        ViewUtil.showView(v);
    }

    public void hideView(View v) {
        ViewUtil.hideView(v);
    }

    public void goneView(View v) {
        ViewUtil.goneView(v);
    }

    public void showImageView(ImageView iv, int resId) {
        ViewUtil.showImageView(iv, resId);
    }

    public void hideImageView(ImageView iv) {
        ViewUtil.hideImageView(iv);
    }

    /**
     * Returns the simple name of the runtime subclass, not of this base class.
     */
    protected String simpleTag() {
        return getClass().getSimpleName();
    }

    /*************************************** http ***************************************/

    public void executeHttpTask(int what, HttpTaskParams params, HttpTaskStringListener<?> lisn) {
        // Delegates to this activity's own executer, so its tasks end with this activity.
        mHttpTaskExecuter.executeHttpTask(what, params, lisn);
    }

    public boolean isHttpTaskRunning(int what) {
        return mHttpTaskExecuter.isHttpTaskRunning(what);
    }

    public void abortHttpTask(int what) {
        mHttpTaskExecuter.abortHttpTask(what);
    }
}
