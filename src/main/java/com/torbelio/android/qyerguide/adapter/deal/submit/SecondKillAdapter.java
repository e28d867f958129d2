/*
 * Lists flash-sale products and runs a countdown on each row until its product goes on sale. A
 * product's remaining time in seconds decides the row state. Products already on sale or out of
 * stock are drawn grayed with no timer. Upcoming ones get a CountDownTimer that updates the label
 * every second and switches the row to its selectable look when it ends. Timers are kept in
 * counters, keyed by the row's time label, so rebinding a recycled row cancels the timer still
 * writing into that label before a new one starts.
 */
package com.torbelio.android.qyerguide.adapter.deal.submit;

import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.Product;
import com.torbelio.android.qyerguide.utils.deal.DealTimeUtil;
import com.torbelio.android.qyerguide.view.QaTextView;

import java.util.HashMap;
import java.util.List;

public class SecondKillAdapter extends ExAdapter<Product> {

    /**
     * Holds one timer per time label; a recycled row's label maps to whichever timer was started
     * for it last.
     */
    private HashMap<QaTextView, CountDownTimer> counters;

    public SecondKillAdapter(List<Product> mProductList) {
        super();
        setData(mProductList);
        counters = new HashMap<>();
    }

    @Override
    public ExViewHolder getViewHolder(int typeId) {
        return new DataHolder();
    }

    private class DataHolder extends ExViewHolderBase {

        private RelativeLayout llRootDiv;
        private QaTextView tvTitle;
        private QaTextView tvPrice;
        public ImageView select;
        private QaTextView tvTime;

        public DataHolder() {
        }

        @Override
        public void initConvertView(View convertView) {
            llRootDiv = (RelativeLayout) convertView.findViewById(R.id.llRootDiv);
            tvTitle = (QaTextView) convertView.findViewById(R.id.tvTitle);
            tvPrice = (QaTextView) convertView.findViewById(R.id.tvPrice);
            tvTime = (QaTextView) convertView.findViewById(R.id.tvTime);
            select = (ImageView) convertView.findViewById(R.id.product_select);
        }

        @Override
        public void invalidateConvertView() {
            final Product data = getItem(mPosition);
            tvTitle.setText(data.getTitle());
            final int stock = data.getStock();
            final QaTextView tv_order_pay_time = tvTime;

            // Zero or negative remaining time, or no stock, stops any countdown on this label and
            // stores 0 back on the product, so later binds of it also take this branch.
            if (data.getRemaining_time() <= 0 || stock <= 0) {
                //已开始秒杀或者卖光。
                CountDownTimer countDownTimer = counters.get(tv_order_pay_time);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                data.setRemaining_time(0);
                tvTitle.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_80));
                tvTime.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_80));
                tvPrice.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_80));
                tvTime.setVisibility(View.GONE);
                // Only a stock of exactly 0 gets the sold-out background; a product already on
                // sale with stock left gets the selectable selector.
                if (data.getStock() == 0) {
                    llRootDiv.setBackgroundResource(R.drawable.bg_kill_product);
                } else {
                    llRootDiv.setBackgroundResource(R.drawable.selector_bg_deal_product_type);
                }
            } else {
                // While counting down, the row is made unclickable and drawn with the sold-out
                // background until onFinish swaps in the selector.
                llRootDiv.setClickable(false);
                llRootDiv.setBackgroundResource(R.drawable.bg_kill_product);
                CountDownTimer countDownTimer = counters.get(tv_order_pay_time);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                // Remaining time is in seconds, so 90 seconds gives a 90,000 ms timer that ticks
                // every 1,000 ms.
                CountDownTimer timer = new CountDownTimer(1000L * data.getRemaining_time(), 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (tv_order_pay_time != null) {
                            data.setIsClick(false);
                            // Each tick writes the seconds left back to the product, so 59,500 ms
                            // left stores 59, and a rebind restarts the countdown from there
                            // rather than from the first value.
                            data.setRemaining_time(millisUntilFinished / 1000L);
                            tvTitle.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_40));
                            tvTime.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_40));
                            tvPrice.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_40));

                            tvTime.setVisibility(View.VISIBLE);
                            String diff = DealTimeUtil.getDifference(millisUntilFinished, 1);
                            tv_order_pay_time.setText("距离开售" + order_orange_notifi(diff, "", 0));
                        }

                    }

                    @Override
                    public void onFinish() {
                        // Marks the product as selectable again and zeroes its time, so the next
                        // bind takes the on-sale branch.
                        data.setIsClick(true);
                        data.setRemaining_time(0);
                        tvTitle.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_80));
                        tvTime.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_80));
                        tvPrice.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_80));
                        tvTime.setVisibility(View.GONE);
                        llRootDiv.setBackgroundResource(R.drawable.selector_bg_deal_product_type);
                    }
                };
                // Replaces the entry of the canceled timer for this label, so the map holds only
                // the newest timer per label.
                counters.put(tv_order_pay_time, timer);
                timer.start();
            }
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_deal_order_secondkill_product;
        }
    }

    /**
     * Wraps time in bold, enlarged font markup and parses it with Html.fromHtml. Mode 0 uses the
     * 12px size and appends info when it is not null. Any other mode uses 19px and ignores info.
     */
    private Spanned order_orange_notifi(String time, String info, int i) {
        String temp = "";
        if (i == 0) {
            temp = "<font size=\"12px\" color=\"#fa4f3e\"" + "<big>" + "<b>" + time;
            if (info != null) {
                temp += "</b>" + "</big>" + "</font>" + info;
            } else {
                temp += "</b>" + "</big>" + "</font>";
            }
        } else {
            temp = "<font size=\"19px\" color=\"#fa4f3e\"" + "<big>" + "<b>" + time;
            temp += "</b>" + "</big>" + "</font>";
        }
        return Html.fromHtml(temp);
    }
}
