/*
 * Lists page titles in order as a numbered catalogue, and forwards row clicks to the adapter's
 * item-view callback. The number comes from the row position, not from the page data.
 */
package com.torbelio.android.qyerguide.adapter.guide;

import android.view.View;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.view.QaTextView;

/**
 * Any PageInfo subtype can be shown, since only its name is read.
 */
public class GuideCatalogueAdapter<T extends PageInfo> extends ExAdapter<T> {


    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }


    private class ViewHolder extends ExViewHolderBase {
        private QaTextView mTvCatalogue; //章节标题
        @Override
        public void initConvertView(View convertView) {
            mTvCatalogue = (QaTextView) convertView.findViewById(R.id.tvCatalogue);
            // The whole row is the click target; listeners get the row view and its current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }
        @Override
        public void invalidateConvertView() {
            PageInfo page = getItem(mPosition);
            // A null item leaves the row's previous text in place on a recycled view.
            if (page != null) {
                // Pads to two digits: positions 0 to 8 show "01" to "09", and position 9 shows
                // "10" with no padding.
                if (mPosition < 9) {
                    mTvCatalogue.setText("0" + (mPosition + 1) + "    " + page.getName());
                } else {
                    mTvCatalogue.setText(String.valueOf(mPosition + 1) + "    " + page.getName());
                }
            }
        }
        @Override
        public int getConvertViewRid() {
            return R.layout.act_guide_catalogue;
        }
    }
}
