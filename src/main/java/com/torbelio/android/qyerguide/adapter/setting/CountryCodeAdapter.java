/*
 * Binds a list of country entries, each a name and a dialling code, into rows of an ExAdapter, and
 * offers a static helper that strips leading zeros from a code. ExAdapter calls getViewHolder to
 * create a holder for a row. The holder finds the row's two text views once in initConvertView,
 * then fills them from the item at mPosition each time invalidateConvertView runs.
 */
package com.torbelio.android.qyerguide.adapter.setting;

import android.view.View;
import android.widget.TextView;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.setting.CountryCode;

/**
 * 国家名称和区号
 */
public class CountryCodeAdapter extends ExAdapter<CountryCode> {

    public static final int POP_HEIGHT = 288;

    @Override
    protected ExViewHolder getViewHolder(int pos) {
        return new ViewHolder();
    }

    /**
     * Removes every leading '0' one character at a time, for example "0086" becomes "86" and "000"
     * becomes "". Null, empty or blank input is returned unchanged.
     */
    public static String getSimpleCountryCode(String countryCode) {
        if (!TextUtil.isEmptyTrim(countryCode)) {
            while (countryCode.startsWith("0") && countryCode.length() > 0) {
                countryCode = countryCode.substring(1);
            }
        }
        return countryCode;
    }


    /**
     * Row holder whose layout comes from getConvertViewRid. It keeps the row's root view so that
     * invalidateConvertView can set its background.
     */
    private class ViewHolder extends ExViewHolderBase {

        TextView mCountryName;
        TextView mCountryCode;
        View     mCovertView;

        @Override
        public void initConvertView(View convertView) {
            mCovertView = convertView;
            mCountryName = (TextView) convertView.findViewById(R.id.qtvCountryName);
            mCountryCode = (TextView) convertView.findViewById(R.id.qtvCountryCode);
        }

        @Override
        public void invalidateConvertView() {
            // The item is looked up by mPosition, so this must run only after the holder has been
            // given its row position.
            CountryCode countryCode = getItem(mPosition);
            mCountryName.setText(countryCode.getName());
            mCountryCode.setText(countryCode.getCode());
            if (mPosition == 0) {
                mCovertView.setBackgroundResource(R.drawable.selector_bg_card_item_top_trans);
            } else if (mPosition < getCount() - 1) {
                mCovertView.setBackgroundResource(R.drawable.selector_bg_card_item_top_trans);
            } else {
                mCovertView.setBackgroundResource(R.drawable.selector_bg_card_item_top_trans);
            }
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_setting_country_code;
        }
    }
}
