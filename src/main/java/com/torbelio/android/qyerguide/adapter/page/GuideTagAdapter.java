/*
 * Backs a two-level expandable list of guide pages. Each group is a PageInfo whose own page list
 * supplies the children, and both levels draw a title plus a paid or purchased badge. Titles come
 * from splitting the page name on the full-width bar: the section takes the part before it and the
 * child takes the part after it. Both holders read the purchase record in mPurchaseInfo at bind
 * time, so after setPurchaseInfo the badges change only when rows are bound again.
 */
package com.torbelio.android.qyerguide.adapter.page;

import android.view.View;
import android.widget.ImageView;

import com.androidex.adapter.ExExpendAdapter;
import com.androidex.adapter.ExViewChildHolder;
import com.androidex.adapter.ExViewChildHolderBase;
import com.androidex.adapter.ExViewGroupHolder;
import com.androidex.adapter.ExViewGroupHolderBase;
import com.androidex.util.CollectionUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.bean.purchase.PurchaseCheckBean;
import com.torbelio.android.qyerguide.view.QaTextView;

import java.math.BigDecimal;
import java.util.List;

public class GuideTagAdapter extends ExExpendAdapter<PageInfo, PageInfo> {

    /**
     * Purchase state used to choose badges; it may be null, in which case every priced row that
     * carries a badge shows pay-to-read.
     */
    private PurchaseCheckBean mPurchaseInfo;

    public GuideTagAdapter(PurchaseCheckBean purchaseInfo) {
        mPurchaseInfo = purchaseInfo;
    }

    public void setPurchaseInfo(PurchaseCheckBean purchaseInfo) {
        mPurchaseInfo = purchaseInfo;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose page list is null counts as having no children, so it expands to nothing
        // instead of failing.
        if (getGroup(groupPosition).getPageInfoList() != null)
            return getGroup(groupPosition).getPageInfoList().size();
        return 0;
    }

