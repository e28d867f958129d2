/*
 * Visa search screen: a header widget picks departure and destination, and the list below shows
 * hot visas loaded through the list-frame base class. Header clicks open VisaCountryListActivity
 * for a result, and onActivityResult stores the chosen country, updates the header text and
 * enables the confirm look once both places are set. Confirm requests the visa page for the two
 * country ids and opens its URL. The departure starts preset in initData, so the user can pick a
 * destination right away.
 */
package com.torbelio.android.qyerguide.activity.visa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.plugin.ExBaseWidget;
import com.androidex.util.DeviceUtil;
import com.androidex.util.TextUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.qyerguide.adapter.visa.HotVisaAdapter;
import com.torbelio.android.qyerguide.bean.visa.HotVisaBean;
import com.torbelio.android.qyerguide.bean.visa.HotVisaEntity;
import com.torbelio.android.qyerguide.bean.visa.VisaCountryEntity;
import com.torbelio.android.qyerguide.bean.visa.VisaPageJson;
import com.torbelio.android.qyerguide.httptask.VisaHttpUtil;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;

import java.util.List;

/**
 * 签证搜索页面
 *
 */
public class VisaSearchActivity extends QaHttpFrameLvActivity<HotVisaBean> implements
        ExBaseWidget.OnWidgetViewClickListener {
    /**
     * Result extra keys also written by VisaCountryListActivity when a country is tapped.
     */
    public static final String EX_FROM_PLACE    = "from_place";
    public static final String EX_TO_PLACE      = "to_place";
    /**
     * Request codes that tell the two picker results apart in onActivityResult.
     */
    private static final int   REQ_CODE_START_FROM_LIST = 1;
    private static final int   REQ_CODE_START_TO_LIST   = 2;
    /**
     * Task id handed to executeHttpTask for the visa page request.
     */
    private static final int   HT_TASK_GET_VISA_PAGE    = 2222;
    private VisaCountryEntity  mFromPlace;
    private VisaCountryEntity  mToPlace;

    private HotVisaAdapter          mAdapter;
    private VisaSearchHeaderWidget  mHeaderWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentListView();
        executeFrameRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picker result replaces the stored country and its header text; results other than
        // RESULT_OK leave both as they were.
        if (requestCode == REQ_CODE_START_FROM_LIST && resultCode == RESULT_OK) {
            mFromPlace = (VisaCountryEntity) data
                    .getSerializableExtra(EX_FROM_PLACE);
            mHeaderWidget.setDepartureText(mFromPlace.getCnname());
        }
        if (requestCode == REQ_CODE_START_TO_LIST && resultCode == RESULT_OK) {
            mToPlace = (VisaCountryEntity) data
                    .getSerializableExtra(EX_TO_PLACE);
            mHeaderWidget.setDestText(mToPlace.getCnname());
        }
        // The confirm button looks enabled only when both places are set.
        mHeaderWidget.setConfirmClickable(mFromPlace == null || mToPlace == null ? false : true);
    }

    @Override
    protected void initData() {
        // Preset departure entity, so mFromPlace is set before any click and the destination
        // picker can be opened first.
        mFromPlace = new VisaCountryEntity();
        mFromPlace.setCnname("中国大陆");
        mFromPlace.setId("11");
        mFromPlace.setEnname("China");
        mFromPlace.setPyname("zhongguo");
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.search_visa);
    }

    @Override
    protected void initContentView() {
        mHeaderWidget = new VisaSearchHeaderWidget(this);
        // The header widget is added to the list before the adapter is set, and this activity
        // receives its clicks.
        getListView().addHeaderView(mHeaderWidget.getContentView());
        mHeaderWidget.setOnWidgetViewClickListener(this);

        mAdapter = new HotVisaAdapter();
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View view) {
                // A hot visa item opens its own link, with no request made here.
                HotVisaEntity hotVisaEntity = (HotVisaEntity) mAdapter.getItem(position);
                ActivityUrlUtil.startActivityByHttpUrl(VisaSearchActivity.this,
                        hotVisaEntity.getLink());
            }
        });
        setAdapter(mAdapter);
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        return new HttpFrameParams(VisaHttpUtil.getHotVisaList(), HotVisaBean.class);
    }

    @Override
    protected List<?> getListOnInvalidateContent(HotVisaBean data) {
        // The hot visa list from the response becomes the list content.
        List<HotVisaEntity> entities = data.getHotvisa();
        return entities;
    }

    @Override
    public void onWidgetViewClick(View v) {
        // Views are told apart by id; the destination picker needs the departure id because the
        // destination list is fetched for it.
        if (v.getId() == R.id.tvDeparture) {
            VisaCountryListActivity.startFromListActivityForResult(this, REQ_CODE_START_FROM_LIST);
        } else if (v.getId() == R.id.tvDest) {
            if (mFromPlace == null) {
                showToast("请先选择出发地");
                return;
            }
            VisaCountryListActivity.startToListActivityForResult(this, mFromPlace.getId(), REQ_CODE_START_TO_LIST);
        } else if (v.getId() == R.id.tvConfirm) {
            if (mFromPlace == null) {
                showToast("请先选择出发地");
                return;
            }
            if (mToPlace == null) {
                showToast("请选择目的地");
                return;
            }
            // Confirm runs only when both places are chosen; otherwise a toast says which one is
            // missing.
            getVisaPage();
        }
    }

    private void getVisaPage() {
        // Without a network only a toast is shown and no request is started.
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        executeHttpTask(HT_TASK_GET_VISA_PAGE, VisaHttpUtil.getVisaPage(mFromPlace.getId(),
                mToPlace.getId()), new QyerJsonListener<VisaPageJson>(VisaPageJson.class) {
            @Override
            public void onTaskPre() {
                super.onTaskPre();
                // The loading view is shown when the task starts and hidden on both success and
                // failure.
                showLoading();
            }

            @Override
            public void onTaskResult(VisaPageJson data) {
                hideLoading();
                // The returned visa page URL is opened the same way as a hot visa link.
                ActivityUrlUtil.startActivityByHttpUrl(VisaSearchActivity.this, data.getVisa().getPage().getUrl());
            }

            @Override
            public void onTaskFailed(int errno, String errdesc) {
                hideLoading();
                // A failure shows the server's message only when one is given; otherwise it is
                // silent.
                if (TextUtil.isNotEmpty(errdesc)) {
                    showToast(errdesc);
                }
            }
        });
    }

    /**
     * Plain launch with no extras; all state starts from initData.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, VisaSearchActivity.class));
    }
}
