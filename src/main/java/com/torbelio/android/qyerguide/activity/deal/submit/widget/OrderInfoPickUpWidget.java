/*
 * Builds the airport pick-up or send-off form of the order-info screen. The mode comes from
 * params[0] (0 pick-up, 1 send-off), and the rows are pre-filled from the bean in params[1].
 * Tapping a time row opens a 24-hour TimePickerDialog, built on first use, that writes "HH:mm"
 * text back into the row. onActivitySaveClick checks flight number and time, splits the row text
 * back into hour and minute, puts a new bean in the result Intent under "pickup" or "sendoff", and
 * finishes the activity. mWidgetType is set in onCreateView and steers both the pre-fill and the
 * save.
 */
package com.torbelio.android.qyerguide.activity.deal.submit.widget;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.OrderPickUpInfo;
import com.torbelio.android.qyerguide.bean.deal.open.OrderSendOffInfo;
import com.torbelio.payment.TextUtil;

/**
 * 填写预订单信息-接机
 */
public class OrderInfoPickUpWidget extends BaseOrderInfoWidget {

    /**
     * Mode codes compared against params[0]; send-off is pick-up plus one, so the two values are 0
     * and 1.
     */
    private final int TYPE_PICK_UP = 0;//接机
    private final int TYPE_SEND_OFF = TYPE_PICK_UP + 1;//送机

    private OrderInfoItemView   mItemFlightNum;
    /**
     * Holds the pick-up arrival time, or the flight departure time in send-off mode after its
     * label is swapped; the "HH:mm" text is parsed again on save.
     */
    private OrderInfoItemView   mItemArrivaTime;
    private RadioGroup          mRgTakePackage;
    private OrderInfoItemView   mItemContactName;
    private OrderInfoItemView   mItemContactNum;
    private OrderInfoItemView   mItemHotelName;
    private EditText            mEtHotelAddress;
    private EditText            mEtPickContent;
    /**
     * Planned start time, used only in send-off mode and hidden for pick-up.
     */
    private OrderInfoItemView   mItemPlanStartTime;
    private LinearLayout        mLlPackageItem;
    private RadioButton         mRbYes;
    private RadioButton         mRbNo;

    /**
     * Chosen per mode in onCreateView; a mode other than 0 or 1 leaves it null.
     */
    private String              mTitle;
    private int                 mWidgetType;

    /**
     * Each dialog is created on its first click and reused for later clicks.
     */
    private TimePickerDialog mPlanTimePickerDialog;
    private TimePickerDialog mArriveTimePickerDialog;


    public OrderInfoPickUpWidget(Activity activity, Object... params) {
        super(activity, params);
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.act_order_info_pick_up, null);
        mItemFlightNum = (OrderInfoItemView) view.findViewById(R.id.itemFlightNumber);
        mItemArrivaTime = (OrderInfoItemView) view.findViewById(R.id.itemArriveTime);
        mRgTakePackage = (RadioGroup) view.findViewById(R.id.rgTakePackage);
        mItemContactName = (OrderInfoItemView) view.findViewById(R.id.itemContactName);
        mItemContactNum = (OrderInfoItemView) view.findViewById(R.id.itemContactNumber);
        mItemHotelName = (OrderInfoItemView) view.findViewById(R.id.itemHotelName);
        mEtHotelAddress = (EditText) view.findViewById(R.id.etHotelAddress);
        mEtPickContent = (EditText) view.findViewById(R.id.etPickContent);
        mItemPlanStartTime = (OrderInfoItemView) view.findViewById(R.id.itemPlanStartTime);
        mLlPackageItem = (LinearLayout) view.findViewById(R.id.llPackageItem);
        mRbYes = (RadioButton) view.findViewById(R.id.rbYes);
        mRbNo = (RadioButton) view.findViewById(R.id.rbNo);

        // Neither time row shows its function icon; tapping the row content opens a picker
        // instead.
        ViewUtil.goneView(mItemArrivaTime.getIvFunctionView());
        ViewUtil.goneView(mItemPlanStartTime.getIvFunctionView());

        mItemArrivaTime.setOnContentClickListener(new OrderInfoItemView.OnContentClickListener() {
            @Override
            public void onContentClick(View v) {
                showArriveTimePicker();
            }
        });

        mItemPlanStartTime.setOnContentClickListener(new OrderInfoItemView.OnContentClickListener() {
            @Override
            public void onContentClick(View v) {
                showPlanTimePicker();
            }
        });

