/*
 * A horizontally scrolling strip with one text tab per pager page, using the adapter's page
 * titles. Tapping a tab switches the pager to that page. The tab of the selected page is marked
 * selected so its color comes from a color state list. The strip draws its own underline, which
 * slides between neighbouring tabs as the pager scrolls, and it scrolls itself to keep the current
 * tab near the middle. All tabs live in a single horizontal LinearLayout that is rebuilt whenever
 * the data changes.
 */
package com.androidex.view.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torbelio.android.qyerguide.R;

/**
 * 可横向滚动的标签条：每页一个以 getPageTitle 为文字的标签，点击切页；
 * 当前标签选中，其下画一条随滑动移动的下划线，并滚动到可见处。
 */
public class TabStripIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout mTabs;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mLineHeight;
    private final int mTabPadding;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mPositionOffset;

    public TabStripIndicator(Context context) {
        this(context, null);
    }

    public TabStripIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // With fill viewport and the weight of 1 on each tab, a few short tabs stretch to fill the
        // width; many tabs scroll.
        setFillViewport(true);
        // A scroll view normally skips its own onDraw, which would hide the underline.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        mLineHeight = (int) (2 * density);
        mTabPadding = (int) (12 * density);
        mLinePaint.setColor(getResources().getColor(R.color.qa_indicator_tab));
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /** 按 adapter 的页数和标题重建标签 */
    public void notifyDataSetChanged() {
        mTabs.removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        // getCount is used directly here, unlike the other indicators, so a loop adapter gets one
        // tab for every pager page.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(getResources().getColorStateList(R.color.qa_text_tab_selected));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click jumps to that page with the pager's default animation.
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        // The offset is reset so the underline is drawn under the selected tab until the next
        // scroll event.
        mCurrentPage = mViewPager == null ? 0 : mViewPager.getCurrentItem();
        mPositionOffset = 0;
        updateSelected();
    }

    private void updateSelected() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            // Selection drives the text color through the selected-state color list.
            mTabs.getChildAt(i).setSelected(i == mCurrentPage);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null when there are no tabs, or when the page index is outside the
        // tab range, so nothing is drawn.
        View tab = mTabs.getChildAt(mCurrentPage);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabs.getChildAt(mCurrentPage + 1);
        // The underline moves from the current tab toward the next one in proportion to the
        // offset. For example, with the current tab at 0–100, the next at 100–250 and an offset of
        // 0.5, the line spans 50–175, so its width also changes to match.
        if (next != null && mPositionOffset > 0) {
            left += (next.getLeft() - left) * mPositionOffset;
            right += (next.getRight() - right) * mPositionOffset;
        }
        // The line sits along the bottom edge and is mLineHeight thick.
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mLinePaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        View tab = mTabs.getChildAt(position);
        if (tab != null) {
            // The strip scrolls so the tab's center lines up with the view's center. For example,
            // a tab at left 300 with width 100 in a 400-wide view scrolls to 150.
            // HorizontalScrollView clamps the scroll at the edges.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        updateSelected();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
