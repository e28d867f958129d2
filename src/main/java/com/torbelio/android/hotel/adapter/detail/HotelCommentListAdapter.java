/*
 * Shows hotel comments in a RecyclerView with rows built in code, and routes taps itself.
 * onCreateViewHolder builds each row and wires two click listeners into dispatch. dispatch looks
 * up the item at the holder's current position and calls either the row listener or the avatar
 * listener. convert then fills the holder's three views from a HotelCommentItem.
 */
package com.torbelio.android.hotel.adapter.detail;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.joy.ui.extension.adapter.BaseRvAdapter;
import com.joy.ui.extension.adapter.BaseViewHolder;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.joy.utils.DensityUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.HotelCommentItem;

/**
 * 酒店点评列表: 头像(R.id.aivUserHead, 可点)、用户名和点评内容. 行视图在代码中创建.
 */
public class HotelCommentListAdapter extends BaseRvAdapter<HotelCommentItem, HotelCommentListAdapter.Holder> {

    private final Activity mActivity;
    private OnItemClickListener<HotelCommentItem>      mItemClickListener;
    private OnItemChildClickListener<HotelCommentItem> mChildClickListener;

    public HotelCommentListAdapter(Activity activity) {
        // No layout resource is inflated in this class; onCreateViewHolder builds the row views
        // itself.
        super(0);
        mActivity = activity;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<HotelCommentItem> l) {
        mItemClickListener = l;
    }

    @Override
    public void setOnItemChildClickListener(OnItemChildClickListener<HotelCommentItem> l) {
        mChildClickListener = l;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 12 dp padding and a 36 dp square avatar, converted to pixels for the activity's display.
        int pad = DensityUtil.dip2px(mActivity, 12);
        int avatarSize = DensityUtil.dip2px(mActivity, 36);
        LinearLayout row = new LinearLayout(mActivity);
        row.setBackgroundColor(Color.WHITE);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrescoImage avatar = new FrescoImage(mActivity);
        avatar.setId(R.id.aivUserHead);
        row.addView(avatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        LinearLayout texts = new LinearLayout(mActivity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        TextView name = new TextView(mActivity);
        name.setTextColor(Color.GRAY);
        TextView content = new TextView(mActivity);
        content.setTextColor(Color.BLACK);
        texts.addView(name);
        texts.addView(content);
        // Width 0 with weight 1 makes the text column fill the space the avatar leaves.
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        final Holder holder = new Holder(row, avatar, name, content);
        row.setOnClickListener(v -> dispatch(holder, v, false));
        // The avatar has its own click listener, so a tap on it goes to the child listener and not
        // to the row listener.
        avatar.setOnClickListener(v -> dispatch(holder, v, true));
        return holder;
    }

    private void dispatch(Holder holder, View v, boolean child) {
        // The position is read at tap time rather than at bind time, so later insertions or
        // removals do not point at the wrong item. A holder that is being removed gives
        // NO_POSITION, and the tap is dropped.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Each kind of tap goes only to its own listener. A child tap with no child listener set
        // is not passed on to the row listener.
        if (child && mChildClickListener != null) {
            mChildClickListener.onItemChildClick(this, v, position, getItem(position));
        } else if (!child && mItemClickListener != null) {
            mItemClickListener.onItemClick(this, v, position, getItem(position));
        }
    }

    @Override
    protected void convert(Holder holder, HotelCommentItem item) {
        holder.mName.setText(item.getUsername());
        holder.mContent.setText(item.getContent());
        holder.mAvatar.setImageURI(item.getAvatar());
    }

    public static class Holder extends BaseViewHolder {
        final FrescoImage mAvatar;
        final TextView    mName;
        final TextView    mContent;

        Holder(View row, FrescoImage avatar, TextView name, TextView content) {
            super(row);
            mAvatar = avatar;
            mName = name;
            mContent = content;
        }
    }
}