        // params[0] must be an Integer mode and params[1] the matching bean or null; a null bean
        // leaves the form blank.
        mWidgetType = (Integer) params[0];
        if (mWidgetType == TYPE_PICK_UP) {
            mTitle = getActivity().getString(R.string.module_pickup_title);
            ViewUtil.goneView(mItemPlanStartTime);

            OrderPickUpInfo pickUp = (OrderPickUpInfo) params[1];
            if (pickUp != null) {
                mItemFlightNum.setContent(pickUp.getPickup_flight_no());
                // Hour and minute are joined as stored, e.g. "8" and "30" give "8:30"; only values
                // from the picker are zero-padded.
                mItemArrivaTime.setContent(pickUp.getPickup_arrival_time_hour() + ":" + pickUp.getPickup_arrival_time_minute());
                mItemContactName.setContent(pickUp.getPickup_contact_enname());
                mItemContactNum.setContent(pickUp.getPickup_local_phone());
                mItemHotelName.setContent(pickUp.getPickup_hotel_enname());
                mEtHotelAddress.setText(pickUp.getPickup_hotel_address());
                mEtPickContent.setText(pickUp.getPickup_board_content());
                // A luggage flag of "0" checks No; any other value checks Yes.
                if (pickUp.getPickup_has_luggage().equals("0")) {
                    mRbNo.setChecked(true);
                } else {
                    mRbYes.setChecked(true);
                }
            }
        } else if (mWidgetType == TYPE_SEND_OFF) {
            mTitle = getActivity().getString(R.string.module_sendoff_title);
            // Send-off relabels the arrival row for the departure time and hides the luggage
            // choice.
            mItemArrivaTime.getLeftTitleTextView().setText(R.string.module_sendoff_flight_time);
            ViewUtil.goneView(mLlPackageItem);
            OrderSendOffInfo sendOff = (OrderSendOffInfo) params[1];
            if (sendOff != null) {
                mItemFlightNum.setContent(sendOff.getSendoff_flight_no());
                mItemArrivaTime.setContent(sendOff.getSendoff_departure_time_hour() + ":" + sendOff.getSendoff_departure_time_minute());
                // The planned time is filled only when its hour is non-empty, so a missing value
                // leaves the row blank instead of showing a half-built time.
                if(!TextUtil.isEmpty(sendOff.getSendoff_predeparture_time_hour())){
                    mItemPlanStartTime.setContent(sendOff.getSendoff_predeparture_time_hour() + ":" + sendOff.getSendoff_predeparture_time_minute());
                }
                mItemContactName.setContent(sendOff.getSendoff_contact_enname());
                mItemContactNum.setContent(sendOff.getSendoff_contact_phone());
                mItemHotelName.setContent(sendOff.getSendoff_hotel_enname());
                mEtHotelAddress.setText(sendOff.getSendoff_hotel_address());
                mEtPickContent.setText(sendOff.getSendoff_board_content());
            }
        }
        return view;
    }

    @Override
    protected String getWidgetTitle() {
        return mTitle;
    }

    /**
     * 点击保存
     */
    @Override
    protected void onActivitySaveClick() {
        // When flight number or time is missing, nothing is saved and the screen stays open.
        if (!checkEmpty()) {
            return;
        }
        Intent intent = new Intent();

        if (mWidgetType == TYPE_PICK_UP) {
            OrderPickUpInfo orderPickUp = new OrderPickUpInfo();
            orderPickUp.setPickup_flight_no(mItemFlightNum.getContent());
            String arriveTime = mItemArrivaTime.getContent();

            // Text without a colon is not split, so the bean's hour and minute stay unset; "09:05"
            // splits into "09" and "05".
            if (!TextUtil.isEmpty(arriveTime) && arriveTime.contains(":")) {
                orderPickUp.setPickup_arrival_time_hour(arriveTime.split(":")[0]);
                orderPickUp.setPickup_arrival_time_minute(arriveTime.split(":")[1]);
            }
            // Luggage is "1" only when Yes is checked; No or no selection both give "0".
            if (mRgTakePackage.getCheckedRadioButtonId() == R.id.rbYes) {
                orderPickUp.setPickup_has_luggage("1");
            } else {
                orderPickUp.setPickup_has_luggage("0");
            }
            orderPickUp.setPickup_contact_enname(mItemContactName.getContent());
            orderPickUp.setPickup_hotel_enname(mItemHotelName.getContent());
            orderPickUp.setPickup_hotel_address(mEtHotelAddress.getText().toString());
            orderPickUp.setPickup_local_phone(mItemContactNum.getContent());
            orderPickUp.setPickup_board_content(mEtPickContent.getText().toString());

            intent.putExtra("pickup", orderPickUp);

        } else if (mWidgetType == TYPE_SEND_OFF) {
            OrderSendOffInfo orderSendOff = new OrderSendOffInfo();
            orderSendOff.setSendoff_flight_no(mItemFlightNum.getContent());
            String arriveTime = mItemArrivaTime.getContent();
            if (!TextUtil.isEmpty(arriveTime) && arriveTime.contains(":")) {
                orderSendOff.setSendoff_departure_time_hour(arriveTime.split(":")[0]);
                orderSendOff.setSendoff_departure_time_minute(arriveTime.split(":")[1]);
            }
            String planTime = mItemPlanStartTime.getContent();
            if (!TextUtil.isEmpty(planTime) && planTime.contains(":")) {
                orderSendOff.setSendoff_predeparture_time_hour(planTime.split(":")[0]);
                orderSendOff.setSendoff_predeparture_time_minute(planTime.split(":")[1]);
            }
            orderSendOff.setSendoff_contact_enname(mItemContactName.getContent());
            orderSendOff.setSendoff_contact_phone(mItemContactNum.getContent());
            orderSendOff.setSendoff_hotel_address(mEtHotelAddress.getText().toString());
            orderSendOff.setSendoff_hotel_enname(mItemHotelName.getContent());
            orderSendOff.setSendoff_board_content(mEtPickContent.getText().toString());
            intent.putExtra("sendoff", orderSendOff);
        }
        // The result is set before finishing so the caller receives it. FillOrderInfoActivity
        // closes through its own method; any other host closes through finish().
        getActivity().setResult(Activity.RESULT_OK, intent);
        if (getActivity() instanceof FillOrderInfoActivity) {
            ((FillOrderInfoActivity) getActivity()).finishActiviyBySoftInput();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Shows a hint toast for the first of contact name, hotel name and hotel address that fails
     * TextUtil.isChar, then stops. It returns nothing, so the toast is its only outcome.
     */
    private void checkEnglishText() {
        if (!TextUtil.isChar(mItemContactName.getContent())) {
            ToastUtil.showToast(R.string.module_pickup_contact_name_hint);
            return;
        }
        if (!TextUtil.isChar(mItemHotelName.getContent())) {
            ToastUtil.showToast(R.string.module_pickup_hotel_name_hint);
            return;
        }
        if (!TextUtil.isChar(mEtHotelAddress.getText().toString())) {
            ToastUtil.showToast(R.string.module_pickup_hotel_address_hint);
            return;
        }
    }

    /**
     * 展示到达时间选择器
     */
    private void showArriveTimePicker() {
        // The dialog starts at 00:00 in 24-hour mode, styled with the Holo light dialog theme.
        if (mArriveTimePickerDialog == null) {
            mArriveTimePickerDialog = new TimePickerDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog),
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // E.g. picking 9:05 writes "09:05".
                            mItemArrivaTime.setContent(formatTime(hourOfDay) + ":" + formatTime(minute));
                        }
                    }, 0, 0, true);
        }
        mArriveTimePickerDialog.show();
    }

    /**
     * 展示计划出发时间选择器
     */
    private void showPlanTimePicker() {
        if (mPlanTimePickerDialog == null) {
            mPlanTimePickerDialog = new TimePickerDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog), new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    mItemPlanStartTime.setContent(formatTime(hourOfDay) + ":" + formatTime(minute));
                }
            }, 0, 0, true);
        }
        mPlanTimePickerDialog.show();
    }

    /**
     * Pads single digits with a leading zero: 7 gives "07", 14 stays "14".
     */
    private String formatTime(int time) {
        return time < 10 ? "0" + String.valueOf(time) : String.valueOf(time);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 检查是否存在未填写的地方.-接机
     */
    private boolean checkEmpty() {
        // Both rows must pass checkEmptyDefault, and every other field is optional. The ||
        // short-circuits, so the time row is checked only after the flight number passes.
        if (!mItemFlightNum.checkEmptyDefault() || !mItemArrivaTime.checkEmptyDefault()) {
            return false;
        }
        return true;
    }
}
