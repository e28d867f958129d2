/*
 * Shows optional use-date and batch-number rows on an order form. It submits and validates only
 * the rows that are visible. Callers reveal each row with the show methods or by supplying a batch
 * list. Every show or hide step also updates the use-date row's bottom divider. The divider should
 * appear only when both rows are visible, so the date row never shows a trailing line.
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
 * 使用日期、使用批次
 */
public class OrderModuleUseWidget extends ExLayoutWidget implements OrderModuleIOImp {

    private OrderInfoItemView mItemUseDate, mItemUSeNumber;

    public OrderModuleUseWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        View moduleView = LayoutInflater.from(activity).inflate(R.layout.item_order_info_use_module, null);
        mItemUseDate = (OrderInfoItemView) moduleView.findViewById(R.id.itemUseDate);
        mItemUSeNumber = (OrderInfoItemView) moduleView.findViewById(R.id.itemUseNumber);

        // Right-aligns the chosen values opposite their titles.
        mItemUseDate.getContentTextView().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mItemUSeNumber.getContentTextView().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        return moduleView;
    }

    public OrderInfoItemView getItemUseDate() {
        return mItemUseDate;
    }

    public OrderInfoItemView getItemUSeNumber() {
        return mItemUSeNumber;
    }

    /**
     * 当需要，使用日期的时候；会主动显示使用日期控件；并且底部有部分内容在这里处理
     */
    public void showUseDateItem() {
        ViewUtil.showView(mItemUseDate);
        // The date row sits above the batch row, so its bottom line is the divider between them.
        // It shows only when the batch row is also visible.
        if (ViewUtil.isVisibale(mItemUSeNumber)) {
            ViewUtil.showView(mItemUseDate.getBottomLine());
        } else {
            ViewUtil.goneView(mItemUseDate.getBottomLine());
        }
    }

    /**
     * 当需要，使用批次。会主动显示使用批次控件；并且底部有部分内容在这里处理
     */
    public void showUseNumberItem() {
        // Checks the date row after showing the batch row. Calling this before showUseDateItem
        // hides the line, and the later call then restores it.
        ViewUtil.showView(mItemUSeNumber);
        if (ViewUtil.isVisibale(mItemUseDate)) {
            ViewUtil.showView(mItemUseDate.getBottomLine());
        } else {
            ViewUtil.goneView(mItemUseDate.getBottomLine());
        }
    }

    /**
     * 设置使用批次数据源；自动判断是否显示批次控件，并且处理使用日期的分割线
     */
    public void setUseNumberDataSource(List<String> dataList) {
        // An empty or null list hides the batch row and the divider together. A non-empty list
        // only fills the picker; the row is shown through showUseNumberItem.
        if (CollectionUtil.isEmpty(dataList)) {
            ViewUtil.goneView(mItemUSeNumber);
            ViewUtil.goneView(mItemUseDate.getBottomLine());
        } else {
            mItemUSeNumber.setTypeListDataSource(dataList);
        }
    }

    @Override
    public void onModuleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public HttpTaskParams onPostModuleParams(HttpTaskParams postParams) {
        // 控件可见时才需要传值
        if (ViewUtil.isVisibale(mItemUseDate)) {
            postParams.addParam("use_date", mItemUseDate.getContent());
        }
        if (ViewUtil.isVisibale(mItemUSeNumber)) {
            postParams.addParam("batch_no", mItemUSeNumber.getContent());
        }

        return postParams;
    }

    @Override
    public boolean checkEmpty() {

        // Only visible rows are checked, date first. The first empty one stops the check, so at
        // most one row is validated as failed per call.
        if (ViewUtil.isVisibale(mItemUseDate) && !mItemUseDate.checkEmpty(getActivity().getString(R.string.module_use_date_empty))) {
            return false;
        }

        if (ViewUtil.isVisibale(mItemUSeNumber) && !mItemUSeNumber.checkEmpty(getActivity().getString(R.string.module_use_batch_empty))) {
            return false;
        }

        return true;
    }

}
