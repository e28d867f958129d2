/*
 * Builds the main screen's header tabs and ViewPager. Tab clicks move the pager, page changes
 * reported through the UnderChangelinePageIndicator update which tab is highlighted, and the
 * search and personal icons are passed on to the widget's click listener. Highlighting works
 * through alpha: unselected tabs sit at 0.4 and the selected one at 1, held by fill-after
 * animations. mSelectedPos and mSelectedTab hold the selection shared by switchPageOnCreate and
 * the pager callback, and both need onInitView to have set mRlTab and mVpContent.
 */
package com.torbelio.android.qyerguide.activity.main;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.androidex.activity.ExFragment;
import com.androidex.adapter.ExFragmentFixedPagerAdapter;
import com.androidex.plugin.ExViewWidget;
import com.androidex.util.DensityUtil;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.exlibrary.UnderChangelinePageIndicator;

import java.util.ArrayList;

public class MainActivityWidget extends ExViewWidget implements UmengEvent {

    private ExFragmentFixedPagerAdapter mAdapter;
    private ViewPager                   mVpContent;

    private RelativeLayout              mRlTab;
    // 当前选中的
    private View mSelectedTab;
    private ExFragment mSelectedFragment;
    /**
     * -1 means nothing is selected yet, so the first selection never matches it and always
     * proceeds.
     */
    private int                         mSelectedPos    = -1;

    public MainActivityWidget(Activity context, View rootView) {
        super(context, rootView);
    }

    @Override
    protected void onInitView(View contentView, Object... extras) {
        initTabViews(contentView);
        initFragments(contentView);
    }

    private void initTabViews(View contentView) {
        mRlTab = (RelativeLayout) contentView.findViewById(R.id.rlTab);


        // The three text tabs jump to pages 0, 1 and 2 with smooth scrolling. Only the second tab
        // also logs homeClickGuide here.
        final TextView mTvRecommendguide = (TextView) contentView.findViewById(R.id.tvRecommendguide);
        mTvRecommendguide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mVpContent.setCurrentItem(0, true);
            }
        });


        final TextView mTvAllguide = (TextView) contentView.findViewById(R.id.tvAllguide);
        mTvAllguide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengAgent.onEvent(getActivity(), "homeClickGuide");
                mVpContent.setCurrentItem(1, true);
            }
        });

        final TextView    mTvHotel = (TextView) contentView.findViewById(R.id.tvHotel);
        mTvHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mVpContent.setCurrentItem(2, true);
            }
        });
        // Search and personal clicks go through callbackWidgetViewClickListener, which
        // MainActivity receives as onWidgetViewClick.
        contentView.findViewById(R.id.ivSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        });

        contentView.findViewById(R.id.ivPersonal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        });
    }

    private void initFragments(View contentView) {
        MainActivity activity = (MainActivity) getActivity();
        mAdapter = new ExFragmentFixedPagerAdapter(((MainActivity)getActivity()).getSupportFragmentManager());
        mAdapter.setFragmentItemDestoryEnable(false);

        // The adapter is given a single MainGuideFragment.
        ArrayList list = new ArrayList<>();
        list.add(MainGuideFragment.instantiate(activity));


        mAdapter.setFragments(list);

        mVpContent = (ViewPager) contentView.findViewById(R.id.vpContent);
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        mVpContent.setOffscreenPageLimit(2);
        mVpContent.setAdapter(mAdapter);
        mVpContent.setPageMargin(DensityUtil.dip2px(4));// 页之间的间距

        UnderChangelinePageIndicator indicator = (UnderChangelinePageIndicator) contentView.findViewById(R.id.upiLine);
        indicator.setSelectedColor(activity.getResources().getColor(R.color.shape_red_bg));
        indicator.setViewPager(mVpContent);
        indicator.setViewGroup(mRlTab);
        // The listener is set on the indicator after setViewPager, so page selections reach this
        // code through the indicator. Page 1 logs homeClickGuide, then the tab highlight updates
        // with a fade-in.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                if(pos==1){
                    UmengAgent.onEvent(getActivity(), "homeClickGuide");
                }
                onSelectChangedFromPager(pos, true);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
    }

    public void switchPageOnCreate(int pos) {
        // Dims the tabs other than pos at once, marks pos as selected without a fade-in, and moves
        // the pager only for a non-zero pos. For example, pos 0 dims child 1 and leaves the pager
        // where it is.
        invalidateTabSelectState(pos);
        onSelectChangedFromPager(pos, false);
        if (0 == pos) {
            // do nothing
        } else {
            mVpContent.setCurrentItem(pos, true);
        }
    }
    // 重置进入MainActivity时的选项卡状态
    private void invalidateTabSelectState(int pos) {

        AlphaAnimation alphaAnimation = getInitAnim();

        // Only the first two children of mRlTab are dimmed. They share one zero-length animation,
        // so both drop to 0.4 together when it starts.
        int childCount = 2;
        for (int i = 0; i < childCount; i++) {
            if (pos != i) {
                mRlTab.getChildAt(i).setAnimation(alphaAnimation);
            }
        }
        alphaAnimation.start();
    }

    /**
     * ViewPage滚动切换导致的选项卡采中状态变化
     */
    private void onSelectChangedFromPager(int pos, boolean fromScroll) {
        // Selecting the current position again does nothing. Otherwise the old tab fades from 1 to
        // 0.4, and the new child fades up only when fromScroll is true. For example, after a swipe
        // from 0 to 1, child 0 dims and child 1 brightens over 200 ms.
        if (mSelectedPos == pos) {
            return;
        }

        if (null != mSelectedTab) {
            mSelectedTab.startAnimation(getFadeOutAnim());
        }

        mSelectedTab = mRlTab.getChildAt(pos);
        // If pos has no child, mSelectedTab becomes null and mSelectedPos keeps its old value.
        if (null != mSelectedTab) {
            if (fromScroll) {
                mSelectedTab.startAnimation(getFadeInAnim());
            }

            mSelectedPos = pos;
            umengClick(pos);
        }
    }

    private void onSelectChanged(int pos, boolean fromScroll) {
        // When fromScroll is true, tells the previous fragment it lost selection and the adapter
        // item at pos that it gained it. When false, nothing happens.
        if (fromScroll) {
            if (null != mSelectedFragment) {
                mSelectedFragment.onViewPageSelectChanged(false);
            }
            mSelectedFragment = (ExFragment) mAdapter.getItem(pos);
            mSelectedFragment.onViewPageSelectChanged(true);
        }
    }

    private void umengClick(int pos) {
    }

    private AlphaAnimation getInitAnim() {
        // Zero duration with fill-after sets alpha to 0.4 instantly and holds it.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.4f);
        alphaAnimation.setDuration(0);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    private AlphaAnimation getFadeInAnim() {
        // 200 ms fades. Fill-after keeps the end alpha, so a tab stays bright or dimmed after its
        // animation ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 1f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    private AlphaAnimation getFadeOutAnim() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.4f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }


}
