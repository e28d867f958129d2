/*
 * Builds the tab row above a chapter's page list. invalidateContent makes one tab per sub-chapter
 * with pages plus a leading tab of all the chapter's pages, gives the tabs to an inner adapter and
 * reports tab 0 to the listener. A tap on a tab reports that tab's pages and moves the selected
 * state. The listener must be set before invalidateContent so that the first report reaches it.
 */
package com.torbelio.android.qyerguide.activity.page;

import android.app.Activity;
import android.view.View;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.plugin.ExLayoutWidget;
import com.androidex.util.ViewUtil;
import com.androidex.view.LinearListView;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.page.PageDetail;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.bean.page.PageTab;
import com.torbelio.android.qyerguide.view.QaTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 指南页头部标签
 */
public class PageTabHeaderWidget extends ExLayoutWidget {
    private View mHeaderView;
    private LinearListView mLinearListView;
    private PageTabAdapter mPageTabAdapter;
    private View mCurrentView;
    private List<PageTab> mPageTabs;
    private OnPageTabClickListener mListener;
    /**
     * The pages of every sub-chapter, in tab order, used as the first tab's list.
     */
    private List<PageInfo> mAllData;

    public PageTabHeaderWidget(Activity context) {
        super(context);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        mHeaderView = activity.getLayoutInflater().inflate(R.layout.view_page_tab, null);
        mLinearListView = (LinearListView) mHeaderView.findViewById(R.id.llListView);
        init();
        return mHeaderView;
    }

    private void init() {
        mPageTabAdapter = new PageTabAdapter();
        mPageTabs = new ArrayList<>();
        mAllData = new ArrayList<>();
        mLinearListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Reports the tab's pages, then clears the selection on the previously selected
                // view and selects the tapped child.
                PageTab item = (PageTab) mPageTabAdapter.getItem(index);
                if (null != item && null != mListener) {
                    mListener.onPageTabClick(item.getPageInfos());
                }
                if (null != mCurrentView) {
                    mCurrentView.setSelected(false);
                }
                View currentView = mLinearListView.getChildAt(index);
                if (null != currentView) {
                    currentView.setSelected(true);
                    mCurrentView = currentView;
                }
            }
        });
    }

    public void invalidateContent(PageDetail pageDetail) {
        // With sub-chapters A of 3 pages and B of 2, the tabs are [all(5), A, B]; a sub-chapter
        // with no pages gets no tab. Tabs and the combined list are only appended to, never
        // cleared here. Without sub-chapters the only tab is the chapter's own page list.
        if (null != pageDetail.getChildren() && pageDetail.getChildren().size() > 0) {//属于子章
            for (PageDetail i : pageDetail.getChildren()) {
                if (null != i.getPagelist() && i.getPagelist().size() > 0) {
                    List<PageInfo> pageInfos = new ArrayList<>();
                    for (PageInfo j : i.getPagelist()) {
                        pageInfos.add(j);
                        mAllData.add(j);
                    }
                    PageTab pageTab = new PageTab();
                    pageTab.setName(i.getCategory_name());
                    pageTab.setPageInfos(pageInfos);
                    mPageTabs.add(pageTab);
                }
            }
            PageTab pageTab = new PageTab();
            pageTab.setName(getActivity().getString(R.string.all_orders));
            pageTab.setPageInfos(mAllData);
            mPageTabs.add(0, pageTab);
        } else {//没有子章
            PageTab pageTab = new PageTab();
            pageTab.setName(getActivity().getString(R.string.all_orders));
            pageTab.setPageInfos(pageDetail.getPagelist());
            mPageTabs.add(0, pageTab);
        }
        mPageTabAdapter.setData(mPageTabs);
        // The row shows only with more than two tabs, that is at least two sub-chapter tabs
        // besides "all"; [all, A] hides it, since both tabs list the same pages.
        if (mPageTabs.size() > 2) {
            ViewUtil.showView(mHeaderView);
        } else {
            ViewUtil.goneView(mHeaderView);
        }
        mLinearListView.setAdapter(mPageTabAdapter);
        mPageTabAdapter.notifyDataSetChanged();
        if (null != mListener) {
            // Fills the owner's list with the first tab at once.
            mListener.onPageTabClick(mPageTabs.get(0).getPageInfos());
        }
    }


    public void setOnPageTabClickListener(OnPageTabClickListener listener) {
        mListener = listener;
    }

    public interface OnPageTabClickListener {
        void onPageTabClick(List<PageInfo> pageInfos);
    }

    private class PageTabAdapter extends ExAdapter<PageTab> {

        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new ViewHolder();
        }

        private class ViewHolder extends ExViewHolderBase {
            private QaTextView mTvPageTab;

            @Override
            public void initConvertView(View convertView) {
                mTvPageTab = (QaTextView) convertView.findViewById(R.id.tvPageTab);
            }

            @Override
            public void invalidateConvertView() {
                PageTab pageTab = (PageTab) getItem(mPosition);
                mTvPageTab.setText(pageTab.getName());
                // Binding position 0 marks its tab selected and records it as current, so the
                // first tab starts selected before any tap.
                if (0 == mPosition) {
                    mCurrentView = mTvPageTab;
                    mTvPageTab.setSelected(true);
                } else {
                    mTvPageTab.setSelected(false);
                }
            }

            @Override
            public int getConvertViewRid() {
                return R.layout.item_page_tab;
            }
        }

    }


}
