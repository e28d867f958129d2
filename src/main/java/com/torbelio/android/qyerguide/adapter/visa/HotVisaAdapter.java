/*
 * Binds HotVisaEntity items to rows of one shared layout. getViewHolder returns the same holder
 * type for every row. Each holder looks up its three views once in initConvertView, then redraws
 * them in invalidateConvertView for whatever position it now holds.
 */
package com.torbelio.android.qyerguide.adapter.visa;

import android.view.View;
import android.widget.TextView;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.visa.HotVisaEntity;

/**
 * 热门签证列表: 第一行带"热门签证"分组标题, 最后一行不显示分割线, 点击整行回调item点击
 */
public class HotVisaAdapter extends ExAdapter<HotVisaEntity> {

    @Override
    protected ExViewHolder getViewHolder(int type) {
        // Every row uses the same holder type, so the type argument is ignored.
        return new ViewHolder();
    }

    private class ViewHolder extends ExViewHolderBase {

        private TextView tvLabel;
        private TextView tvTitle;
        private View     split;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_visa_country_list;
        }

        @Override
        public void initConvertView(View convertView) {
            tvLabel = (TextView) convertView.findViewById(R.id.tvLabel);
            tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            split = convertView.findViewById(R.id.viewSplit);
            tvTitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // mPosition is read when the click happens, not when the listener is attached,
                    // so a recycled row reports the item it currently shows.
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            // Both branches set visibility because a recycled view keeps the state of the row it
            // last showed; without the else a reused first row would keep its label.
            if (mPosition == 0) {
                tvLabel.setText("热门签证");
                ViewUtil.showView(tvLabel);
            } else {
                ViewUtil.goneView(tvLabel);
            }
            // With 5 items, only position 4 hides the divider, and positions 0 to 3 show it.
            if (mPosition == getCount() - 1) {
                ViewUtil.hideView(split);
            } else {
                ViewUtil.showView(split);
            }
            tvTitle.setText(getItem(mPosition).getTitle());
        }
    }
}
