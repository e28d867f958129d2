/*
 * Shows a list of guide comments, each with the commenter's avatar loaded by Fresco from a URI,
 * username, time and text. Each row's views are looked up once in initConvertView and filled in
 * invalidateConvertView every time the row is bound. The adapter adds no click handling.
 */
package com.torbelio.android.qyerguide.adapter.guide;

import android.view.View;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.guide.GuideCommentInfo;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.view.QaTextView;

/**
 * Marked deprecated, so the compiler warns wherever it is still used.
 */
@Deprecated
public class GuideCommentAdapter extends ExAdapter<GuideCommentInfo> implements QaDimenConstant{
    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }


    /**
     * Holds the four views of one comment row.
     */
    private class ViewHolder extends ExViewHolderBase {
        private FrescoImage mUserAvatar;
        private QaTextView mTvUser; //用户信息
        private QaTextView mTvCommentTime; //评论时间
        private QaTextView mTvComment;

        public ViewHolder() {
        }

        @Override
        public void initConvertView(View convertView) {
            mUserAvatar = (FrescoImage) convertView.findViewById(R.id.aivUserAvatar);
            mTvUser = (QaTextView) convertView.findViewById(R.id.tvUser);
            mTvCommentTime = (QaTextView) convertView.findViewById(R.id.tvCommentTime);
            mTvComment = (QaTextView) convertView.findViewById(R.id.tvComment);
        }

        @Override
        public void invalidateConvertView() {
            // The item is used without a null check, so every bound position must hold a comment
            // object.
            GuideCommentInfo commentInfo = getItem(mPosition);

            // The avatar string is handed to Fresco as an image URI.
            mUserAvatar.setImageURI(commentInfo.getAvatar());
            mTvUser.setText(commentInfo.getUsername());
            // The time text is shown exactly as stored, with no formatting applied.
            mTvCommentTime.setText(commentInfo.getAddtime());
            mTvComment.setText(commentInfo.getContent());
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_guide_comment_list;
        }
    }
}
