/*
 * Binds each TravelCountry to a row showing its Chinese and English names separated by a space,
 * and its score as average over total. The text color of the average is picked from five bands of
 * the ratio average / total, from light green at 0.9 to 1 down to dark red below 0.3. Row taps
 * report the position through callbackOnItemViewClickListener.
 */
package com.torbelio.android.qyerguide.adapter.travel;

import android.view.View;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.travel.TravelCountry;
import com.torbelio.android.qyerguide.view.QaBoldTextView;
import com.torbelio.android.qyerguide.view.QaTextView;

/**
 * 使用到的xml为item_travel_safe_level
 *
 */
public class TravelSafeLevelAdapter extends ExAdapter<TravelCountry> {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    private class ViewHolder extends ExViewHolderBase {

        private QaBoldTextView mQtvCountryName;
        private QaBoldTextView mQtvAverageScore;
        private QaTextView mQtvTotalScore;

        @Override
        public void initConvertView(View convertView) {
            mQtvCountryName = (QaBoldTextView) convertView.findViewById(R.id.qtvCountryName);
            mQtvAverageScore = (QaBoldTextView) convertView.findViewById(R.id.qtvAverageScore);
            mQtvTotalScore = (QaTextView) convertView.findViewById(R.id.qtvTotalScore);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            TravelCountry country = getItem(mPosition);
            if (country != null) {
                mQtvCountryName.setText(country.getCnname() + " " + country.getEnname());
                // Example: an average of 8 out of a total of 10 gives 0.8, which falls in the 0.7
                // to 0.9 band and paints the score dark green.
                double mScore = country.getAverage_score() / country.getTotal_score();
                // The bands cover 0 to 1 without gaps, with each lower bound inclusive. A ratio
                // outside that range matches no branch and leaves the view's current text color as
                // it is.
                if (mScore >= 0.9 && mScore <= 1) {
                    mQtvAverageScore.setTextColor(mQtvAverageScore.getResources().getColor(android.R.color.holo_green_light));
                } else if (mScore >= 0.7 && mScore < 0.9) {
                    mQtvAverageScore.setTextColor(mQtvAverageScore.getResources().getColor(android.R.color.holo_green_dark));
                } else if (mScore >= 0.5 && mScore < 0.7) {
                    mQtvAverageScore.setTextColor(mQtvAverageScore.getResources().getColor(android.R.color.holo_orange_light));
                } else if (mScore >= 0.3 && mScore < 0.5) {
                    mQtvAverageScore.setTextColor(mQtvAverageScore.getResources().getColor(android.R.color.holo_orange_dark));
                } else if (mScore >= 0 && mScore < 0.3) {
                    mQtvAverageScore.setTextColor(mQtvAverageScore.getResources().getColor(android.R.color.holo_red_dark));
                }
                // Both scores are cast to int before display, which drops any fraction, so 7.6
                // shows as 7 and the total shows after a slash.
                mQtvAverageScore.setText("" + (int) country.getAverage_score());
                mQtvTotalScore.setText("/" + (int) country.getTotal_score());
            }
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_travel_safe_level;
        }
    }
}
