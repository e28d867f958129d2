/*
 * Shows one hotel's comments as a paged list loaded over HTTP. startActivity puts the hotel id and
 * supplier into the intent, and initData reads them back under the same keys. For each page it is
 * asked for, getRequest builds a GET from the hotel id, the page size and the page number.
 * getListInvalidateContent then hands the response's item list to the base class to render. Taps
 * on a row and on its children go to one handler, which only reacts to the user avatar.
 */
package com.torbelio.android.hotel.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.joy.http.qyer.QyerReqFactory;
import com.joy.http.volley.ObjectRequest;
import com.joy.ui.extension.BaseHttpRvActivityEx;
import com.joy.ui.extension.adapter.BaseRvAdapter;
import com.joy.utils.DensityUtil;
import com.joy.utils.TextUtil;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.adapter.base.SpaceItemDecoration;
import com.torbelio.android.hotel.adapter.detail.HotelCommentListAdapter;
import com.torbelio.android.hotel.bean.HotelCommentItem;
import com.torbelio.android.hotel.bean.HotelCommentList;
import com.torbelio.android.hotel.bean.hotel.Supplier;
import com.torbelio.android.hotel.http.HotelApi;
import com.torbelio.android.hotel.http.HotelHtpUtil;

import java.util.List;
import java.util.Map;

/**
 * [酒店] 酒店评论
 */
public class HotelCommentActivity extends BaseHttpRvActivityEx<HotelCommentList> {

    private String mHotelId;
    private Supplier mSupplier;

    private HotelCommentListAdapter mRvAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts through launchRefreshOnly once the base class has finished its onCreate
        // setup, and swipe refresh is switched off later.
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        // The "HOTEL_ID" key must match the one startActivity writes; the value is the id that
        // getRequest sends.
        mHotelId = TextUtil.filterNull(getIntent().getStringExtra("HOTEL_ID"));
        // The "data01" key must match the one startActivity uses for the supplier.
        mSupplier = getIntent().getParcelableExtra("data01");
    }

    @Override
    protected void initTitleView() {
        disableTitleMore();
        super.initTitleView();
        addTitleMiddleView(R.string.hotel_comment);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mRvAdapter = new HotelCommentListAdapter(this);
        // Row clicks and child clicks share one handler, which filters by view id, so a tap on the
        // row itself opens nothing.
        mRvAdapter.setOnItemClickListener((adapter, v, position, itemData) -> callRvAdapterItemClickListener(adapter, v, position, itemData));
        mRvAdapter.setOnItemChildClickListener((adapter, v, position, itemData) -> callRvAdapterItemClickListener(adapter, v, position, itemData));

        getRecyclerView().setBackgroundResource(R.color.bg_f5f5f5);
        // The spacing values are written in dp and converted to pixels with DensityUtil.dip2px.
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(0, DensityUtil.dip2px(4), DensityUtil.dip2px(18)));

        setAdapter(mRvAdapter);
        // With swipe refresh off, the user cannot trigger reloads by pulling, so loading follows
        // the base class paging.
        setSwipeRefreshEnable(false);
    }

    /**
     * Ignores taps whose item data is null. Otherwise it routes to the user profile only when the
     * tapped view is the avatar.
     */
    private void callRvAdapterItemClickListener(BaseRvAdapter adapter, View view, int position, HotelCommentItem data) {
        if (data == null) {
            return;
        }
        if (view.getId() == R.id.aivUserHead) {
            QyHotelConfig.getQyerRouter().goRouter4Common(this, String.format("qyer://user/userinfo?userid=%s", data.getUid()));
        }
    }

    @Override
    protected List<?> getListInvalidateContent(HotelCommentList hotelCommentList) {
        // Returns the list of comment items inside the response for the base class to display.
        return hotelCommentList.getList();
    }

    @Override
    protected ObjectRequest<HotelCommentList> getRequest(int page, int maxPageSize) {
        // Page size and page number are turned into strings by concatenation and passed in that
        // order. For example, page 2 with size 20 passes "20" then "2".
        return QyerReqFactory.newGet(HotelApi.URL_GET_HOTEL_COMMENT_LIST, HotelCommentList.class, HotelHtpUtil.getHotelCommentInforParams(mHotelId, maxPageSize +
                "" , page + ""));
    }

    /**
     * Builds the intent with the same "HOTEL_ID" and "data01" keys that initData reads, then
     * starts the screen from the given activity.
     */
    public static void startActivity(Activity activity, String hotelId, Supplier supplier) {
        Intent intent = new Intent(activity, HotelCommentActivity.class);
        intent.putExtra("HOTEL_ID", hotelId);
        intent.putExtra("data01", supplier);
        activity.startActivity(intent);
    }
}
