/*
 * Binds Topic items into ExAdapter rows that show a cover image and a name. Each holder finds its
 * two views in initConvertView, then fills them from the item at mPosition in
 * invalidateConvertView. A null item leaves the row as it is.
 */
package com.torbelio.android.qyerguide.adapter.topic;

import android.view.View;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.view.QaTextView;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Topic;

public class TopicHorizentalLvAdapter extends ExAdapter<Topic> implements QaDimenConstant {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    private class ViewHolder extends ExViewHolderBase {

        private FrescoImage mAivCover;
        private QaTextView         mTvName;

        @Override
        public void initConvertView(View view) {
            mAivCover = (FrescoImage) view.findViewById(R.id.aivCover);
            mTvName = (QaTextView) view.findViewById(R.id.tvName);
        }

        @Override
        public void invalidateConvertView() {
            Topic topic = getItem(mPosition);
            if (topic == null) {
                return;
            }
            // Only the first image item is used; a null or empty list falls through to the
            // empty-string branch.
            ImageItem imageItem = topic.imageItems == null || topic.imageItems.size() == 0 ? null : topic.imageItems.get(0);
            if (imageItem != null) {
                mAivCover.setImageURI(imageItem.originImageUrl);
            } else {
                mAivCover.setImageURI("");
            }
            // Drops the first and last characters of the name, so "#Paris#" shows as "Paris". The
            // name must be non-null and at least two characters long, or substring throws.
            String name = topic.name.substring(1, topic.name.length() - 1);
            mTvName.setText(name);
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_topic_horizental;
        }
    }
}
