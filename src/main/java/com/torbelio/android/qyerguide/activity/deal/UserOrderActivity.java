/*
 * Shows the user's orders in three swipeable pages: all, unpaid and refund-requested. Each page is
 * an AllOrdersFragment that gets its filter through its arguments. Tab taps move the ViewPager,
 * and the indicator's page-change callback then highlights the matching tab and tells the outgoing
 * and incoming fragments their selection changed. initTabViews must run before initFragments
 * because changeSelectedTab needs the tab text views, while the tab listeners use mVpContent only
 * once tapped. The two count setters update the badges on the unpaid and refund tabs.
 */
package com.torbelio.android.qyerguide.activity.deal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.androidex.activity.ExFragment;
import com.androidex.adapter.ExFragmentFixedPagerAdapter;
import com.androidex.view.pageindicator.UnderlinePageIndicator;
import com.torbelio.android.lib.activity.QyerFragmentActivity;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.view.QaTextView;

import java.util.ArrayList;
import java.util.List;

public class UserOrderActivity extends QyerFragmentActivity {

    private LinearLayout mLlTabRoot;
    private LinearLayout mLlNeedPay;
    private LinearLayout mLlRefund;
    private QaTextView mTvAllOrders;
    private QaTextView mTvNeedPay;
    private QaTextView mTvNeedPayCnt;
    private QaTextView mTvRefund;
    private QaTextView mTvRefundCnt;


    private ViewPager mVpContent;
    private UnderlinePageIndicator mIndicator;

    private ExFragmentFixedPagerAdapter mPagerAdapter;
    /**
     * Last page whose fragment was notified. The value -1 means none yet, so the first
     * onSelectChangedFromPager(0) still notifies page 0.
     */
    private int mSelectPos = -1;

