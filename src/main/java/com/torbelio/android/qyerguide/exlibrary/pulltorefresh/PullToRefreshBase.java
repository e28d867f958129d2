/*
 * Stacks a header, a content view created by the subclass and a footer in a vertical LinearLayout;
 * negative padding hides the header above and the footer below the visible area. Dragging the
 * content past its top or bottom scrolls this container by half the finger travel to reveal the
 * header or footer, and LoadingLayout shows the pull progress and labels. Releasing past one
 * loading height scrolls until the whole header or footer shows, enters the refreshing state and
 * calls the listener once that scroll ends. onRefreshComplete scrolls back and resets both labels.
 * Subclasses supply the content view and report when it sits at its top or bottom.
 */
package com.torbelio.android.qyerguide.exlibrary.pulltorefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉/上拉刷新容器: 头部、可刷新的内容、尾部上下排列, 头尾平时隐藏在可见区域外。
 * 内容在顶部时下拉露出头部, 在底部时上拉露出尾部; 拉过头部高度松手进入刷新并回调 OnRefreshListener2,
 * onRefreshComplete 后收回。setCurrentMode + setRefreshing 可由代码触发同样的刷新。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /**
         * BOTH allows both directions and DISABLED allows neither.
         */
        boolean allowStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum AnimationStyle {
        /** 指示箭头随拉动距离旋转 */
        ROTATE,
        /** 指示箭头在可以松手时翻转 */
        FLIP
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int ANIM_DURATION = 200;

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    /**
     * Height of the header and footer, and also the release threshold; 60 dp is 180 px at density
     * 3.
     */
    private final int mLoadingHeight;
    private final int mTouchSlop;
    /**
     * Fixed at construction; decides which drag directions may start a pull.
     */
    private final Mode mMode;
    /**
     * Direction of the current or next refresh, set by each detected drag and by setCurrentMode.
     */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mDownY;
    private ValueAnimator mAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_FROM_START, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.PULL_FROM_START, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) {
        this(context, null, mode, style);
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode, AnimationStyle style) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mMode = mode;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        // createRefreshableView is called from this constructor, which runs before any subclass
        // field initializers.
        mRefreshableView = createRefreshableView(context, attrs);
        mHeaderLayout = new LoadingLayout(context, true, style);
        mFooterLayout = new LoadingLayout(context, false, style);
        addView(mHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLoadingHeight));
        // The content gets zero height and all remaining space by weight, so it fills the visible
        // area between the hidden header and footer.
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooterLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLoadingHeight));
        // 负的上下内边距把头尾放到可见区域之外
        setPadding(0, -mLoadingHeight, 0, -mLoadingHeight);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 内容已在顶部, 可以开始下拉 */
    protected abstract boolean isReadyForPullStart();

    /** 内容已在底部, 可以开始上拉 */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public LoadingLayout getheaderLayout() {
        return mHeaderLayout;
    }

    public LoadingLayout getfooterLayout() {
        return mFooterLayout;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /** 下一次 setRefreshing 的方向: PULL_FROM_START 为头部, PULL_FROM_END 为尾部 */
    public void setCurrentMode(Mode mode) {
        mCurrentMode = mode;
    }

    /** 按当前方向显示刷新并回调监听 */
    public void setRefreshing() {
        // Ignored while a refresh is already showing, so the listener is not called twice.
        if (!mRefreshing) {
            startRefreshing();
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mBeingDragged = false;
        // Labels are reset only after the scroll back ends, so the visible header does not change
        // its text while it collapses.
        smoothScrollTo(0, new Runnable() {
            @Override
            public void run() {
                mHeaderLayout.reset();
                mFooterLayout.reset();
            }
        });
    }

    private void startRefreshing() {
        mRefreshing = true;
        // Every mode except PULL_FROM_END, including BOTH, refreshes from the header.
        final boolean fromStart = mCurrentMode != Mode.PULL_FROM_END;
        (fromStart ? mHeaderLayout : mFooterLayout).refreshing();
        // A scroll of -mLoadingHeight shows exactly the full header, and +mLoadingHeight the full
        // footer.
        smoothScrollTo(fromStart ? -mLoadingHeight : mLoadingHeight, new Runnable() {
            @Override
            public void run() {
                // The listener runs only after the scroll finishes, and only if onRefreshComplete
                // has not cleared the refresh in the meantime.
                if (mListener != null && mRefreshing) {
                    if (fromStart) {
                        mListener.onPullDownToRefresh(PullToRefreshBase.this);
                    } else {
                        mListener.onPullUpToRefresh(PullToRefreshBase.this);
                    }
                }
            }
        });
    }

    private void smoothScrollTo(int y, final Runnable end) {
        // A running animation is cancelled with its listeners removed, so its end action never
        // runs once a newer scroll replaces it.
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        // When already at the target, the end action runs immediately and synchronously.
        if (getScrollY() == y) {
            end.run();
            return;
        }
        mAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                end.run();
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No interception while disabled or while a refresh is showing, which leaves touches to
        // the content.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // The direction comes from the sign of the move past the slop: a downward move
                // checks the top and an upward move checks the bottom.
                if (dy > mTouchSlop && mMode.allowStart() && isReadyForPullStart()) {
                    mCurrentMode = Mode.PULL_FROM_START;
                    mBeingDragged = true;
                } else if (dy < -mTouchSlop && mMode.allowEnd() && isReadyForPullEnd()) {
                    mCurrentMode = Mode.PULL_FROM_END;
                    mBeingDragged = true;
                }
                break;
            default:
                // An up or cancel before a drag has started ends any pending detection.
                mBeingDragged = false;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // The down event is not claimed here; a pull reaches this method only after
                // interception has set mBeingDragged.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mBeingDragged) {
                    boolean fromStart = mCurrentMode == Mode.PULL_FROM_START;
                    // The pull is half the finger travel in the chosen direction, never negative,
                    // and capped at twice the loading height. With a 180 px loading height and a
                    // 400 px drag, the pull is 200 and the header scroll is -200; the ratio is
                    // 1.11, so the release state shows.
                    float pull = Math.max(0, (fromStart ? 1 : -1) * (ev.getY() - mDownY) / 2);
                    pull = Math.min(pull, mLoadingHeight * 2);
                    scrollTo(0, (int) (fromStart ? -pull : pull));
                    (fromStart ? mHeaderLayout : mFooterLayout).onPull(pull / mLoadingHeight);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // Releasing at or past one loading height starts a refresh; a cancel or a
                    // shorter pull scrolls back through onRefreshComplete.
                    if (Math.abs(getScrollY()) >= mLoadingHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefreshing();
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    /**
     * 头部或尾部的提示: 箭头/进度、主提示(拉动、可松开、刷新中)和副提示。
     * 副提示按状态取 pull/release 副文字, 未设置时显示 lastUpdated 文字。
     */
    public static class LoadingLayout extends LinearLayout {

        private final AnimationStyle mStyle;
        private final TextView mArrow;
        private final ProgressBar mProgress;
        private final TextView mMainLabel;
        private final TextView mSubLabel;
        private CharSequence mPullLabel;
        private CharSequence mReleaseLabel;
        private CharSequence mRefreshingLabel;
        private CharSequence mPullSubLabel;
        private CharSequence mReleaseSubLabel;
        private CharSequence mLastUpdatedLabel;
        /**
         * Set once the pull reaches one loading height; it selects the release labels instead of
         * the pull labels.
         */
        private boolean mReleaseState;

        LoadingLayout(Context context, boolean header, AnimationStyle style) {
            super(context);
            mStyle = style;
            setGravity(Gravity.CENTER);
            mPullLabel = header ? "下拉刷新" : "上拉加载";
            mReleaseLabel = "松开即可";
            mRefreshingLabel = "正在加载...";
            mArrow = new TextView(context);
            mArrow.setText(header ? "↓" : "↑");
            mArrow.setTextSize(20);
            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mProgress.setVisibility(GONE);
            LinearLayout labels = new LinearLayout(context);
            labels.setOrientation(VERTICAL);
            labels.setGravity(Gravity.CENTER_HORIZONTAL);
            mMainLabel = new TextView(context);
            mMainLabel.setTextSize(14);
            mSubLabel = new TextView(context);
            mSubLabel.setTextSize(12);
            labels.addView(mMainLabel);
            labels.addView(mSubLabel);
            int gap = (int) (10 * context.getResources().getDisplayMetrics().density);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = gap;
            addView(mArrow, lp);
            addView(mProgress, new LayoutParams(lp));
            addView(labels);
            // Starts in the pull state, with the arrow shown and the progress bar hidden.
            reset();
        }

        public void setPullLabel(CharSequence label) {
            mPullLabel = label;
            updateLabels();
        }

        public void setReleaseLabel(CharSequence label) {
            mReleaseLabel = label;
            updateLabels();
        }

        public void setRefreshingLabel(CharSequence label) {
            mRefreshingLabel = label;
        }

        public void setPullSubLabel(CharSequence label) {
            mPullSubLabel = label;
            updateLabels();
        }

        public void setReleaseSubLabel(CharSequence label) {
            mReleaseSubLabel = label;
            updateLabels();
        }

        public void setLastUpdatedLabel(CharSequence label) {
            mLastUpdatedLabel = label;
            updateLabels();
        }

        /** ratio: 拉动距离与头部高度之比, 达到 1 可松开 */
        void onPull(float ratio) {
            mReleaseState = ratio >= 1f;
            // ROTATE turns the arrow in proportion to the pull, 90 degrees at ratio 0.5 and 180 at
            // 1 or more; FLIP stays at 0 until the release point and then jumps to 180.
            float turned = mStyle == AnimationStyle.ROTATE ? Math.min(1f, ratio) * 180 : (mReleaseState ? 180 : 0);
            mArrow.setRotation(turned);
            updateLabels();
        }

        void refreshing() {
            mArrow.setVisibility(GONE);
            mProgress.setVisibility(VISIBLE);
            mMainLabel.setText(mRefreshingLabel);
            // The sub label keeps whatever text updateLabels last set and is shown only if that
            // text is non-empty.
            mSubLabel.setVisibility(TextUtils.isEmpty(mSubLabel.getText()) ? GONE : VISIBLE);
        }

        void reset() {
            mReleaseState = false;
            mArrow.setRotation(0);
            mArrow.setVisibility(VISIBLE);
            mProgress.setVisibility(GONE);
            updateLabels();
        }

        private void updateLabels() {
            // While the progress bar is visible, the refreshing label takes priority over the pull
            // and release labels.
            mMainLabel.setText(mProgress.getVisibility() == VISIBLE ? mRefreshingLabel
                    : (mReleaseState ? mReleaseLabel : mPullLabel));
            CharSequence sub = mReleaseState ? mReleaseSubLabel : mPullSubLabel;
            // An empty or unset state-specific sub label falls back to the last-updated text; if
            // that is empty too, the sub label is hidden.
            if (TextUtils.isEmpty(sub)) {
                sub = mLastUpdatedLabel;
            }
            mSubLabel.setText(sub);
            mSubLabel.setVisibility(TextUtils.isEmpty(sub) ? GONE : VISIBLE);
        }
    }
}
