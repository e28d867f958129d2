/*
 * Builds the main home header: an auto-scrolling banner pager with a line indicator, plus a
 * new-guide row, a notice row and an operations-text row. onCreateView creates the pager adapter
 * and its listeners, inflates the layout, and configures the banner and rows. invalidate then
 * loads the slides and writes the notice texts. Banner taps open a web page or a guide detail page
 * by slide type, and notice rows open their URL. Scrolling runs between onResume and onPause and
 * is paused while the banner is touched or when parentViewPagerChanged gets false.
 */
package com.torbelio.android.qyerguide.activity.main;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.plugin.ExLayoutWidget;
import com.androidex.util.LogMgr;
import com.androidex.util.ViewUtil;
import com.androidex.view.autoscrollviewpager.AutoScrollViewPager;
import com.androidex.view.pageindicator.LinePageIndicator;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.guide.GuideJnDetailActivity;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;
import com.torbelio.android.qyerguide.adapter.main.HomeViewPagerPicAdapter;
import com.torbelio.android.qyerguide.bean.main.HomeInfo;
import com.torbelio.android.qyerguide.bean.main.HomeSlide;
import com.torbelio.android.qyerguide.bean.main.Notice;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.utils.QaViewUtil;
import com.torbelio.android.qyerguide.view.QaTextView;

import java.util.List;

