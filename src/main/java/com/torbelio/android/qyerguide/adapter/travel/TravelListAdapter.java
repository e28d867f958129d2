/*
 * Lays out TravelSafeItem entries two per list row, with a left cell and a right cell, so row p
 * shows items 2p and 2p+1. getCount reports the number of rows rather than the number of items.
 * ChildSubHolder binds one cell and hides it when getItem gives null for its index. Taps report
 * the item index rather than the row index.
 */
package com.torbelio.android.qyerguide.adapter.travel;

import android.view.View;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.ViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.travel.TravelSafeItem;
import com.torbelio.android.qyerguide.view.QaTextView;

/**
 * 使用到的xml为item_travel_list
 *
 */
public class TravelListAdapter extends ExAdapter<TravelSafeItem> {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    private class ViewHolder extends ExViewHolderBase {

        private ChildSubHolder mRlTravelLeft, mRlTravelRight;

        @Override
        public void invalidateConvertView() {
            // Row 2 binds items 4 and 5. The right cell of a final odd row is hidden only when
            // getItem gives null for that index.
            mRlTravelLeft.invalidateViews(mPosition * 2);
            mRlTravelRight.invalidateViews(mPosition * 2 + 1);
        }

        @Override
        public void initConvertView(View convertView) {
            mRlTravelLeft = new ChildSubHolder(convertView.findViewById(R.id.rlTravelDivLeft));
            mRlTravelRight = new ChildSubHolder(convertView.findViewById(R.id.rlTravelDivRight));
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_travel_list;
        }
    }

    private class ChildSubHolder {

        private View mConvertView;

        private SimpleDraweeView mSDVIcon;
        private QaTextView mTravelTitle;

        /**
         * The item index last bound to this cell. The click listener reads it at tap time, so it
         * follows the view through recycling.
         */
        private int mItemPos;

        protected ChildSubHolder(View convertView) {
            mConvertView = convertView;
            mSDVIcon = (SimpleDraweeView) convertView.findViewById(R.id.sDVIcon);
            mTravelTitle = (QaTextView) convertView.findViewById(R.id.travelTitle);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mItemPos, v);
                }
            });
        }

        protected void invalidateViews(int itemPos) {
            mItemPos = itemPos;
            TravelSafeItem item = getItem(mItemPos);
            if (item != null) {
                ViewUtil.showView(mConvertView);
                mSDVIcon.setImageURI(item.getImage());
                mTravelTitle.setText(item.getText());
            } else {
                ViewUtil.hideView(mConvertView);
            }
        }
    }

    @Override
    public int getCount() {
        // Converts the item count into a row count: 5 items give 3 rows, 0 items give 0 rows, and
        // a single item gives 1 row.
        return super.getCount() != 1 ? getListRoundNumber(super.getCount(), 2) : 1;
    }

    int getListRoundNumber(int total, int serverasId) {
        if (total == 0) {
            return total;
        }
        // total / serverasId is integer division done before widening to float, so 5 / 2 gives
        // 2.0; a positive remainder then adds one, giving 3.
        float rtotal = total / serverasId;
        return (int) (total % serverasId > 0 ? rtotal + 1 : rtotal);
    }

}