    /**
     * The fragment last told it is selected, kept so it can be told it is deselected on the next
     * change.
     */
    private ExFragment mSelectedFragment;
    private View mSelectedTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_order);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleView() {
        addTitleLeftBackView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addTitleMiddleTextView(getString(R.string.my_order));
    }

    @Override
    protected void initContentView() {
        initTabViews();
        initFragments();
    }

    private void initTabViews() {
        mLlTabRoot = (LinearLayout) findViewById(R.id.llTabRoot);
        mLlNeedPay = (LinearLayout) findViewById(R.id.llNeedPayOrders);
        mLlRefund = (LinearLayout) findViewById(R.id.llRefundOrders);
        mTvAllOrders = (QaTextView) findViewById(R.id.tvAllOrders);
        mTvNeedPay = (QaTextView) findViewById(R.id.tvNeedPay);
        mTvRefund = (QaTextView) findViewById(R.id.tvRefund);
        mTvNeedPayCnt = (QaTextView) findViewById(R.id.tvNeedPayCount);
        mTvRefundCnt = (QaTextView) findViewById(R.id.tvRefundCount);

        mTvAllOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVpContent.setCurrentItem(0, true);
            }
        });
        mLlNeedPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVpContent.setCurrentItem(1, true);
            }
        });
        mLlRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVpContent.setCurrentItem(2, true);
            }
        });
        // Highlights the first tab before the pager exists, so the screen opens with it marked.
        changeSelectedTab(0);
    }


    private void initFragments() {
        mVpContent = (ViewPager) findViewById(R.id.vpContent);
        // A limit of 3 covers both other pages, so all three fragments stay alive while the user
        // switches between them.
        mVpContent.setOffscreenPageLimit(3);
        mIndicator = (UnderlinePageIndicator) findViewById(R.id.indicatorUnderLine);

        List fragList = new ArrayList<>();
        Bundle bundle;

        AllOrdersFragment fragAllOrders = new AllOrdersFragment();
        bundle = new Bundle();
        // Each page uses the same class with a different KEY_ORDER_TYPE. List order makes page 0
        // all orders, page 1 unpaid and page 2 refund requests, which must match the indexes in
        // changeSelectedTab and the tab click listeners.
        bundle.putString(AllOrdersFragment.KEY_ORDER_TYPE, AllOrdersFragment.ORDER_TYPE_ALL);
        fragAllOrders.setArguments(bundle);

        AllOrdersFragment fragNeedPayOrders = new AllOrdersFragment();
        bundle = new Bundle();
        bundle.putString(AllOrdersFragment.KEY_ORDER_TYPE, AllOrdersFragment.ORDER_TYPE_UNPAID);
        fragNeedPayOrders.setArguments(bundle);

        AllOrdersFragment fragRefundOrder = new AllOrdersFragment();
        bundle = new Bundle();
        bundle.putString(AllOrdersFragment.KEY_ORDER_TYPE, AllOrdersFragment.ORDER_TYPE_APPLY_REFUND);
        fragRefundOrder.setArguments(bundle);

        fragList.add(fragAllOrders);
        fragList.add(fragNeedPayOrders);
        fragList.add(fragRefundOrder);

        mPagerAdapter = new ExFragmentFixedPagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setFragments(fragList);
        mVpContent.setAdapter(mPagerAdapter);

        // Page changes arrive through the indicator's listener, and onPageSelected routes them to
        // onSelectChangedFromPager.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onSelectChangedFromPager(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mIndicator.setSelectedColor(getResources().getColor(R.color.ql_green));
        mIndicator.setViewPager(mVpContent, 0);
        // Called directly so the first fragment is told it is selected when the screen opens at
        // page 0.
        onSelectChangedFromPager(0);
    }

    private void onSelectChangedFromPager(int position) {
        // The tab highlight is refreshed on every call, even when the position has not changed.
        changeSelectedTab(position);
        if (mSelectPos == position) {
            return;
        }
        // The page position is used as a child index of llTabRoot, so that layout's children must
        // follow the page order. With no child at that index, nothing is recorded or notified.
        mSelectedTab = mLlTabRoot.getChildAt(position);
        if (mSelectedTab != null) {
            mSelectPos = position;
            onSelectChanged(position, true);
        }
    }

    private void changeSelectedTab(int position) {
        mTvAllOrders.setSelected(false);
        mTvNeedPay.setSelected(false);
        mTvRefund.setSelected(false);

        switch (position) {
            case 0:
                mTvAllOrders.setSelected(true);
                break;
            case 1:
                mTvNeedPay.setSelected(true);
                break;
            case 2:
                mTvRefund.setSelected(true);
                break;
        }
    }

    protected void onSelectChanged(int position, boolean isClick) {

        // Every call in this class passes true. The previous fragment is deselected before the new
        // one is selected, so at most one fragment is marked selected at a time.
        if (isClick) {
            if (mSelectedFragment != null) {
                mSelectedFragment.onViewPageSelectChanged(false);
            }

            mSelectedFragment = (ExFragment) mPagerAdapter.getItem(position);
            mSelectedFragment.onViewPageSelectChanged(true);
        }
    }

    /**
     * The badge is hidden for zero or negative counts and its text is capped: 5 shows "5" and 150
     * shows "99+".
     */
    public void setUnpaidOrdersCnt(int unpaidCnt) {
        if (unpaidCnt > 0) {
            mTvNeedPayCnt.setVisibility(View.VISIBLE);
        } else {
            mTvNeedPayCnt.setVisibility(View.GONE);
        }
        String surfix = "";
        if (unpaidCnt > 99) {
            unpaidCnt = 99;
            surfix = "+";
        }
        mTvNeedPayCnt.setText(unpaidCnt + surfix);
    }

    /**
     * Follows the same rules as setUnpaidOrdersCnt, applied to the refund badge.
     */
    public void setApplyRefundCnt(int applyCnt) {
        if (applyCnt > 0) {
            mTvRefundCnt.setVisibility(View.VISIBLE);
        } else {
            mTvRefundCnt.setVisibility(View.GONE);
        }
        String surfix = "";
        if (applyCnt > 99) {
            applyCnt = 99;
            surfix = "+";
        }
        mTvRefundCnt.setText(applyCnt + surfix);
    }

    public static void startActivity(Activity pActivity) {
        pActivity.startActivity(new Intent(pActivity, UserOrderActivity.class));
    }
}
