/*
 * Builds the product-selection screen of a deal order, where the user picks a regular or
 * flash-sale package, quantities, rooms and a departure date, sees a running total, and submits. A
 * host calls invalidateDealProductValue, and onResume then renders the stored DealProduct into
 * CommonProductTypeWidget. The widget reports selection, date and counter changes through
 * OnProductClick, and each callback routes into updateSelected, getTotalByNum,
 * updataRoomSinglePrice or setTotalMoney. These methods recompute the shown total and record the
 * base total and single-room surcharge in fields that submitProductInfo reads. When a selected
 * package needs a date, executeGetDepartureDate loads its dates; at most one such request runs at
 * a time.
 */
package com.torbelio.android.qyerguide.activity.deal.submit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameVFragment;
import com.torbelio.android.qyerguide.bean.deal.open.DealProduct;
import com.torbelio.android.qyerguide.bean.deal.open.DepartureDate;
import com.torbelio.android.qyerguide.bean.deal.open.OrderContacts;
import com.torbelio.android.qyerguide.bean.deal.open.Product;
import com.torbelio.android.qyerguide.bean.deal.open.ProductCategoryIntentData;
import com.torbelio.android.qyerguide.bean.deal.open.SubmitLastminute;
import com.torbelio.android.qyerguide.bean.deal.open.SubmitOrderInfo;
import com.torbelio.android.qyerguide.httptask.DealHtpUtil;
import com.torbelio.android.qyerguide.utils.deal.MoneyUtil;
import com.torbelio.android.qyerguide.utils.deal.PriceReplaceHtml;

import java.util.List;

public class SelectProductFragment extends QaHttpFrameVFragment {

	private Context					mContext;
	private ScrollView				mSvProductViewDiv;
	private TextView				mTvTitle;
	private TextView				mTvPrice;
	private LinearLayout			mBtnSubmit;
	private TextView				mTvTotalMoney; // 需支付
										// 的金额.
	private String					dealId;
	private DealProduct				mDealProduct;

	private CommonProductTypeWidget	mProductWidge;

	private Product					mProductSelected;

