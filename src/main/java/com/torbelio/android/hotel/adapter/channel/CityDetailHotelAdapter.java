/*
 * Binds each SearchHotelItem into a city hotel row. Each row shows a photo resized to 160x130 dp,
 * the name and star text, an optional distance, and a styled price shown only when the price is a
 * positive integer.
 */
package com.torbelio.android.hotel.adapter.channel;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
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
import com.joy.utils.SpannableStringUtils;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.channel.SearchHotelItem;

import java.util.Objects;

public class CityDetailHotelAdapter extends BaseRvAdapter<SearchHotelItem, BaseViewHolder> {
    public CityDetailHotelAdapter() {
        super(R.layout.qh_item_city_detail_hotel);
    }


    /**
     * Builds three spans in a row: the yen sign at size 14 in bold red, the price at size 22 in
     * red with a custom font, and "起" at size 11 in translucent black.
     */
    public SpannableStringBuilder getPriceSSB(String price, Context context) {
        return new SpannableStringUtils.Builder()
                .append("¥").setFontSize(14, true).setBold()
                .setForegroundColor(BaseApplication.getContext().getResources().getColor(R.color.red_ff3e6a))
                .append(price).setFontSize(22, true).setTypeface(
                        Objects.requireNonNull(ResourcesCompat.getFont(BaseApplication.getContext(), R.font.core_san_bold), "custom dinpro_bold null"))
                .setForegroundColor(BaseApplication.getContext().getResources().getColor(R.color.red_ff3e6a))
                .append("起").setFontSize(11, true).setForegroundColor(Color.parseColor("#66000000"))
                .create();
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHotelItem item) {
        // For a null item, no views are touched, so a recycled row keeps whatever it showed
        // before.
        if (item == null) {
            return;
        }
        FrescoImage fivPhoto = helper.getView(R.id.fivPhoto);
        fivPhoto.resize(item.getPic(), DensityUtil.dip2px(160),
                DensityUtil.dip2px(130));
        helper.setText(R.id.tvTitle, item.getName());
        helper.setText(R.id.tvStarText, item.getStarDes());
        // An empty distance hides the label instead of showing the "相距" prefix alone.
        if (TextUtil.isNotEmpty(item.getDistance())) {
            helper.setText(R.id.tvArea, "相距" + item.getDistance());
            ViewUtil.showView(helper.getView(R.id.tvArea));
        } else {
            ViewUtil.hideView(helper.getView(R.id.tvArea));
        }
        // parseInt falls back to -1 when it cannot read the value. So "299" is shown, while "0",
        // "" or a value it cannot parse hides the price.
        if (TextUtil.isNotEmpty(item.getPrice()) && NumberUtil.parseInt(item.getPrice(), -1) > 0) {
            ((TextView) helper.getView(R.id.tvPrice)).setText(getPriceSSB(item.getPrice(), helper.itemView.getContext()));
            ViewUtil.showView(helper.getView(R.id.tvPrice));
        } else {
            ViewUtil.hideView(helper.getView(R.id.tvPrice));
        }
    }

}
