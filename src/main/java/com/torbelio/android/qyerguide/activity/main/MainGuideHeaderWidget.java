/*
 * Builds the header of the guide list: an auto-scrolling banner with a page indicator, a row of
 * advert items, and offline and travel entries whose clicks are forwarded to the widget's
 * listener. invalidate refills the banner from GuideInfo slides and rebuilds the advert row.
 * onResume and onPause, together with parentViewPagerChanged and a touch listener on banner pages,
 * start and stop auto scrolling. setOfflineNumber shows how many guides the guide manager has
 * downloaded locally.
 */
package com.torbelio.android.qyerguide.activity.main;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.plugin.ExLayoutWidget;
import com.androidex.util.DeviceUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.androidex.view.autoscrollviewpager.AutoScrollViewPager;
import com.androidex.view.pageindicator.IconPageIndicator;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.page.PageDetailActivity;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;
import com.torbelio.android.qyerguide.adapter.main.HomeViewPagerPicAdapter;
import com.torbelio.android.qyerguide.adapter.main.MainHomeAdvertAdapter;
import com.torbelio.android.qyerguide.bean.main.Advert;
import com.torbelio.android.qyerguide.bean.main.GuideInfo;
import com.torbelio.android.qyerguide.bean.main.HomeSlide;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.utils.QaQyerIntent;
import com.torbelio.android.qyerguide.view.QaTextView;

import java.util.List;

public class MainGuideHeaderWidget extends ExLayoutWidget implements QaDimenConstant {

    private HomeViewPagerPicAdapter mViewPagerAdapter;
    private MainHomeAdvertAdapter mAdvertAdapter;
    private AutoScrollViewPager mBannerViewPager;
    private LinearLayout mLlAdvert;
    private IconPageIndicator mViewPagerIndicator;
    private QaTextView mTvGuide;

    public MainGuideHeaderWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        final View rootView = activity.getLayoutInflater().inflate(R.layout.item_main_guide_header, null);

        // initData must run before initBannerViews, because the pager is given mViewPagerAdapter
        // there.
        initData();
        initBannerViews(rootView);

        mLlAdvert = (LinearLayout) rootView.findViewById(R.id.llAdvert);

