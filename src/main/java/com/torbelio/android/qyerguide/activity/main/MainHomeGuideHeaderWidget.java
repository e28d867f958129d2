/*
 * Builds the guide home header: an auto-scrolling banner pager with an icon indicator, a strip of
 * advert entries and one row for the most recent reading history. onCreateView inflates the
 * layout, creates the three adapters with their click listeners, then configures the banner.
 * invalidate fills the banner and adverts from server data. onResume reloads history from the
 * guide manager and restarts scrolling. Scrolling stops in onPause, while the banner is touched,
 * and when parentViewPagerChanged gets false.
 */
package com.torbelio.android.qyerguide.activity.main;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.plugin.ExLayoutWidget;
import com.androidex.util.DeviceUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.androidex.view.NoCacheListView;
import com.androidex.view.autoscrollviewpager.AutoScrollViewPager;
import com.androidex.view.pageindicator.IconPageIndicator;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.page.PageDetailActivity;
import com.torbelio.android.qyerguide.activity.page.presenter.PageReaderPresenter;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;
import com.torbelio.android.qyerguide.adapter.guide.GuideHistoryAdapter;
import com.torbelio.android.qyerguide.adapter.main.HomeViewPagerPicAdapter;
import com.torbelio.android.qyerguide.adapter.main.MainHomeAdvertAdapter;
import com.torbelio.android.qyerguide.bean.main.Advert;
import com.torbelio.android.qyerguide.bean.main.HomeInfo;
import com.torbelio.android.qyerguide.bean.main.HomeSlide;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.utils.QaQyerIntent;

import java.util.ArrayList;
import java.util.List;

