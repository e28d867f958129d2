/*
 * Builds and runs the product-selection part of an order form. It shows a regular product list and
 * a second-kill list, a departure-date calendar, traveller and room counters, and pickup/return
 * date-and-time pickers for single-day WiFi products. invalidate fills the lists and selects the
 * first regular product in stock. A list click goes through updateSelected, which resets the
 * shared selection fields and then calls setDefault to show or hide the room and WiFi panels. The
 * counters keep their values in their TextViews, bounded by mStock, mLimit and a room minimum
 * derived from room_type, and each user action is reported to the OnProductClick listener.
 */
package com.torbelio.android.qyerguide.activity.deal.submit;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.androidex.adapter.ExPagerAdapter;
import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.plugin.ExLayoutWidget;
import com.androidex.util.CollectionUtil;
import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.androidex.view.ExViewPager;
import com.androidex.view.LinearListView;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.deal.submit.orderdate.PriceDateGridViewAdapter;
import com.torbelio.android.qyerguide.activity.deal.submit.orderdate.PriceDateViewPagerAadpter;
import com.torbelio.android.qyerguide.adapter.deal.submit.ProductAdapter;
import com.torbelio.android.qyerguide.adapter.deal.submit.SecondKillAdapter;
import com.torbelio.android.qyerguide.bean.deal.open.DepartureDate;
import com.torbelio.android.qyerguide.bean.deal.open.DepartureDateCategory;
import com.torbelio.android.qyerguide.bean.deal.open.Product;
import com.torbelio.android.qyerguide.bean.deal.open.ProductCategoryIntentData;
import com.torbelio.android.qyerguide.bean.deal.open.SubmitOrderInfo;
import com.torbelio.android.qyerguide.bean.deal.open.WifiGetTime;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.utils.deal.DateUtils;
import com.torbelio.android.qyerguide.utils.deal.MoneyUtil;
import com.torbelio.android.qyerguide.view.QaTextView;
import com.torbelio.android.qyerguide.view.deal.CustomCalendar;
import com.torbelio.android.qyerguide.view.deal.CustomControlDelegate;
import com.torbelio.android.qyerguide.view.deal.DayCellForCustomCalendar;
import com.torbelio.android.qyerguide.window.dialog.deal.WifiTimeListDialog;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A widget inflated through onCreateView. The OnProductClick listener must be set before
 * invalidate is called, because selecting the default product calls it at once.
 */
public class CommonProductTypeWidget extends ExLayoutWidget implements View.OnClickListener,QaDimenConstant { 
	public LinearListView mLlvProduct, mLlvSecondKillProduct;
	private LinearLayout lLDepartureDateDiv;
	private LinearLayout lLNumAddDiv;
	private ProductAdapter mAdapter;
	private SecondKillAdapter mKillAdapter;
	private TextView mTvDate, mTvNum,mRoomNum, mTvSurplusNum,room_tvSurplusNum;
	private ImageButton ib_minus, ib_plus,room_minus,room_plus;
	private LinearLayout room_layout;
	/**
	 * Room surcharge shown after the room counter changes: byNumSinglePrice plus extra rooms above
	 * the minimum, times room price and room_type.
	 */
	Double TotalRoomSinglePrice;
	/**
	 * Room price for the current traveller count, from MoneyUtil.getSingleRoomPrice. It is the
	 * base that setTotalRoomSinglePriceData adds extra rooms to.
	 */
	Double byNumSinglePrice;
	public LinearLayout llGetDepartDateLoading;
	private DayCellForCustomCalendar lastview;
	private Activity mActivity;
	/**
	 * Index of the selected regular product, or -1. updateSelected keeps exactly one of this and
	 * mKillProductIndex at -1.
	 */
	public int mProductSelectIndex = -1;
	public int mKillProductIndex = -1;
	/**
	 * A product whose cid equals this value needs a departure date from the calendar before its
	 * stock and counters can be used.
	 */
	private final String needChooseDepartureDate = "0";

	/**
	 * Stock of the current product or date. plusNum never raises the traveller count above it.
	 */
	private int mStock = 0;
	/**
	 * Stock left after the current count: it starts at stock minus 1 because the count starts at
	 * 1, and the counters move it opposite to the count.
	 */
	private int currentStock = 0;
	/**
	 * Per-order buy limit. plusNum treats 0 as no limit and bounds the count by mStock alone.
	 */
	private int mLimit = 0;
	private WifiTimeListDialog wifiGetTimeDialog;
	private WifiTimeListDialog wifiReturnTimeDialog;

	public boolean hasRoomPrice = false;
	public boolean needSelectDate = false;
	public boolean isSingleWifi = false;

	/**
	 * 0 when a regular product is selected, 1 for a second-kill product. The counters and room
	 * logic use it to choose which adapter to read the product from.
	 */
	private int currentType = -1;
	/**
	 * Positions of the current selection in each list, -1 when that list has none. The click
	 * listeners use them to ignore a repeat click on the item already selected.
	 */
	private int currentProductPosition = -1;
	private int currentKillProductPosition = -1;

	private DatePickerDialog getWifiDayDialog, returnWifiDayDialog;
	public LinearLayout llCalendarsDiv;
	private TextView TvSingleBookTips, mTvBookNotice, getWifiText,  getWifiTime, returnWifiText,  returnWifiTime,  wifiUseDay, wifiFreeText;
	private LinearLayout llSingleDay, llCommonProduct, llSingleBookTip, llBookNotice;
	/**
	 * Initial date of each DatePickerDialog. initCalendar sets it to today plus wifiDays.
	 */
	int year;
	int monthOfYear;
	int dayOfMonth;
	/**
	 * Lead time in days, parsed from use_wifi_days. It moves the earliest allowed pickup date
	 * forward and the earliest return date to one day after that.
	 */
	int wifiDays;
	private int currentCaDialog = -1; // 当前打开的日期dialog，0：还设备日期，1：取设备日期
	private int currentTimeDialog = -1; // 当前打开的时间dialog，0：还时间，1：取时间
	/**
	 * Also compared against the product's free pickup and return slots in updateUseWifiDay when
	 * charged days are counted.
	 */
	private int currentGetWifiTimeId = -1; // 取设备时间点id
	private int currentReturnWifiTimeId = -1; // 还设时间点 id

	private QaTextView mTvYearMonth;
	private ImageView mIvPreMonth;
	private ImageView mIvNextMonth;
	/**
	 * The grid adapter and cell chosen last in the price-date calendar, kept so that only one cell
	 * across all months stays selected.
	 */
	private PriceDateGridViewAdapter mLastSelectedAdapter;
	private int mLastSelectedPosition;
	private View mPriceDateHeader;
	/**
	 * Formatted departure date of the chosen calendar day, empty until a date is picked. The
	 * counters refuse to change while the date row is visible and this is empty.
	 */
	private String tvDateText = "";

	/**
	 * Last chosen departure date. When needSelectDate is true, room counts and prices come from it
	 * instead of from the product.
	 */
	ProductCategoryIntentData data;

	public OnProductClick getOnProductClick() {
		return onDealTitleClick;
	}

	/**
	 * Must be set before invalidate, since setDefaultProduct, the list clicks and the counters
	 * call it without a null check.
	 */
	public void setOnProductClick(OnProductClick onDealTitleClick) {
		this.onDealTitleClick = onDealTitleClick;
	}

	private OnProductClick onDealTitleClick;

	public CommonProductTypeWidget(Activity activity) {
		super(activity);
		mActivity = activity;
	}

	public boolean isNeedSelectDate() {
		return needSelectDate;
	}

	/**
	 * initView must run before setListener, because setListener attaches handlers to the view
	 * fields that initView fills.
	 */
	@Override
	protected View onCreateView(Activity context, Object... args) {
		View contentView = context.getLayoutInflater().inflate(
				R.layout.view_deal_order_common_product, null);
		initView(contentView);
		setListener();
		return contentView;
	}

