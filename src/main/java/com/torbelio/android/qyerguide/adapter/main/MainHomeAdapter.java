/*
 * Lists home feed entries, one row per HomeFeed, each showing a cover image that Fresco loads from
 * the feed's page cover URI, plus its title and description. Row views come from item_home_feed
 * and are looked up once per holder, and each bind reads the item at the holder's current
 * position. Tapping a row passes that position and the view to the base adapter's item-click
 * callback.
 */
package com.torbelio.android.qyerguide.adapter.main;

import android.graphics.Paint;
import android.view.View;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.DensityUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.main.HomeFeed;
import com.torbelio.android.qyerguide.view.QaBoldTextView;
import com.torbelio.android.qyerguide.view.QaTextView;

public class MainHomeAdapter extends ExAdapter<HomeFeed> {

    private Paint mPaint = new Paint();

    public MainHomeAdapter() {
        mPaint.setTextSize(DensityUtil.dip2px(13));
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    private class ViewHolder extends ExViewHolderBase {
        private SimpleDraweeView mSdvFeedCover;
        private QaBoldTextView mQtvFeedName;
        private QaTextView mQtvFeedDesc;
        private QaTextView mQtvFeedAuther;
        private QaTextView mQtvFeedTag;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_home_feed;
        }

        @Override
        public void initConvertView(View convertView) {
            mSdvFeedCover = (SimpleDraweeView) convertView.findViewById(R.id.sdvFeedCover);
            mQtvFeedName = (QaBoldTextView) convertView.findViewById(R.id.qtvFeedName);
            mQtvFeedDesc = (QaTextView) convertView.findViewById(R.id.qtvFeedDesc);
            mQtvFeedAuther = (QaTextView) convertView.findViewById(R.id.qtvFeedAuthor);
            mQtvFeedTag = (QaTextView) convertView.findViewById(R.id.qtvFeedTag);

            // The listener is attached once per view but reads mPosition at click time, so a
            // reused row reports the position it shows now.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            HomeFeed homeFeed = getItem(mPosition);
            // A null item leaves the row's views untouched, so they keep whatever they showed
            // before.
            if (homeFeed!=null) {
                // The SimpleDraweeView fetches the image itself from this URI string.
                mSdvFeedCover.setImageURI(homeFeed.getPage_cover());

                mQtvFeedName.setText(homeFeed.getTitle());

                mQtvFeedDesc.setText(homeFeed.getPage_desc());
            }
        }
    }
}