    @Override
    public PageInfo getChild(int groupPosition, int childPosition) {
        // Returns null when the group has no page list; ChildHolder checks for that null before
        // binding.
        if (getGroup(groupPosition).getPageInfoList() != null)
            return getGroup(groupPosition).getPageInfoList().get(childPosition);
        else return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    protected ExViewGroupHolder getViewGroupHolder(int groupPosition, boolean isExpanded) {
        return new SectionHolder();
    }

    @Override
    protected ExViewChildHolder getViewChildHolder(int groupPosition, int childPosition, boolean isLastChild) {
        return new ChildHolder();
    }

    /**
     * Group row. When the group holds more than one page it acts as a collapsible header with an
     * arrow; otherwise it stands for the page itself and carries that page's badge.
     */
    private class SectionHolder extends ExViewGroupHolderBase {

        private QaTextView mTvTitle;
        private ImageView  mIvIsExpand;
        private QaTextView mTvPayToRead;
        private QaTextView mTvHasPayed;

        @Override
        public int getGroupViewRid() {
            return R.layout.item_guide_tag_section;
        }

        @Override
        public void initGroupView(View groupView, boolean isExpanded) {
            mTvTitle = (QaTextView) groupView.findViewById(R.id.tvTitle);
            mIvIsExpand = (ImageView) groupView.findViewById(R.id.ivIsExpand);
            mTvPayToRead = (QaTextView) groupView.findViewById(R.id.tvPayToRead);
            mTvHasPayed = (QaTextView) groupView.findViewById(R.id.tvHasPayed);
        }

        @Override
        public void invalidateGroupView(boolean isExpanded) {
            // Both badges are hidden first because holder views are reused; each bind then shows
            // at most one of them.
            ViewUtil.goneView(mTvPayToRead);
            ViewUtil.goneView(mTvHasPayed);

            PageInfo pageInfo = getGroup(mGroupPos);
            // Names have the form "group｜page"
            String[] content = pageInfo.getName().split("｜");
            // Example: a group named "Food｜Overview" with three pages gets the title "Food" and an
            // up or down arrow that follows the expanded state. With one page or none, the full
            // name is shown and the page is badged.
            if (getGroup(mGroupPos).getPageInfoList() != null && getGroup(mGroupPos).getPageInfoList().size() > 1) {
                if (content.length > 1) {
                    mTvTitle.setText(content[0].replace("｜", "").trim());
                    mIvIsExpand.setImageResource(isExpanded ? R.drawable.ic_arrow_up_red : R.drawable.ic_arrow_down_red_tag);
                }
            } else {
                mTvTitle.setText(pageInfo.getName());
                mIvIsExpand.setImageResource(-1);

                // Badge rule, shared with ChildHolder and PageListAdapter. Free pages get no
                // badge, and with no purchase data a priced page shows pay-to-read. Otherwise only
                // the first JN entry is checked, and only when its id equals the page's jn id as a
                // string. In that case a purchased JN or a listed page id shows purchased, and
                // anything else shows pay-to-read. When the ids differ, neither badge shows.
                if (pageInfo.getDecimalPrice().compareTo(new BigDecimal(0)) > 0) {
                    if (mPurchaseInfo == null || CollectionUtil.size(mPurchaseInfo.getJn()) <= 0) {
                        ViewUtil.showView(mTvPayToRead);
                    } else {
                        PurchaseCheckBean.JNBean jnBean = mPurchaseInfo.getJn().get(0);
                        if (jnBean.getJn_id().equals("" + pageInfo.getJn_id())) {
                            if (jnBean.isJn_purchased()) {
                                ViewUtil.showView(mTvHasPayed);
                            } else {
                                List<String> pages = jnBean.getPages();
                                // Example: the JN is not purchased and its pages are ["12","15"].
                                // Page id 15 becomes "15", is found, and shows purchased; page id
                                // 16 shows pay-to-read.
                                if (CollectionUtil.size(pages) > 0 && pages.contains("" + pageInfo.getPage_id())) {
                                    ViewUtil.showView(mTvHasPayed);
                                } else {
                                    ViewUtil.showView(mTvPayToRead);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private class ChildHolder extends ExViewChildHolderBase {

        private QaTextView mTvTitle;
        private QaTextView mTvPayToRead;
        private QaTextView mTvHasPurchased;

        @Override
        public int getChildViewRid() {
            return R.layout.item_guide_tag_child;
        }

        @Override
        public void initChildView(View childView, boolean isLastChild) {
            mTvTitle = (QaTextView) childView.findViewById(R.id.tvTitle);
            mTvPayToRead = (QaTextView) childView.findViewById(R.id.tvPayToRead);
            mTvHasPurchased = (QaTextView) childView.findViewById(R.id.tvHasPayed);
            // Row taps go to the base adapter's child-click callback. The holder's positions are
            // read at click time, so a reused view reports the row it currently shows.
            childView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callbackItemChildViewClick(mGroupPos, mChildPos, v);
                }
            });
        }

        @Override
        public void invalidateChildView(boolean isLastChild) {
            PageInfo pageInfo = getChild(mGroupPos, mChildPos);
            ViewUtil.goneView(mTvPayToRead);
            ViewUtil.goneView(mTvHasPurchased);
            if (pageInfo != null) {
                String[] content = pageInfo.getName().split("｜");
                // Child titles take the part after the bar, so "Food｜Snacks" shows "Snacks"; a
                // name without a bar is shown whole.
                if (content.length > 1) {
                    mTvTitle.setText(content[1].replace("｜", "").trim());
                } else {
                    mTvTitle.setText(pageInfo.getName());
                }

                // Paid page: show purchased or pay-to-read badge
                if (pageInfo.getDecimalPrice().compareTo(new BigDecimal(0)) > 0) {
                    // Same badge rule as the section row, evaluated for each child page.
                    if (mPurchaseInfo == null || CollectionUtil.size(mPurchaseInfo.getJn()) <= 0) {
                        ViewUtil.showView(mTvPayToRead);
                    } else {
                        PurchaseCheckBean.JNBean jnBean = mPurchaseInfo.getJn().get(0);
                        if (jnBean.getJn_id().equals("" + pageInfo.getJn_id())) {
                            if (jnBean.isJn_purchased()) {
                                ViewUtil.showView(mTvHasPurchased);
                            } else {
                                List<String> pages = jnBean.getPages();
                                if (CollectionUtil.size(pages) > 0 && pages.contains("" + pageInfo.getPage_id())) {
                                    ViewUtil.showView(mTvHasPurchased);
                                } else {
                                    ViewUtil.showView(mTvPayToRead);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
