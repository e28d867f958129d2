/*
 * Builds the order-submission form from a list of module descriptors and then treats the resulting
 * widgets as one unit. initContainer turns each descriptor into one or more widgets, adds their
 * views to the container and records every widget in mAddedModuleList. That list drives the later
 * fan-out calls: getPostModuleParams threads the request params through each widget in turn,
 * checkModuleEmpty asks each widget's checkEmpty, and onActivityResult forwards every OK result to
 * each widget. A widget only acts on a result whose request code matches its own, so broadcasting
 * to all of them is harmless. initContainer must run first; until then the list is null and the
 * three fan-out methods return early.
 */
package com.torbelio.android.qyerguide.activity.deal.submit.module;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.androidex.http.params.HttpTaskParams;
import com.androidex.util.CollectionUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.deal.submit.travel.TravelListSelectOneActivity;
import com.torbelio.android.qyerguide.activity.deal.submit.travel.TravellerAddAndModefy;
import com.torbelio.android.qyerguide.activity.deal.submit.widget.FillOrderInfoActivity;
import com.torbelio.android.qyerguide.bean.deal.open.OrderApplicantInfo;
import com.torbelio.android.qyerguide.bean.deal.open.OrderExpressInfo;
import com.torbelio.android.qyerguide.bean.deal.open.OrderModule;
import com.torbelio.android.qyerguide.bean.deal.open.OrderPickUpInfo;
import com.torbelio.android.qyerguide.bean.deal.open.OrderSendOffInfo;
import com.torbelio.android.qyerguide.bean.deal.open.OrderTakeInfo;
import com.torbelio.android.qyerguide.bean.deal.open.OrderUserInfo;
import com.torbelio.android.qyerguide.bean.deal.open.SubmitOrderInfo;
import com.torbelio.android.qyerguide.bean.deal.open.TravelersList;
import com.torbelio.android.qyerguide.bean.deal.open.TravellerBean;
import com.torbelio.android.qyerguide.view.QaTextView;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoModuleHandler {

    /**
     * Host screen, used to build every widget and to resolve the string resources shown in the
     * rows.
     */
    private Activity                              mActivity;
    /**
     * Order being filled in; getNum sets how many tourist and applicant rows are built, and
     * getLastminute supplies a fixed departure date for the use row.
     */
    private SubmitOrderInfo                       mSubmitOrderInfo;
    /**
     * Every widget created by initContainer, in creation order, which is also the order params are
     * added in and the order empty checks run in.
     */
    private List<OrderModuleIOImp>                mAddedModuleList;
    /**
     * One widget shared by the "use" and "batch" descriptors, so both items appear in a single
     * block.
     */
    private OrderModuleUseWidget                  mUseModule;
    /**
     * Holds only the tourist rows, so a tourist click can collect the travellers already chosen in
     * every row.
     */
    private List<OrderModuleSingleWidget>         mTouristModuleList;
    /**
     * Reused buffer that is cleared and refilled on each logged-in tourist click before being
     * handed to the picker screen.
     */
    private ArrayList<String>                     mTouristIdList;

    /**
     * Tourist and applicant codes are bases with the row index added, e.g. tourist row index 1
     * uses 101 when logged in and 301 when not, and applicant row index 1 uses 501.
     */
    private static final int REQUEST_FOR_TOURIST_LOGINED = 100;
    private static final int REQUEST_FOR_TOURIST_UNLOGIN = 300;
    private static final int REQUEST_FOR_EXPRESS         = 2000;
    private static final int REQUEST_FOR_APPLICANT       = 500;
    private static final int REQUEST_FOR_USER            = 2001;
    private static final int REQUEST_FOR_TAKE            = 2002;
    private static final int REQUEST_FOR_PICKUP          = 2003;
    private static final int REQUEST_FOR_SENDOFF         = 2004;

    /**
     * Set after the first successful build, so a repeated initContainer call adds nothing and the
     * container holds no duplicate rows.
     */
    private boolean                               mHasInit = false;

    public OrderInfoModuleHandler(Activity activity, SubmitOrderInfo submitOrderInfo) {
        mActivity = activity;
        mSubmitOrderInfo = submitOrderInfo;
    }

    /**
     * With a null container nothing is built and mHasInit stays false, so a later call with a real
     * container can still build the form.
     */
    public void initContainer(LinearLayout llContainView, List<OrderModule> orderModuleList) {
        if (llContainView != null && !mHasInit) {
            if (mAddedModuleList == null) {
                mAddedModuleList = new ArrayList<OrderModuleIOImp>();
            }
            // CollectionUtil.size supplies the loop bound, and entries are read by index in the
            // order given, so the rows appear in descriptor order.
            int size = CollectionUtil.size(orderModuleList);
            for (int i = 0; i < size; i++) {
                OrderModule orderModule = orderModuleList.get(i);
                // Null descriptors are skipped; a descriptor whose name matches no case also adds
                // nothing.
                if (orderModule == null) {
                    continue;
                }
                OrderModuleSingleWidget touristModule;
                // This is a switch on a String, so a null module name throws NullPointerException
                // here.
                switch (orderModule.getModule_name()) {
                    case "take":
                        OrderModuleSingleWidget takeModule = getTakeModule();
                        mAddedModuleList.add(takeModule);
                        llContainView.addView(takeModule.getContentView());
                        // Each section ends with a 17dp spacer; rows repeated per person are
                        // separated by 1dp spacers instead.
                        llContainView.addView(ViewUtil.inflateSpaceViewBydp(17));
                        break;
                    case "applicant":
                        // One applicant row per person, e.g. getNum 3 gives rows with index 0, 1
                        // and 2 and request codes 500, 501 and 502; with getNum 0 only the
                        // trailing spacer is added.
                        for (int j = 0; j < mSubmitOrderInfo.getNum(); j++) {
                            OrderModuleSingleWidget applicantModule = getApplicantModule(j);
                            mAddedModuleList.add(applicantModule);
                            llContainView.addView(applicantModule.getContentView());
                            llContainView.addView(ViewUtil.inflateSpaceViewBydp(1));
                        }
                        llContainView.addView(ViewUtil.inflateSpaceViewBydp(17));

                        break;
                    case "ps":
                        OrderModulePsWidget orderModulePsWidget = new OrderModulePsWidget(mActivity);
                        mAddedModuleList.add(orderModulePsWidget);
                        // The tip is applied only when it is non-empty; otherwise the widget keeps
                        // whatever content it starts with.
                        if (!TextUtil.isEmpty(orderModule.getModule_config().getPs_tip())) {
                            orderModulePsWidget.setTipContent(orderModule.getModule_config().getPs_tip());
                        }
                        llContainView.addView(orderModulePsWidget.getContentView());
                        llContainView.addView(ViewUtil.inflateSpaceViewBydp(17));
                        break;
                    // "use" and "batch" fall through to shared code: whichever arrives first
                    // creates the widget and adds it to the list and container once, and each
                    // descriptor then only switches on its own item.
                    case "use":
                    case "batch":
                        if (mUseModule == null) {
                            mUseModule = new OrderModuleUseWidget(mActivity);
                            mAddedModuleList.add(mUseModule);
                            llContainView.addView(mUseModule.getContentView());
                            llContainView.addView(ViewUtil.inflateSpaceViewBydp(17));
                        }
                        //添加use模块
                        if (orderModule.getModule_name().equals("use")) {
                            mUseModule.showUseDateItem();
                            // When a departure time is already set on the order, it fills the use
                            // date and the row is made unclickable, so the date cannot be changed
                            // here.
                            if (!TextUtil.isEmpty(mSubmitOrderInfo.getLastminute().getDepartTime())) {
                                mUseModule.getItemUseDate().setContent(mSubmitOrderInfo.getLastminute().getDepartTime());
                                mUseModule.getItemUseDate().getLlItemContent().setClickable(false);
                            }
                        }
                        //添加batch模块
                        if (orderModule.getModule_name().equals("batch")) {
                            mUseModule.showUseNumberItem();
                            // The batch item's choices come from the descriptor's config.
                            mUseModule.setUseNumberDataSource(orderModule.getModule_config().getBatch_no());
                        }
                        break;

                    case "user":
                        OrderModuleSingleWidget userModule = getUserModule();
                        mAddedModuleList.add(userModule);
                        llContainView.addView(userModule.getContentView());
                        llContainView.addView(ViewUtil.inflateSpaceViewBydp(17));

                        break;
                    case "sendoff":
                        OrderModuleSingleWidget sendOffModule = getSendOffModule();
                        mAddedModuleList.add(sendOffModule);
                        llContainView.addView(sendOffModule.getContentView());
                        llContainView.addView(ViewUtil.inflateSpaceViewBydp(17));

                        break;
                    case "pickup":
                        OrderModuleSingleWidget pickupModule = getPickupModule();
                        mAddedModuleList.add(pickupModule);
                        llContainView.addView(pickupModule.getContentView());
                        llContainView.addView(ViewUtil.inflateSpaceViewBydp(17));
                        break;
                    case "device":
                        OrderModuleDeviceWidget moduleDeviceWidget = new OrderModuleDeviceWidget(mActivity);
                        mAddedModuleList.add(moduleDeviceWidget);
                        // Pick-up and return places both come from the descriptor's config.
                        moduleDeviceWidget.setGetPlaceDateSource(orderModule.getModule_config().getDevice_get_place());
                        moduleDeviceWidget.setReturnPlaceDataSource(orderModule.getModule_config().getDevice_back_place());
                        llContainView.addView(moduleDeviceWidget.getContentView());
                        llContainView.addView(ViewUtil.inflateSpaceViewBydp(17));
                        break;
                    case "checkin":
                        OrderModuleCheckInWidget orderModuleCheckInWidget = new OrderModuleCheckInWidget(mActivity);
                        mAddedModuleList.add(orderModuleCheckInWidget);
                        llContainView.addView(orderModuleCheckInWidget.getContentView());
                        llContainView.addView(ViewUtil.inflateSpaceViewBydp(17));
                        break;
                    case "express":
                        OrderModuleSingleWidget expressModule = getExpressModule();
                        mAddedModuleList.add(expressModule);
                        llContainView.addView(expressModule.getContentView());
                        llContainView.addView(ViewUtil.inflateSpaceViewBydp(17));

                        break;
                    case "tourist":
                        // Created lazily, so the list stays null when no tourist descriptor is
                        // present.
                        if (mTouristModuleList == null) {
                            mTouristModuleList = new ArrayList<OrderModuleSingleWidget>();
                        }
                        // Same per-person pattern as the applicant rows, but each row also goes
                        // into mTouristModuleList for the click handler.
                        for (int j = 0; j < mSubmitOrderInfo.getNum(); j++) {
                            touristModule = getTouristModule(j);
                            mAddedModuleList.add(touristModule);
                            mTouristModuleList.add(touristModule);
                            llContainView.addView(touristModule.getContentView());
                            llContainView.addView(ViewUtil.inflateSpaceViewBydp(1));
                        }
                        llContainView.addView(ViewUtil.inflateSpaceViewBydp(17));
                        break;
                }
            }
            // Set only after the loop completes.
            mHasInit = true;
        }
    }

    /**
     * Each widget receives the params and returns the object used for the next widget, so their
     * fields accumulate in list order; with no widgets the input comes back unchanged.
     */
    public HttpTaskParams getPostModuleParams(HttpTaskParams params) {
        if (CollectionUtil.isEmpty(mAddedModuleList)) {
            return params;
        }
        for (OrderModuleIOImp imp : mAddedModuleList) {
            params = imp.onPostModuleParams(params);
        }
        return params;
    }

    /**
     * Stops at the first widget whose checkEmpty is false and returns false; returns true when
     * every widget reports true or when no widgets exist.
     */
    public boolean checkModuleEmpty() {
        if (CollectionUtil.isEmpty(mAddedModuleList)) {
            return true;
        }
        for (OrderModuleIOImp imp : mAddedModuleList) {
            if (!imp.checkEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Cancelled results and results without data are dropped, so widgets keep their earlier
     * values; an OK result goes to every widget and each one filters by request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (CollectionUtil.isEmpty(mAddedModuleList)) {
                return;
            }
            for (OrderModuleIOImp imp : mAddedModuleList) {
                imp.onModuleActivityResult(requestCode, resultCode, data);
            }
        }

    }

    //****************************************************************************//
    //************************每一块具体的Module***********************************//
    //****************************************************************************//

    public OrderModuleSingleWidget getTouristModule(final int index) {
        // Builds tourist row number index + 1, whose request codes and param keys all carry index
        // so that several rows can coexist.
        OrderModuleSingleWidget touristModule = new OrderModuleSingleWidget(mActivity) {

            @Override
            public String getToastContentIfEmpty() {

                return mActivity.getString(R.string.module_tourist_info_empty);
            }

            @Override
            public void setLeftContent(QaTextView tvContent) {
                // The label counts from one, so index 0 is shown as row 1.
                tvContent.setText(mActivity.getString(R.string.module_tourist_index, String.valueOf(index + 1)));
            }

            @Override
            public void onRightContenClick(View view) {
                // A user who is not logged in edits this row's traveller directly, with code 300 +
                // index.
                if (!QaApplication.getUserManager().isLogin()) {
                    TravellerAddAndModefy.startActivityforResultAndEdit(this.getActivity(), 2, (TravellerBean) getModuleBean(), REQUEST_FOR_TOURIST_UNLOGIN + index);
                } else {
                    // A logged-in user picks from a saved list instead: the ids of travellers set
                    // in every tourist row, this one included, are gathered and passed to the
                    // picker along with this row's own id, or "" when the row is unset.
                    if (mTouristIdList == null) {
                        mTouristIdList = new ArrayList<String>();
                    }
                    mTouristIdList.clear();
                    for (OrderModuleSingleWidget module : mTouristModuleList) {
                        if (module.getModuleBean() != null) {
                            TravellerBean travellerBean = (TravellerBean) module.getModuleBean();
                            mTouristIdList.add(travellerBean.getId());
                        }
                    }
                    TravelListSelectOneActivity.startTravelListActivityForResult(this.getActivity(), REQUEST_FOR_TOURIST_LOGINED + index, mTouristIdList, getModuleBean() == null ? "" : ((TravellerBean) getModuleBean()).getId());
                }
            }

            @Override
            public void onModuleActivityResult(int requestCode, int resultCode, Intent data) {
                // The base class gets the result first; the row-specific handling below runs
                // afterwards.
                super.onActivityResult(requestCode, resultCode, data);
                TravellerBean travellerBean = null;
                // Logged-in result: the first traveller of the returned list is used, and a
                // missing or empty list leaves the row unchanged.
                if (requestCode == REQUEST_FOR_TOURIST_LOGINED + index) {
                    TravelersList travelersList = (TravelersList) data.getSerializableExtra("TravelerList");
                    if (travelersList == null || CollectionUtil.isEmpty(travelersList.getTravelers())) {
                        return;
                    }
                    travellerBean = travelersList.getTravelers().get(0);
                }
                // Not-logged-in result: the edited traveller comes back as a single object.
                if (requestCode == REQUEST_FOR_TOURIST_UNLOGIN + index) {
                    travellerBean = (TravellerBean) data.getSerializableExtra("travel");
                }
                // The label joins the native names with no gap, then a space and the English names
                // separated by a slash, e.g. A, B, C, D give "AB C/D".
                if (travellerBean != null) {
                    this.setModuleBean(travellerBean);
                    getRightContentTextView().setText(travellerBean.getFirstname() + travellerBean.getLastname() + " " + travellerBean.getFirstname_en() + "/" + travellerBean.getLastname_en());
                }
            }

            @Override
            public HttpTaskParams onPostModuleParams(HttpTaskParams params) {
                // An unset row adds nothing, so the request only carries the rows that were
                // filled.
                TravellerBean moduleBean = (TravellerBean) this.getModuleBean();
                if (moduleBean == null) {
                    return params;
                }
                // Keys carry the row index, e.g. index 1 produces "tourist_sex[1]", so every row's
                // values stay separate in one request.
                params.addParam("tourist_isadult[" + index + "]", moduleBean.getIsadult());
                params.addParam("tourist_sex[" + index + "]", moduleBean.getSex());
                params.addParam("tourist_firstname[" + index + "]", moduleBean.getFirstname());
                params.addParam("tourist_firstname_en[" + index + "]", moduleBean.getFirstname_en());
                params.addParam("tourist_lastname[" + index + "]", moduleBean.getLastname());
                params.addParam("tourist_lastname_en[" + index + "]", moduleBean.getLastname_en());
                params.addParam("tourist_identity_type[" + index + "]", moduleBean.getIdentity_type());
                params.addParam("tourist_identity_num[" + index + "]", moduleBean.getIdentity_num());
                params.addParam("tourist_identity_place[" + index + "]", moduleBean.getIdentity_place());
                params.addParam("tourist_nationnality[" + index + "]", moduleBean.getNationnality());
                params.addParam("tourist_identity_validity[" + index + "]", moduleBean.getIdentity_validity());
                params.addParam("tourist_birth_place[" + index + "]", moduleBean.getBirth_place());
                params.addParam("tourist_birthday[" + index + "]", moduleBean.getBirthday());
                return params;
            }
        };
        return touristModule;
    }

    public OrderModuleSingleWidget getExpressModule() {
        // A single express-delivery row; only one is built per form.
        OrderModuleSingleWidget expressModule = new OrderModuleSingleWidget(mActivity) {

            @Override
            public String getToastContentIfEmpty() {
                return mActivity.getString(R.string.module_express_info_empty);
            }

            @Override
            public void setLeftContent(QaTextView tvContent) {
                tvContent.setText(R.string.module_express_item_title);
            }

            @Override
            public void onRightContenClick(View view) {
                // Opens the shared fill-in screen with form type 1 and the current bean, which is
                // null until a result has been stored.
                FillOrderInfoActivity.startActivityForResult(getActivity(), 1, getModuleBean(), REQUEST_FOR_EXPRESS);
            }

            @Override
            public void onModuleActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                if (requestCode == REQUEST_FOR_EXPRESS) {
                    // The returned "express" extra replaces the stored bean, and the receiver is
                    // shown as the row's summary; a missing extra leaves the row unchanged.
                    OrderExpressInfo expressInfo = (OrderExpressInfo) data.getSerializableExtra("express");
                    if (expressInfo == null) {
                        return;
                    }
                    this.setModuleBean(expressInfo);
                    getRightContentTextView().setText(expressInfo.getExpress_receiver());
                }
            }

            @Override
            public HttpTaskParams onPostModuleParams(HttpTaskParams params) {
                // No bean means no express fields are added.
                OrderExpressInfo mouduleBean = (OrderExpressInfo) this.getModuleBean();
                if (mouduleBean == null) {
                    return params;
                }
                params.addParam("express_receiver", mouduleBean.getExpress_receiver());
                params.addParam("express_phone", mouduleBean.getExpress_phone());
                params.addParam("express_mailcode", mouduleBean.getExpress_mailcode());
                params.addParam("express_address", mouduleBean.getExpress_address());
                return params;
            }
        };
        return expressModule;
    }

    public OrderModuleSingleWidget getUserModule() {
        // A single user row that reuses the shared fill-in screen with form type 4.
        OrderModuleSingleWidget userModule = new OrderModuleSingleWidget(mActivity) {

            @Override
            public String getToastContentIfEmpty() {
                return mActivity.getString(R.string.module_user_info_empty);
            }

            @Override
            public void setLeftContent(QaTextView tvContent) {
                tvContent.setText(R.string.module_user_title);
            }

            @Override
            public void onRightContenClick(View view) {
                FillOrderInfoActivity.startActivityForResult(getActivity(), 4, getModuleBean(), REQUEST_FOR_USER);
            }

            @Override
            public void onModuleActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                if (requestCode == REQUEST_FOR_USER) {
                    // Shows the English first and last names separated by a slash once a "user"
                    // result arrives; a missing extra changes nothing.
                    OrderUserInfo userInfo = (OrderUserInfo) data.getSerializableExtra("user");
                    if (userInfo == null) {
                        return;
                    }
                    this.setModuleBean(userInfo);
                    getRightContentTextView().setText(userInfo.getUser_firstname_en() + "/" + userInfo.getUser_lastname_en());
                }
            }

            @Override
            public HttpTaskParams onPostModuleParams(HttpTaskParams params) {
                // The four user fields are added only when a bean has been stored.
                OrderUserInfo mouduleBean = (OrderUserInfo) this.getModuleBean();
                if (mouduleBean == null) {
                    return params;
                }
                params.addParam("user_lastname_en", mouduleBean.getUser_firstname_en());
                params.addParam("user_firstname_en", mouduleBean.getUser_lastname_en());
                params.addParam("user_identity_type", mouduleBean.getUser_identity_type());
                params.addParam("user_identity_num", mouduleBean.getUser_identity_num());
                return params;
            }
        };
        return userModule;
    }

    public OrderModuleSingleWidget getTakeModule() {
        // A single take row that uses form type 3 on the shared fill-in screen.
        OrderModuleSingleWidget takeModule = new OrderModuleSingleWidget(mActivity) {

            @Override
            public String getToastContentIfEmpty() {
                return mActivity.getString(R.string.module_take_info_empty);
            }

            @Override
            public void setLeftContent(QaTextView tvContent) {
                tvContent.setText(R.string.module_take_item_title);
                // Clears any compound drawables that the base widget sets on the label.
                tvContent.setCompoundDrawables(null, null, null, null);
            }

            @Override
            public void onRightContenClick(View view) {
                FillOrderInfoActivity.startActivityForResult(getActivity(), 3, getModuleBean(), REQUEST_FOR_TAKE);
            }

            @Override
            public void onModuleActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                if (requestCode == REQUEST_FOR_TAKE) {
                    // The "take" result is stored as the bean; unlike the other rows, the
                    // right-hand text is not updated.
                    OrderTakeInfo orderTakeInfo = (OrderTakeInfo) data.getSerializableExtra("take");
                    if (orderTakeInfo == null) {
                        return;
                    }
                    this.setModuleBean(orderTakeInfo);
                }
            }

            @Override
            public HttpTaskParams onPostModuleParams(HttpTaskParams params) {
                // No take fields are sent until a bean has been stored.
                OrderTakeInfo moduleBean = (OrderTakeInfo) this.getModuleBean();
                if (moduleBean == null) {
                    return params;
                }
                params.addParam("take_contact_enname", moduleBean.getTake_contact_enname());
                params.addParam("take_contact_phone", moduleBean.getTake_contact_phone());
                params.addParam("take_hotel_enname", moduleBean.getTake_hotel_enname());
                params.addParam("take_hotel_address", moduleBean.getTake_hotel_address());
                params.addParam("take_board_content", moduleBean.getTake_board_content());
                return params;
            }
        };
        return takeModule;
    }

    public OrderModuleSingleWidget getPickupModule() {
        // A single pickup row that uses form type 5 on the shared fill-in screen.
        OrderModuleSingleWidget pickupModule = new OrderModuleSingleWidget(mActivity) {

            @Override
            public String getToastContentIfEmpty() {
                return mActivity.getString(R.string.module_pickup_info_empty);
            }

            @Override
            public void setLeftContent(QaTextView tvContent) {
                tvContent.setText(R.string.module_pickup_item_title);
            }

            @Override
            public void onRightContenClick(View view) {
                FillOrderInfoActivity.startActivityForResult(getActivity(), 5, getModuleBean(), REQUEST_FOR_PICKUP);
            }

            @Override
            public void onModuleActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                if (requestCode == REQUEST_FOR_PICKUP) {
                    // The flight number from the "pickup" extra becomes the row's summary; a
                    // missing extra leaves the row unchanged.
                    OrderPickUpInfo pickupInfo = (OrderPickUpInfo) data.getSerializableExtra("pickup");
                    if (pickupInfo == null) {
                        return;
                    }
                    this.setModuleBean(pickupInfo);
                    getRightContentTextView().setText(pickupInfo.getPickup_flight_no());
                }
            }

            @Override
            public HttpTaskParams onPostModuleParams(HttpTaskParams params) {
                OrderPickUpInfo moduleBean = (OrderPickUpInfo) this.getModuleBean();
                if (moduleBean == null) {
                    return params;
                }
                // The arrival hour and minute are sent as separate fields, alongside the luggage
                // flag, the contact and the hotel details.
                params.addParam("pickup_flight_no", moduleBean.getPickup_flight_no());
                params.addParam("pickup_arrival_time_hour", moduleBean.getPickup_arrival_time_hour());
                params.addParam("pickup_arrival_time_minute", moduleBean.getPickup_arrival_time_minute());
                params.addParam("pickup_has_luggage", moduleBean.getPickup_has_luggage());
                params.addParam("pickup_contact_enname", moduleBean.getPickup_contact_enname());
                params.addParam("pickup_local_phone", moduleBean.getPickup_local_phone());
                params.addParam("pickup_hotel_enname", moduleBean.getPickup_hotel_enname());
                params.addParam("pickup_hotel_address", moduleBean.getPickup_hotel_address());
                params.addParam("pickup_board_content", moduleBean.getPickup_board_content());
                return params;
            }
        };
        return pickupModule;
    }

    public OrderModuleSingleWidget getSendOffModule() {
        // A single send-off row that uses form type 6 on the shared fill-in screen.
        OrderModuleSingleWidget sendOffModule = new OrderModuleSingleWidget(mActivity) {

            @Override
            public String getToastContentIfEmpty() {
                return mActivity.getString(R.string.module_sendoff_info_empty);
            }

            @Override
            public void setLeftContent(QaTextView tvContent) {
                tvContent.setText(R.string.module_sendoff_item_title);
            }

            @Override
            public void onRightContenClick(View view) {
                FillOrderInfoActivity.startActivityForResult(getActivity(), 6, getModuleBean(), REQUEST_FOR_SENDOFF);

            }

            @Override
            public void onModuleActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                if (requestCode == REQUEST_FOR_SENDOFF) {
                    // The flight number from the "sendoff" extra becomes the row's summary; a
                    // missing extra leaves the row unchanged.
                    OrderSendOffInfo sendOffInfo = (OrderSendOffInfo) data.getSerializableExtra("sendoff");
                    if (sendOffInfo == null) {
                        return;
                    }
                    this.setModuleBean(sendOffInfo);
                    getRightContentTextView().setText(sendOffInfo.getSendoff_flight_no());

                }
            }

            @Override
            public HttpTaskParams onPostModuleParams(HttpTaskParams params) {
                OrderSendOffInfo moduleBean = (OrderSendOffInfo) this.getModuleBean();
                if (moduleBean == null) {
                    return params;
                }
                // Departure and pre-departure times are each sent as separate hour and minute
                // fields.
                params.addParam("sendoff_flight_no", moduleBean.getSendoff_flight_no());
                params.addParam("sendoff_departure_time_hour", moduleBean.getSendoff_departure_time_hour());
                params.addParam("sendoff_departure_time_minute", moduleBean.getSendoff_departure_time_minute());
                params.addParam("sendoff_predeparture_time_hour", moduleBean.getSendoff_predeparture_time_hour());
                params.addParam("sendoff_predeparture_time_minute", moduleBean.getSendoff_predeparture_time_minute());
                params.addParam("sendoff_contact_enname", moduleBean.getSendoff_contact_enname());
                params.addParam("sendoff_contact_phone", moduleBean.getSendoff_contact_phone());
                params.addParam("sendoff_hotel_enname", moduleBean.getSendoff_hotel_enname());
                params.addParam("sendoff_hotel_address", moduleBean.getSendoff_hotel_address());
                params.addParam("sendoff_board_content", moduleBean.getSendoff_board_content());
                return params;
            }
        };
        return sendOffModule;
    }

    public OrderModuleSingleWidget getApplicantModule(final int index) {
        // Builds applicant row number index + 1; like the tourist rows, its request code and param
        // keys both carry index.
        OrderModuleSingleWidget applicantModule = new OrderModuleSingleWidget(mActivity) {

            @Override
            public String getToastContentIfEmpty() {
                return mActivity.getString(R.string.module_applicant_info_empty);
            }

            @Override
            public void setLeftContent(QaTextView tvContent) {
                // The label counts from one and has its compound drawables removed, as the take
                // row does.
                tvContent.setText(mActivity.getString(R.string.module_applicant_item_title, String.valueOf(index + 1)));
                tvContent.setCompoundDrawables(null, null, null, null);
            }

            @Override
            public void onRightContenClick(View view) {
                // Unlike the tourist codes, here the index is added before the base, e.g. index 2
                // gives 502; the result is the same value.
                FillOrderInfoActivity.startActivityForResult(getActivity(), 2, getModuleBean(), index + REQUEST_FOR_APPLICANT);
            }

            @Override
            public void onModuleActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                if (requestCode == index + REQUEST_FOR_APPLICANT) {
                    // The "applicant" extra replaces the bean, and the row shows the first and
                    // last names joined with no gap.
                    OrderApplicantInfo applicantInfo = (OrderApplicantInfo) data.getSerializableExtra("applicant");
                    if (applicantInfo == null) {
                        return;
                    }
                    this.setModuleBean(applicantInfo);
                    getRightContentTextView().setText(applicantInfo.getApplicant_firstname() + applicantInfo.getApplicant_lastname());
                }
            }

            @Override
            public HttpTaskParams onPostModuleParams(HttpTaskParams params) {
                // An unset applicant row adds no fields.
                OrderApplicantInfo moduleBean = (OrderApplicantInfo) this.getModuleBean();
                if (moduleBean == null) {
                    return params;
                }
                // Keys carry the row index, e.g. index 0 produces "applicant_residence[0]".
                params.addParam("applicant_lastname[" + index + "]", moduleBean.getApplicant_firstname());
                params.addParam("applicant_firstname[" + index + "]", moduleBean.getApplicant_lastname());
                params.addParam("applicant_residence[" + index + "]", moduleBean.getApplicant_residence());
                params.addParam("applicant_locale[" + index + "]", moduleBean.getApplicant_locale());
                return params;
            }
        };
        return applicantModule;
    }
}
