/*
 * Binds deal rows for a list: each row shows a picture, an optional category label, an optional
 * city, the title, a formatted price and a sales line. The adapter hands out one holder type. The
 * holder looks up its views once in initConvertView and wires the row click to the item-click
 * callback with its current position. In invalidateConvertView it refills every view from the
 * DealItem at mPosition. The Activity passed in is used only to read color resources for the sales
 * line.
 */
package com.torbelio.android.qyerguide.adapter.deal.submit;

import android.app.Activity;
import android.view.View;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.TextUtil;
import com.androidex.util.ViewUtil;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.DealItem;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.utils.deal.PriceReplaceHtml;
import com.torbelio.android.qyerguide.view.QaTextView;

@Deprecated
public class DealListAdapter extends ExAdapter<DealItem> implements QaDimenConstant {
    Activity mActivity;

    public DealListAdapter(Activity activity) {
        super();
        mActivity = activity;
    }

    @Override
    protected ExViewHolder getViewHolder(int viewType) {
        return new LastminuteViewHolder();
    }

    class LastminuteViewHolder extends ExViewHolderBase {

        FrescoImage aivDealImg;
        QaTextView tvPtype, tvTitle, tvAddr, tvSaleNum, tvPrice;
        View vSplit;

        @Override
        public void initConvertView(View convertView) {
            aivDealImg = (FrescoImage) convertView.findViewById(R.id.aivDealImg);
            tvPtype = (QaTextView) convertView.findViewById(R.id.tvPtype);
            tvAddr = (QaTextView) convertView.findViewById(R.id.tvAddress);
            tvTitle = (QaTextView) convertView.findViewById(R.id.tvTitle);
            tvSaleNum = (QaTextView) convertView.findViewById(R.id.tvSaleOut);
            tvPrice = (QaTextView) convertView.findViewById(R.id.tvPrice);
            vSplit = convertView.findViewById(R.id.vSplit);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mPosition is read when the click happens, not when the listener is created,
                    // so a recycled row reports the item it currently shows.
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            // Items that are null or not a DealItem leave the row untouched, so it keeps whatever
            // the previous binding put there.
            Object object = getItem(mPosition);
            if (object != null && object instanceof DealItem) {
                DealItem deal = (DealItem) object;
                aivDealImg.setImageURI(deal.getPic());
                tvPtype.setText(deal.getCate_short_name());
                tvAddr.setText(deal.getCity_name());

                // A category that is blank after trimming is removed with goneView, while a blank
                // city below uses hideView instead, so the two empty cases go through different
                // ViewUtil calls.
                if (TextUtil.isEmptyTrim(deal.getCate_short_name())) {
                    ViewUtil.goneView(tvPtype);
                } else {
                    ViewUtil.showView(tvPtype);
                }


                if (TextUtil.isEmptyTrim(deal.getCity_name())) {
                    ViewUtil.hideView(tvAddr);
                } else {
                    ViewUtil.showView(tvAddr);
                }

                tvTitle.setText(deal.getTitle());

                tvPrice.setText(PriceReplaceHtml.getPriceSpaned(deal.getPrice()));
                // Both branches set color and text, so a recycled row never keeps the other state:
                // a count of 12 gives "12件已售" (12 sold) in translucent gray, and 0 gives "新品上架"
                // (new arrival) in the deal price red.
                if (deal.getSale_count() != 0) {
                    tvSaleNum.setTextColor(mActivity.getResources().getColor(R.color.ql_gray_trans_40));
                    tvSaleNum.setText(deal.getSale_count() + "件已售");
                } else {
                    tvSaleNum.setTextColor(mActivity.getResources().getColor(R.color.ql_deal_price_red));
                    tvSaleNum.setText("新品上架");
                }
            }
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_local_lastminute;
        }
    }
}
