/*
 * Shows a history of viewed guide pages: the page name, the name of the guide it belongs to, an
 * optional cover, and an offline marker. Row clicks are forwarded to the item-view callback with
 * the current position. Views are looked up once when a row is inflated and reset from the
 * PageInfo on every bind.
 */
package com.torbelio.android.qyerguide.adapter.guide;

import android.view.View;
import android.widget.ImageView;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.TextUtil;
import com.androidex.util.ViewUtil;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.view.QaTextView;

public class GuideHistoryAdapter extends ExAdapter<PageInfo> implements QaDimenConstant {


    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    /**
     * Both optional views get an explicit visibility on every bind, so recycled rows do not keep
     * the last item's state.
     */
    private class ViewHolder extends ExViewHolderBase {

        private QaTextView tvTitle;
        private QaTextView tvSubtitle;
        private ImageView ivOffline;// 是否离线
        private FrescoImage mAivGuide;

        @Override
        public int getConvertViewRid() {

            return R.layout.item_guide_history_list;
        }

        @Override
        public void initConvertView(View convertView) {
            tvTitle = (QaTextView) convertView.findViewById(R.id.tvTitle);
            tvSubtitle = (QaTextView) convertView.findViewById(R.id.tvSubtitle);
            ivOffline = (ImageView) convertView.findViewById(R.id.ivOffline);
            mAivGuide = (FrescoImage) convertView.findViewById(R.id.aivGuide);
            // The whole row is the click target, as in the other guide adapters.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            // A null page skips the bind, leaving the row's previous contents on a recycled view.
            PageInfo page = getItem(mPosition);
            if (page != null) {
                tvTitle.setText(page.getName());
                tvSubtitle.setText(page.getJn_name());
                // The cover is shown only for a non-empty URL; otherwise goneImageView removes it
                // from the layout.
                if (!TextUtil.isEmpty(page.getJn_coverUrl())) {
                    ViewUtil.showView(mAivGuide);
                    mAivGuide.setImageURI(page.getJn_coverUrl());
                } else {
                    ViewUtil.goneImageView(mAivGuide);
                }
                // The offline marker is shown when isOffline is true and removed from the layout
                // otherwise.
                if (page.isOffline()) {
                    ivOffline.setVisibility(View.VISIBLE);
                } else {
                    ivOffline.setVisibility(View.GONE);
                }
            }
        }
    }
}
