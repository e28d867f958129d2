/*
 * Binds PageComment items to comment rows showing avatar, user name, time and text. There are two
 * click paths. A tap on the reply view goes to the OnReplyClickListener given through
 * setOnReplyClickListener, and a tap elsewhere on the row goes to the base adapter's item-click
 * callback. Both report the holder's current position.
 */
package com.torbelio.android.qyerguide.adapter.page;

import android.view.View;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.page.PageComment;
import com.torbelio.android.qyerguide.view.QaTextView;

public class PageCommentAdapter extends ExAdapter<PageComment> {

    private OnReplyClickListener mOnReplyClickListener;

    public interface OnReplyClickListener {

        /**
         * Receives the row position and the reply view that was tapped.
         */
        void onReplyClick(int position, View v);
    }

    @Override
    protected ExViewHolder getViewHolder(int arg0) {
        return new ViewHolder();
    }

    private class ViewHolder extends ExViewHolderBase {

        private FrescoImage mUserAvatar;
        private QaTextView mTvUser;//username
        private QaTextView mTvCommentTime;//create_time
        private QaTextView mTvComment;//content

        private QaTextView mReply;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_bbs_ask_comment_list;
        }

        @Override
        public void initConvertView(View convertView) {
            mUserAvatar = (FrescoImage) convertView.findViewById(R.id.aivUserAvatar);
            mTvUser = (QaTextView) convertView.findViewById(R.id.tvUser);
            mTvCommentTime = (QaTextView) convertView.findViewById(R.id.tvCommentTime);
            mTvComment = (QaTextView) convertView.findViewById(R.id.tvComment);
            mReply = (QaTextView) convertView.findViewById(R.id.qtvReply);

            mReply.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener is optional; with none set, reply taps are ignored.
                    if (mOnReplyClickListener != null) {
                        mOnReplyClickListener.onReplyClick(mPosition, v);
                    }
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            PageComment comment = getItem(mPosition);
            // Every bind sets all four fields, so a reused row keeps nothing from the comment it
            // showed before.
            mUserAvatar.setImageURI(comment.getAvatar());
            mTvUser.setText(comment.getUsername());
            mTvCommentTime.setText(comment.getCreate_time());
            String content = comment.getContent();
            mTvComment.setText(content);
        }
    }

    public void setOnReplyClickListener(OnReplyClickListener listener) {
        mOnReplyClickListener = listener;
    }
}
