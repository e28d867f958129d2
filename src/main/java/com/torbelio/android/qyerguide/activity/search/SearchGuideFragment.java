/*
 * Paged list of guide search results for the words given through setKeyWords, with a header widget
 * above the list. Page 1 comes through the frame refresh path as a SearchBean, which fills both
 * the header and the first rows. Later pages come through the load-more path as PageSearchBean and
 * PageGuideLoadJsonListener appends them. The header is shown and hidden together with the frame's
 * content states.
 */
package com.torbelio.android.qyerguide.activity.search;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.util.CollectionUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;
import com.torbelio.android.qyerguide.adapter.search.SearchGuideAdapter;
import com.torbelio.android.qyerguide.bean.search.PageSearchBean;
import com.torbelio.android.qyerguide.bean.search.PageSearchItem;
import com.torbelio.android.qyerguide.bean.search.SearchBean;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.httptask.SearchHttpUtil;

import java.util.List;

public class SearchGuideFragment extends QaHttpFrameXlvFragment<SearchBean> implements UmengEvent {

    private SearchGuideHeaderWidget mHeaderWidget;
    private String                  mSearchWords;
    private SearchGuideAdapter      mAdapter;
    /**
     * Becomes true once onActivityCreated has started the first load; before that, setKeyWords
     * only stores the words.
     */
    private boolean                 isResume;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentListView();
        isResume = true;
        executeFrameRefresh();
    }

    public void abortHttpTaskIfRunning() {
        abortFrameHttpTaskIfRunning();
    }

    @Override
    protected void initContentView() {
        // Twelve rows per page; the same number is the threshold for keeping load more enabled.
        setPageLimit(12);
        mHeaderWidget = new SearchGuideHeaderWidget(getActivity());
        // The header view is added before setAdapter is called on the list.
        getListView().addHeaderView(mHeaderWidget.getContentView());
        mAdapter = new SearchGuideAdapter();
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, android.view.View view) {
                if (DeviceUtil.isNetworkDisable()) {
                    ToastUtil.showToast(R.string.toast_common_no_network);
                    return;
                }
                PageSearchItem searchItem = (PageSearchItem) mAdapter.getItem(position);
                if (searchItem != null) {
                    // Opens the item's URL with source=app appended as a query parameter.
                    WebBrowserActivity.startActivityFixTitle(getActivity(), searchItem.getUrl() + "?source=app");
                }
            }
        });
        getListView().setAdapter(mAdapter);
        getFrameView().setBackgroundColor(getActivity().getResources().getColor(R.color.white_normal));
    }

    @Override
    protected HttpFrameParams getXListViewHttpParams(int pageIndex, int pageLimit) {
        // Page 1 uses the search endpoint parsed as SearchBean; for example page 2 with a limit of
        // 12 uses the more-results endpoint parsed as PageSearchBean.
        if (pageIndex == 1) { // 第一页导览
            return new HttpFrameParams(SearchHttpUtil.getSearchPageGuide(mSearchWords, pageLimit, pageIndex),
                    SearchBean.class);
        } else { // 更多导览
            return new HttpFrameParams(SearchHttpUtil.getMorePageGuide(mSearchWords, pageLimit, pageIndex),
                    PageSearchBean.class);
        }
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... objects) {
        // A frame refresh always starts again from page 1.
        return getXListViewHttpParams(1, getPageLimit());
    }

    @Override
    protected List<?> getListOnInvalidateContent(SearchBean result) {
        // Only the first page's list feeds the base class's list handling; the header data is
        // taken in invalidateContent.
        return result.getPageSearch().getList();
    }

    @Override
    protected QyerJsonListener<?> getLodMoreListener(HttpFrameParams httpFrameParams) {
        // For any page after the first, clazz is PageSearchBean, which matches this listener's
        // type.
        return new PageGuideLoadJsonListener((Class<?>) httpFrameParams.clazz);
    }

    class PageGuideLoadJsonListener extends QyerJsonListener<PageSearchBean> {

        public PageGuideLoadJsonListener(Class<?> clazz) {
            super(clazz);
        }


        @Override
        public void onTaskResult(PageSearchBean result) {
            mAdapter.addAll(result.getPageSearch().getList());
            mAdapter.notifyDataSetChanged();
            // A full page of 12 rows keeps load more enabled; a page of 7 means the last page was
            // reached, so load more is disabled.
            setLoadMoreEnable(CollectionUtil.size(result.getPageSearch().getList()) >= getPageLimit());
            // The page index moves forward only on success, so a failed load leaves it unchanged.
            setCurrentPageIndex(getCurrentPageIndex() + 1);
            if (isLoadMoreEnable()) {
                goneLoadMoreFooterView();
            } else {
                showLoadMoreFooterView();
            }
            getListView().stopLoadMore();
        }

        @Override
        public void onTaskFailed(int errcode, String errmsg) {
            getListView().stopLoadMoreFailed();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void hideContent() {
        super.hideContent();
        if (mHeaderWidget != null) {
            mHeaderWidget.hideContent();
        }
    }

    @Override
    protected void showFailed(int errcode, String errmsg) {
        super.showFailed(errcode, errmsg);
        if (mHeaderWidget != null) {
            mHeaderWidget.hideContent();
        }
    }

    @Override
    protected void showContent() {
        super.showContent();
        if (mHeaderWidget != null) {
            mHeaderWidget.showContent();
        }
    }

    /**
     * The header is filled with the search words and guide info before the base class binds the
     * list, and only when the result is non-null.
     */
    @Override
    protected boolean invalidateContent(SearchBean result) {
        if (result != null) {
            mHeaderWidget.invalidateContent(mSearchWords, result.getGuideListInfo());
        }
        return super.invalidateContent(result);
    }

    /**
     * refresh is false on the first attachment, where onActivityCreated starts the load, and true
     * when an attached fragment gets a new word; a refresh asked for before onActivityCreated is
     * skipped, and the stored words are used later.
     */
    public void setKeyWords(String words, boolean refresh) {
        mSearchWords = words;
        if (refresh && isResume) {
            executeFrameRefresh();
        }
    }

    /**
     * Creates the fragment by class name with an empty argument Bundle, so the search words still
     * have to be set through setKeyWords.
     */
    public static Fragment newInstance(Context context, Class<? extends SearchGuideFragment> clz) {
        Bundle args = new Bundle();
        return Fragment.instantiate(context, clz.getName(), args);
    }

}
