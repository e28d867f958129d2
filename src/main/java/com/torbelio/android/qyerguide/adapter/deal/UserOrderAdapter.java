/*
 * Renders a user's order list; each row shows a title, order ID, product type, quantity, total
 * price, and a status line with an icon. For an unpaid order with time left, a CountDownTimer
 * rewrites the status text every second and, when it finishes, switches the row to the
 * closed-by-timeout look. Timers are kept in counters, keyed by the status view, so a recycled row
 * cancels its previous timer before binding a new item. Tapping a row opens hotel or general order
 * details, tapping the title opens the deal page, and the pay button reports its position to an
 * optional listener. cancelAllTimers stops and forgets every stored timer.
 */
package com.torbelio.android.qyerguide.adapter.deal;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.joy.utils.CollectionUtil;
import com.torbelio.android.hotel.activity.order.HotelOrderDetailActivity;
import com.torbelio.android.order.activity.OrderDetailActivity;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.deal.DealDetailActivity;
import com.torbelio.android.qyerguide.bean.deal.open.OrderInfoGoods;
import com.torbelio.android.qyerguide.bean.deal.open.OrderInfoNew;
import com.torbelio.android.qyerguide.utils.deal.DealTimeUtil;
import com.torbelio.android.qyerguide.view.QaTextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**订单列表
 */
public class UserOrderAdapter extends ExAdapter<OrderInfoNew> {
    /**
     * Server time as a string, passed to DealTimeUtil.getTimeToPayBalance. It stays empty until
     * set. If it is still empty at bind time, it is replaced by the device's epoch seconds, and
     * that value is kept for every later bind.
     */
    private String serverTime="";//服务器当前时间
    private Activity context;
    /**
     * The Activity is used both to start detail screens and to read strings and colors. The
     * constructor also creates the timer map, which every bind of an unpaid or other status reads.
     */
    public UserOrderAdapter(Activity context) {
        this.context=context;
        counters = new HashMap<QaTextView, CountDownTimer>();
    }

    @Override
    protected ExViewHolder getViewHolder(int viewType) {
        return new UserOrderViewHolder();
    }

    public String getServerTime() {
        return serverTime;
    }

    /**
     * A new value affects only rows bound afterwards; timers that are already running keep the
     * duration they were given.
     */
    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * One holder per recycled row view. Its view fields stay fixed, and mPosition changes as the
     * view is rebound.
     */
    private class UserOrderViewHolder extends ExViewHolderBase {
        private LinearLayout mLlOrderItem;
        private QaTextView mTvOrderTitle;
        private QaTextView mTvOrderId;
        private QaTextView mTvProductType;
        private QaTextView mTvPassengersCnt;
        private QaTextView mTvTotalPrice;
        private QaTextView mTvOrderStatus;
        private ImageView mIvOrderStatus;
        private QaTextView mTvPayNow;

