/*
 * Binds Topic items into ExAdapter rows with a cover image, a name and an optional description,
 * and forwards row taps to the adapter's item-click callback. Cover size is worked out once per
 * adapter from the screen width and applied to each holder's image in initConvertView.
 * invalidateConvertView then fills the row from the item at mPosition and skips null items.
 */
package com.torbelio.android.qyerguide.adapter.topic;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.ViewUtil;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.view.QaTextView;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Topic;

public class TopicListAdapter extends ExAdapter<Topic> implements QaDimenConstant {

    /**
     * The cover spans the screen width minus 30dp and is half as tall, a 2:1 ratio. For example,
     * 1080px at density 3 gives 990 x 495.
     */
    private float mCoverWidth = DeviceUtil.getScreenWidth() - DensityUtil.dip2px(30.0F);
    private float mCoverHeight = mCoverWidth / 2;

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    private class ViewHolder extends ExViewHolderBase{
        private FrescoImage mAivTopic;
        private QaTextView   mTvTopicName;
        private QaTextView   mTvTopicDesc;

        @Override
        public void initConvertView(View view) {
            mAivTopic = (FrescoImage) view.findViewById(R.id.aivTopicCover);
            mTvTopicName = (QaTextView) view.findViewById(R.id.tvTopicName);
            mTvTopicDesc = (QaTextView) view.findViewById(R.id.tvTopicDesc);

            // The parameters are RelativeLayout ones, so the image's parent in item_topic_list
            // must be a RelativeLayout. They are set once per holder, not on each bind.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) mCoverWidth, (int) mCoverHeight);
            mAivTopic.setLayoutParams(params);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mPosition is read when the tap happens, so a recycled row reports the item
                    // it currently shows.
                    callbackOnItemViewClickListener(mPosition, view);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            Topic topic = getItem(mPosition);
            if (topic == null) {
                return;
            }
            // Only the first image item is used; a null or empty list sends an empty string to the
            // image view.
            ImageItem imageItem = topic.imageItems == null || topic.imageItems.size() == 0 ? null : topic.imageItems.get(0);
            if (imageItem != null) {
                mAivTopic.setImageURI(imageItem.originImageUrl);
            } else {
                mAivTopic.setImageURI("");
            }
            // Removes the name's first and last characters, so "#Paris#" becomes "Paris". A name
            // shorter than two characters makes substring throw.
            String name = topic.name.substring(1, topic.name.length() - 1);
            mTvTopicName.setText(name);
            String desc = topic.desc;
            // The literal text "null" is treated the same as a missing description, and the view
            // is hidden; otherwise it is shown again, which matters for recycled rows.
            if (TextUtils.isEmpty(desc) || "null".equals(desc)) {
                ViewUtil.goneView(mTvTopicDesc);
            } else {
                ViewUtil.showView(mTvTopicDesc);
                mTvTopicDesc.setText(topic.desc);
            }
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_topic_list;
        }
    }
}
