/*
 * Builds the cells of one month's price calendar for a seven-column grid. The constructor fixes
 * the year and month. setData turns the sparse list of priced days into 42 cells. Leading nulls
 * place each day under its weekday with Sunday first, then one entry per day follows, then
 * trailing nulls fill six rows. Each MyHolder renders its cell by buy status and stock. A click on
 * an enabled cell flags its entry selected and redraws the grid.
 */
package com.torbelio.android.qyerguide.activity.deal.submit.orderdate;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.CollectionUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.DepartureDate;
import com.torbelio.android.qyerguide.bean.deal.open.DepartureDateCategory;
import com.torbelio.android.qyerguide.view.QaTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PriceDateGridViewAdapter extends ExAdapter<DepartureDateCategory> {

    /**
     * setData parses both fields with Integer.valueOf, so they must hold digits; a null date in
     * the constructor leaves them empty, and setData would then throw NumberFormatException.
     */
    private String mYear  = "";
    private String mMonth = "";

    public PriceDateGridViewAdapter(DepartureDate date) {
        if (date != null) {
            mYear = date.getYear();
            mMonth = date.getMonth();
        }
    }

    public String getCurrentYearMonth() {
        return mYear + "年" + mMonth + "月";
    }

    @Override
    public void setData(List<DepartureDateCategory> dataList) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, Integer.valueOf(mYear));
        // Calendar.MONTH is zero-based, so month "3" becomes 2; the day is then pinned to 1 so the
        // length and weekday below refer to the first.
        c.set(Calendar.MONTH, Integer.valueOf(mMonth) - 1);
        c.set(Calendar.DAY_OF_MONTH, 1);// 1号

        int dayNumInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);// 这个月多少天，28，29，30，31，

        // 本月第一天是星期几，1是周日，2是周一，3是周二
        int weekNum = c.get(Calendar.DAY_OF_WEEK);
        int weekOfFirstDate = 0;
        // Turns Calendar's weekday (1 Sunday to 7 Saturday) into a count of leading blanks with
        // Sunday in column 0. Monday gives 1 and Saturday gives 6, but Sunday gives 7, so a month
        // starting on Sunday leaves its whole first row blank.
        if (weekNum != 1) {
            weekOfFirstDate = weekNum - 1;
        } else {
            weekOfFirstDate = 7;
        }
        // weekOfFirstDate表示本月第一天是星期几
        // dayNumInMonth表示一共多少天
        // 处理填充多少个格子常量
        final int GRID_NUM = 6 * 7;

        // Six rows of seven always fit, since the fullest case is 7 blanks plus 31 days, which is
        // 38 cells. Each day first gets a bare entry carrying only its date, which renders as an
        // unpriced, unclickable day.
        List<DepartureDateCategory> mDataList = new ArrayList<>();
        for (int i = 1; i < dayNumInMonth + 1; i++) {
            DepartureDateCategory ipdc = new DepartureDateCategory();
            ipdc.setDate(String.valueOf(i));
            mDataList.add(ipdc);
        }
        DepartureDateCategory date;
        for (int i = 0; i < CollectionUtil.size(dataList); i++) {
            date = dataList.get(i);
            date.setYearShow(mYear);
            date.setMonthShow(mMonth);
            // A priced day replaces the bare entry at index date − 1, so day "15" lands at index
            // 14. Its date must lie within 1..dayNumInMonth or set throws
            // IndexOutOfBoundsException, and for a repeated date the later entry wins; input
            // objects are stamped in place.
            mDataList.set(Integer.valueOf(date.getDate()) - 1, date);
        }
        //头部空数据补齐行数
        for (int i = 0; i < weekOfFirstDate; i++) {
            mDataList.add(0, null);
        }
        //尾部空数据补齐行数
        for (int i = mDataList.size(); i < GRID_NUM; i++) {
            // A 30-day month starting Wednesday gets 3 leading blanks and 30 days, which is 33
            // cells, so 9 nulls are appended to reach 42.
            mDataList.add(null);
        }

        super.setData(mDataList);
    }

    @Override
    protected ExViewHolder getViewHolder(int itemViewType) {
        return new MyHolder();
    }

    private class MyHolder extends ExViewHolderBase {

        private QaTextView mTvDate;
        private QaTextView mTvPrice;
        private QaTextView mTvStock;
        private View       mCurrentConvertView;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_price_date;
        }

        @Override
        public void initConvertView(View convertView) {
            mCurrentConvertView = convertView;
            mCurrentConvertView.setBackgroundDrawable(null);
            mTvDate = (QaTextView) convertView.findViewById(R.id.tvDate);
            mTvPrice = (QaTextView) convertView.findViewById(R.id.tvPrice);
            mTvStock = (QaTextView) convertView.findViewById(R.id.tvStock);
            // Only cells that setStock made clickable can deliver this click. The external
            // listener runs before the entry is flagged, and notifyDataSetChanged then redraws
            // every cell so the selected background shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                    getItem(mPosition).setIsSelected(true);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            // Views are recycled, so every branch resets visibility and clickability; a null entry
            // is a padding cell and shows nothing.
            DepartureDateCategory item = getItem(mPosition);
            if (item == null) {
                ViewUtil.hideView(mTvDate);
                ViewUtil.hideView(mTvPrice);
                ViewUtil.hideView(mTvStock);
                mCurrentConvertView.setClickable(false);
            } else {
                ViewUtil.showView(mTvDate);
                ViewUtil.showView(mTvPrice);
                ViewUtil.showView(mTvStock);
                mTvDate.setText(item.getDate());
                // Entries without a price, including the bare per-day entries, show only the day
                // number and cannot be picked.
                if (!TextUtil.isEmpty(item.getPrice())) {
                    mTvPrice.setText("￥" + item.getPrice());
                    setContentByStatus(item);
                } else {
                    ViewUtil.hideView(mTvStock);
                    ViewUtil.hideView(mTvPrice);
                    mCurrentConvertView.setClickable(false);
                }
            }
        }

        // 购买状态：0 可购买，1 已售罄，2 已结束
        private void setContentByStatus(DepartureDateCategory item) {
            // Statuses 1 and 2 render alike apart from their label, and any other status shows
            // just the day number.
            int status = item.getBuy_status();
            switch (status) {
                case 0:
                    setStock(item);
                    break;
                case 1:
                    mTvStock.setText("已售罄");
                    mTvStock.setTextColor(getColor(R.color.ql_gray_trans_30));
                    mTvPrice.setTextColor(getColor(R.color.ql_gray_trans_30));
                    mCurrentConvertView.setBackgroundColor(getColor(R.color
                            .ql_bg_app_main));
                    mCurrentConvertView.setClickable(false);
                    break;
                case 2:
                    mTvStock.setText("已结束");
                    mTvStock.setTextColor(getColor(R.color.ql_gray_trans_30));
                    mTvPrice.setTextColor(getColor(R.color.ql_gray_trans_30));
                    mCurrentConvertView.setBackgroundColor(getColor(R.color
                            .ql_bg_app_main));
                    mCurrentConvertView.setClickable(false);
                    break;
                default:
                    ViewUtil.hideView(mTvStock);
                    ViewUtil.hideView(mTvPrice);
                    mCurrentConvertView.setClickable(false);
                    break;
            }
        }

        private void setStock(DepartureDateCategory item) {
            if (!TextUtil.isEmpty(item.getStock())) {
                // stock must be a decimal integer string or parseInt throws. From 1 to 9 it shows
                // "余n" in red, from 10 to 99 the same text in grey, and 100 or more shows "充足"; so
                // "5" gives red "余5".
                int stock = Integer.parseInt(item.getStock());
                if (stock > 0 && stock < 10) {
                    mTvStock.setText("余" + item.getStock());
                    mTvStock.setTextColor(getColor(R.color.ql_deal_price_red));
                } else if (stock >= 10 && stock < 100) {
                    mTvStock.setText("余" + item.getStock());
                    mTvStock.setTextColor(getColor(R.color.ql_gray_trans_60));
                } else if (stock >= 100) {
                    mTvStock.setText("充足");
                    mTvStock.setTextColor(getColor(R.color.ql_gray_trans_60));
                }

                // Only buyable days with a stock value become clickable, and their background
                // follows the selected flag set by the click listener.
                if (item.isSelected()) {
                    mCurrentConvertView.setBackgroundDrawable(getDrawableResource(R.drawable
                            .bg_order_product_category_click));
                } else {
                    mCurrentConvertView.setBackgroundDrawable(getDrawableResource(R.drawable
                            .bg_order_product_category));
                }
                mCurrentConvertView.setClickable(true);
            } else {
                ViewUtil.hideView(mTvStock);
                mCurrentConvertView.setClickable(false);
            }
        }
    }

    public Drawable getDrawableResource(int id) {
        return QaApplication.getContext().getResources().getDrawable(id);
    }

    public int getColor(int id) {
        return QaApplication.getContext().getResources().getColor(id);
    }
}
