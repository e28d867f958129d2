/*
 * Shows topic feed items as cards in a RecyclerArrayAdapter and passes like-button taps to a
 * listener that the caller registers. Every view type gets the same HeadViewHolder. The holder
 * looks up its views once in its constructor, and setData then fills them for each item. With no
 * images the card shows a split line and black user name; otherwise the first image's middle-size
 * URL is decoded at a fixed target size into the cover view. The like click reads the holder's
 * latest bound position, so the listener is told which item was tapped.
 */
package com.torbelio.android.qyerguide.adapter.topic;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.ViewUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.view.QaTextView;
import com.torbelio.android.qyerguide.view.recyclerview.BaseViewHolder;
import com.torbelio.android.qyerguide.view.recyclerview.RecyclerArrayAdapter;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;

import java.util.List;

public class TopicDetailAdapter extends RecyclerArrayAdapter<FeedItem> {

    private static final int TOPIC_FEED_HEAD_ICON  = 1;
    private static final int TOPIC_FEED_NOMAL      = 2;
    private              OnLikeClickListener onLikeClickListener;

    /**
     * Target decode width for covers: the screen width minus 36dp, halved. For example, a 1080px
     * screen at density 3 gives (1080 - 108) / 2 = 486px.
     */
    private float width  = (DeviceUtil.getScreenWidth() - DensityUtil.dip2px(36)) / 2.0F;
    /**
     * Target decode height of 100dp, so 300px at density 3. Together with width it is passed to
     * ResizeOptions, so Fresco scales large images down before display.
     */
    private float height = DensityUtil.dip2px(100);

    public TopicDetailAdapter(Context context) {
        super(context);
    }

    /**
     * itemType is ignored, so every row uses the head-cover layout and HeadViewHolder.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int itemType) {
        return new HeadViewHolder(View.inflate(getContext(), R.layout.item_topic_detail_head_cover, null));

    }

    public class HeadViewHolder extends BaseViewHolder<FeedItem> {

        private SimpleDraweeView mAivFeedHead;//头像
        private QaTextView       mQtvUserName;
        private SimpleDraweeView mAivFeedCover;
        private QaTextView       mQtvFeedContent;//内容
        private ImageView        mIvLike;
        private QaTextView       mQtvLikeCount;
        private View             mSplitLine;
        private View             mRlLike;
        private FeedItem         mFeedItem;
        private int              mPosition;

        public HeadViewHolder(View view) {
            super(view);
            mAivFeedHead = (SimpleDraweeView) view.findViewById(R.id.aivFeedHead);
            mQtvUserName = (QaTextView) view.findViewById(R.id.qtvUserName);
            mAivFeedCover = (SimpleDraweeView) view.findViewById(R.id.aivFeedCover);
            mQtvFeedContent = (QaTextView) view.findViewById(R.id.qtvFeedContent);
            mIvLike = (ImageView) view.findViewById(R.id.ivLike);
            mQtvLikeCount = (QaTextView) view.findViewById(R.id.qtvLikeCount);
            mSplitLine = view.findViewById(R.id.splitLine);
            mRlLike = view.findViewById(R.id.rlLike);
            // mPosition is read at click time rather than captured here, so a recycled holder
            // reports the position it was last bound to. The listener gets the icon and count
            // views so it can update them in place.
            mRlLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onLikeClickListener != null) {
                        onLikeClickListener.onLikeClick(mIvLike, mQtvLikeCount, mPosition);
                    }
                }
            });
        }

        /**
         * feedItem.creator and feedItem.text are used without null checks, so both must be set.
         */
        @Override
        public void setData(FeedItem feedItem, int position) {
            mFeedItem = feedItem;
            mPosition = position;
            List<ImageItem> imgPaths = feedItem.imageUrls;
            CommUser user = feedItem.creator;
            // A null or empty image list is handled the same way: cover hidden, split line shown.
            if (feedItem.imageUrls == null || feedItem.imageUrls.size() == 0) {
                mQtvUserName.setTextColor(getContext().getResources().getColor(R.color.black));
                ViewUtil.showView(mSplitLine);
                ViewUtil.goneView(mAivFeedCover);
            } else {
                ViewUtil.showView(mAivFeedCover);
                ViewUtil.goneView(mSplitLine);
                // The listener only logs the intermediate and final image sizes and has no effect
                // on what is shown.
                BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onIntermediateImageSet(String id,
                                                       ImageInfo imageInfo) {
                        LogMgr.w("TopicDetailAdapter", "intermediate: width " + imageInfo.getWidth() + ", height " + imageInfo.getHeight());
                    }

                    @Override
                    public void onFinalImageSet(
                            String id,
                            ImageInfo imageInfo,
                            Animatable anim) {
                        LogMgr.w("TopicDetailAdapter", "final: width " + imageInfo.getWidth() + ", height " + imageInfo.getHeight());
                    }
                };

                mQtvUserName.setTextColor(getContext().getResources().getColor(R.color.white_normal));
                // Only the first image is shown, using its middle-size URL, and it is decoded at
                // no more than width x height.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgPaths.get(0).middleImageUrl))
                        .setResizeOptions(new ResizeOptions((int) width, (int) height))
                        .build();
                // Passing the view's current controller lets Fresco reuse it when the holder is
                // recycled, instead of building a new one for each bind.
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(mAivFeedCover.getController())
                        .setImageRequest(imageRequest)
                        .setControllerListener(controllerListener).build();

                mAivFeedCover.setController(controller);

            }
            // Both the selected state and the drawable are set on every bind, so a recycled holder
            // never keeps the previous item's like state.
            if (feedItem.isLiked) {
                mIvLike.setSelected(true);
                mIvLike.setImageResource(R.drawable.ic_like_pressed);
            } else {
                mIvLike.setSelected(false);
                mIvLike.setImageResource(R.drawable.ic_like);
            }
            mAivFeedHead.setImageURI(user.iconUrl);
            mQtvUserName.setText(user.name);
            // Short texts of 8 characters or fewer are shown large, size 25; longer ones use 13.
            // For example "Hello" (5) gets 25.
            if (feedItem.text.length() <= 8) {
                mQtvFeedContent.setTextSize(25);
            } else {
                mQtvFeedContent.setTextSize(13);
            }
            mQtvFeedContent.setText(feedItem.text);
            // The like count is formatted into a string resource, not shown as a bare number.
            mQtvLikeCount.setText(mQtvLikeCount.getContext().getString(R.string.topic_detail_like_count, String.valueOf(feedItem.likeCount)));
        }
    }

    /**
     * Only one listener is kept, and setting a new one replaces it. With none set, taps on the
     * like area do nothing.
     */
    public void setOnLikeClickListener(OnLikeClickListener onLikeClickListener) {
        this.onLikeClickListener = onLikeClickListener;
    }

    public interface OnLikeClickListener {
        void onLikeClick(ImageView ivLike, QaTextView qtvLikeCount, int position);
    }
}
