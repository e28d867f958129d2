/*
 * Shows adverts as a single grid row: the adapter reports one row when it holds any adverts and
 * none when it is empty, and that row shows the first four adverts in a two-by-two layout of
 * Fresco image views. Each slot is bound by the outer invalidateViews, which hides the slot when
 * the item at its index is null and otherwise loads the image and sets a click listener. Clicks
 * report the advert's index in the list, 0 to 3, rather than the row position.
 */
package com.torbelio.android.qyerguide.adapter.main;

import android.view.View;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.ViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.main.Advert;

public class MainHomeAdvertAdapter extends ExAdapter<Advert> {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    /**
     * Adverts past the fourth are never displayed, because only indices 0 to 3 are bound.
     */
    @Override
    public int getCount() {
        // one two-by-two row holds the first four adverts
        return super.getCount() > 0 ? 1 : 0;
    }

    private class ViewHolder extends ExViewHolderBase {
        private SimpleDraweeView mLeftCover;
        private SimpleDraweeView mRightCover;
        private SimpleDraweeView mLeftCoverBottom;
        private SimpleDraweeView mRightCoverBottom;
        private View splitView;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_home_horizontal_advert;
        }

        @Override
        public void initConvertView(View convertView) {
            mLeftCover = (SimpleDraweeView) convertView.findViewById(R.id.sdvLeftCover);
            mRightCover = (SimpleDraweeView) convertView.findViewById(R.id.sdvRightCover);
            mLeftCoverBottom = (SimpleDraweeView) convertView.findViewById(R.id.sdvLeftCoverBottom);
            mRightCoverBottom = (SimpleDraweeView) convertView.findViewById(R.id.sdvRightCoverBottom);
        }

        /**
         * The one row binds items 0 to 3 in a two-by-two grid.
         */
        @Override
        public void invalidateConvertView() {
            invalidateViews(0, mLeftCover);
            invalidateViews(1, mRightCover);
            invalidateViews(2, mLeftCoverBottom);
            invalidateViews(3, mRightCoverBottom);
        }
    }

    /**
     * Binds one grid slot to the advert at a fixed list index, reading the whole item list through
     * getItem rather than the single row the adapter reports.
     */
    private void invalidateViews(final int position, SimpleDraweeView simpleDraweeView) {
        Advert item = getItem(position);
        // A null item hides the slot instead of leaving an earlier image or listener visible to
        // the user.
        if (item == null) {
            ViewUtil.hideView(simpleDraweeView);
        } else {
            ViewUtil.showView(simpleDraweeView);
            simpleDraweeView.setImageURI(item.getImage());
            // A new listener is set on every bind and captures the fixed slot index, so the
            // callback receives the advert's list index, 0 to 3, while the adapter row position is
            // always 0.
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(position, v);
                }
            });
        }
    }
}