public class MainHomeHeaderWidget extends ExLayoutWidget implements QaDimenConstant,
		View.OnClickListener, UmengEvent {

	private AutoScrollViewPager mBannerViewPager;
	private LinePageIndicator mViewPagerIndicator;
	private RelativeLayout mRlNewGuide, mRlHomeSubject, mRlOpText;

	private HomeViewPagerPicAdapter mViewPagerAdapter;

	/**
	 * Notices behind the subject row and the operations-text row; while null, taps on those rows
	 * do nothing and invalidate leaves their texts unchanged.
	 */
	private Notice notic, opTextNotic;

	public MainHomeHeaderWidget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity mContext, Object... params) {
		initData();
		View rootView = getActivity().getLayoutInflater().inflate(
				R.layout.item_main_home, null);
		initData();
		initBannerViews(rootView);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Needs onCreateView to have run first, since the pager and its adapter are created there.
		mViewPagerAdapter.notifyDataSetChanged();
		mBannerViewPager.startAutoScroll();
	}

	@Override
	public void onPause() {
		mBannerViewPager.stopAutoScroll();
		super.onPause();
	}

	/**
	 * homeInfo must be non-null; the banner and the notice texts are refreshed from it in that
	 * order.
	 */
	public void invalidate(HomeInfo homeInfo) {
		invalidateBanner(homeInfo.getSlide());
		invalidateOpAndNotic(homeInfo);
	}

	@Override
	public void onClick(View view) {
		// Only the subject row and the operations-text row are handled; clicks from any other view
		// fall through with no action.
		switch (view.getId()) {
		case R.id.rlHomeSubject:
			if (notic != null) {
				WebBrowserActivity.startActivityFixTitle(getActivity(),notic.getUrl());
			}
			break;
		case R.id.rlOpText:
			if (opTextNotic != null) {
				WebBrowserActivity.startActivityFixTitle(getActivity(), opTextNotic.getUrl());
			}
			break;
		}
	}

	private void initData() {
		mViewPagerAdapter = new HomeViewPagerPicAdapter();
		mViewPagerAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int position, View view) {
				onClickBanner(position);
			}
		});

		// The touch listener pauses scrolling during a press so a slide does not change under the
		// user's finger.
		mViewPagerAdapter.setOnViewTouchListener(new PageAdapterTouchListener());
	}

	private void initBannerViews(View rootView) {
		// Banner height is width × 0.66567165, truncated by the int cast: a 1080 px screen gives
		// 718 px.
		int bannerHeight = (int) (SCREEN_WIDTH * 0.66567165f);
		FrameLayout flBannerDiv = (FrameLayout) rootView
				.findViewById(R.id.flBannerDiv);
		flBannerDiv.getLayoutParams().height = bannerHeight;
		mBannerViewPager = (AutoScrollViewPager) rootView
				.findViewById(R.id.asvpBanner);
		ViewUtil.setViewPagerScrollDuration(mBannerViewPager, 800);
		mBannerViewPager.setInterval(3000);
		mBannerViewPager.setCycle(true);
		mBannerViewPager.setAdapter(mViewPagerAdapter);

		mViewPagerIndicator = (LinePageIndicator) rootView
				.findViewById(R.id.ipiBanner);
		// The gap between indicator lines is twelve times DP_1_PX.
		mViewPagerIndicator.setGapWidth(DP_1_PX * 12);
		mViewPagerIndicator.setViewPager(mBannerViewPager);

		mRlNewGuide = (RelativeLayout) rootView.findViewById(R.id.rlNewGuide);
		mRlNewGuide.setOnClickListener(this);
		
		mRlHomeSubject = (RelativeLayout) rootView.findViewById(R.id.rlHomeSubject);
		mRlHomeSubject.setOnClickListener(this);
		
		mRlOpText = (RelativeLayout) rootView.findViewById(R.id.rlOpText);
		mRlOpText.setOnClickListener(this);
		
		QaViewUtil.setRippleItemBackground(getActivity(), mRlHomeSubject);
		QaViewUtil.setRippleItemBackground(getActivity(), mRlNewGuide);
		QaViewUtil.setRippleItemBackground(getActivity(), mRlOpText);
	}

	private void invalidateBanner(List<HomeSlide> mSlides) {
		// Clearing before setData drops slides from an earlier response, and the indicator is
		// refreshed so its line count matches the new slides.
		mViewPagerAdapter.clear();
		mViewPagerAdapter.setData(mSlides);
		mViewPagerAdapter.notifyDataSetChanged();
		mViewPagerIndicator.notifyDataSetChanged();
	}
	
	private void invalidateOpAndNotic(HomeInfo info){
		
		QaTextView tvOpText = (QaTextView)mRlOpText.findViewById(R.id.tvOpText);
		QaTextView tvLeftNotic = (QaTextView)mRlHomeSubject.findViewById(R.id.tvLeftNotic);
		QaTextView tvRightNotic = (QaTextView)mRlHomeSubject.findViewById(R.id.tvRightNotic);
		if(opTextNotic != null){
			tvOpText.setText(opTextNotic.getTitle());
		}
		if(notic != null){
			// long titles are cut to 15 characters
			String leftNotic = notic.getTitle();
			// A 20-character title becomes its first 15 characters plus "...", 18 in all; a title
			// of exactly 15 characters is kept whole.
			if(leftNotic.length() > 15){
				leftNotic = leftNotic.substring(0, 15) + "...";
			}
			tvLeftNotic.setText(leftNotic);
			tvRightNotic.setText(notic.getSub_title());
		}
	}

	private void onClickBanner(int pos) {
		HomeSlide slide = mViewPagerAdapter.getItem(pos);
		if(slide==null){
			return;
		}
		// "url" slides open in the web browser, and "guide" slides open the guide detail page with
		// the banner source label and an empty last argument. Slides of any other type are
		// ignored, and no network check is made first.
		if ("url".equals(slide.getType())) {
			String url = slide.getUrl();
			WebBrowserActivity.startActivityFixTitle(getActivity(), url);
		} else {
			if("guide".equals(slide.getType())){
				String guide = slide.getGuide();
				GuideJnDetailActivity.startActivity(getActivity(), guide,getActivity().getString(R.string.page_guide_slide),"");
			}
		}
	}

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
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs.
			return false;
		}
	}
	
	public void distributeUrl(String url){
		// Any exception from starting the activity is caught, and its stack trace is printed only
		// when debug logging is on.
		try {
			ActivityUrlUtil.startActivityByHttpUrl(getActivity(), url);
		} catch (Exception e) {
			if (LogMgr.isDebug()) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * true starts scrolling if it is stopped and false stops it if it is running; before
	 * onCreateView the pager is null and the call does nothing.
	 */
	public void parentViewPagerChanged(boolean isForced){
		if(mBannerViewPager == null){
			return;
		}
		if(!mBannerViewPager.isAutoScroll() && isForced){
			mBannerViewPager.startAutoScroll();
		}
		
		if(mBannerViewPager.isAutoScroll() && !isForced){
			mBannerViewPager.stopAutoScroll();
		}
	}
}
