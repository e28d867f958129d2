/*
 * Binds each HotelSubItem into a hotel list row. Each row shows a photo, name, star text, base
 * price, score and discount. When the first dynamic supplier has a positive price, that price
 * replaces the base price text. When a price spread is also present, the last supplier's price
 * appears below it as a struck-through old price.
 */
package com.torbelio.android.hotel.adapter.list;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.androidex.util.DensityUtil;
import com.androidex.util.NumberUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ViewUtil;
import com.joy.ui.BaseApplication;
import com.joy.ui.extension.adapter.BaseRvAdapter;
import com.joy.ui.extension.adapter.BaseViewHolder;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.joy.utils.CollectionUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.HotelSubItem;

import java.util.List;
import java.util.Objects;

public class HotelNiceRoomListAdapter extends BaseRvAdapter<HotelSubItem, BaseViewHolder> {

    public HotelNiceRoomListAdapter() {
        super(R.layout.qh_view_hotel_nice_room_list_item);
    }

    @Override
    public void setData(List<HotelSubItem> list) {
        // Only passes the list to the base class.
        super.setData(list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotelSubItem item) {
        if (item == null) {
            return;
        }
        FrescoImage fivPhoto = helper.getView(R.id.fivPhoto);
        fivPhoto.resize(item.getPic(), DensityUtil.dip2px(160),
                DensityUtil.dip2px(110));
        helper.setText(R.id.tvTitle, item.getName());
        helper.setText(R.id.tvStarText, item.getStarDes());
        // Shown only when the price parses to a positive integer. This text may be replaced
        // further down by the first dynamic supplier price.
        if (TextUtil.isNotEmpty(item.getPrice()) && NumberUtil.parseInt(item.getPrice(), -1) > 0) {
            ((TextView) helper.getView(R.id.tvPrice)).setText(HotelSubItem.getPriceSSB(item.getPrice(), helper.itemView.getContext()));
            ViewUtil.showView(helper.getView(R.id.tvPrice));
        } else {
            ViewUtil.hideView(helper.getView(R.id.tvPrice));
        }
        // The font is set on every bind; requireNonNull throws if it cannot be loaded.
        TextView tvScore = helper.getView(R.id.tvScore);
        tvScore.setTypeface(Objects.requireNonNull(ResourcesCompat.getFont(BaseApplication.getContext(), R.font.dinpro_bold), "custom dinpro_bold null"));
        // 如果有评分, 则显示评分
        if (NumberUtil.parseFloat(item.getGrade(), 0L) > 0) {
            ((TextView) helper.getView(R.id.tvScore)).setText(item.getGrade());
            ((TextView) helper.getView(R.id.tvScoreText)).setText(item.getGrade_text());
            // A grade above zero, such as "8.6", shows the score, its text and the star frame. "",
            // "0" or a value that cannot be parsed falls to the else branch.
            helper.setVisible(R.id.ffStar, true);
        }
        // 如果没有评分, 则显示 "暂无评分"
        else {
            ((TextView) helper.getView(R.id.tvScore)).setText("");
            ((TextView) helper.getView(R.id.tvScoreText)).setText("暂无评分");
            // With no grade, the star frame is set to GONE, so it takes no space in the row.
            helper.getView(R.id.ffStar).setVisibility(View.GONE);
        }

        if (TextUtil.isNotEmpty(item.getDiscount())) {
            ((TextView) helper.getView(R.id.tvDiscount)).setText(item.getDiscount());
            ViewUtil.showView(helper.getView(R.id.tvDiscount));
        } else {
            ViewUtil.hideView(helper.getView(R.id.tvDiscount));
        }
        // Only the first supplier decides whether the dynamic price is used. The sold-out label is
        // hidden whenever it is.
        if (CollectionUtil.isNotEmpty(item.getDynamicSuppliersWithoutFull())
                && item.getDynamicSuppliersWithoutFull().get(0)._getPriceBigDicmal().doubleValue() > 0) {
            ViewUtil.showView(helper.getView(R.id.tvPrice));
            ViewUtil.hideView(helper.getView(R.id.tvSellOut));
            ((TextView) helper.getView(R.id.tvPrice)).setText(HotelSubItem.getPriceSSB(String.valueOf(item
                    .getDynamicSuppliersWithoutFull().get(0).getPrice()), helper.itemView.getContext()));
            // For example, supplier prices [299, 359] with a spread show ¥299 as the price and "¥
            // 359" struck through.
            if (com.joy.utils.TextUtil.isNotEmpty(item.getDynamicPriceSpread())) {
                ViewUtil.showView(helper.getView(R.id.tvOldPrice));
                TextView tvOldPrice = helper.getView(R.id.tvOldPrice);
                if (com.joy.utils.TextUtil.isNotEmpty(item.getDynamicPriceSpread())) {
                    ViewUtil.showView(helper.getView(R.id.tvOldPrice));
                    tvOldPrice.setText(
                            String.format("¥ %s", item.getDynamicSuppliersWithoutFull()
                                    .get(item.getDynamicSuppliersWithoutFull().size() - 1)
                                    .getPrice()));
                    // setFlags replaces all of the paint's flags, leaving only strike-through and
                    // anti-aliasing.
                    tvOldPrice.getPaint().setFlags(
                            Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    // Background, padding, size and color are set on every bind, so this view's
                    // style does not depend on the layout.
                    tvOldPrice.setBackground(null);
                    tvOldPrice.setPadding(0, 0, 0, 0);
                    tvOldPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    tvOldPrice.setTextColor(helper.itemView.getResources().getColor(R.color.black_trans40));
                }

            } else {
                // With no spread, the old price is hidden while the supplier price stays.
                ViewUtil.hideView(helper.getView(R.id.tvOldPrice));
            }
        } else {
            // With no positive supplier price, the base price text set above stays and the old
            // price is hidden.
            ViewUtil.hideView(helper.getView(R.id.tvOldPrice));
        }
    }

}
