/*
 * Shows one refund money entry per row with its date, time, name and amount, filled from the
 * OrderRefundMoneyDetail at the holder's position.
 */
package com.torbelio.android.qyerguide.adapter.deal.submit;

import android.view.View;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.OrderRefundMoneyDetail;
import com.torbelio.android.qyerguide.view.QaTextView;

public class RefundDetailAdapter extends ExAdapter<OrderRefundMoneyDetail> {

    @Override
    protected ExViewHolder getViewHolder(int viewType) {
        return new RefundDetailViewHolder();
    }

    class RefundDetailViewHolder extends ExViewHolderBase {
        private QaTextView mTvDate;
        private QaTextView mTvTime;
        private QaTextView mTvName;
        private QaTextView mTvAmount;

        @Override
        public void initConvertView(View convertView) {
            mTvDate = (QaTextView) convertView.findViewById(R.id.tvDate);
            mTvTime = (QaTextView) convertView.findViewById(R.id.tvTime);
            mTvName = (QaTextView) convertView.findViewById(R.id.tvName);
            mTvAmount = (QaTextView) convertView.findViewById(R.id.tvAmount);
        }

        @Override
        public void invalidateConvertView() {
            // There is no null check on the row, so the item at mPosition must exist and be
            // non-null before its getters are called.
            OrderRefundMoneyDetail row = getItem(mPosition);
            mTvDate.setText(row.getDate());
            mTvTime.setText(row.getTime());
            mTvName.setText(row.getName());
            // A blank or whitespace-only amount is shown as "￥0". Any other string gets the prefix
            // unchanged, so "12.50" becomes "￥12.50".
            mTvAmount.setText("￥" + (TextUtil.isEmptyTrim(row.getAmount()) ? "0" : row.getAmount()));
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_refund_detail;
        }
    }
}