	private boolean					needRefresh;
	private View					view;
	private TextView				room_minus_yuan;
	/**
	 * Stays -1 until the widget reports a first selection; setTotalMoney and the price pickers
	 * compare it against 0 and 1 to decide which product list to index.
	 */
	private int						type					= -1;															// 0产普通品，1秒杀产品
	/**
	 * couponPrice is only ever assigned zero in this class, so subtracting it leaves totals
	 * unchanged; appDiscount holds the parsed discount of the last priced product and is passed on
	 * at submission.
	 */
	private Double					couponPrice = 0.0, appDiscount = 0.0;															// 优惠券金额
	/**
	 * The departure-date category chosen in the calendar; when set, its price, room data and cid
	 * replace the package's own values.
	 */
	private ProductCategoryIntentData	productCategory;
	/**
	 * total holds the base package amount (count × unit price, without the surcharge) and
	 * singlecurrent holds the single-room surcharge; submitProductInfo reads both through their
	 * getters.
	 */
	double	total=0;
	double singlecurrent=0;
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		view = LayoutInflater.from(mContext).inflate(R.layout.view_select_product, null);
		setFragmentContentView(view);
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rendering happens only once per invalidateDealProductValue call with needRefresh true,
		// because the flag is cleared here; later resumes leave the widget as the user left it.
		if (needRefresh && mDealProduct != null) {
			needRefresh = false;
			mTvTitle.setText(mDealProduct.getTitle());
			mTvPrice.setText(PriceReplaceHtml.getPriceSpaned(mDealProduct.getPrice()));
			mProductWidge.invalidate(mDealProduct.getProducts(), mDealProduct.getPanic_buying_products(),
					mDealProduct.getBook_notice(), mDealProduct.getBook_notice_days().toString());
		}
	}

	@Override
	protected boolean invalidateContent(Object object) {
		return false;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initContentView() {
		mTvTitle = (TextView) view.findViewById(R.id.tv_p_title);
		mTvPrice = (TextView) view.findViewById(R.id.tv_p_money);
		room_minus_yuan = (TextView) view.findViewById(R.id.room_minus_yuan);
		mSvProductViewDiv = (ScrollView) view.findViewById(R.id.svProductViewDiv);

		LinearLayout llProductViewDiv = (LinearLayout) view.findViewById(R.id.productView);
		// The widget's listener must be set before it can report clicks, so setWidgetListener runs
		// right after it is created and before its view is attached.
		mProductWidge = new CommonProductTypeWidget(getActivity());
		setWidgetListener();
		llProductViewDiv.addView(mProductWidge.getContentView());


		mTvTotalMoney = (TextView) view.findViewById(R.id.tv_money);
		mBtnSubmit = (LinearLayout) view.findViewById(R.id.bt_order_submit);
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitProductInfo();
			}
		});
	}

	/**
	 * 跳转到填写订单页面
	 * @param submitOrderInfo
	 * @param isWifiSingleDay
	 */
	private void submitOrder(final SubmitOrderInfo submitOrderInfo, boolean isWifiSingleDay) {

		// Checks run in order: network first, then a null order, and only then the step-two screen
		// is opened; wifi single-day orders use a separate entry point.
		if (DeviceUtil.isNetworkDisable()) {
			showToast(R.string.toast_common_no_network);
			return;
		}
		if (submitOrderInfo == null) {
			showToast("请选择可购买的产品套餐");
			return;
		}
		if (isWifiSingleDay) { // 是wifi一天到底的
			SubmitOrderStep2Activity.startActivityForWifiOneDay(getActivity(), submitOrderInfo);
		} else {
			SubmitOrderStep2Activity.startActivity(getActivity(), submitOrderInfo);
		}

	}

	/**
	 * type is 0 for a regular package and 1 for a flash-sale one; it is stored first because
	 * setTotalMoney reads it.
	 */
	private void updateSelected(Product product, int type, boolean isWifiSingleDay) {
		this.type = type;
		mProductSelected = product;
		// A new package invalidates any previously picked departure date, so the category is
		// dropped and its price stops applying.
		productCategory = null;
		couponPrice = (double) 0;
		// An out-of-stock package is warned about but still selected; submission is then blocked
		// later by a zero total or by the widget.
		if (mProductSelected.getStock() == 0) {
			showToast(R.string.toast_choose_other_product_type);
		}
		// A date request still running for the previous package is aborted so its result cannot
		// fill the calendar for this one.
		if(this.isHttpTaskRunning(20741)){
			abortHttpTask(20741);
		}
		// Wifi single-day packages start with a count of 0, which makes setTotalMoney show only
		// the surcharge; other packages are priced for one unit.
		if (isWifiSingleDay) {// 是wifi一天到底的
			setTotalMoney(0, mProductSelected.getProduct_price(),false);
		} else {
			setTotalMoney(1, mProductSelected.getProduct_price(),false);
		}
		if (!isWifiSingleDay) {
			if (mProductSelected != null && mProductWidge.isNeedSelectDate()) {
				executeGetDepartureDate(mProductSelected.getId());
			}
		}
	}

	/**
	 * 点击加减号_房间数更新价格
	 * @param num
	 * @param tmpProudct
	 * @param isWifiSingleDay
	 */
	private void updataRoomSinglePrice(int num, Product tmpProudct, boolean isWifiSingleDay) {
		// The unit price comes from the clicked product only when the adapter for the current type
		// has items; otherwise the deal's headline price is used. Note that the count comes from
		// the widget's buy number, not from num.
		appDiscount = couponPrice = (double) 0;
		String everyPrice;
		if(mProductWidge!=null&&mProductWidge.getProductAdapter()!=null&&!mProductWidge.getProductAdapter().isEmpty()&&type==0){
			 everyPrice = tmpProudct.getProduct_price();
		}else if(mProductWidge!=null&&mProductWidge.getmKillAdapter()!=null&&!mProductWidge.getmKillAdapter().isEmpty()&&type==1){
		 everyPrice = tmpProudct.getProduct_price();
		}else{
			everyPrice=mDealProduct.getPrice();
		}
		// For wifi single-day packages, nothing is recalculated until a departure date exists, and
		// a chosen date's category price overrides the package price.
		if (isWifiSingleDay) {// 是wifi一天到底的
			if (TextUtils.isEmpty(mProductWidge.getDepartureDateTxt())) {
				showToast(R.string.toast_select_departure_date);
				return;
			}
			if (productCategory != null) {
				everyPrice = productCategory.getPrice();
			}
		}
		// Double.parseDouble throws if the chosen price text is not numeric. Example: buy number 3
		// at "200" gives 600.
		Double allBaseProduPrice = (double) ((mProductWidge.getBuyNum() * Double.parseDouble(everyPrice)));
		Double singlePrice = Double.valueOf("0");
		if(mProductWidge!=null&&tmpProudct!=null){
			appDiscount = getAppDiscount(tmpProudct, mProductWidge.getBuyNum());
		}
		// The surcharge here is the widget's total over all rooms, unlike setTotalMoney, which
		// derives it through MoneyUtil from the room type and count.
		singlePrice=mProductWidge.getTotalRoomSinglePrice();
		
		setTotal(Double.valueOf(allBaseProduPrice));
		setSinglecurrent(Double.valueOf(singlePrice));
		// Example: 600 base plus 80 surcharge minus a zero coupon shows 680; appDiscount is
		// recorded but not subtracted.
		double totalMoney = (allBaseProduPrice + singlePrice - couponPrice);
		mTvTotalMoney.setText(MoneyUtil.formatPrice(totalMoney));

		// The string concatenation of a double is never empty, so in practice the label shows only
		// when the surcharge is positive.
		if (TextUtil.isEmpty("" + mProductWidge.getTotalRoomSinglePrice())) {
			room_minus_yuan.setVisibility(View.GONE);
		} else if (Double.valueOf(mProductWidge.getTotalRoomSinglePrice())>0) {
			room_minus_yuan.setText("含单房差￥" + MoneyUtil.formatPrice(mProductWidge.getTotalRoomSinglePrice()));
			room_minus_yuan.setVisibility(View.VISIBLE);
		} else {
			room_minus_yuan.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击加减号_更新价格
	 * @param num
	 * @param tmpProudct
	 * @param isWifiSingleDay
	 */
	private void getTotalByNum(int num, Product tmpProudct, boolean isWifiSingleDay) {
		// Uses the same unit-price choice as updataRoomSinglePrice, then leaves the math and
		// display to setTotalMoney with the new count.
		String everyPrice;
		if(mProductWidge.getProductAdapter()!=null&&!mProductWidge.getProductAdapter().isEmpty()&&type==0){
			 everyPrice = tmpProudct.getProduct_price();
		}else if(mProductWidge.getmKillAdapter()!=null&&!mProductWidge.getmKillAdapter().isEmpty()&&type==1){
		 everyPrice = tmpProudct.getProduct_price();
		}else{
			everyPrice=mDealProduct.getPrice();
		}
		if (isWifiSingleDay) {// 是wifi一天到底的
			if (TextUtils.isEmpty(mProductWidge.getDepartureDateTxt())) {
				showToast(R.string.toast_select_departure_date);
				return;
			}
			if (productCategory != null) {
				everyPrice = productCategory.getPrice();
			}
		}
		setTotalMoney(num, everyPrice,false);
	}
    public void setTotal(double total) {
    	this.total=total;
	}
    public double getTotal(){
    	return total;
    }
	   public void setSinglecurrent(double singlecurrent) {
		   this.singlecurrent=singlecurrent;
		}
	    public double getSinglecurrent(){
	    	return singlecurrent;
	    }

	/**
	 * Recomputes and displays the total for count num at unit price baseProductPrice. It also
	 * stores the base amount and surcharge for submission, and it resets discount and coupon
	 * before recomputing. The isWifiSingleDay argument is not read.
	 */
	public void setTotalMoney(int num, String baseProductPrice,boolean isWifiSingleDay) { // 计算总金额

		String currentPrice = "0"; // 单房差价格.
		int roomType = 0;
		appDiscount = couponPrice = (double) 0;
		total = 0;
		// When nothing is selected or the package still needs a date, a surcharge is computed only
		// if a package is selected and a date category has been picked; otherwise it stays "0".
		if (mProductWidge.mProductSelectIndex == -1 && mProductWidge.mKillProductIndex == -1
				|| mProductWidge.isNeedSelectDate()) {// 未选中产品或需要选择日期
			if ((mProductWidge.mProductSelectIndex != -1 || mProductWidge.mKillProductIndex != -1)
					&& mProductWidge.isNeedSelectDate()) {// 已选中产品且需要选择日期
				if (productCategory != null) {
					roomType = productCategory.getRoom_type();
					currentPrice = MoneyUtil.getSingleRoomPrice(roomType, num + "", productCategory.getRoom_price());
					if (mProductSelected != null) {
						appDiscount = getAppDiscount(mProductSelected, num);
					}
				}
			}
		} else if (type == 0 && mProductWidge.mProductSelectIndex != -1) {// 选中普通产品
			// The selection index points into the deal's regular product list; a type of 1 instead
			// reads the flash-sale list with its own index.
			Product mProduct = mDealProduct.getProducts().get(mProductWidge.mProductSelectIndex);
			if (mProduct != null) {
				currentPrice = MoneyUtil.getSingleRoomPrice(mProduct.getRoom_type(), num + "", mProduct.getRoom_price());
				appDiscount = getAppDiscount(mProduct, num);
			}
		} else if (type == 1 && mProductWidge.mKillProductIndex != -1) {// 选中秒杀产品
			Product mProduct = mDealProduct.getPanic_buying_products().get(mProductWidge.mKillProductIndex);
			if (mProduct != null) {
				currentPrice = MoneyUtil.getSingleRoomPrice(mProduct.getRoom_type(), num + "", mProduct.getRoom_price());
				appDiscount = getAppDiscount(mProduct, num);
			}
		}
		Double allBaseProduPrice = (double) 0, singlePrice = (double) 0;// allBaseProduPrice所有产品套餐钱数，singlePrice所有单房差钱数
		// A missing price, a zero count or an empty surcharge zeroes the base price and hides the
		// label. An empty surcharge also becomes "0", so that the parsing below cannot fail on
		// empty text.
		if (TextUtils.isEmpty(baseProductPrice) || num == 0 || TextUtil.isEmpty(currentPrice)) {
			room_minus_yuan.setVisibility(View.GONE);
			baseProductPrice = "0";
			if (TextUtil.isEmpty(currentPrice)) {
				currentPrice = "0";
			}
		} else {
			// Example: num 2, price "300", surcharge "50" gives 650 here; setTotal below then
			// overwrites this field with the base alone, 600.
			total = Double.valueOf(num) * (Double.valueOf(baseProductPrice)) + Double.valueOf(currentPrice);
			if (total - couponPrice <= 0) { // 优惠券金额置为0
				couponPrice = (double) 0;
			}
			if (Double.valueOf(currentPrice)>0) {
				room_minus_yuan.setText("含单房差￥" + currentPrice);
				room_minus_yuan.setVisibility(View.VISIBLE);

			} else {
				room_minus_yuan.setVisibility(View.GONE);

			}
		}
		allBaseProduPrice=Double.valueOf(num) * Double.valueOf(baseProductPrice);//参加订单总价
		singlePrice=Double.valueOf(currentPrice);//单房差
		setTotal(Double.valueOf(allBaseProduPrice));
		setSinglecurrent(Double.valueOf(singlePrice));
		// Shown amount = count × unit price + surcharge − coupon. In the example above this is
		// 650; with num 0 only the surcharge remains.
		double totalMoney = (Double.valueOf(num) * Double.valueOf(baseProductPrice)+Double.valueOf(currentPrice) - couponPrice);//(是订单总价+单房差-优惠)
		LogMgr.d("currentTotal=="+totalMoney);
		mTvTotalMoney.setText(MoneyUtil.formatPrice(totalMoney));

	}

	/**
	 * app折扣优惠
	 * @param product
	 */
	private Double getAppDiscount(Product product, int layoutBuyNumTxt) {
		// Returns the product's discount field parsed as a double. An empty field or unparsable
		// text gives 0.0, and so does a null product, because the resulting exception is caught
		// and ignored.
		Double DisAppCount=0.0;
		try {
			LogMgr.d("getExcl_discount:"+product.getExcl_discount());
			if(TextUtil.isNotEmpty(product.getExcl_discount())){
					DisAppCount=Double.parseDouble(product.getExcl_discount());
				}
		} catch (Exception e) {
		}
		return DisAppCount;
	}

	private void updateCoupon(double couponPrice) {
		mTvTotalMoney.setText(MoneyUtil.formatPrice(couponPrice));
	}

	/**
	 * Only stores the values; the screen is redrawn on the next onResume when needRefresh is true.
	 */
	public void invalidateDealProductValue(String dealId, DealProduct dealProduct, boolean needRefresh) {
		this.dealId = dealId;
		this.mDealProduct = dealProduct;
		this.needRefresh = needRefresh;
	}

	
	/**
	 * Set by the widget callbacks; true marks an automatic first selection, and the scroll to the
	 * date area is then skipped.
	 */
	boolean isFirstUpdate;
	private void executeGetDepartureDate(final String productId) {
		// All date loads share task id 20741, so starting a new one cancels the previous request.
		if(this.isHttpTaskRunning(20741)){
			abortHttpTask(20741);
		}
		executeHttpTask(20741, DealHtpUtil.getDepartureDate(productId),
				new QyerJsonListener<List<DepartureDate>>(DepartureDate.class) {

					@Override
					public void onTaskPre() {
						super.onTaskPre();
						mProductWidge.showDepartDateLoading();
						try {
							if (!isFirstUpdate) {
								if (mProductWidge != null) {
								  // Posting defers the scroll until the pending layout pass, so
								  // the heights summed below are measured values. Scrolling past
								  // both product lists and the calendar container brings the date
								  // area into view.
								  mSvProductViewDiv.post(new Runnable() {
									@Override
															public void run() {
																mSvProductViewDiv.smoothScrollTo(0, mProductWidge.mLlvSecondKillProduct.getHeight()
																		+mProductWidge.mLlvProduct.getHeight()
																		+mProductWidge.llCalendarsDiv.getHeight());
															}
																});
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskResult(List<DepartureDate> result) {
						mProductWidge.goneDepartDateLoading();
						// An empty result shows a toast and hides the calendar; this uses
						// mProductWidge, which the fragment sets in initContentView before any
						// listener can fire.
						if (result.isEmpty() || mProductWidge == null) {
							ToastUtil.showToast(R.string.toast_no_category);
							mProductWidge.llCalendarsDiv.setVisibility(View.GONE);
						} else {
							try {
								// 动态设置日历的布局，动态创建
								mProductWidge.setCalendarLayout(result);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onTaskFailed(int errorType, String message) {
						mProductWidge.goneDepartDateLoading();
						ToastUtil.showToast(R.string.toast_no_category);
					}
				});
	}

	/**
	 * Runs its checks in order: package list present, date picked if the date panel is shown, a
	 * package selected, and a positive displayed total. It then assembles SubmitOrderInfo and its
	 * SubmitLastminute and hands them to submitOrder.
	 */
	public void submitProductInfo() {
		SubmitOrderInfo submitOrderInfo = new SubmitOrderInfo();
		if (mProductWidge != null) {
			SubmitLastminute submitLastminute = new SubmitLastminute();
			if (mProductWidge.getProductAdapter() != null && mProductWidge.getProductAdapter().isEmpty()) {
				showToast(R.string.toast_choose_product_type);
				return;
			}
			String departDate = mProductWidge.getDepartureDateTxt();
			if (mProductWidge.getDateDivIsShown() && TextUtils.isEmpty(departDate)) {
				showToast(R.string.toast_select_departure_date);
				return;
			}
			if (mProductSelected != null) {
				boolean isWifiSingleDay = false;
				if (TextUtil.isNotEmpty(mProductSelected.getIs_wifi_single_day())
						&& mProductSelected.getIs_wifi_single_day().toString().equals("1")) {// W就是wifi一天到底的产品的
					// 不管是普通的还是秒杀的
					isWifiSingleDay = true;
					// For wifi single-day packages the widget returns the order object it filled
					// with the pick-up and return dates, which replaces the local one.
					submitOrderInfo = mProductWidge.setWifiDate(submitOrderInfo);
				}
				submitOrderInfo.setCid(mProductSelected.getCid());
				submitLastminute.setProductType(mProductSelected.getTitle());
				submitLastminute.setProductPrice(mProductSelected.getProduct_price());
				submitLastminute.setCategoryTitle(mProductSelected.getTitle());
				submitLastminute.setCid(mProductSelected.getCid());
				if (isWifiSingleDay) {//只有wif的套餐取还时间必须填
					// The displayed total is parsed back into a number, so the label must hold
					// plain numeric text; a zero total means the user has not finished choosing.
					if (Double.parseDouble(mTvTotalMoney.getText().toString()) <= 0) {
						showToast("请选择WIFI取还时间");
						return;
					}
				} else {
					if (Double.parseDouble(mTvTotalMoney.getText().toString()) <= 0) {
						showToast("请选择可购买的产品套餐");
						return;
					}
				}

				// A picked departure-date category overrides the package's cid and price and adds
				// the departure time.
				if (mProductWidge != null && mProductWidge.getDateDivIsShown() && productCategory != null) {
					submitOrderInfo.setCid(productCategory.getCid());
					submitLastminute.setCid(productCategory.getCid());
					submitLastminute.setProductPrice(productCategory.getPrice());
					submitLastminute.setDepartTime(departDate);
				}

				if (!isWifiSingleDay) {//wifi一天到底不需要选择几人
					submitOrderInfo.setNum(mProductWidge.getBuyNum());
				}
				submitOrderInfo.setRoomNum(mProductWidge.getRoomNum());
				// The price sent on is exactly the text shown to the user, after any surcharge and
				// coupon.
				submitOrderInfo.setPrice(mTvTotalMoney.getText().toString());

				if (mDealProduct != null) {
					submitLastminute.setId(mDealProduct.getId());
					submitLastminute.setLastminutePrice(mDealProduct.getPrice());
					submitLastminute.setTitle(mDealProduct.getTitle());
					// The base amount and surcharge come from the last total calculation, so they
					// match whatever was on screen at submit time.
					submitLastminute.setProductTotalPrice(getTotal());
					submitLastminute.setDisAppCountPrice(appDiscount);
					submitLastminute.setSingleRoomPrice(getSinglecurrent());
					// 针对有些订单的联系人信息的传递
					OrderContacts mOrderContacts = new OrderContacts();
					mOrderContacts.setEmail(mDealProduct.getBuyerinfo_email());
					mOrderContacts.setWeixin_id(mDealProduct.getBuyerinfo_weixin_id());
					mOrderContacts.setPhone(mDealProduct.getBuyerinfo_phone());
					mOrderContacts.setName(mDealProduct.getBuyerinfo_name());
					mOrderContacts.setNationcode(mDealProduct.getBuyerinfo_nationcode());
					submitOrderInfo.setUserInfo(mOrderContacts);
				}
				submitOrderInfo.setLastminute(submitLastminute);
				submitOrder(submitOrderInfo, isWifiSingleDay);
			}else{
				showToast("请选择可购买的产品套餐");
			}
		}
	}
	private void setWidgetListener() {
		mProductWidge.setOnProductClick(new OnProductClick() {
			/**
			 * @param isFirstUpdate  是否第一次自动勾选中.
			 */
			@Override
			public void onClickProduct(Product product, boolean isWifiSingleDay, boolean isFirstUpdate) {// 勾选普通产品
				// Only regular selections can be automatic first updates; flash-sale clicks reset
				// the flag so the date area scrolls into view.
				SelectProductFragment.this.isFirstUpdate = isFirstUpdate;
				updateSelected(product, 0, isWifiSingleDay);
			}

			@Override
			public void onClickKillProduct(Product product, boolean isWifiSingleDay) {// 勾选秒杀产品
				SelectProductFragment.this.isFirstUpdate = false;
				updateSelected(product, 1, isWifiSingleDay);
			}

			@Override
			public void onClickDate() {// 点击时间
				if (mProductWidge != null && mProductSelected != null && mProductWidge.isNeedSelectDate()) {
					executeGetDepartureDate(mProductSelected.getId());
				}
			}

			@Override
			public void onClickMinus(int num, Product product, boolean isWifiSingleDay) {
				getTotalByNum(num, product, isWifiSingleDay);
			}

			@Override
			public void onClickPlus(int num, Product product, boolean isWifiSingleDay) {
				getTotalByNum(num, product, isWifiSingleDay);
			}

			@Override
			public void onClickRoomMinus(int num, Product product, boolean isWifiSingleDay) {
				updataRoomSinglePrice(num, product, isWifiSingleDay);
			}

			@Override
			public void onClickRoomPlus(int num, Product product, boolean isWifiSingleDay) {
				updataRoomSinglePrice(num, product, isWifiSingleDay);
			}

			@Override
			public void updateDepartDate(ProductCategoryIntentData productCategory) {
				SelectProductFragment.this.productCategory = productCategory;
				setTotalMoney(1, SelectProductFragment.this.productCategory.getPrice(),false);
			}

			@Override
			public void updateWifiPrice(Product product, int num) {
				setTotalMoney(num, "" + product.getProduct_price(),false);
			}

		});

	}

}