        rootView.findViewById(R.id.rlOffline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is passed on as it is, so the listener tells the two entries
                // apart by view id.
                callbackWidgetViewClickListener(v);
            }
        });
        rootView.findViewById(R.id.rlTravel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        });

        mTvGuide = (QaTextView) rootView.findViewById(R.id.tvGuide);
        // Runs after mTvGuide is found, so the count label is filled when the view is first
        // created.
        setOfflineNumber();
        return rootView;
    }

    @Override
    public void onResume() {
        // The page adapter is refreshed before scrolling restarts, so the banner resumes on
        // current data.
        mViewPagerAdapter.notifyDataSetChanged();
        mBannerViewPager.startAutoScroll();
        super.onResume();
    }

    @Override
    public void onPause() {
        mBannerViewPager.stopAutoScroll();
        super.onPause();
    }

    public void invalidate(GuideInfo data, List<Advert> advertData) {
        invalidateBanner(data.getSlide());
        invalidateAdvert(advertData);
    }

    private void initData() {
        mViewPagerAdapter = new HomeViewPagerPicAdapter();
        mAdvertAdapter = new MainHomeAdvertAdapter();

        mViewPagerAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View childView) {
                onClickBanner(position);
            }
        });

        mAdvertAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View childView) {
                // A null item is ignored. Otherwise the advert name is logged and its link is
                // opened through ActivityUrlUtil.
                Advert advert = (Advert) mAdvertAdapter.getItem(position);
                if (advert != null) {
                    UmengAgent.onEvent(getActivity(), "homeClickBtns", advert.getName());
                    ActivityUrlUtil.startActivityByHttpUrl(getActivity(), advert.getLink());
                }
            }
        });

        mViewPagerAdapter.setOnViewTouchListener(new PageAdapterTouchListener());
    }

    // 手指按住轮播图时暂停自动滚动，松开后恢复
    class PageAdapterTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    mBannerViewPager.stopAutoScroll();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mBannerViewPager.startAutoScroll();
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the banner still gets it and page
            // clicks and swipes keep working.
            return false;
        }

    }

    private void initBannerViews(View rootView) {
        // The banner height is the screen width divided by 1.5. For example, a width of 1080 gives
        // a height of 720.
        int height = (int) (SCREEN_WIDTH / 1.5);
        ((FrameLayout) rootView.findViewById(R.id.flBannerDiv)).getLayoutParams().height = height;

        mBannerViewPager = (AutoScrollViewPager) rootView.findViewById(R.id.asvpBanner);
        ViewUtil.setViewPagerScrollDuration(mBannerViewPager, 800);
        mBannerViewPager.setInterval(3000);
        // Cycling lets auto scroll wrap from the last slide back to the first.
        mBannerViewPager.setCycle(true);
        mBannerViewPager.setAdapter(mViewPagerAdapter);

        mViewPagerIndicator = (IconPageIndicator) rootView.findViewById(R.id.ipiBanner);
        // The gap between indicator icons is three times DP_1_PX.
        mViewPagerIndicator.setIndicatorSpace(DP_1_PX * 3);
        mViewPagerIndicator.setViewPager(mBannerViewPager);
    }

    private void invalidateBanner(final List<HomeSlide> data) {
        // The indicator is notified after the adapter, so its icon count follows the new slide
        // count.
        mViewPagerAdapter.clear();
        mViewPagerAdapter.setData(data);
        mViewPagerAdapter.notifyDataSetChanged();
        mViewPagerIndicator.notifyDataSetChanged();
    }

    private void invalidateAdvert(final List<Advert> data) {
        // The item views are built all at once into the LinearLayout rather than recycled. Old
        // children are removed first so that repeated refreshes do not add duplicates. A null or
        // empty list hides the whole row.
        if (data != null && data.size() != 0) {
            mAdvertAdapter.setData(data);
            mLlAdvert.removeAllViews();
            for (int i = 0; i < mAdvertAdapter.getCount(); i++) {
                View itemView = mAdvertAdapter.getView(i, null, mLlAdvert);
                mLlAdvert.addView(itemView);
            }
            ViewUtil.showView(mLlAdvert);
        } else {
            ViewUtil.goneView(mLlAdvert);
        }
    }

    private void onClickBanner(int position) {
        // Without a network, the click only shows a toast and nothing is opened.
        if (DeviceUtil.isNetworkDisable()) {
            ToastUtil.showToast(R.string.toast_common_no_network);
            return;
        }
        HomeSlide homeSlide = mViewPagerAdapter.getItem(position);
        if (homeSlide == null) {
            return;
        }

        if ("guide".equals(homeSlide.getType())) {
            PageDetailActivity.startActivity(getActivity(), homeSlide.getGuide(), null);

        } else {
            if (homeSlide.getUrl().startsWith("qyerguide://")) {
                QaQyerIntent.startActivity(getActivity(), homeSlide.getUrl(), false);

            } else if (homeSlide.getUrl().startsWith("http")) {
                String tmpUrl = homeSlide.getUrl();
                WebBrowserActivity.startActivityFixTitle(getActivity(), tmpUrl);
            }
        }
    }

    public void parentViewPagerChanged(boolean isSelected) {
        // Returns early when the pager has not been created yet. Otherwise auto scroll is switched
        // only when its current state differs from the requested one.
        if (mBannerViewPager == null) {
            return;
        }
        if (!mBannerViewPager.isAutoScroll() && isSelected) {
            mBannerViewPager.startAutoScroll();
        }
        if (mBannerViewPager.isAutoScroll() && !isSelected) {
            mBannerViewPager.stopAutoScroll();
        }
    }

    public void setOfflineNumber() {
        // The locally downloaded guide count from the guide manager is formatted into
        // fmt_guide_count.
        mTvGuide.setText(getActivity().getString(R.string.fmt_guide_count, QaApplication.getGuideManager().geJnDownloadLocalListSize()));
    }

}
