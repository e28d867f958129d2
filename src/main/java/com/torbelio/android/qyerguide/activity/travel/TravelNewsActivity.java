/*
 * Shows a paged list of travel news, loaded fifteen items at a time with one fixed query. The
 * initial load and each further page both build their request through getXListViewHttpParams, and
 * the rows of each response come from its news list. Tapping a row opens that item's page in a web
 * view when the network is available.
 */
package com.torbelio.android.qyerguide.activity.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.util.DeviceUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;
import com.torbelio.android.qyerguide.adapter.travel.TravelNewsAdapter;
import com.torbelio.android.qyerguide.bean.travel.TravelNews;
import com.torbelio.android.qyerguide.bean.travel.TravelNewsData;
import com.torbelio.android.qyerguide.httptask.TravelHtpUtil;

import java.util.List;

/**
 * @描述 旅行新闻
 */
public class TravelNewsActivity extends QaHttpFrameXlvActivity<TravelNewsData> {

    private TravelNewsAdapter mTravelNewsAdapter;

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentListView();
        executeFrameRefresh();
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(getString(R.string.news));
        // 顶部阴影
        View shapdow = new View(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                2);
        params.addRule(RelativeLayout.BELOW, R.id.ex_decor_view_title);
        getExDecorView().addView(shapdow, params);
        shapdow.setBackgroundResource(R.color.black_trans15);
    }

    @Override
    protected void initContentView() {
        // Page size, which reaches getXListViewHttpParams as pageLimit.
        setPageLimit(15);
        setSwipeRefreshEnable(false);
        mTravelNewsAdapter = new TravelNewsAdapter();
        getListView().setAdapter(mTravelNewsAdapter);
        getFrameView().setBackgroundResource(R.color.white_normal);


        mTravelNewsAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

            @Override
            public void onItemViewClick(int position, View v) {

                if(DeviceUtil.isNetworkDisable()){
                    ToastUtil.showToast(R.string.toast_common_no_network);
                    return;
                }

                // The row position indexes straight into the adapter's data list, whose entries
                // are cast to TravelNews.
                TravelNews item = (TravelNews) mTravelNewsAdapter.getData().get(position);
                if (item != null) {
                    WebBrowserActivity.startActivityFixTitle(TravelNewsActivity.this,
                            item.getPage_url() + "?source=app");
                }
            }
        });
    }

    @Override
    protected List<?> getListOnInvalidateContent(TravelNewsData contentObj) {
        // Each page's rows come from news.list, so getNews must not return null.
        return contentObj.getNews().getList();
    }

    @Override
    protected HttpFrameParams getXListViewHttpParams(int pageStartIndex, int pageLimit) {
        // The query text and -1 are fixed. The limit is passed before the start index, the reverse
        // of this method's parameter order.
        return new HttpFrameParams(TravelHtpUtil.getTravelNews("安全", -1, pageLimit, pageStartIndex),
                TravelNewsData.class);
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        // The first load uses the same paged request, with the current start index and page limit.
        return getXListViewHttpParams(getPageStartIndex(), getPageLimit());
    }

    /*****************************************************************************
     *
     * other
     *
     ******************************************************************************/

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, TravelNewsActivity.class);
        activity.startActivity(intent);
    }
}
