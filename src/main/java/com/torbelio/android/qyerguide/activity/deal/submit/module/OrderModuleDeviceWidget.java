/*
 * Shows the device pickup and return location pickers on an order form and posts the chosen
 * values. Callers fill each picker from a list of strings. A picker given an empty list is hidden.
 * onPostModuleParams then leaves that key out, because it checks visibility before adding each
 * value. No field is ever mandatory here.
 */
package com.torbelio.android.qyerguide.activity.deal.submit.module;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.androidex.http.params.HttpTaskParams;
import com.androidex.plugin.ExLayoutWidget;
import com.androidex.util.CollectionUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.deal.submit.widget.OrderInfoItemView;
import com.torbelio.android.qyerguide.exlibrary.util.ViewUtil;

import java.util.List;

/**
 * 需要模块：itemGetPlace、itemReturnPlace
 * 
 */
public class OrderModuleDeviceWidget extends ExLayoutWidget implements OrderModuleIOImp {
    private OrderInfoItemView mItemGetPlace, mItemReturnPlace;


    public OrderModuleDeviceWidget(Activity activity) {
        super(activity);
    }

    public OrderModuleDeviceWidget(Activity activity, Object... params) {
        super(activity, params);
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        View module = LayoutInflater.from(activity).inflate(R.layout.item_order_info_device_module, null);
        mItemGetPlace = (OrderInfoItemView) module.findViewById(R.id.itemGetPlace);
        mItemReturnPlace = (OrderInfoItemView) module.findViewById(R.id.itemReturnPlace);

        // Right-aligns the chosen value so it sits opposite the row's title.
        mItemGetPlace.getContentTextView().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mItemReturnPlace.getContentTextView().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        return module;
    }

    /**
     * 设置取机场地
     */
    public void setGetPlaceDateSource(List<String> dataList) {
        // A null or empty list hides the row instead of leaving an empty picker. That hidden state
        // is also what keeps device_get_place out of the request.
        if (CollectionUtil.isEmpty(dataList)) {
            ViewUtil.goneView(mItemGetPlace);
        } else {
            mItemGetPlace.setTypeListDataSource(dataList);
        }
    }

    /**
     * 设置还机地点
     */
    public void setReturnPlaceDataSource(List<String> dataList) {
        if (CollectionUtil.isEmpty(dataList)) {
            ViewUtil.goneView(mItemReturnPlace);
        } else {
            mItemReturnPlace.setTypeListDataSource(dataList);
        }
    }

    @Override
    public void onModuleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public HttpTaskParams onPostModuleParams(HttpTaskParams postParams) {
        // 控件可见时才需要传值
        if (ViewUtil.isVisibale(mItemGetPlace)) {
            // getContent is read only for a visible row. With both lists empty, the returned
            // params are unchanged.
            postParams.addParam("device_get_place", mItemGetPlace.getContent());
        }
        if (ViewUtil.isVisibale(mItemReturnPlace)) {
            postParams.addParam("device_back_place", mItemReturnPlace.getContent());
        }

        return postParams;
    }

    @Override
    public boolean checkEmpty() {
        // Always passes. An unselected visible picker is still submitted as whatever getContent
        // returns.
        return true;
    }

}
