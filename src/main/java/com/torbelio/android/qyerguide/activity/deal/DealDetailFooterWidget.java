/*
 * Builds the deal page's bottom bar with a contact button and an order button, and picks the order
 * button's label and background from a DealDetail. The activity calls invalidate with the deal,
 * server time and a reload callback. booktype 1 goes to setBookType and any other value goes to
 * setUnBookData. Both compare the deal's first-pay start time, given in seconds, with the current
 * time, which comes from the server time when known, and then choose an expired, out-of-stock,
 * early-notify, order-now or booking label. Clicks on either button go to the widget click
 * listener, where the activity branches on view id and label.
 */
package com.torbelio.android.qyerguide.activity.deal;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.androidex.plugin.ExLayoutWidget;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.DealDetail;
import com.torbelio.android.qyerguide.view.QaTextView;

/** 折扣详情页底部预定widget */
public class DealDetailFooterWidget extends ExLayoutWidget {

    private String                             mServerTime = "";
    private DealDetailActivity.OverCallback    mCallback;
    private QaTextView                         concact_mall, ordertype_text;

    public DealDetailFooterWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... obj) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_deal_detail_footer, null);
        initViews(view);
        return view;
    }

    /**
     * The server time must be stored before invalidateViews runs, because the label logic reads it
     * through getSafeNowTimeStamp.
     */
    public void invalidate(DealDetail mDealDetail, String serverTime, DealDetailActivity.OverCallback callback) {
        this.mServerTime = serverTime;
        this.mCallback = callback;
        invalidateViews(mDealDetail);
    }

    private void initViews(View view) {
        concact_mall = (QaTextView) view.findViewById(R.id.concact_mall);
        concact_mall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons go through the same listener, and the receiver tells them apart by
                // view id.
                callbackWidgetViewClickListener(v);
            }
        });
        ordertype_text = (QaTextView) view.findViewById(R.id.order_type);
        ordertype_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        });
    }

    private void invalidateViews(final DealDetail mDealDetail) {
        // Only booktype 1 uses the stock-based path with an order-now label. Every other value
        // uses the order-type path.
        if (mDealDetail.getBooktype() == 1) {
            setBookType(mDealDetail);
        } else {
            setUnBookData(mDealDetail);
        }
    }

    /**
     * 设置非划算预定的页面数据
     */
    public void setUnBookData(DealDetail mDealDetail) {
        //判断什么时间可以抢购
        long timeFirstPayStart = 1000 * Long.parseLong(mDealDetail.getApp_firstpay_start_time());
        // The start time arrives as seconds in a string and is multiplied by 1000 to match this
        // millisecond value. A negative distance means the sale has not begun. For example, a
        // start of 1000 s and a server time of 999 s give 999000 - 1000000 = -1000.
        long timeNow = getSafeNowTimeStamp();
        long distanceStartTime = timeNow - timeFirstPayStart;
        // The order of checks sets priority: expired first, then not started or off sale, then
        // order_type 1 for phone booking or 0 for online booking. Any other order_type leaves the
        // label unchanged.
        if (mDealDetail != null && mDealDetail.is_expired() == true) {
            ordertype_text.setText(getString(R.string.deal_detail_over));
            ordertype_text.setBackgroundColor(getActivity().getResources().getColor(R.color.ql_product_type_sale_out));
        } else if ((mDealDetail != null && distanceStartTime < 0) || (mDealDetail.is_on_sale() == false)) {
            //取提醒
            ordertype_text.setText(getString(R.string.deal_detail_early_notify));
            ordertype_text.setBackgroundResource(R.drawable.selector_text_color_detail_alerm);
        } else if (mDealDetail.getOrder_type() == 1) {
            //电话预约的状态
            ordertype_text.setText(getString(R.string.deal_detail_order_byphone));
            ordertype_text.setBackgroundResource(R.drawable.selector_text_color_detail_book);
        } else if (mDealDetail.getOrder_type() == 0) {
            //在线预约的状态
            ordertype_text.setText(getString(R.string.deal_detail_order_online));
            ordertype_text.setBackgroundResource(R.drawable.selector_text_color_detail_book);
        }
    }

    /**
     * 设置划算预定的页面数据
     */
    public void setBookType(DealDetail mDealDetail) {
        //判断什么时间可以抢购
        long timeFirstPayStart = 1000 * Long.parseLong(mDealDetail.getApp_firstpay_start_time());
        long timeNow = getSafeNowTimeStamp();
        long distanceStartTime = timeNow - timeFirstPayStart;
        // Priority here is expired, then stock at or below zero, then not started or off sale.
        // Otherwise the label is order-now, which the activity maps to order submission.
        if (mDealDetail != null && mDealDetail.is_expired() == true) {
            ordertype_text.setText(getString(R.string.deal_detail_over));
            ordertype_text.setBackgroundColor(getActivity().getResources().getColor(R.color.ql_product_type_sale_out));
        } else if (mDealDetail != null && mDealDetail.getApp_stock() <= 0) {
            //没有库存的状态
            ordertype_text.setText(getString(R.string.deal_detail_stock_null));
            ordertype_text.setBackgroundColor(getActivity().getResources().getColor(R.color.ql_product_type_sale_out));
        } else if ((mDealDetail != null && distanceStartTime < 0) || (mDealDetail.is_on_sale() == false)) {
            //取提醒
            ordertype_text.setText(getString(R.string.deal_detail_early_notify));
            ordertype_text.setBackgroundResource(R.drawable.selector_text_color_detail_alerm);
        } else {
            //立即抢购的状态
            ordertype_text.setText(getString(R.string.deal_detail_order_now));
            ordertype_text.setBackgroundResource(R.drawable.selector_text_color_detail_book);
        }
    }

    /**
     * 设置划算预定的页面数据
     */
    public void setBookData(DealDetail mDealDetail) {
        //判断是不是已下架
        if (mDealDetail.getStatus().equals("0") && mDealDetail.getOnsale().getCode() == 0 || mDealDetail.getApp_stock() == 0) {
            //已下架状态
            ordertype_text.setText(getString(R.string.deal_detail_stock_null));
            // Reached when status is "0" with on-sale code 0, or when stock is exactly 0, because
            // && binds tighter than ||.
            ordertype_text.setBackgroundColor(getActivity().getResources().getColor(R.color.ql_product_type_sale_out));
        } else {
            //判断什么时间可以抢购
            long timeNow = getSafeNowTimeStamp();
            long timeFirstPayStart = 1000 * Long.parseLong(mDealDetail.getApp_firstpay_start_time());
            long timeFirstPayEnd = 1000 * Long.parseLong(mDealDetail.getApp_firstpay_end_time());
            long distanceStartTime = timeNow - timeFirstPayStart;
            long distanceEndTime = timeNow - timeFirstPayEnd;
            LogMgr.d("timeNow==" + timeNow + ",timeFirstPayStart==" + timeFirstPayStart + ",distanceStartTime=" + distanceStartTime);
            if (distanceStartTime < 0) {
                //没开始的状态
                ordertype_text.setText(getString(R.string.deal_detail_early_notify));
                ordertype_text.setBackgroundResource(R.drawable.selector_text_color_detail_alerm);
            } else if (distanceStartTime > 0 && distanceEndTime < 0 && mDealDetail.getStatus().equals("0") && mDealDetail.getOnsale().getCode() == 1) {
                //正常抢购的状态
                ordertype_text.setText(getString(R.string.deal_detail_order_now));
                ordertype_text.setBackgroundResource(R.drawable.selector_text_color_detail_book);
            } else if (distanceEndTime > 0) {
                //已结束抢购的状态
                ordertype_text.setText(getString(R.string.deal_detail_over));
                ordertype_text.setBackgroundColor(getActivity().getResources().getColor(R.color.ql_product_type_sale_out));
            }
        }
    }


    /** 获取服务端time */
    protected long getSafeNowTimeStamp() {
        // Server time is a seconds string converted to milliseconds, so "12" becomes 12000. When
        // it is empty, the device clock is used instead.
        if (TextUtil.isEmpty(mServerTime)) {
            return System.currentTimeMillis();
        } else {
            return Long.parseLong(mServerTime) * 1000;
        }
    }

    /** 富文本html */
    private Spanned replaceHtmlText(String orderFix) {
        String html = "";
        html += orderFix;
        // Each <em> and </em> pair is replaced by a green, bold, doubly enlarged span before
        // Html.fromHtml parses the whole string.
        html = html.replace("<em>", "<font size=\"14dp\" color=\"#26ba79\"<big><big><b>");
        html = html.replace("</em>", "</b></big></big></font>");
        return Html.fromHtml(html);
    }

    //根据资源文件id得到返回的字符串
    private String getString(int id) {
        // Reads resources from the host activity, so the widget must be attached to one.
        return getActivity().getResources().getString(id);
    }

}
