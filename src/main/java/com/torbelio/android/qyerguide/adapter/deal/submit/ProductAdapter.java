/*
 * Lists the purchasable product options of a deal and shows each one as sold out or with how many
 * remain. The constructor hands the product list to the base adapter. Each holder caches its views
 * and the text colors the layout gave the title and type label. Each bind then switches the row
 * between a grayed sold-out look and the normal look, based on stock.
 */
package com.torbelio.android.qyerguide.adapter.deal.submit;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.Product;

import java.util.List;

public class ProductAdapter extends ExAdapter<Product> {
    public ProductAdapter(List<Product> mProductList) {
        super();
        setData(mProductList);
    }

    @Override
    protected ExViewHolder getViewHolder(int viewType) {
        return new DataHolder();
    }

    private class DataHolder extends ExViewHolderBase {

        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tvProductType;
        public ImageView select;
        private RelativeLayout llRootDiv;
        private ColorStateList mTitleColors;
        private ColorStateList mProductTypeColors;


        @Override
        public void initConvertView(View convertView) {
            tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            tvProductType = (TextView) convertView.findViewById(R.id.tvProductType);
            select = (ImageView) convertView.findViewById(R.id.product_select);
            llRootDiv = (RelativeLayout) convertView.findViewById(R.id.llRootDiv);
            // The layout's own color lists are saved before any bind changes them, so the in-stock
            // branch can restore them after this view was used for a sold-out row.
            mTitleColors = tvTitle.getTextColors();
            mProductTypeColors = tvProductType.getTextColors();
        }

        @Override
        public void invalidateConvertView() {
            Product info = getItem(mPosition);
            tvTitle.setText(info.getTitle());
            // Only a stock of exactly 0 counts as sold out and gets the gray text, "已售罄" (sold
            // out) and the sold-out background. Any other value, negative included, takes the
            // normal branch, where a stock of 5 shows "剩余5" (5 left).
            if (info.getStock() == 0) {
                //已售罄.需要设置的细节比较多
                tvTitle.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_40));
                tvProductType.setText("已售罄");
                tvProductType.setVisibility(View.VISIBLE);
                tvProductType.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_40));
                llRootDiv.setBackgroundResource(R.drawable.bg_kill_product);
            } else {
                // Every view touched by the sold-out branch is reset here, because the same view
                // may have shown a sold-out product before.
                llRootDiv.setBackgroundResource(R.drawable.selector_bg_deal_product_type);
                tvTitle.setTextColor(mTitleColors);
                tvProductType.setTextColor(mProductTypeColors);
                tvProductType.setText("剩余" + info.getStock());
                tvProductType.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_deal_order_product;
        }
    }
}
