/*
 * Feeds a pinned-header list of favorites. Each section is a UserFavotite shown with a cover, a
 * name and an optional purchased badge, and its rows are the Page entries it exposes by index. The
 * showJnPurchase flag given to the constructor is passed to each section holder and decides
 * whether the badge can appear at all. Section taps, row taps and row long presses are reported
 * through the base adapter's callbacks using the current mGroupPos and mChildPos. Row separators
 * depend on a row's place in its section and in the whole list.
 */
package com.torbelio.android.qyerguide.adapter.user;

import android.view.View;

import com.androidex.adapter.ExPinnedHeaderAdapter;
import com.androidex.adapter.ExViewChildHolder;
import com.androidex.adapter.ExViewChildHolderBase;
import com.androidex.adapter.ExViewGroupHolder;
import com.androidex.adapter.ExViewGroupHolderBase;
import com.androidex.util.ViewUtil;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.user.Page;
import com.torbelio.android.qyerguide.bean.user.UserFavotite;
import com.torbelio.android.qyerguide.view.QaBoldTextView;
import com.torbelio.android.qyerguide.view.QaTextView;

public class UserFavoriteAdapter extends ExPinnedHeaderAdapter<UserFavotite, Page> {

    /**
     * Set only by the constructor and copied into every SectionHolder the adapter creates.
     */
    private boolean showJnPurchase = false;//是否显示已购买标识

    public UserFavoriteAdapter(boolean showJnPurchase) {
        this.showJnPurchase = showJnPurchase;
    }

    @Override
    public Page getItem(int groupPosition, int childPosition) {
        // Rows come from the section's own getPageInfo and getPageCount, so the section object
        // decides the row order and the row count.
        return getSection(groupPosition).getPageInfo(childPosition);
    }

    @Override
    public int getCountForSection(int groupPosition) {
        return getSection(groupPosition).getPageCount();
    }

    @Override
    public ExViewGroupHolder getViewSectionHolder(int groupPosition) {
        return new SectionHolder(showJnPurchase);
    }

    @Override
    public ExViewChildHolder getViewChildHolder(int groupPosition, int childPosition) {
        return new ChildHolder();
    }

    private class ChildHolder extends ExViewChildHolderBase {

        private QaTextView mTvPageName;
        private View mSplitLine;

        private View mVGap;

        @Override
        public void initChildView(final View convertView, boolean isLastChild) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackItemChildViewClick(mGroupPos, mChildPos, v);
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    callbackItemChildViewLongClick(mGroupPos, mChildPos, v);
                    // Returning true consumes the long press, so the click listener does not also
                    // fire for the same touch.
                    return true;
                }
            });

            mTvPageName = (QaTextView) convertView.findViewById(R.id.qtvPageName);
            mSplitLine = convertView.findViewById(R.id.splitLine);
            mVGap = convertView.findViewById(R.id.vGap);
        }

        @Override
        public void invalidateChildView(boolean isLastChild) {
            // The passed-in isLastChild is replaced by a check against the section's row count. In
            // a section of 4 rows, only mChildPos 3 counts as last.
            isLastChild = (mChildPos == getCountForSection(mGroupPos) - 1);
            // The last row of a section shows the gap instead of the split line, which separates
            // it from the next section. Every other row shows the line.
            if (isLastChild) {
                ViewUtil.showView(mVGap);
                ViewUtil.goneView(mSplitLine);
            } else {
                ViewUtil.goneView(mVGap);
                ViewUtil.showView(mSplitLine);
            }
            // The last row of the final section shows neither the gap nor the line, since no row
            // follows it.
            if (getSectionCount() - 1 == mGroupPos && isLastChild) {
                ViewUtil.goneView(mVGap);
                ViewUtil.goneView(mSplitLine);
            }
            // The page is used without a null check, so getPageInfo must return a page for every
            // index below getPageCount.
            Page page = getItem(mGroupPos, mChildPos);
            mTvPageName.setText(page.getTitle());
        }

        @Override
        public int getChildViewRid() {
            return R.layout.item_user_favorite_child;
        }
    }

    private class SectionHolder extends ExViewGroupHolderBase {

        private QaBoldTextView mGuideName;
        private QaTextView mTvJnPurchase;
        private FrescoImage mAsyncImageView;
        private View mVgap;

        private boolean showJnPurchase;//是否显示已购买标识

        public SectionHolder(boolean showJnPurchase) {
            this.showJnPurchase = showJnPurchase;
        }

        @Override
        public void initGroupView(final View convertView, boolean isExpand) {
            mAsyncImageView = (FrescoImage) convertView.findViewById(R.id.aivCover);
            mGuideName = (QaBoldTextView) convertView.findViewById(R.id.qtvGuideName);
            mTvJnPurchase = (QaTextView) convertView.findViewById(R.id.tvJnPurchase);
            mVgap = convertView.findViewById(R.id.vGap);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackItemGroupViewClick(mGroupPos, v);
                }
            });
        }

        @Override
        public void invalidateGroupView(boolean isExpand) {
            UserFavotite favotite = getSection(mGroupPos);
            // A section id of 0 gets the bundled default cover instead of a remote image.
            if (favotite.getId() == 0) {
                mAsyncImageView.setImageResource(R.drawable.ic_user_favorite_default);
            } else {
                mAsyncImageView.setImageURI(favotite.getCover_url().getW260h390());
            }
            // The badge appears only when both the adapter-wide flag and the section's own
            // purchased state are true; either being false hides it.
            if (showJnPurchase) {
                if (favotite.isJn_purchased()) {
                    mTvJnPurchase.setVisibility(View.VISIBLE);
                } else {
                    mTvJnPurchase.setVisibility(View.GONE);
                }
            } else {
                mTvJnPurchase.setVisibility(View.GONE);
            }
            mGuideName.setText(favotite.getCn_name());
            // The gap under the header is hidden while the section is expanded and shown while it
            // is collapsed.
            if (isExpand) {
                mVgap.setVisibility(View.GONE);
            } else {
                mVgap.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getGroupViewRid() {
            return R.layout.item_user_favorite_group;
        }
    }
}