	/**
	 * The room row and the departure-date row both start hidden; setDefault, updateSelected and
	 * invalidateInitBuyValues show them depending on the selected product.
	 */
	private void initView(View contentView) {
		mLlvProduct = (LinearListView) contentView
				.findViewById(R.id.llvProduct);
		mLlvSecondKillProduct = (LinearListView) contentView
				.findViewById(R.id.llvSecondProduct);
		lLDepartureDateDiv = (LinearLayout) contentView
				.findViewById(R.id.lLDepartureDateDiv);
		room_layout = (LinearLayout) contentView.findViewById(R.id.room_layout);
		room_layout.setVisibility(View.GONE);
		lLDepartureDateDiv.setVisibility(View.GONE);
		mTvDate = (TextView) contentView.findViewById(R.id.tvDate);
		
		llBookNotice = (LinearLayout) contentView.findViewById(R.id.llBookNotice);
		mTvBookNotice = (TextView) contentView.findViewById(R.id.tvDateTip);
		
		ib_minus = (ImageButton) contentView.findViewById(R.id.ib_minus);
		ib_plus = (ImageButton) contentView.findViewById(R.id.ib_plues);
		room_minus = (ImageButton) contentView.findViewById(R.id.room_ib_minus);
		room_plus = (ImageButton) contentView.findViewById(R.id.room_ib_plues);
		mTvNum = (TextView) contentView.findViewById(R.id.tv_num);
		mRoomNum = (TextView) contentView.findViewById(R.id.room_tv_num);
		mTvSurplusNum = (TextView) contentView.findViewById(R.id.tvSurplusNum);
		room_tvSurplusNum = (TextView) contentView.findViewById(R.id.room_tvSurplusNum);
		lLNumAddDiv = (LinearLayout) contentView.findViewById(R.id.lLNumAddDiv);
		
		llSingleBookTip = (LinearLayout) contentView
				.findViewById(R.id.llSingleBookNotice);


		TvSingleBookTips = (TextView) contentView
				.findViewById(R.id.tvSingleDateTip);


		llSingleDay = (LinearLayout) contentView.findViewById(R.id.llSingleDay);
		// WIFI取设备日期控件
		getWifiText = (TextView) contentView.findViewById(R.id.tvGetWifiDate);

		// WIFI取设备时间控件
		getWifiTime = (TextView) contentView.findViewById(R.id.tvGetWifiTime);
		// 还设备日期输入框
		returnWifiText = (TextView) contentView.findViewById(R.id.tvReturnWifiDate);

		// 还设备时间控件
		returnWifiTime = (TextView) contentView.findViewById(R.id.tvReturnWifiTime);

		// 总使用天数
		wifiUseDay = (TextView) contentView.findViewById(R.id.tvWifiUseDays);

		wifiFreeText = (TextView) contentView.findViewById(R.id.wifiFreeText);
		llCommonProduct = (LinearLayout) contentView
				.findViewById(R.id.llCommonProduct);
		llCalendarsDiv = (LinearLayout) contentView
				.findViewById(R.id.llCalendarsDiv);
		llGetDepartDateLoading = (LinearLayout) contentView.findViewById(R.id.llGetDepartDateLoading);
	}

	/**
	 * Adapters are replaced only when a list is non-empty, so an empty regular list leaves the
	 * previous adapter and selection in place. setDefaultProduct reads item views by index right
	 * after setAdapter, so those child views must already exist by then.
	 */
	public void invalidate(List<Product> productList,
			List<Product> secondKillList, String bookTips, String use_wifi_days) {
		if (!CollectionUtil.isEmpty(productList)) {
			mAdapter = new ProductAdapter(productList);
			mLlvProduct.setAdapter(mAdapter);
			currentType = 0;
			setDefaultProduct();
		}

		// Second-kill products are shown but never selected by default; the user must tap one.
		if (!CollectionUtil.isEmpty(secondKillList)) {
			mKillAdapter = new SecondKillAdapter(secondKillList);
			mLlvSecondKillProduct.setAdapter(mKillAdapter);
		}

		// The same notice text goes to both the multi-day and the single-day tip rows so that
		// whichever panel is visible shows it.
		if (TextUtil.isNotEmpty(bookTips)) {
			llBookNotice.setVisibility(View.VISIBLE);
			llSingleBookTip.setVisibility(View.VISIBLE);
			TvSingleBookTips.setText(bookTips);
			mTvBookNotice.setText(bookTips);
		} else {
			llSingleBookTip.setVisibility(View.GONE);
			llBookNotice.setVisibility(View.GONE);
		}

		// If use_wifi_days is empty or not numeric, wifiDays keeps its earlier value, 0 on the
		// first call. A parse failure sets it to 0. For example, "3" moves the pickers' start date
		// three days past today.
		if (TextUtil.isNotEmpty(use_wifi_days)) {
			if (TextUtil.isNumeric(use_wifi_days)) {
				try {
					wifiDays = Integer.parseInt(use_wifi_days);
				} catch (Exception ex) {
					wifiDays = 0;
				}
			}
		}
		// Must come after wifiDays is parsed, because initCalendar adds it to today's date.
		initCalendar();
	}

