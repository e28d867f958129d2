/*
 * Shows the list of travel-safety entries fetched over HTTP. onCreate sets up the list, then
 * executeFrameCacheAndRefresh runs the framework request built by getHttpParamsOnFrameExecute.
 * getListOnInvalidateContent pulls the travelsafe list out of the parsed TravelSafeBean for the
 * adapter. Tapping an entry opens its link through ActivityUrlUtil and records an analytics event
 * carrying that link.
 */
package com.torbelio.android.qyerguide.activity.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.util.DensityUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.qyerguide.adapter.travel.TravelListAdapter;
import com.torbelio.android.qyerguide.bean.travel.TravelSafeBean;
import com.torbelio.android.qyerguide.bean.travel.TravelSafeItem;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.httptask.TravelHtpUtil;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;

import java.util.List;

/**
 * 安全指数
 *
 */
public class TravelSafeListActivity extends QaHttpFrameLvActivity<TravelSafeBean> implements UmengEvent {

    private TravelListAdapter mTravelListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentListView();
        // Runs only after setContentListView, so the request starts once the list content is set
        // up.
        executeFrameCacheAndRefresh();
        UmengAgent.onEvent(this, "safetyOpen");
    }

    /**
     * Left empty because this screen reads no extras; the request needs no input.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.travel_safe);
    }

    @Override
    protected void initContentView() {
        mTravelListAdapter = new TravelListAdapter();
        mTravelListAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View view) {
                // The cast assumes every adapter entry is a TravelSafeItem, and null entries are
                // skipped without opening anything.
                TravelSafeItem travelSafeItem = (TravelSafeItem) mTravelListAdapter.getData().get(position);
                if (travelSafeItem != null) {
                    ActivityUrlUtil.startActivityByHttpUrl(TravelSafeListActivity.this, travelSafeItem.getLink());
                    UmengAgent.onEvent(TravelSafeListActivity.this, "safetyClickTab", travelSafeItem.getLink());
                }
            }
        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Leaves a 10dp gap above the list, converted to pixels for the screen density.
        layoutParams.setMargins(0, DensityUtil.dip2px(10), 0, 0);
        getListView().setLayoutParams(layoutParams);
        setAdapter(mTravelListAdapter);
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... methodAndParams) {
        // The request URL comes from TravelHtpUtil, and the response is parsed into a
        // TravelSafeBean.
        return new HttpFrameParams(TravelHtpUtil.getTravelList(), TravelSafeBean.class);
    }

    @Override
    protected List<?> getListOnInvalidateContent(TravelSafeBean httpResultObj) {
        // The returned list becomes the adapter's data, and a null travelsafe field is passed on
        // as it is.
        return httpResultObj.getTravelsafe();
    }

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, TravelSafeListActivity.class));
    }

}