        @Override
        public void initConvertView(View convertView) {
            mLlOrderItem = (LinearLayout) convertView.findViewById(R.id.llOrderItem);
            mTvOrderTitle =  (QaTextView) convertView.findViewById(R.id.tvOrderTilte);
            mTvOrderId = (QaTextView) convertView.findViewById(R.id.tvOrderId);
            mTvProductType = (QaTextView) convertView.findViewById(R.id.tvProductType);
            mTvPassengersCnt = (QaTextView) convertView.findViewById(R.id.tvPassengerCnt);
            mTvTotalPrice = (QaTextView) convertView.findViewById(R.id.tvTotalPrice);
            mTvOrderStatus =  (QaTextView) convertView.findViewById(R.id.tvOrderStatus);
            mIvOrderStatus = (ImageView) convertView.findViewById(R.id.ivOrderStatus);
            mTvPayNow = (QaTextView) convertView.findViewById(R.id.tvPayNow);

            // Each listener is attached once per view and calls getItem(mPosition) at click time,
            // so it acts on whatever item the view shows at that moment.
            mLlOrderItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderInfoNew mOrderInfoNew = getItem(mPosition);
                    // Hotel orders open by ID alone; every other order also passes its detail URL.
                    if (mOrderInfoNew.isHotel()) {
                        HotelOrderDetailActivity.startActivity(context, mOrderInfoNew.getId());
                    } else {
                        OrderDetailActivity.startActivity(context, mOrderInfoNew.getId(), mOrderInfoNew.getOrder_detail_url());
                    }
                }

            });
            mTvOrderTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like the title text, this uses goods entry 0 for the deal ID and its detail
                    // URL.
                    DealDetailActivity.startActivity(context
                            , getItem(mPosition).getGoods().get(0).getLid()
                            , getItem(mPosition).getGoods().get(0).getDetail_url());
                }
            });
            mTvPayNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap on the pay button does nothing.
                    if(mOrderBtnListener != null){
                        mOrderBtnListener.onPayNowClicked(mPosition);
                    }
                }
            });
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_user_order;
        }

        @Override
        public void invalidateConvertView() {
            OrderInfoNew orderInfo = getItem(mPosition);
            // The title and the product type both come from the first goods entry.
            mTvOrderTitle.setText(orderInfo.getGoods().get(0).getLastminute_title());
            mTvOrderId.setText(orderInfo.getId());
            mTvProductType.setText(orderInfo.getGoods().get(0).getProducts_title());
            // Hotel orders show a room count only when both hotel objects are present; otherwise
            // the first goods entry's buy info is shown if the goods list is non-empty. If neither
            // case applies, this text view is not updated here.
            if(orderInfo.isHotel() && orderInfo.getHotel_order_info() != null && orderInfo.getHotel_info() != null){
                mTvPassengersCnt.setText(mTvPassengersCnt.getResources().getString(R.string.fmt_room_unit,
                        orderInfo.getHotel_order_info().getRoomcount()));
            }else if(CollectionUtil.isNotEmpty(orderInfo.getGoods())) {
                mTvPassengersCnt.setText(orderInfo.getGoods().get(0).getBuy_info());
            }
            mTvTotalPrice.setText(context.getResources().getString(R.string.fmt_rmb_sign, orderInfo.getTotal_price()));
            OrderInfoNew.OrderStatusEnum status = orderInfo.getStatus();

            // Red text and the unpaid icon are the defaults, and they stay in use for unpaid
            // orders and for the three refund statuses.
            int textColor = R.color.ql_deal_price_red;
            int image = R.drawable.ic_pay_no;
            if (status == OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_NO) {
                mTvPayNow.setVisibility(View.VISIBLE);
                // Stops any timer that an earlier item bound to this status view, so two timers
                // never write to the same view.
                CountDownTimer oldCounter = counters.get(mTvOrderStatus);
                if (oldCounter != null) {
                    oldCounter.cancel();
                }
                mIvOrderStatus.setImageResource(image);
                mTvOrderStatus.setTextColor(context.getResources().getColor(textColor));
                // A countdown of exactly "0" shows the plain wait_to_pay text with no timer; null
                // or any other value goes through the remaining-time computation.
                if (orderInfo.getCountDown()==null||!orderInfo.getCountDown().equals("0")) {
                	if (TextUtil.isEmptyTrim(serverTime)) {
						// Seconds are derived from milliseconds by integer division, so 1234567 ms
						// becomes "1234".
						serverTime = (System.currentTimeMillis() / 1000) + "";
					}
                	// The result is used as the timer's total duration in milliseconds; zero or
                	// less means the payment window has already closed.
                	long safeTimeDifference = DealTimeUtil.getTimeToPayBalance(orderInfo.getCountDown(), serverTime);
                    if (LogMgr.isDebug()) {
                    	LogMgr.e("===lastminuteTimeDifference", "SystemTime=" + System.currentTimeMillis());
                    	LogMgr.e("===lastminuteTimeDifference", "LastminuteAlipayTime=" + orderInfo.getCountDown());
                    	LogMgr.e("===lastminuteTimeDifference", "getSafeTimeDifference=" + safeTimeDifference);
                    	LogMgr.e("===lastminuteTimeDifference", "getDifference=" + DealTimeUtil.getDifference(safeTimeDifference, 1));
                    }
                    if (safeTimeDifference > 0) {
                        // A final local lets the anonymous timer capture the view. The timer
                        // writes to the view, not to the item, which is why rebinding must cancel
                        // it.
                        final QaTextView tv_order_pay_time = mTvOrderStatus;
                        CountDownTimer countDownSpec = counters.get(tv_order_pay_time);
                        if(countDownSpec!=null) {
                            countDownSpec.cancel();
                        }
                        // Ticks every 1000 ms. Each tick formats the remaining milliseconds with
                        // DealTimeUtil.getDifference(..., 1) and wraps the result between a prefix
                        // and the "complete payment within" suffix.
                        CountDownTimer counter = new CountDownTimer(safeTimeDifference, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (null != tv_order_pay_time) {
                                    tv_order_pay_time
                                            .setText("请在"
                                                    + String.valueOf(order_orange_notifi(DealTimeUtil.getDifference(millisUntilFinished,
                                                    1), "内完成支付", 0)));

                                }
                            }

                            @Override
                            public void onFinish() {
                                // When time runs out, the same timeout appearance as the
                                // immediate-expiry path is applied.
                                pay_outTime();
                            }
                        };

                        // Stored under the status view so the next bind of this holder, or
                        // cancelAllTimers, can cancel it; storing it replaces any earlier entry
                        // for that view.
                        counters.put(tv_order_pay_time, counter);
                        counter.start();
                    } else {
                        pay_outTime();
                    }
                } else {
                    mTvOrderStatus.setText(context.getResources().getString(R.string.wait_to_pay));
                }
            } else {
                // For all non-unpaid statuses, the server's status text is shown unless the final
                // else branch overrides it.
                String status_txt = orderInfo.getStatus_txt();
                // INVISIBLE keeps the pay button's space in the row, unlike GONE in pay_outTime.
                mTvPayNow.setVisibility(View.INVISIBLE);
                CountDownTimer countDownSpec = counters.get(mTvOrderStatus);
                if (countDownSpec!=null) {
                    countDownSpec.cancel();
                }
                // Closed and timed-out orders turn gray with the closed icon. The refund statuses
                // keep the red default. Paid and refund-success orders get green with the paid
                // icon. Any status not listed replaces the text with order_closed and also uses
                // the gray closed look.
                if (status == OrderInfoNew.OrderStatusEnum.ORDER_STATUS_CLOSED || status == OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_OUT_TIME) {
                    textColor = R.color.ql_gray_trans_50;
                    image = R.drawable.ic_order_closed;
                } else if (status == OrderInfoNew.OrderStatusEnum.ORDER_STATUS_REFUNDING || status == OrderInfoNew.OrderStatusEnum.ORDER_STATUS_SUPPLIER_AGREE_REFUND
                            || status == OrderInfoNew.OrderStatusEnum.ORDER_STATUS_SUPPLIER_RUFUSE_REFUND) {
                } else if (status == OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_OK || status == OrderInfoNew.OrderStatusEnum.ORDER_STATUS_REFUND_SUCCESS) {
                    image = R.drawable.ic_pay_ok;
                    textColor = R.color.ql_green;
                } else {
                    status_txt = context.getString(R.string.order_closed);
                    textColor = R.color.ql_gray_trans_50;
                    image = R.drawable.ic_order_closed;
                }

                mIvOrderStatus.setImageResource(image);
                mTvOrderStatus.setTextColor(context.getResources().getColor(textColor));
                mTvOrderStatus.setText(status_txt);
            }
        }

        /**
         * Shared by the already-expired path and the timer's onFinish. It sets the timeout text,
         * gray color and closed icon, and removes the pay button from the layout with GONE.
         */
        private void pay_outTime() {
            int image = R.drawable.ic_order_closed;
            mIvOrderStatus.setImageResource(image);
            mTvOrderStatus.setTextColor(context.getResources().getColor(R.color.ql_gray_trans_50));
            mTvOrderStatus.setText(context.getString(R.string.order_closed_pay_out_time));
            mTvPayNow.setVisibility(View.GONE);
        }

        /**
         * Builds an HTML string with time_info inside a colored, enlarged, bold font tag, followed
         * by value unless value is null. Any nonzero checkBoxChecked uses the other font size and
         * leaves value out. Html.fromHtml turns the result into a Spanned; the only caller passes
         * 0.
         */
        private Spanned order_orange_notifi(String time_info, String value, int checkBoxChecked) {
            String time = "";
            if (checkBoxChecked == 0) {
                time = "<font size=\"12px\" color=\"#fa4f3e\"<big><b>" + time_info;
                if (value != null) {
                    time += "</b></big></font>" + value;
                } else {
                    time += "</b></big></font>";
                }
            } else {
                time = "<font size=\"19px\" color=\"#fa4f3e\"<big><b>" + time_info;
                time += "</b></big></font>";
            }
            return Html.fromHtml(time);
        }
    }

    /**
     * Holds one timer per status view, with keys compared by view identity. Entries are replaced
     * as rows rebind and are removed only by cancelAllTimers.
     */
    private HashMap<QaTextView, CountDownTimer> counters;
    /**
     * Optional; when it is null, pay taps are ignored.
     */
    private OnOrderBtnClickListener mOrderBtnListener;

    public void setOnOrderBtnClickListener(OnOrderBtnClickListener orderBtnListener){
        this.mOrderBtnListener = orderBtnListener;
    }
    /**
     * Each callback receives the adapter position of the row whose button was tapped.
     */
    public interface OnOrderBtnClickListener{
        public void onPayNowClicked(int positon);
        public void onRefundClicked(int position);
        public void onBuyAginClicked(int position);
    }
    /**
     * Cancels every stored timer, then clears the map. Rows bound after this call create fresh
     * timers as needed.
     */
    public void cancelAllTimers(){
        Iterator<Map.Entry<QaTextView, CountDownTimer>> iter = counters.entrySet().iterator();
        while (iter.hasNext()) {
            @SuppressWarnings("rawtypes")
            Map.Entry pairs = (Map.Entry) iter.next();
            // An exception from one timer is swallowed so the loop still cancels the remaining
            // timers before the map is cleared.
            try {
                @SuppressWarnings("unchecked")
                CountDownTimer countDownSpec = (CountDownTimer) pairs.getValue();
                countDownSpec.cancel();
            } catch (Exception e) {
            }
        }

        counters.clear();
    }
}
