/*
 * Binds each TravelNews to a row that shows its title and its creation time. The time is formatted
 * as text and inserted into the news_time string resource. Taps on a row report its position
 * through callbackOnItemViewClickListener.
 */
package com.torbelio.android.qyerguide.adapter.travel;

import android.view.View;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.travel.TravelNews;
import com.torbelio.android.qyerguide.view.QaBoldTextView;
import com.torbelio.android.qyerguide.view.QaTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TravelNewsAdapter extends ExAdapter<TravelNews> {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    private class ViewHolder extends ExViewHolderBase {

        private QaBoldTextView mQtvTravelTitle;
        private QaTextView mQtvTravelTime;

        @Override
        public void initConvertView(View convertView) {
            mQtvTravelTitle = (QaBoldTextView) convertView.findViewById(R.id.qtvNewsTitle);
            mQtvTravelTime = (QaTextView) convertView.findViewById(R.id.qtvNewsTime);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            TravelNews item = getItem(mPosition);
            if (item != null) {

                mQtvTravelTitle.setText(item.getTitle());
                // A new formatter is built on every bind; the pattern gives year-month-day
                // followed by 24-hour time with seconds.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Fixing the zone to GMT+0 makes the shown time the same whatever zone the device
                // is set to.
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                // getCtime is read as seconds since the epoch. Multiplying by 1000L gives the
                // milliseconds Date expects, and the L suffix keeps the multiplication in long
                // arithmetic even if getCtime returns an int, so values near 1500000000 seconds do
                // not overflow.
                String time = simpleDateFormat.format(new Date(item.getCtime() * 1000L));
                mQtvTravelTime.setText(mQtvTravelTime.getContext().getResources().getString(R.string.news_time, time));
            }
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_travel_news;
        }
    }
}
