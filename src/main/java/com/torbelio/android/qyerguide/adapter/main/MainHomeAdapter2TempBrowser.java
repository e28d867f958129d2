/*
 * Lists home feed entries, one row per HomeFeed, binding a cover image loaded with Glide into a
 * plain ImageView, plus the feed's title and description. Views come from the
 * item_home_feed_2_temp_browser layout and are looked up once per holder, and every bind reads the
 * item at the holder's current position. A tap on a row passes that position and the view to the
 * base adapter's item-click callback.
 */
package com.torbelio.android.qyerguide.adapter.main;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.DensityUtil;
import com.bumptech.glide.Glide;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.main.HomeFeed;
import com.torbelio.android.qyerguide.view.QaBoldTextView;
import com.torbelio.android.qyerguide.view.QaTextView;

public class MainHomeAdapter2TempBrowser extends ExAdapter<HomeFeed> {

    private Paint mPaint = new Paint();

    public MainHomeAdapter2TempBrowser() {
        mPaint.setTextSize(DensityUtil.dip2px(13));
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    private class ViewHolder extends ExViewHolderBase {
        private ImageView mSdvFeedCover;
        private QaBoldTextView mQtvFeedName;
        private QaTextView mQtvFeedDesc;
        private QaTextView mQtvFeedAuther;
        private QaTextView mQtvFeedTag;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_home_feed_2_temp_browser;
        }

        @Override
        public void initConvertView(View convertView) {
            // The cover is looked up under ivFeedCover as a plain ImageView, which Glide can load
            // into.
            mSdvFeedCover = (ImageView) convertView.findViewById(R.id.ivFeedCover);
            mQtvFeedName = (QaBoldTextView) convertView.findViewById(R.id.qtvFeedName);
            mQtvFeedDesc = (QaTextView) convertView.findViewById(R.id.qtvFeedDesc);
            mQtvFeedAuther = (QaTextView) convertView.findViewById(R.id.qtvFeedAuthor);
            mQtvFeedTag = (QaTextView) convertView.findViewById(R.id.qtvFeedTag);

            // Attached once per view, the listener reads mPosition at click time, so a reused row
            // reports its current position.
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
            // A null item skips binding and leaves the row's previous content in place.
            if (homeFeed!=null) {
                // Glide ties the request to the view's context, and a new load into the same
                // ImageView replaces any earlier request, so a reused row does not end up with an
                // older row's cover.
                Glide.with(mSdvFeedCover.getContext())
                        .load(homeFeed.getPage_cover())
                        .into(mSdvFeedCover);

                mQtvFeedName.setText(homeFeed.getTitle());

                mQtvFeedDesc.setText(homeFeed.getPage_desc());
            }
        }
    }
}
