/*
 * Shows the user's order list as a paged list inside a UserOrderActivity, optionally filtered by
 * an order type taken from the fragment arguments. Each resume reloads the first page. The base
 * frame passes every OrdersAll response through getListOnInvalidateContent, which records the
 * total count, hands the server time to UserOrderAdapter, turns load-more on or off and reports
 * unpaid or refund counts to the host. Row buttons reach OderBtnClickIml, which opens the payment,
 * deal detail or refund-apply screen for the tapped order. After a failed load, the host activity
 * is closed after a short delay.
 */
package com.torbelio.android.qyerguide.activity.deal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.androidex.util.CollectionUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.order.activity.HotelOrderToPayActivity;
import com.torbelio.android.order.activity.OrderToPayActivity;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.qyerguide.adapter.deal.UserOrderAdapter;
import com.torbelio.android.qyerguide.bean.deal.open.OrderInfoGoods;
import com.torbelio.android.qyerguide.bean.deal.open.OrderInfoNew;
import com.torbelio.android.qyerguide.bean.deal.open.OrdersAll;
import com.torbelio.android.qyerguide.httptask.DealHtpUtil;

import java.util.List;

public class AllOrdersFragment extends QaHttpFrameXlvFragment<OrdersAll> {

    private UserOrderActivity mActivity;
    private UserOrderAdapter  mAdapter;
    /**
     * Total order count from the first response, with -1 meaning not yet known. It is set once and
     * not updated by later pages, so that first value drives the load-more cut-off for the
     * fragment's lifetime.
     */
    private int               mTotalCount = -1;

    public static String KEY_ORDER_TYPE        = "orderType";
    /**
     * An empty type means no filter. It is also the default when the arguments have no
     * KEY_ORDER_TYPE.
     */
    public static String ORDER_TYPE_ALL        = "";
    public static String ORDER_TYPE_UNPAID     = "unpaid";
    public static String ORDER_TYPE_APPLY_REFUND     = "apply_refund";

    private String  orderType;

    @Override
    protected void initData() {
        // getArguments() must be non-null here, so the fragment has to be created with an argument
        // bundle.
        orderType = getArguments().getString(KEY_ORDER_TYPE, ORDER_TYPE_ALL);

        // The cast throws ClassCastException if any other activity hosts the fragment. The host
        // receives the unpaid and refund counts later.
        mActivity = (UserOrderActivity) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setContentListView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs the first-page request on every resume, not only the first, so coming back from
        // another screen reloads the list.
        executeFrameRefresh();
    }

    @Override
    protected void initContentView() {
        setDisabledImageResId(R.drawable.ic_tip_order_null);

        mAdapter = new UserOrderAdapter(mActivity);
        getListView().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
        // Adds a 14dp blank footer below the last row.
        addFooterView(ViewUtil.inflateSpaceViewBydp(14));
        mAdapter.setOnOrderBtnClickListener(new OderBtnClickIml(mAdapter));
        setAdapter(mAdapter);
    }

    @Override
    protected void showFailed(int errCode, String msg) {
        super.showFailed(errCode, msg);
        // After the base failure display, the host is finished 1.5 seconds later. The handler
        // checks getActivity() again because the fragment may be detached by then.
        if (!getActivity().isFinishing()) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }.sendEmptyMessageDelayed(0, 1500);
        }
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... obj) {
        // The first load always asks for page 1 with 10 items. Later pages are built by
        // getXListViewHttpParams from the list's own page number and size.
        return new HttpFrameParams(DealHtpUtil.getUserOrderList(1, 10, orderType), OrdersAll.class);
    }

    @Override
    protected HttpFrameParams getXListViewHttpParams(int pageNum, int pageSize) {
        return new HttpFrameParams(DealHtpUtil.getUserOrderList(pageNum, pageSize, orderType), OrdersAll.class);
    }

    @Override
    protected List<OrderInfoNew> getListOnInvalidateContent(OrdersAll bean) {
        if (mTotalCount == -1) {
            mTotalCount = bean.getCount();
        }
        if (!TextUtil.isEmptyTrim(bean.getServer_time()) && mAdapter != null) {
            mAdapter.setServerTime(bean.getServer_time());
        }
        // Load-more stays on only while fewer rows are shown than the total. For example, with a
        // total of 23, an adapter already holding 20 rows plus 3 new rows gives 23 >= 23, so
        // load-more is turned off.
        if ((mAdapter.getCount() + CollectionUtil.size(bean.getList())) >= mTotalCount) {
            setLoadMoreEnable(false);
        } else {
            setLoadMoreEnable(true);
        }

        // Tab counts come from each response's count, unlike mTotalCount, which keeps the first
        // value.
        if(ORDER_TYPE_UNPAID.equals(orderType))mActivity.setUnpaidOrdersCnt(bean.getCount());
        if(ORDER_TYPE_APPLY_REFUND.equals(orderType))mActivity.setApplyRefundCnt(bean.getCount());

        return bean.getList();
    }

    class OderBtnClickIml implements UserOrderAdapter.OnOrderBtnClickListener {
        private UserOrderAdapter mAdapter;

        public OderBtnClickIml(UserOrderAdapter mAdapter) {
            this.mAdapter = mAdapter;
        }

        @Override
        public void onPayNowClicked(int position) {
            OrderInfoNew item = mAdapter.getItem(position);
            // Hotel orders use their own payment screen. Both payment screens take getOrder_id,
            // while the refund screen takes getId.
            if(item.isHotel()){
                HotelOrderToPayActivity.startActivity(getActivity(),item.getOrder_id());
            }else{
                OrderToPayActivity.startActivity(getActivity(),item.getOrder_id());
            }
        }

        @Override
        public void onBuyAginClicked(int position) {
            // Buys again from the order's first goods entry, using its lid and detail URL, so the
            // order must have at least one goods item.
            DealDetailActivity.startActivity(getActivity(), ((OrderInfoGoods) mAdapter.getItem(position).getGoods().get(0)).getLid(), ((OrderInfoGoods) mAdapter.getItem(position).getGoods().get(0)).getDetail_url());
        }

        @Override
        public void onRefundClicked(int position) {
            OrderRefundApplyActivity.startActivity(getActivity(), mAdapter.getItem(position).getId());
        }
    }
}