public class MainHomeGuideHeaderWidget extends ExLayoutWidget implements
		QaDimenConstant, View.OnClickListener, UmengEvent {

	private AutoScrollViewPager mBannerViewPager;
	private IconPageIndicator mViewPagerIndicator;
	private NoCacheListView mLlvHomeAdvert;
	private LinearLayout mLlAdvert;
	private ListView mLlvGuideHistory;

	private HomeViewPagerPicAdapter mViewPagerAdapter;
	private GuideHistoryAdapter historyAdapter;
	private MainHomeAdvertAdapter mAdvertAdapter;
	private PageReaderPresenter pageReaderPresenter;

	public MainHomeGuideHeaderWidget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity mContext, Object... params) {
		View rootView = getActivity().getLayoutInflater().inflate(
				R.layout.item_main_guide_home, null);
		// The history list is looked up before initData because initData attaches the history
		// adapter to it; initBannerViews runs after initData because it gives the already-built
		// pager adapter to the pager.
		mLlvGuideHistory = (ListView) rootView.findViewById(R.id.llvGuideHistory);
		mLlAdvert = (LinearLayout) rootView.findViewById(R.id.llAdvert);
		initData();
		initBannerViews(rootView);
		return rootView;
	}

	@Override
	public void onResume() {
		// Needs onCreateView to have run, since the pager and its adapter are created there;
		// history is reloaded on each resume so an entry added or removed on another screen shows
		// up.
		updateHistory();
		mViewPagerAdapter.notifyDataSetChanged();
		mBannerViewPager.startAutoScroll();
		super.onResume();
	}

	@Override
	public void onPause() {
		mBannerViewPager.stopAutoScroll();
		super.onPause();
	}

	/**
	 * homeInfo must be non-null; a null or empty advert list hides the advert strip rather than
	 * failing.
	 */
	public void invalidate(HomeInfo homeInfo, List<Advert> mAdvertList) {
		invalidateBanner(homeInfo.getSlide());
		invalidateAdvert(mAdvertList);
	}
	/**
	 * 更新广告图标
	 */
	private void invalidateAdvert(List<Advert> mAdvertList) {
		if (mAdvertList!= null &&  mAdvertList.size() != 0) {
			mAdvertAdapter.setData(mAdvertList);
			// Each row comes from the adapter's getView and goes straight into a plain
			// LinearLayout, with no recycling; clearing first keeps a repeated invalidate from
			// stacking duplicate rows.
			mLlAdvert.removeAllViews();
			for (int i = 0; i < mAdvertAdapter.getCount(); i++) {
				View temp = mAdvertAdapter.getView(i, null, mLlAdvert);
				mLlAdvert.addView(temp);
			}  
			ViewUtil.showView(mLlAdvert);
		} else {
			ViewUtil.goneView(mLlAdvert);
		}
	}
	/**
	 * 更新历史
	 */
	private void updateHistory() {
		List<PageInfo> mHistoryList = QaApplication.getGuideManager().getJnLocalHistoryList();
		// Only the newest entry (index 0) is shown, so a five-entry history yields a one-item
		// list; an empty history hides the list.
		if (mHistoryList.size() !=0){
			List<PageInfo> mList = new ArrayList<PageInfo>();
			mList.add(mHistoryList.get(0));
			ViewUtil.showView(mLlvGuideHistory);
			historyAdapter.setData(mList);
			mLlvGuideHistory.setAdapter(historyAdapter);
			historyAdapter.notifyDataSetChanged();
		}else{ 
		    ViewUtil.goneView(mLlvGuideHistory);
		} 
	}
	/**
	 * Position of the last tapped history row, -1 before any tap. The delete callback reads it
	 * when it runs, so it removes the row tapped most recently.
	 */
	int mNowClickItemIndex = -1;

	private void initData() {
		mViewPagerAdapter = new HomeViewPagerPicAdapter();//主页滚动图
		historyAdapter = new GuideHistoryAdapter();// 历史
		mAdvertAdapter = new MainHomeAdvertAdapter();
		mLlvGuideHistory.setAdapter(historyAdapter);

		mViewPagerAdapter
				.setOnItemViewClickListener(new OnItemViewClickListener() {

					@Override
					public void onItemViewClick(int position, View view) {
						onClickBanner(position);
					}
				});

		historyAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int position, View view) {
				mNowClickItemIndex = position;
				PageInfo pageInfo = (PageInfo) historyAdapter.getItem(position);

				// The presenter and its delete listener are created on the first history tap and
				// reused afterwards.
				if (pageReaderPresenter == null) {
					pageReaderPresenter = new PageReaderPresenter();
					pageReaderPresenter
							.setOnDeleteHistoryListener(new PageReaderPresenter.OnDeleteHistoryListener() {

								@Override
								public void deleteHistory() {
									QaApplication
											.getGuideManager()
											.removeJnLocalHistory(
													(PageInfo) historyAdapter
															.getItem(mNowClickItemIndex));
									// Reloading after removal hides the history list when that was
									// the last entry.
									updateHistory();
									UmengAgent
											.onEvent(getActivity(),
													"homeClickHistory");
								}
							});
				}
				pageReaderPresenter.startPageReaderActivity(getActivity(),
						null, pageInfo, -1);
			}
		});

		mAdvertAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int position, View view) {
				Advert temp = (Advert) mAdvertAdapter.getItem(position);
				if (temp != null) {
					UmengAgent.onEvent(getActivity(),
							"homeClickBtns", temp.getName());
					ActivityUrlUtil.startActivityByHttpUrl(getActivity(), temp.getLink());
				}
			}
		});

		mViewPagerAdapter.setOnViewTouchListener(new PageAdapterTouchListener());

	}

	private void initBannerViews(View rootView) {
		// Banner height is width / 2.5; a 1080 px wide screen gives 432 px.
		int bannerHeight = (int) (SCREEN_WIDTH / 2.5);
		FrameLayout flBannerDiv = (FrameLayout) rootView
				.findViewById(R.id.flBannerDiv);
		flBannerDiv.getLayoutParams().height = bannerHeight;
		mBannerViewPager = (AutoScrollViewPager) rootView.findViewById(R.id.asvpBanner);
		// Each page transition takes 800 ms, the pager advances every 3000 ms, and cycling wraps
		// from the last slide back to the first.
		ViewUtil.setViewPagerScrollDuration(mBannerViewPager, 800);
		mBannerViewPager.setInterval(3000);
		mBannerViewPager.setCycle(true);
		mBannerViewPager.setAdapter(mViewPagerAdapter);

		mViewPagerIndicator = (IconPageIndicator) rootView
				.findViewById(R.id.ipiBanner);
		mViewPagerIndicator.setIndicatorSpace(DP_1_PX * 3);
		mViewPagerIndicator.setViewPager(mBannerViewPager);
	}

	private void invalidateBanner(List<HomeSlide> mSlides) {
		// Clearing before setData drops slides from an earlier response; the indicator is notified
		// too so its icon count matches the new slides.
		mViewPagerAdapter.clear();
		mViewPagerAdapter.setData(mSlides);
		mViewPagerAdapter.notifyDataSetChanged();
		mViewPagerIndicator.notifyDataSetChanged();
	}

	private void onClickBanner(int pos) {
		
		// Without network a tap only shows a toast: nothing opens and no event is sent.
		if (DeviceUtil.isNetworkDisable()) {
			ToastUtil.showToast(R.string.toast_common_no_network);
			return;
		}
		
		HomeSlide slide = mViewPagerAdapter.getItem(pos);
		if(slide==null){
			return;
		}
		if ("guide".equals(slide.getType())) {
			PageDetailActivity.startActivity(getActivity(), slide.getGuide(), null);
		} else {
			
			if (slide.getUrl().startsWith("qyerguide://")) {
				QaQyerIntent.startActivity(getActivity(), slide.getUrl(), false);
			} else if (slide.getUrl().startsWith("http")){
				String url = slide.getUrl();
				WebBrowserActivity.startActivityFixTitle(getActivity(), url);
				
			}
		}

		UmengAgent.onEvent(getActivity(),
				"homeClickBanner",
				"title",
				TextUtil.filterEmpty(slide.getTitle(), " "));
		
		UmengAgent.onEvent(getActivity(), 
				"QYER_TEST_TEST", 
				"banner_title", 
				TextUtil.filterEmpty(slide.getTitle(), " "));	
	}

	/**
	 * Pauses auto-scroll while a finger is down or moving on a banner page and resumes it on lift
	 * or cancel, so a slide does not change under the user's finger.
	 */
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
			// Returning false leaves the event unconsumed, so the view's own touch handling keeps
			// running.
			return false;
		}
	}

	/**
	 * true starts scrolling if it is stopped and false stops it if it is running; a call before
	 * onCreateView does nothing because the pager is still null.
	 */
	public void parentViewPagerChanged(boolean isForced) {
		if (mBannerViewPager == null) {
			return;
		}
		if (!mBannerViewPager.isAutoScroll() && isForced) {
			mBannerViewPager.startAutoScroll();
		}

		if (mBannerViewPager.isAutoScroll() && !isForced) {
			mBannerViewPager.stopAutoScroll();
		}
	}

	@Override
	public void onClick(View view) {
	}

}