	// 判断套餐列表哪个默认选中
	private void setDefaultProduct() {
		// Selects the first regular product with stock above 0; for stocks [0, 0, 5] it picks
		// index 2. If none is in stock, nothing is selected and the listener is not called. A
		// product that needs a date only shows the date row and leaves mStock and mLimit
		// unchanged. Any other product sets currentStock to stock minus 1 and loads its stock and
		// limit. The item is then marked, the count is reset to 1, setDefault adjusts the panels,
		// and onClickProduct is called with true to flag the automatic selection.
		if (!mAdapter.isEmpty()) {
			mTvSurplusNum.setVisibility(View.INVISIBLE);
			int defaultProduct = -1;
			for (int i = 0; i < mAdapter.getData().size(); i++) {
				if (mAdapter.getItem(i).getStock() > 0) {
					defaultProduct = i;
					break;
				}
			}
			if (defaultProduct >= 0) {
				if (mAdapter.getItem(defaultProduct).getCid().equals("0")) {
					needSelectDate = true;
					lLDepartureDateDiv.setVisibility(View.VISIBLE);
				} else {
					needSelectDate = false;
					lLDepartureDateDiv.setVisibility(View.GONE);
					llCalendarsDiv.setVisibility(View.GONE);

					if (mAdapter.getItem(defaultProduct).getStock() > 0) {
						currentStock = mAdapter.getItem(defaultProduct)
								.getStock() - 1;
						mTvSurplusNum
								.setText(mTvSurplusNum.getResources()
										.getString(R.string.fmt_adult_price,
												mAdapter.getItem(defaultProduct).getProduct_price()));
						mTvSurplusNum.setVisibility(View.VISIBLE);
					} else {
						currentStock = 0;
					}
					updateStockLimitPriceValues(mAdapter.getItem(defaultProduct)
							.getStock(), mAdapter.getItem(defaultProduct)
							.getBuy_limit());
					
				}
				// Marks the item view directly, the same way the click listeners mark a user
				// selection.
				mLlvProduct.getChildAt(defaultProduct)
						.findViewById(R.id.product_select)
						.setVisibility(View.VISIBLE);
				mLlvProduct.getChildAt(defaultProduct).setSelected(true);
				mProductSelectIndex = defaultProduct;
				mTvNum.setText("1");
				// setDefault may reset the count to "0" for single-day WiFi products, after the
				// "1" written just above.
				setDefault(defaultProduct, 0);
				onDealTitleClick.onClickProduct(mAdapter.getItem(defaultProduct), isSingleWifi, true);
			}
		}
	}
	
	
	/**
	 * type 0 reads the regular adapter and also records the position; any other type reads the
	 * second-kill adapter, whose positions updateSelected has already set. The two branches
	 * otherwise do the same thing.
	 */
	private void setDefault(int defaultProduct, int type) {
		if (type == 0) {
			currentProductPosition = defaultProduct;
			currentKillProductPosition = -1;
			if (TextUtil.isNotEmpty(mAdapter.getItem(defaultProduct)
					.getWifi_free_time_txt())) {
				wifiFreeText.setText(mAdapter.getItem(defaultProduct)
						.getWifi_free_time_txt());
				wifiFreeText.setVisibility(View.VISIBLE);
			} else {
				wifiFreeText.setText("");
				wifiFreeText.setVisibility(View.GONE);
			}
			// The room panel appears only when no departure date is needed and room_price parses
			// to more than 0. Products that need a date get their room data later, from the chosen
			// day in invalidateInitBuyValues. A room_price that is not empty and not numeric makes
			// parseDouble throw NumberFormatException.
			if (!needSelectDate
					&& !TextUtil.isEmpty(mAdapter.getItem(defaultProduct)
							.getRoom_price())
					&& Double.parseDouble(mAdapter.getItem(defaultProduct)
							.getRoom_price()) > 0) {
				hasRoomPrice = true;
				room_layout.setVisibility(View.VISIBLE);
				mRoomNum.setText("1");
				// Price for a single traveller with this room_type, with the room count set to 1.
				// It is both the per-count base and the starting total.
				String singlePrice = MoneyUtil
						.getSingleRoomPrice(mAdapter.getItem(defaultProduct)
								.getRoom_type(), "1", mAdapter
								.getItem(defaultProduct).getRoom_price());
				byNumSinglePrice = Double.parseDouble(singlePrice);
				room_tvSurplusNum.setText(mActivity
						.getResources()
						.getString(R.string.fmt_stock_single_room2, singlePrice));
				TotalRoomSinglePrice = new BigDecimal(Double.toString(byNumSinglePrice))
						.doubleValue();
				room_tvSurplusNum.setVisibility(View.VISIBLE);
			} else {
				hasRoomPrice = false;
				room_layout.setVisibility(View.GONE);
				mRoomNum.setText("0");
				TotalRoomSinglePrice = 0.0;
				byNumSinglePrice = 0.0;
				room_tvSurplusNum.setVisibility(View.GONE);
			}
			// A single-day WiFi product swaps the common panel for the pickup/return panel. Both
			// time ids go back to 0, the first slot, and the count shows "0"; the day count then
			// comes from updateUseWifiDay instead of the counter.
			if (TextUtil.isNotEmpty(mAdapter.getItem(defaultProduct)
					.getIs_wifi_single_day())
					&& mAdapter.getItem(defaultProduct).getIs_wifi_single_day()
							.toString().equals("1")) {
				llSingleDay.setVisibility(View.VISIBLE);
				llCommonProduct.setVisibility(View.GONE);

				currentGetWifiTimeId = 0;
				currentReturnWifiTimeId = 0;
				mTvNum.setText("0");
				isSingleWifi = true;
			} else {
				isSingleWifi = false;
				llSingleDay.setVisibility(View.GONE);
				llCommonProduct.setVisibility(View.VISIBLE);
				lLNumAddDiv.setVisibility(View.VISIBLE);
			}
		} else {
			// Same steps as the regular branch, reading the second-kill adapter.
			if (TextUtil.isNotEmpty(mKillAdapter.getItem(defaultProduct)
					.getWifi_free_time_txt())) {
				wifiFreeText.setText(mKillAdapter.getItem(defaultProduct)
						.getWifi_free_time_txt());
				wifiFreeText.setVisibility(View.VISIBLE);
			} else {
				wifiFreeText.setText("");
				wifiFreeText.setVisibility(View.GONE);
			}

			if (!needSelectDate
					&& !TextUtil.isEmpty(mKillAdapter.getItem(defaultProduct)
							.getRoom_price())
					&& Double.parseDouble(mKillAdapter.getItem(defaultProduct)
							.getRoom_price()) > 0) {
				hasRoomPrice = true;
				room_layout.setVisibility(View.VISIBLE);
				mRoomNum.setText("1");
				String singlePrice = MoneyUtil.getSingleRoomPrice(
						mKillAdapter.getItem(defaultProduct).getRoom_type(),
						"1", mKillAdapter.getItem(defaultProduct)
								.getRoom_price());
				byNumSinglePrice = Double.parseDouble(singlePrice);
				room_tvSurplusNum.setText(mActivity
						.getResources()
						.getString(R.string.fmt_stock_single_room2, singlePrice));
				TotalRoomSinglePrice = new BigDecimal(Double.toString(byNumSinglePrice))
						.doubleValue();
				room_tvSurplusNum.setVisibility(View.VISIBLE);
			} else {
				hasRoomPrice = false;
				room_layout.setVisibility(View.GONE);
				mRoomNum.setText("0");
				TotalRoomSinglePrice = 0.0;
				byNumSinglePrice = 0.0;
				room_tvSurplusNum.setVisibility(View.GONE);
			}

			if (TextUtil.isNotEmpty(mKillAdapter.getItem(defaultProduct)
					.getIs_wifi_single_day())
					&& mKillAdapter.getItem(defaultProduct)
							.getIs_wifi_single_day().toString().equals("1")) {
				llSingleDay.setVisibility(View.VISIBLE);
				llCommonProduct.setVisibility(View.GONE);

				currentGetWifiTimeId = 0;
				currentReturnWifiTimeId = 0;
				mTvNum.setText("0");
				isSingleWifi = true;
			} else {
				isSingleWifi = false;
				llSingleDay.setVisibility(View.GONE);
				llCommonProduct.setVisibility(View.VISIBLE);
				lLNumAddDiv.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 多日期初始化购买数据
	 * 
	 * @param data
	 */
	protected void invalidateInitBuyValues(ProductCategoryIntentData data) {
		// Called from selectDepartureDate after a valid calendar day is tapped. The stored data
		// then drives the room math, since needSelectDate is true. Example: stock 5 gives
		// currentStock 4 and mStock 5, and the count restarts at 1.
		this.data = data;
		// getDepartureDateTxt strips this text, and the counters refuse to change while it is
		// empty.
		tvDateText= mTvDate.getResources().getString(R.string.fmt_departure_date, data.getYear(), data.getMonth(), data.getDate());
		mTvNum.setText("1");
		if (data.getStock() > 0) {
			currentStock = data.getStock() - 1;
			mTvSurplusNum.setText(mTvSurplusNum.getResources().getString(
					R.string.fmt_adult_price, data.getPrice()));
			mTvSurplusNum.setVisibility(View.VISIBLE);
		} else {
			currentStock = 0;
		}
		// Unlike setDefault, room details here come from the chosen day, so one product can carry
		// different room prices on different dates.
		if (!TextUtil.isEmpty(data.getRoom_price())
				&& Double.parseDouble(data.getRoom_price()) > 0) {
			hasRoomPrice = true;
			mRoomNum.setText("1");
			String roomPrice = MoneyUtil.getSingleRoomPrice(
					data.getRoom_type(), "1", data.getRoom_price());
			byNumSinglePrice = Double.parseDouble(roomPrice);
			room_tvSurplusNum
					.setText(mActivity
							.getResources()
							.getString(
									R.string.fmt_stock_single_room2,
									MoneyUtil.formatPrice(byNumSinglePrice)));
			room_tvSurplusNum.setVisibility(View.VISIBLE);
			room_layout.setVisibility(View.VISIBLE);
		} else {
			hasRoomPrice = false;
			room_layout.setVisibility(View.GONE);
		}
		updateStockLimitPriceValues(data.getStock(), data.getBuyLimit());
	}

	/**
	 * Resets all WiFi picker state: the dialogs are dropped so they are rebuilt for the new
	 * product, the dates and day count are cleared, and the time labels return to the first slot.
	 * It then records the selection in the position and index fields for the list named by type. A
	 * product that needs a date gets stock and limit 0 until a day supplies them; any other
	 * product loads its own stock and limit. setDefault runs last because it reads needSelectDate,
	 * which is set here.
	 */
	private void updateSelected( int position, int type) {
		getWifiDayDialog = null;
		returnWifiDayDialog = null;
		getWifiText.setText("");
		getWifiTime.setText("00:00 ~ 01:00");

		returnWifiText.setText("");
		returnWifiTime.setText("00:00 ~ 01:00");
		wifiUseDay.setText("0");

		currentGetWifiTimeId = 0;
		currentReturnWifiTimeId = 0;

		currentType = type;
		Product product;
		if (type == 0) {
			currentProductPosition = position;
			currentKillProductPosition = -1;
			product = mAdapter.getItem(position);
			mProductSelectIndex = position;
			mKillProductIndex = -1;
		} else {
			currentProductPosition = -1;
			currentKillProductPosition = position;
			product = mKillAdapter.getItem(position);
			mKillProductIndex = position;
			mProductSelectIndex = -1;
		}
		
		byNumSinglePrice = 0.0;
		TotalRoomSinglePrice = 0.0;
		byNumSinglePrice = 0.0;
		mTvNum.setText("1");
		mTvDate.setText("");		
		tvDateText="";

		if (!TextUtil.isEmpty(product.getCid())
				&& product.getCid().equals(needChooseDepartureDate)) {
			needSelectDate = true;
			lLDepartureDateDiv.setVisibility(View.VISIBLE);
			mTvSurplusNum.setVisibility(View.INVISIBLE);
			// With mStock at 0, plusNum cannot raise the count until invalidateInitBuyValues loads
			// a day's stock.
			updateStockLimitPriceValues(0, 0);
		} else {
			needSelectDate = false;
			lLDepartureDateDiv.setVisibility(View.GONE);
			// Hides the loading row in case the previous product's date fetch had shown it.
			goneDepartDateLoading();
			llCalendarsDiv.setVisibility(View.GONE);

			if (product.getStock() > 0) {
				currentStock = product.getStock() - 1;
				mTvSurplusNum.setText(mTvSurplusNum.getResources().getString(
						R.string.fmt_adult_price, product.getProduct_price()));
				mTvSurplusNum.setVisibility(View.VISIBLE);
			} else {
				currentStock = 0;
			}
			updateStockLimitPriceValues(product.getStock(), product.getBuy_limit());
		}
		setDefault(position, type);
	}
	
	/**
	 * Dispatches by comparing the clicked view with the cached fields. The pickup-date branch is a
	 * separate if; every other branch sits in one else-if chain, and since all the views differ at
	 * most one branch runs.
	 */
	@Override
	public void onClick(View view) {
		if (view == getWifiText) {
			currentCaDialog = 1;
			// Built on first use and reused until updateSelected sets it back to null.
			if (getWifiDayDialog == null) {
				getWifiDayDialog = getCaDayDialog(getWifiDayDialog);
			}
			if (getWifiDayDialog != null) {
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd");
				// Once a return date is chosen, pickup cannot be later than it. SimpleDateFormat
				// parses the zero-padded text written by setCalenDayDialog.
				if (returnWifiDayDialog != null
						&& TextUtil.isNotEmpty(returnWifiText.getText()
								.toString())) {
					try {
						Date date = format.parse(returnWifiText.getText()
								.toString());
						getWifiDayDialog.getDatePicker().setMaxDate(
								date.getTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// The earliest pickup is today plus wifiDays. Calendar's lenient set carries an
				// overflowing day into the next month, so on the 30th of a 31-day month with
				// wifiDays 3, day 33 becomes the 2nd of the next month. The lenient parser also
				// accepts the unpadded month and day built here.
				Calendar c = Calendar.getInstance();
				c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)
						+ wifiDays);
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH);
				int day = c.get(Calendar.DAY_OF_MONTH);
				try {
					Date date = format.parse(year + "-" + (month + 1) + "-"
							+ day);

					getWifiDayDialog.getDatePicker().setMinDate(
							date.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}

				getWifiDayDialog.setCanceledOnTouchOutside(false);
				getWifiDayDialog.show();
			}
		}

		// The earliest return is the chosen pickup date. When pickup is the earliest allowed day
		// (today plus wifiDays) it moves one day later, and with no pickup chosen it is today plus
		// wifiDays plus 1.
		if (view == returnWifiText) { // 点击还设备日期
			currentCaDialog = 0;
			if (returnWifiDayDialog == null) {
				returnWifiDayDialog = getCaDayDialog(returnWifiDayDialog);
			}
			if (returnWifiDayDialog != null) {
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd");
				Calendar c = Calendar.getInstance();
				c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)
						+ wifiDays);
				if (returnWifiDayDialog != null
						&& TextUtil.isNotEmpty(getWifiText.getText()
								.toString())) {
					try {
						Date date = format.parse(getWifiText.getText()
								.toString());

						int year = c.get(Calendar.YEAR);
						int month = c.get(Calendar.MONTH);
						month = month + 1;
						int day = c.get(Calendar.DAY_OF_MONTH);
						// Compares the pickup text with the earliest allowed pickup, written as
						// year-month-day, to decide whether the one-day push is needed.
						if (getWifiText
								.getText()
								.toString()
								.equals(year
										+ "-"
										+ month
										+ "-"
										+ day)) {

							Calendar c2 = Calendar.getInstance();
							c2.set(Calendar.DAY_OF_MONTH, c2.get(Calendar.DAY_OF_MONTH)
									+ wifiDays + 1);
							int year2 = c2.get(Calendar.YEAR);
							int month2 = c2.get(Calendar.MONTH);
							int day2 = c2.get(Calendar.DAY_OF_MONTH);
							
							try {
								Date date2 = format.parse(year2 + "-" + (month2 + 1) + "-"
										+ day2);

								returnWifiDayDialog.getDatePicker().setMinDate(
										date2.getTime());
							} catch (ParseException e) {
								e.printStackTrace();
							}
						} else {
							returnWifiDayDialog.getDatePicker().setMinDate(
									date.getTime());
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					Calendar c2 = Calendar.getInstance();
					c2.set(Calendar.DAY_OF_MONTH, c2.get(Calendar.DAY_OF_MONTH)
							+ wifiDays + 1);
					int year2 = c2.get(Calendar.YEAR);
					int month2 = c2.get(Calendar.MONTH);
					int day2 = c2.get(Calendar.DAY_OF_MONTH);
					try {
						Date date2 = format.parse(year2 + "-" + (month2 + 1) + "-"
								+ day2);

						returnWifiDayDialog.getDatePicker().setMinDate(
								date2.getTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				returnWifiDayDialog.setCanceledOnTouchOutside(false);
				returnWifiDayDialog.show();
			}
		} else if (view == getWifiTime) { // 点击取设备时间输入框

			// currentTimeDialog tells the shared item listener in initPopWin which field a picked
			// slot belongs to; 1 means pickup.
			currentTimeDialog = 1;
			if (wifiGetTimeDialog == null) {
				wifiGetTimeDialog = initPopWin(wifiGetTimeDialog);
			}
			if (wifiGetTimeDialog != null) {
				// Opens the list with the stored slot highlighted, which is the first slot after a
				// product change.
				if (currentGetWifiTimeId != -1) {
					wifiGetTimeDialog
							.setSeletedPosition(currentGetWifiTimeId);
				}
				wifiGetTimeDialog.show();
			}

		} else if (view == returnWifiTime) { // 点击还设备时间输入框

			currentTimeDialog = 0;
			if (wifiReturnTimeDialog == null) {
				wifiReturnTimeDialog = initPopWin(wifiReturnTimeDialog);
			}
			if (wifiReturnTimeDialog != null) {
				if (currentReturnWifiTimeId != -1) {
					wifiReturnTimeDialog
							.setSeletedPosition(currentReturnWifiTimeId);
				}
				wifiReturnTimeDialog.show();
			}
		} else if (view == mTvDate) {
			onDealTitleClick.onClickDate();
		} else if (view == ib_minus) {
			// Each counter click first changes the count, then reports the new count and the
			// selected product, taken from the adapter that currentType names. The last argument
			// tells the listener whether the date row is visible.
			minusNum(getBuyNum());
			if (currentType == 0
					&& mAdapter != null && !mAdapter.isEmpty()) {
				onDealTitleClick.onClickMinus(getBuyNum(), mAdapter.getItem(mProductSelectIndex),lLDepartureDateDiv.isShown());
			} else if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
				onDealTitleClick.onClickMinus(getBuyNum(), mKillAdapter.getItem(mKillProductIndex),lLDepartureDateDiv.isShown());
			}
		} else if (view == ib_plus) {
			plusNum(getBuyNum());
			if (currentType == 0
					&& mAdapter != null && !mAdapter.isEmpty()) {
				onDealTitleClick.onClickPlus(getBuyNum(), mAdapter.getItem(mProductSelectIndex),lLDepartureDateDiv.isShown());
			} else if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
				onDealTitleClick.onClickPlus(getBuyNum(), mKillAdapter.getItem(mKillProductIndex),lLDepartureDateDiv.isShown());
			}
		} else if (view == room_minus) {
			// The room counters read their current value from the room TextView, which is the only
			// place it is stored.
			roomMinusNum(Integer.valueOf(mRoomNum.getText().toString()
					.trim()));
			if (currentType == 0
					&& mAdapter != null && !mAdapter.isEmpty()) {
				onDealTitleClick.onClickRoomMinus(getBuyNum(), mAdapter.getItem(mProductSelectIndex),lLDepartureDateDiv.isShown());
			} else if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
				onDealTitleClick.onClickRoomMinus(getBuyNum(), mKillAdapter.getItem(mKillProductIndex),lLDepartureDateDiv.isShown());
			}
		} else if (view == room_plus) {
			roomPlusNum(Integer.valueOf(mRoomNum.getText().toString()
					.trim()));
			if (currentType == 0
					&& mAdapter != null && !mAdapter.isEmpty()) {
				onDealTitleClick.onClickRoomPlus(getBuyNum(), mAdapter.getItem(mProductSelectIndex),lLDepartureDateDiv.isShown());
			} else if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
				onDealTitleClick.onClickRoomPlus(getBuyNum(), mKillAdapter.getItem(mKillProductIndex),lLDepartureDateDiv.isShown());
			}
		}
	}

	private void minusNum(int buyNum) {
		// Same guard as the other counters: while the date row is visible with no date picked,
		// nothing changes except a toast.
		if (getDateDivIsShown()
				&& TextUtils.isEmpty(getDepartureDateTxt())) {
			showToast(R.string.toast_select_departure_date);
			return;
		}
		// Count 1 is the floor. At 1 a toast appears, but the text and room values below are still
		// rewritten.
		if (buyNum > 1) {
			buyNum--;
			currentStock++;
		} else {
			showToast(R.string.toast_buy_num_no_zero);
		}
		mTvNum.setText("" + buyNum);
		if (hasRoomPrice) {
			String roomSinglePrice = "0";
			// Rooms needed is the count divided by room_type, rounded up. With room_type 2, count
			// 5 gives 5 % 2 = 1, so 5 / 2 + 1 = 3 rooms; count 4 gives 2. Date-driven products use
			// the chosen day, others the selected product.
			if (needSelectDate
					&& data != null
					&& data.getRoom_type() > 0) {
				if ((buyNum % data.getRoom_type()) != 0) {
					mRoomNum.setText(""
							+ (buyNum / data.getRoom_type() + 1));
				} else {
					mRoomNum.setText("" + buyNum / data.getRoom_type());
				}
				roomSinglePrice = MoneyUtil.getSingleRoomPrice(
						data.getRoom_type(), buyNum + "", data.getRoom_price());
			} else {
				Product product = null;
				if (currentType == 0 && mAdapter != null
						&& !mAdapter.isEmpty()) {
					product = mAdapter.getItem(mProductSelectIndex);
				} else if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
					product = mKillAdapter.getItem(mKillProductIndex);
				}
				if (product != null && product.getRoom_type() > 0) {
					if ((buyNum % product.getRoom_type()) != 0
							&& product != null) {
						mRoomNum.setText(""
								+ (buyNum / product.getRoom_type() + 1));
					} else if (product != null) {
						mRoomNum.setText(""
								+ buyNum / product.getRoom_type());
					}
					if(product!=null){
						roomSinglePrice = MoneyUtil.getSingleRoomPrice(
								product.getRoom_type(), buyNum + "",
								product.getRoom_price());
					}
				}
			}
			// Stays "0" when there is no product or no room_type, which hides the room price
			// label.
			byNumSinglePrice = Double.parseDouble(roomSinglePrice);
			if (byNumSinglePrice > 0) {
				room_tvSurplusNum.setVisibility(View.VISIBLE);
				room_tvSurplusNum.setText(mActivity.getResources()
						.getString(R.string.fmt_stock_single_room2, roomSinglePrice));
			} else {
				room_tvSurplusNum.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Without a limit (mLimit 0) the count only has to stay below mStock. With a limit it must be
	 * below both. Example: mStock 5 and mLimit 2 at count 2 shows the limit toast; mStock 5 at
	 * count 5 shows the stock toast with 5.
	 */
	private void plusNum(int buyNum) {
		if (getDateDivIsShown()
				&& TextUtils.isEmpty(getDepartureDateTxt())) {
			showToast(R.string.toast_select_departure_date);
			return;
		}
		
		if (mLimit == 0 && buyNum < mStock) {
			buyNum++;
			currentStock--;
		} else if (buyNum < mStock) {
			if (buyNum < mLimit) {
				buyNum++;
				currentStock--;
			} else {
				showToast(mTvNum.getResources().getString(
						R.string.fmt_more_than_limit, mLimit));
			}
		} else {
			showToast(mTvNum.getResources().getString(
					R.string.fmt_surplus_can_buy, mStock));
		}
		mTvNum.setText("" + buyNum);
		// Rooms and room price are recomputed the same way as in minusNum, rounding rooms up to
		// fit all travellers.
		if (hasRoomPrice) {
			String singlePrice = "0";
			if (needSelectDate
					&& data != null
					&& data.getRoom_type() > 0) {
				if ((buyNum % data.getRoom_type()) != 0) {
					mRoomNum.setText(""
							+ (buyNum / data.getRoom_type() + 1));
				} else {
					mRoomNum.setText("" + buyNum / data.getRoom_type());
				}
				singlePrice = MoneyUtil.getSingleRoomPrice(
						data.getRoom_type(), buyNum + "", data.getRoom_price());
			} else {
				Product product = null;
				if (currentType == 0 && mAdapter != null
						&& !mAdapter.isEmpty()) {
					product = mAdapter.getItem(mProductSelectIndex);
				} else if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
					product = mKillAdapter.getItem(mKillProductIndex);
				}
				if (product != null && product.getRoom_type() > 0) {
					if ((buyNum % product.getRoom_type()) != 0) {
						mRoomNum.setText(""
								+ (buyNum / product.getRoom_type() + 1));
					} else {
						mRoomNum.setText("" + buyNum / product.getRoom_type());
					}
					singlePrice = MoneyUtil.getSingleRoomPrice(
							product.getRoom_type(), buyNum + "",
							product.getRoom_price());
				}
			}
			byNumSinglePrice = Double.parseDouble(singlePrice);
			if (byNumSinglePrice > 0) {
				room_tvSurplusNum.setVisibility(View.VISIBLE);
				room_tvSurplusNum.setText(mActivity.getResources()
						.getString(R.string.fmt_stock_single_room2, singlePrice));
			} else {
				room_tvSurplusNum.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Rooms cannot go below the count divided by room_type, rounded up. Example: count 5 and
	 * room_type 2 give a minimum of 3, so stepping from 3 to 2 shows a toast and resets to 3. At 0
	 * rooms minNum stays 0 and only a toast is shown.
	 */
	private void roomMinusNum(int roomNum) {
		if (getDateDivIsShown()
				&& TextUtils.isEmpty(getDepartureDateTxt())) {
			showToast(R.string.toast_select_departure_date);
			return;
		}
		int minNum=0;
		if(roomNum>=1){			
			minNum=getRoomMinNum();
			roomNum--;
			if(roomNum<minNum){
				showToast("最小房间数应为"+minNum);
				roomNum=minNum;
			}
		}else{			
			showToast("已到最小值");
		}
		
		mRoomNum.setText("" + roomNum);
		// The surcharge is byNumSinglePrice plus one room-price share for each room above the
		// minimum.
		setTotalRoomSinglePriceData(roomNum,minNum);
		if (TotalRoomSinglePrice > 0) {
			room_tvSurplusNum.setVisibility(View.VISIBLE);
			room_tvSurplusNum.setText(mActivity
					.getResources()
					.getString(
							R.string.fmt_stock_single_room2,
							MoneyUtil.formatPrice(TotalRoomSinglePrice)));
		} else {
			room_tvSurplusNum.setVisibility(View.GONE);
		}
	}

	public Double getTotalRoomSinglePrice(){
		return TotalRoomSinglePrice;
	}
	/**
	 * The room count can rise up to the traveller count and no further. The surcharge is
	 * recomputed from the minimum, which depends on the current count.
	 */
	private void roomPlusNum(int roomNum) {
		if (getDateDivIsShown()
				&& TextUtils.isEmpty(getDepartureDateTxt())) {
			showToast(R.string.toast_select_departure_date);
			return;
		}
		int minNum = getRoomMinNum();
		if (roomNum < getBuyNum()) {
			roomNum++;
		} else {
			showToast("房间数不能超过出行人数");
		}
		mRoomNum.setText("" + roomNum);
		setTotalRoomSinglePriceData(roomNum,minNum);
		if (TotalRoomSinglePrice > 0) {
			room_tvSurplusNum.setVisibility(View.VISIBLE);
			room_tvSurplusNum.setText(mActivity
					.getResources()
					.getString(
							R.string.fmt_stock_single_room2,
							MoneyUtil.formatPrice(TotalRoomSinglePrice)));
		} else {
			room_tvSurplusNum.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Rounds the traveller count up to whole rooms of room_type people, so count 5 with room_type
	 * 2 gives 3. It returns 0 when no room_type applies.
	 */
	private int getRoomMinNum() {
		int minNum=0;
		if(needSelectDate && data != null && data.getRoom_type() > 0){
			minNum = getBuyNum() % data.getRoom_type() != 0 ? getBuyNum()/data.getRoom_type()+1:getBuyNum()/data.getRoom_type();			
		}else{
			Product product = null;
			if (currentType == 0 && mAdapter != null
					&& !mAdapter.isEmpty()) {
				product = mAdapter.getItem(mProductSelectIndex);
			} else if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
				product = mKillAdapter.getItem(mKillProductIndex);
			}
			if (product != null && product.getRoom_type() > 0) {				
				minNum = getBuyNum() % product.getRoom_type() != 0 ?  getBuyNum()/product.getRoom_type()+1:getBuyNum()/product.getRoom_type();
			}else{
				minNum = 0;
			}
		}
		return minNum;
	}
	
	/**
	 * Example: byNumSinglePrice 200, room_price "100", room_type 2, 4 rooms and minimum 3 give 200
	 * + 1 × 100 × 2 = 400. The date branch reads data, which invalidateInitBuyValues stores. When
	 * no product is found, the previous total is kept.
	 */
	private void setTotalRoomSinglePriceData(int roomNum,int minNum) {
		if (needSelectDate) {			
			TotalRoomSinglePrice = byNumSinglePrice
					+ (roomNum - minNum) * Double.parseDouble(data.getRoom_price())
						* data.getRoom_type();
			
		} else {
			Product product = null;
			if (currentType == 0 && mAdapter != null
					&& !mAdapter.isEmpty()) {
				product = mAdapter.getItem(mProductSelectIndex);
			} else if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
				product = mKillAdapter.getItem(mKillProductIndex);
			}
			if(product!=null){				
				TotalRoomSinglePrice = byNumSinglePrice
						+ (roomNum - minNum)
								* Double.parseDouble(product.getRoom_price())
								* product.getRoom_type();
			}
		}
		// Converts the double to its decimal string, through BigDecimal, and back.
		TotalRoomSinglePrice = new BigDecimal(
				Double.toString(TotalRoomSinglePrice)).doubleValue();
	}

	/**
	 * Skipped when the activity is finishing or the loading row is already visible. It clears the
	 * calendar and reserves three rows of height, each row 1.2 × screen width / 7; for a 1080 px
	 * screen that is 185 px per row, 555 px in all. INVISIBLE keeps that space while the spinner
	 * shows.
	 */
	public void showDepartDateLoading(){
		if(getActivity().isFinishing() || llGetDepartDateLoading.isShown()){
			return;
		}
		llGetDepartDateLoading.setVisibility(View.VISIBLE);
		llCalendarsDiv.removeAllViews();
		int contentViewWidth = DeviceUtil.getScreenWidth();
		int cellHeight = (int) (contentViewWidth / 7.0f * 1.2);
		int maxLineNum = 3;
		int minheight=maxLineNum*cellHeight;
		llCalendarsDiv.setMinimumHeight(minheight);
		llCalendarsDiv.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * isShown is false when the row or any ancestor is hidden, so this also returns early in that
	 * case.
	 */
	public void goneDepartDateLoading(){
		if(getActivity().isFinishing() || !llGetDepartDateLoading.isShown()){
			return;
		}
		llGetDepartDateLoading.setVisibility(View.GONE);
	}
	
	/**
	 * Builds one CustomCalendar per month in a ViewPager and opens it on the first month with
	 * stock, or month 0 if none has stock. Cell width is (screen width − 10dp) / 7 and cell height
	 * 1.2 × that width. The pager gets seven rows plus 64dp for the weekday bar and divider. Each
	 * month's arrows step the pager one page, kept within 0 and the last page.
	 */
	public void setCalendarLayout(List<DepartureDate> category)
			throws NumberFormatException, ParseException {
		llCalendarsDiv.setVisibility(View.VISIBLE);
		llCalendarsDiv.removeAllViews();
		ViewPager viewPager = new ViewPager(getActivity());
		final List<View> views = new ArrayList<View>();
		final DateViewPagerAdapter adapter = new DateViewPagerAdapter();
		int contentViewWidth = DeviceUtil.getScreenWidth()-DensityUtil.dip2px(10);
		float cellWidth = contentViewWidth / 7.0f;
		int cellHeight = (int) (cellWidth * 1.2);
		int maxLineNum = 7;
		 
		// 最大行数为6,加上星期菜单栏高度和分割线高度
		int minheight = maxLineNum * cellHeight + DensityUtil.dip2px(64);
		viewPager.setMinimumHeight(minheight);
		viewPager.setBackgroundColor(Color.WHITE);
		viewPager.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				minheight));
		viewPager.setPadding(5, 0, 5, 0);
		boolean hasStock = false;
		int firstStockPosition=0;
		for (int i = 0; i < category.size(); i++) {
			DepartureDate departureDate = category.get(i);
			if(!hasStock && departureDate.isHas_stock()){
				hasStock=true;
				firstStockPosition=i;
			}
			final CustomCalendar customCalendarView = getCustomCalendarView(
					departureDate, (int) cellWidth, cellHeight,i,category.size());
			customCalendarView.setOnWidgetViewClickListener(new CustomCalendar.OnWidgetViewClickListener() {
				@Override
				public void onWidgetViewClick(View v) {
					if (v.getId() == R.id.preMonth) {
						if(adapter != null && !adapter.isEmpty() && adapter.getData().size()>0){
							int preIndex=viewPager.getCurrentItem()-1;
							if(preIndex<=0){								
								viewPager.setCurrentItem(0);
							}else{
								viewPager.setCurrentItem(preIndex);
							}
						}
					} else if (v.getId() == R.id.nextMonth) {
						if(adapter != null && !adapter.isEmpty() && adapter.getCount()>0){
							int nextIndex=viewPager.getCurrentItem()+1;
							if(nextIndex >= adapter.getCount()){								
								viewPager.setCurrentItem(adapter.getCount() - 1);
							}else{
								viewPager.setCurrentItem(nextIndex);
							}
						}
					} 
				}
			});
			views.add(customCalendarView);
		}

		// Nothing is added when category is empty, so the calendar area is left visible but empty.
		if (!CollectionUtil.isEmpty(views) && views.size() > 0) {
			adapter.setData(views);
			adapter.notifyDataSetChanged();
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(firstStockPosition);
			llCalendarsDiv.addView(viewPager);
		}
	}

	/**
	 * Returns the prebuilt month view for a position, or null when no views have been set.
	 */
	class DateViewPagerAdapter extends ExPagerAdapter<View>{
		@Override
		protected View getItem(ViewGroup parent, int position) {
			if(CollectionUtil.isEmpty(getData()) || getData().size()<=0){
				return null;
			}
			return (View) getItem(position);
		}
	}
	
	/**
	 * Builds another form of the date calendar: one seven-column GridView per month in an
	 * ExViewPager, with a header showing the year and month and two arrows. Clicks in any month
	 * keep one selection in total and go through callbackOnItemClick. The arrows are disabled when
	 * there is one month, and the previous arrow when the pager starts at page 0.
	 */
	private void setPriceDateViewPager(final List<DepartureDate> category) {
		final List<View> views = new ArrayList<View>();
		int firstStockPosition=0;
		for (int i = 0; i < CollectionUtil.size(category); i++) {
			final GridView itemGridView = getItemGridView();
			
			DepartureDate departureDate = category.get(i);
			// Records a month index with stock; the pager opens on it later.
			if(firstStockPosition==0 && departureDate.isHas_stock()){
				firstStockPosition=i;
			}
			final PriceDateGridViewAdapter adapter = new PriceDateGridViewAdapter(departureDate);
			adapter.setData(departureDate.getCategory());
			adapter.setOnItemViewClickListener(new OnItemViewClickListener() {

				@Override
				public void onItemViewClick(int position, View v) {
					// Clears the flag in the old cell's own adapter, which may belong to another
					// month, so that only one cell stays selected.
					if (mLastSelectedAdapter != null) {
						((DepartureDateCategory) mLastSelectedAdapter.getItem(mLastSelectedPosition)).setIsSelected(false);
						mLastSelectedAdapter.notifyDataSetChanged();
					}
					mLastSelectedAdapter = adapter;
					mLastSelectedPosition = position;

					callbackOnItemClick((DepartureDateCategory)adapter.getItem(position));
				}
			});
			itemGridView.setAdapter(adapter);

			views.add(itemGridView);
		}
		
		if (CollectionUtil.size(views) > 0) {
			final ExViewPager viewPager = new ExViewPager(getActivity());
			viewPager.setBackgroundColor(Color.WHITE);
			// Height is six item rows, plus five 3dp gaps between them, plus 3dp, matching the
			// grid's own height in getItemGridView.
			viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getGridViewItemHeight() * 6 + DP_1_PX * 3 * 5 + DP_1_PX * 3));
			viewPager.setPadding(5, 0, 5, 0);
			mPriceDateHeader = initPriceDateHeader(viewPager,category);
	
			PriceDateViewPagerAadpter adapter = new PriceDateViewPagerAadpter();
			adapter.setData(views);
			if (adapter.getCount() == 1) {
				mIvPreMonth.setClickable(false);
				mIvPreMonth.setImageResource(R.drawable.ic_arrow_left_disable);
				mIvNextMonth.setClickable(false);
				mIvNextMonth.setImageResource(R.drawable.ic_arrow_right_disable);
			}else if(firstStockPosition==0){
				mIvPreMonth.setClickable(false);
				mIvPreMonth.setImageResource(R.drawable.ic_arrow_left_disable);
			}
			viewPager.setAdapter(adapter);
	
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	
				// The previous arrow is enabled from page 1 on and the next arrow while at least
				// one page follows. The title is read from the visible page's grid adapter.
				public void onPageSelected(int position) {
					if (position > 0 && viewPager.getAdapter().getCount() > position) {
						mIvPreMonth.setClickable(true);
						mIvPreMonth.setImageResource(R.drawable.pre_day_action_bar_selector);
					} else {
						mIvPreMonth.setClickable(false);
						mIvPreMonth.setImageResource(R.drawable.ic_arrow_left_disable);
					}
					if ((viewPager.getAdapter().getCount() - position) > 1) {
						mIvNextMonth.setClickable(true);
						mIvNextMonth.setImageResource(R.drawable.next_day_action_bar_selector);
					} else {
						mIvNextMonth.setClickable(false);
						mIvNextMonth.setImageResource(R.drawable.ic_arrow_right_disable);
					}
					mTvYearMonth.setText(((PriceDateGridViewAdapter)((GridView) views
							.get(position)).getAdapter()).getCurrentYearMonth());
					
				}
	
				public void onPageScrollStateChanged(int state) {
	
				}
	
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	
				}
	
			});
			viewPager.setCurrentItem(firstStockPosition);
			llCalendarsDiv.addView(mPriceDateHeader);
			llCalendarsDiv.addView(viewPager);
		}
	}

	/**
	 * Inflates and measures a fresh item view on each call with unspecified constraints, so the
	 * result is the item's natural height.
	 */
	private int getGridViewItemHeight() {
		View view = ViewUtil.inflateLayout(R.layout.item_price_date, null);
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		LogMgr.w("getGridViewItemHeight", view.getMeasuredHeight() + "");
		return view.getMeasuredHeight();
	}

	/**
	 * The title starts from the first month, so category must not be empty; the caller only gets
	 * here when at least one month view was built. The arrows step the pager by one page, and
	 * ViewPager limits setCurrentItem to valid pages.
	 */
	private View initPriceDateHeader(final ViewPager viewPager, List<DepartureDate> category) {
		mPriceDateHeader = ViewUtil.inflateLayout(
				R.layout.view_deal_departure_date_calendar1, null);
		mPriceDateHeader.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mTvYearMonth = (QaTextView) mPriceDateHeader
				.findViewById(R.id.tvYearMonth);

		mIvPreMonth = (ImageView) mPriceDateHeader.findViewById(R.id.preMonth);
		mIvNextMonth = (ImageView) mPriceDateHeader.findViewById(R.id.nextMonth);

		mTvYearMonth.setText(category.get(0).getYear() + "年" + category.get(0).getMonth() + "月");

		mIvPreMonth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			}
		});
		mIvNextMonth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
		});
		mPriceDateHeader.setPadding(5, 0, 5, 0);
		return mPriceDateHeader;
	}

	/**
	 * Seven columns, one per weekday, with 3dp spacing, and a fixed height of six rows so that
	 * every month page has the same size.
	 */
	private GridView getItemGridView() {
		GridView itemGridView = new GridView(getActivity());
		itemGridView.setGravity(Gravity.CENTER);
		itemGridView.setNumColumns(7);
		itemGridView.setHorizontalSpacing(DP_1_PX * 3);
		itemGridView.setVerticalSpacing(DP_1_PX * 3);
		itemGridView.setBackgroundColor(Color.TRANSPARENT);
		itemGridView.setPadding(DP_1_PX * 3, 0, DP_1_PX * 3, 0);
		itemGridView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, getGridViewItemHeight() * 6 + DP_1_PX * 3 * 5 + DP_1_PX * 3));
		LogMgr.w("GridViewGridViewGridView", itemGridView.getHeight() + "==param.height===" + itemGridView.getLayoutParams().height);
		return itemGridView;
	}

	/**
	 * Year and month are parsed with Integer.parseInt, which throws NumberFormatException on text
	 * that is not a number. A day tap counts only when buy_status is 0 and cid is set and not "0".
	 * The previously touched cell is then reset and redrawn so that only the new one looks
	 * pressed.
	 */
	private CustomCalendar getCustomCalendarView(DepartureDate day, int cellWidth, int cellHeight,int index,int size) {
		final CustomCalendar customCalendarView = new CustomCalendar(
				getActivity(), cellWidth, cellHeight,index,size);
		customCalendarView.setCalendarDate(day.getCategory(),Integer.parseInt(day.getYear()),Integer.parseInt(day.getMonth()));
		customCalendarView.setDelegate(new CustomControlDelegate() {
			@Override
			public void customControlOnAction(Object cell, Object action) {
				CustomCalendar.ACTION ca = (CustomCalendar.ACTION) action;
				DayCellForCustomCalendar view = (DayCellForCustomCalendar) cell;
				if (ca == CustomCalendar.ACTION.ACTION_DAY_CLICK) {
					DepartureDateCategory day = view.getCategory();
					if (day.getBuy_status() == 0 && !TextUtils.isEmpty(day.getCid()) && !day.getCid().equals("0")) {
						if (lastview != null && view != lastview) {
							lastview.setbTouchedDown(false);
							lastview.invalidate();
						}
						lastview = view;
						callbackOnItemClick(day);
					}

				}
			}

		});
		return customCalendarView;
	}

	/**
	 * Repeats the guard so that taps from the grid calendar, which has no check of its own, are
	 * filtered the same way.
	 */
	private void callbackOnItemClick(DepartureDateCategory day) {
		if (day.getBuy_status() == 0 && !TextUtils.isEmpty(day.getCid()) && !day.getCid().equals("0")) {
			selectDepartureDate(day);
		}
	}

	/**
	 * Copies the tapped day into a ProductCategoryIntentData. Stock is parsed with
	 * Integer.parseInt and throws on text that is not a number. The widget updates its own state
	 * before the listener so that the listener sees the new counts.
	 */
	private void selectDepartureDate(DepartureDateCategory day) {
		ProductCategoryIntentData data1 = new ProductCategoryIntentData();
		data1.setYear(day.getYearShow());
		data1.setMonth(day.getMonthShow());
		data1.setCid(day.getCid());
		data1.setPrice(day.getPrice());
		data1.setStock(Integer.parseInt(day.getStock()));
		data1.setDate(day.getDate());
		data1.setDays(day.getDays());
		data1.setBuyLimit(day.getBuy_limit());
		data1.setRoom_price(day.getRoom_price());
		data1.setRoom_type(day.getRoom_type());
		invalidateInitBuyValues(data1);
		onDealTitleClick.updateDepartDate(data1);
	}

	/**
	 * Every counter and WiFi field shares this class's onClick. The two list listeners clear the
	 * selection in both lists before marking the new item, because only one product may be
	 * selected across both.
	 */
	private void setListener() {
		ib_minus.setOnClickListener(this);
		ib_plus.setOnClickListener(this);
		room_minus.setOnClickListener(this);
		room_plus.setOnClickListener(this);		
		getWifiText.setOnClickListener(this);
		getWifiTime.setOnClickListener(this);
		returnWifiText.setOnClickListener(this);
		returnWifiTime.setOnClickListener(this);
		mLlvProduct.setOnItemClickListener(new LinearListView.OnItemClickListener() {
			public void onItemClick(int position) {
				if (currentProductPosition != position) {
					// A product with stock 0 cannot be selected; the listener is not called and
					// the selection stays as it was.
					if(mAdapter.getItem(position).getStock()==0){
						return;
					}
					if (mAdapter != null && mAdapter.getCount() > 0) {
						// 清除普通商品的选中状态
						for (int i = 0; i < mLlvProduct.getChildCount(); i++) {
							mLlvProduct.getChildAt(i).setSelected(false);
							mLlvProduct.getChildAt(i)
									.findViewById(R.id.product_select)
									.setVisibility(View.GONE);
						}
					}
					// Second-kill rows are reset to the stronger or lighter gray depending on
					// isClick, so that unclickable items still look disabled.
					if (mKillAdapter != null && mKillAdapter.getCount() > 0) {
						// 清除秒杀商品的选中状态，并按是否可点击恢复字体颜色
						for (int i = 0; i < mLlvSecondKillProduct.getChildCount(); i++) {
							mLlvSecondKillProduct.getChildAt(i).setSelected(false);
							if(mKillAdapter.getItem(i).isClick()){
								((TextView)mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
								((TextView)mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvPrice)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
							}else{
								((TextView)mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_40));
								((TextView)mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvPrice)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_40));
							}
							mLlvSecondKillProduct.getChildAt(i)
									.findViewById(R.id.product_select)
									.setVisibility(View.GONE);
						}
					}
					mLlvProduct.getChildAt(position).setSelected(true);
					mLlvProduct.getChildAt(position)
							.findViewById(R.id.product_select)
							.setVisibility(View.VISIBLE);
					// updateSelected runs before the callback so that isSingleWifi already
					// reflects the new product.
					updateSelected( position, 0);
					onDealTitleClick.onClickProduct(mAdapter.getItem(position), isSingleWifi,false);
				}
			}
		});
		mLlvSecondKillProduct
				.setOnItemClickListener(new LinearListView.OnItemClickListener() {

					public void onItemClick(int position) {
						// Ignores items that cannot be clicked, the item already selected and
						// items with stock 0.
						if (!mKillAdapter.getItem(position).isClick() || currentKillProductPosition == position) {
							//不可被点击，则不执行点击之类操作
							return;
						}
						if(mKillAdapter.getItem(position).getStock()==0){
							return;
						}
						if (mAdapter != null && mAdapter.getCount() > 0) {
							// 清除普通商品的选中状态
							for (int i = 0; i < mLlvProduct.getChildCount(); i++) {
								mLlvProduct.getChildAt(i).setSelected(false);
								mLlvProduct.getChildAt(i)
										.findViewById(R.id.product_select)
										.setVisibility(View.GONE);
							}
						}
						// 清除秒杀商品的选中状态，并按是否可点击恢复字体颜色
						for (int i = 0; i < mLlvSecondKillProduct.getChildCount(); i++) {
							mLlvSecondKillProduct.getChildAt(i).setSelected(false);
							if(mKillAdapter.getItem(i).isClick()){
								((TextView)mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
								((TextView)mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvPrice)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
							}else{
								((TextView)mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_40));
								((TextView)mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvPrice)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_40));
							}
							mLlvSecondKillProduct.getChildAt(i)
											.findViewById(R.id.product_select)
											.setVisibility(View.GONE);
						}
						
						// The chosen second-kill row is highlighted by recoloring its title and
						// price, in addition to the selection marker.
						mLlvSecondKillProduct.getChildAt(position).setSelected(true);
						((TextView)mLlvSecondKillProduct.getChildAt(position).findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.ql_deal_price_red));
						((TextView)mLlvSecondKillProduct.getChildAt(position).findViewById(R.id.tvPrice)).setTextColor(getActivity().getResources().getColor(R.color.ql_deal_price_red));
						mLlvSecondKillProduct.getChildAt(position)
								.findViewById(R.id.product_select)
								.setVisibility(View.VISIBLE);
						updateSelected( position, 1);
						onDealTitleClick.onClickKillProduct(
								mKillAdapter.getItem(position), isSingleWifi);
					}
				});
	}

	/**
	 * The parameter is always replaced by a new dialog. Both time dialogs share this item
	 * listener, which uses currentTimeDialog to decide whether the pickup or return field gets the
	 * slot's id and label, and then recomputes the charged days.
	 */
	private WifiTimeListDialog initPopWin(WifiTimeListDialog wifiDialog) {
		// wifi时间弹出框，currentTimeDialog = 1表示是选择取设备时间
		wifiDialog = new WifiTimeListDialog(getActivity());
		wifiDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				WifiGetTime wifiGetTime = (WifiGetTime) parent.getAdapter()
						.getItem(position);
				if (currentTimeDialog == 1 && wifiGetTime != null
						&& wifiGetTimeDialog != null) {
					currentGetWifiTimeId = wifiGetTime.getId();
					getWifiTime.setText(wifiGetTime.getDate());
					wifiGetTimeDialog.dismiss();
				} else if (currentTimeDialog == 0 && wifiGetTime != null
						&& wifiReturnTimeDialog != null) {
					currentReturnWifiTimeId = wifiGetTime.getId();
					returnWifiTime.setText(wifiGetTime.getDate());
					wifiReturnTimeDialog.dismiss();
				}
				updateUseWifiDay();
			}
		});
		return wifiDialog;
	}

	/**
	 * 更新使用天数
	 */
	private void updateUseWifiDay() {
		// Runs only when both dates are set. days is DateUtils.compareDate's result plus 1, so a
		// result of 2 gives 3; if compareDate throws, days stays 0. A pickup slot at or after
		// wifi_free_get_time, or a return slot before wifi_free_back_time, each removes one day,
		// never below 1. Example: 3 days, free pickup threshold 18 and pickup slot 20 give 2.
		String getDate = getWifiText.getText().toString();
		String returnDate = returnWifiText.getText()
				.toString();
		String getTime = getWifiTime.getText().toString();
		String returnTime = returnWifiTime.getText()
				.toString();
		if (TextUtil.isNotEmpty(getDate) && TextUtil.isNotEmpty(returnDate)) {
			int useDays = 0;
			int days = 0;
			try {
				days = DateUtils.compareDate(getDate, returnDate, 0) + 1;
			} catch (Exception ex) {
				wifiUseDay.setText("0");
			}
			
			Product product=null;
			if (mProductSelectIndex != -1 && mAdapter != null
					&& !mAdapter.isEmpty()) {
				product = mAdapter.getItem(mProductSelectIndex);
			} else if (mKillProductIndex != -1 && mKillAdapter != null
					&& !mKillAdapter.isEmpty()) {
				product = mKillAdapter.getItem(mKillProductIndex);
			}
			if (product != null && product.getWifi_free_get_time() > 0
					&& TextUtil.isNotEmpty(getTime)) {
				if (currentGetWifiTimeId > -1
						&& currentGetWifiTimeId >= product
								.getWifi_free_get_time()) {
					if (days > 1) {
						days--;
					}
				}
			}
			if (product != null && product.getWifi_free_back_time() > 0
					&& TextUtil.isNotEmpty(returnTime)) {
				if (currentReturnWifiTimeId > -1
						&& currentReturnWifiTimeId <= product
								.getWifi_free_back_time() - 1) {
					if (days > 1) {
						days--;
					}
				}
			}
			// For a single day the return slot must come after the pickup slot. Equal slots are
			// allowed only when a free return threshold is set. A rejected pair shows a toast and
			// reports 0 days to updateWifiPrice.
			if (product.getWifi_free_back_time() > 0) {
				if (days == 1 && currentGetWifiTimeId >= 0
						&& currentReturnWifiTimeId >= 0
						&& currentReturnWifiTimeId < currentGetWifiTimeId) {
					ToastUtil.showToast("还设备时间 应晚于 取设备时间");
				} else {
					useDays = days;
				}
			} else {
				if (days == 1 && currentGetWifiTimeId >= 0
						&& currentReturnWifiTimeId >= 0
						&& currentReturnWifiTimeId <= currentGetWifiTimeId) {
					ToastUtil.showToast("还设备时间 应晚于 取设备时间");
				} else {
					useDays = days;
				}
			}
			wifiUseDay.setText("" + useDays);
			onDealTitleClick.updateWifiPrice(product,useDays);
		}
	}

	/**
	 * The date listener is null; the chosen date is read from the picker by the positive button
	 * set in setCalenDayDialog. Any exception leaves the passed-in value, null in both callers, so
	 * onClick skips showing a dialog.
	 */
	private DatePickerDialog getCaDayDialog(DatePickerDialog wifiDialog) {
		try {
			wifiDialog = new DatePickerDialog(new ContextThemeWrapper(mActivity,
					android.R.style.Theme_Holo_Light_Dialog), null, year,
					monthOfYear, dayOfMonth);
			setCalenDayDialog(wifiDialog);
		} catch (Exception e) {
		} catch (Throwable e) {
		};
		return wifiDialog;
	}

	/**
	 * The done button pads month and day to two digits and adds 1 to the zero-based month, so
	 * month index 2 and day 5 become "-03-05". currentCaDialog decides which date field receives
	 * the text, and the day count is then recomputed.
	 */
	private void setCalenDayDialog(final DatePickerDialog dayDialog) {
		dayDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {
						DatePicker mDatePickerDialog = dayDialog
								.getDatePicker();
						int year = mDatePickerDialog.getYear();
						int month = mDatePickerDialog.getMonth();
						int day = mDatePickerDialog.getDayOfMonth();
						month = month + 1;
						String days = "";
						if (day < 10) {
							days = "0" + day;
						} else {
							days = "" + day;
						}
						String months = "";
						if (month < 10) {
							months = "0" + month;
						} else {
							months = "" + month;
						}
						String date = year + "-" + months + "-" + days;
						if (currentCaDialog == 1) {
							getWifiText.setText("" + date);
							getWifiDayDialog.cancel();
						} else {
							returnWifiText.setText("" + date);
							returnWifiDayDialog.cancel();
						}
						updateUseWifiDay();
					}
				});
		dayDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {
						dayDialog.cancel();
					}
				});
	}

	/**
	 * Copies the WiFi dates, times and day count into info. If the day count is not an integer,
	 * the order number falls back to 1. Times are copied only when a slot id is set, which
	 * setDefault does for single-day products by resetting both to 0.
	 */
	public SubmitOrderInfo setWifiDate(SubmitOrderInfo info) {
		String getDate = getWifiText.getText().toString();
		String returnDate = returnWifiText.getText().toString();
		String getTime = getWifiTime.getText().toString();
		String returnTime = returnWifiTime.getText().toString();
		info.setDatetime_startdate(getDate);
		info.setDatetime_enddate(returnDate);
		try {
			info.setNum(Integer.parseInt(wifiUseDay.getText()
					.toString()));
		} catch (Exception e) {
			info.setNum(1);
		}
		if (currentGetWifiTimeId > -1) {
			info.setDatetime_starttime(getTime);
		}
		if (currentReturnWifiTimeId > -1) {
			info.setDatetime_endtime(returnTime);
		}
		return info;
	}

	/**
	 * Today plus wifiDays, with Calendar carrying day overflow into the next month. It becomes the
	 * starting date of both date dialogs.
	 */
	private void initCalendar() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + wifiDays);
		year = c.get(Calendar.YEAR);
		monthOfYear = c.get(Calendar.MONTH);
		dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Sets the stock and limit that plusNum checks against.
	 */
	private void updateStockLimitPriceValues(int stock, int limit) {
		mStock = stock;
		mLimit = limit;
	}

	private void showToast(String message) {
		ToastUtil.showToast(message);
	}

	private void showToast(int msgId) {
		ToastUtil.showToast(msgId);
	}

	public ProductAdapter getProductAdapter() {
		return mAdapter;
	}

	public SecondKillAdapter getmKillAdapter() {
		return mKillAdapter;
	}

	/**
	 * isShown is false if the date row or any of its ancestors is hidden.
	 */
	protected boolean getDateDivIsShown() {
		return lLDepartureDateDiv.isShown();
	}

	/**
	 * The formatted date text with the word "出发" removed; empty while no day is chosen.
	 */
	public String getDepartureDateTxt() {
		return tvDateText.replace("出发", "");
	}

	/**
	 * The count lives only in mTvNum. Text that is not an integer makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public int getBuyNum() {
		return Integer.valueOf(mTvNum.getText().toString().trim());
	}

	protected int getRoomNum() {
		return Integer.valueOf(mRoomNum.getText().toString().trim());
	}
}
