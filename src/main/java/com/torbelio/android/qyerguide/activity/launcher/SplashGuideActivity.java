/*
 * Shows a four-page onboarding pager of GuideView pages, started from the launcher, which is kept
 * in the static mLastActivity. Each page's view id is set to its background drawable id, so the
 * scroll handler and the cleanup code can find a page by that id to start its enter animation once
 * or destroy it. The start button on the last page closes the launcher and opens the main screen
 * when a token is stored and guide init is complete; otherwise it just finishes this activity,
 * returning to the launcher, which waits for the token. A double back press within two seconds
 * exits the process.
 */
package com.torbelio.android.qyerguide.activity.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.androidex.adapter.ExPagerAdapter;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.androidex.view.pageindicator.IconPageIndicator;
import com.androidex.view.pageindicator.IconPagerAdapter;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.view.GuideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SplashGuideActivity extends Activity implements ViewPager.OnPageChangeListener,
        	QaDimenConstant, View.OnClickListener {

    private long                           exitTime          = 0;
    private ViewPager                      mVpImage;
    private IconPageIndicator              mIconPageIndicator;
    private ImageExtraDrawableAdapter      mImageAdapter;
    private int[]                          bgResIdArray      = null;
    /**
     * Static reference to the activity that called startActivity; finishLastActivity finishes and
     * clears it.
     */
    private static Activity                mLastActivity;
    /**
     * Maps a page index to whether its enter animation has run; page 0 starts as true, and other
     * pages animate once when a scroll settles on them.
     */
    private HashMap<Integer, Boolean>      mShowedList       = new HashMap<Integer, Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_launcher_splash_guide);

        initData();
        initContentView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pages still attached to the pager are found by their background id and destroyed.
        for (int resId : bgResIdArray) {
            View v = mVpImage.findViewById(resId);
            if (v != null && v instanceof GuideView) {
                ((GuideView) v).destroy();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出程序
     */
    public void exit() {
        // The first press, or one more than 2000 ms after the last, only shows a toast and records
        // the time; a second press inside that window finishes the launcher and this activity,
        // then ends the process.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.showToast(R.string.toast_exit_tip);
            exitTime = System.currentTimeMillis();
        } else {
            finishLastActivity();
            finish();
            System.exit(0);
        }
    }

    private void initData() {
        List<Integer> data = new ArrayList<>();
        // Four entries give the pager its page count, and each value, 0, is passed to GuideView as
        // that page's drawable id.
        data.add(0, 0);
        data.add(1, 0);
        data.add(2, 0);
        data.add(3, 0);
        mImageAdapter = new ImageExtraDrawableAdapter();
        mImageAdapter.setData(data);
        bgResIdArray = new int[4];
        bgResIdArray[0] = R.drawable.ic_splash_guide_bg1;
        bgResIdArray[1] = R.drawable.ic_splash_guide_bg2;
        bgResIdArray[2] = R.drawable.ic_splash_guide_bg3;
        bgResIdArray[3] = R.drawable.ic_splash_guide_bg4;
        // Page 0 is marked as already shown so its animation is not started again when a scroll
        // settles on it.
        mShowedList.put(0, true);
    }

    private void initContentView() {
        initTextImageViewPager();
    }

    private void initTextImageViewPager() {
        mVpImage = (ViewPager) findViewById(R.id.vpTextImage);
        ViewUtil.setViewPagerScrollDuration(mVpImage, 400);
        mVpImage.setAdapter(mImageAdapter);
        mIconPageIndicator = (IconPageIndicator) findViewById(R.id.ipiTextImage);
        mIconPageIndicator.setIndicatorSpace(DP_1_PX * 4);
        mIconPageIndicator.setViewPager(mVpImage);

        // Page changes arrive through the indicator's listener, not the pager's own.
        mIconPageIndicator.setOnPageChangeListener(this);
    }

    private void finishLastActivity() {
        if (mLastActivity != null) {
            mLastActivity.finish();
        }
        mLastActivity = null;
    }

    @Override
    public void onClick(View v) {
        String token = QaApplication.getCommonPrefs().getAppToken();
        // With no token yet, only this activity finishes, returning to the launcher, whose
        // onResume shows loading and enters once the token arrives; with a token but guide init
        // incomplete, it also just finishes.
        if (TextUtil.isEmpty(token)) {
        } else if (QaApplication.getGuideManager().isAsyncInitCompleted()) {
            finishLastActivity();
            MainActivity.startActivity(this);
        }
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The indicator is hidden on the last page, where the start click is set.
        if (position < mVpImage.getAdapter().getCount() - 1) {
            ViewUtil.showView(mIconPageIndicator);
        } else {
            ViewUtil.hideView(mIconPageIndicator);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                break;
            // On settling, the current page's GuideView plays its enter animation if mShowedList
            // has not recorded it, and is then marked; a page whose view is not found stays
            // unmarked and is tried again on the next settle.
            case ViewPager.SCROLL_STATE_SETTLING:
                int currentIndex = mVpImage.getCurrentItem();
                boolean startEnterAnimation = false;
                if (mShowedList.containsKey(currentIndex)) {
                    startEnterAnimation = !mShowedList.get(currentIndex);
                } else {
                    startEnterAnimation = true;
                }
                if (startEnterAnimation) {
                    int resId = bgResIdArray[currentIndex];
                    View v = mVpImage.findViewById(resId);
                    if (v != null && v instanceof GuideView) {
                        ((GuideView) v).startAnimation();
                        mShowedList.put(currentIndex, true);
                    }
                }
                break;
            default:
                break;
        }
    }

    private class ImageExtraDrawableAdapter extends ExPagerAdapter<Integer> implements IconPagerAdapter {

        @Override
        public int getIconResId(int index) {
            return R.drawable.selector_ipi_circle;
        }

        @Override
        public int getLoopCount() {
            return 0;
        }

        @Override
        public boolean isLoop() {
            return false;
        }

        @Override
        protected View getItem(ViewGroup parent, int position) {
            int size = getCount();
            // Only the last page, position 3 with four pages, gets the start click listener.
            boolean isLast = ((size - 1) == position);
            int currentResId = bgResIdArray[position];
            int drawableId = (Integer) getItem(position);
            GuideView guideView = new GuideView(parent.getContext(), currentResId, drawableId, isLast);
            // This id lets findViewById on the pager locate the page by its background drawable
            // id.
            guideView.setId(currentResId);
            boolean startEnterAnimation = false;
            if (mShowedList.containsKey(position)) {
                startEnterAnimation = mShowedList.get(position);
            }
            // The flag passed to show is the page's mShowedList entry: true for page 0 and pages
            // already animated, false otherwise.
            guideView.show(startEnterAnimation);
            if (isLast) {
                guideView.setStartClick(SplashGuideActivity.this);
            }
            return guideView;
        }

        /**
         * 针对viewpager使用recycleItemView
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            recycleItemTextImage(position, object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            super.destroyItem(container, position, object);
            recycleItemTextImage(position, object);
        }

        private void recycleItemTextImage(int postion, Object item) {
            // The removed page is found under its background id and destroyed, whichever
            // destroyItem overload the pager calls.
            int resId = bgResIdArray[postion];
            View guideView = ((View) item).findViewById(resId);
            GuideView v = (GuideView) guideView;
            v.destroy();

        }
    }

    /**
     * Records the calling activity so the guide can finish it later.
     */
    public static void startActivity(Activity activity) {
        mLastActivity = activity;
        Intent intent = new Intent();
        intent.setClass(activity, SplashGuideActivity.class);
        activity.startActivity(intent);
    }

}
