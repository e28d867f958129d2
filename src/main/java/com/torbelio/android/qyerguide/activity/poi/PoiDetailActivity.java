/*
 * Shows one point of interest. It loads the detail record for the id passed in the launching
 * intent, then fills a header widget and a list of info rows from it. It also adds a way-card
 * button to the title bar and a floating add button. Row taps and the header's map image lead to a
 * browser, a phone call or a map screen. After a load, a PoiDetailPresenter handles adding the
 * place to a plan and calls back through the PoiDetailMvpView methods to show the loading,
 * plan-choice and new-to-do dialogs. The map and way-card actions read mPoiDetailBean, which only
 * a successful load sets.
 */
package com.torbelio.android.qyerguide.activity.poi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.plugin.ExBaseWidget;
import com.androidex.util.TextUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.qyerguide.activity.map.ListMapActivity;
import com.torbelio.android.qyerguide.activity.setting.LoginActivity;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;
import com.torbelio.android.qyerguide.adapter.poi.PoiDetailAdapter;
import com.torbelio.android.qyerguide.bean.map.MapPoiDetail;
import com.torbelio.android.qyerguide.bean.poi.PoiAdapterBean;
import com.torbelio.android.qyerguide.bean.poi.PoiDetailBean;
import com.torbelio.android.qyerguide.bean.poi.PoiDetailHtpBean;
import com.torbelio.android.qyerguide.bean.user.UserPlan;
import com.torbelio.android.qyerguide.bean.user.UserPlanBean;
import com.torbelio.android.qyerguide.httptask.PoiHtpUtil;
import com.torbelio.android.qyerguide.share.dialog.QaAddToDoDialog;
import com.torbelio.android.qyerguide.share.dialog.QaPoiDialog;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.utils.QaTextUtil;
import com.torbelio.android.qyerguide.window.dialog.QaPageLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class PoiDetailActivity extends QaHttpFrameLvActivity<PoiDetailHtpBean> implements PoiDetailMvpView<UserPlanBean>, QaDimenConstant {

    private static boolean              isFirstToWayCard = true;
    /**
     * Id of the shown place, read from the "id" extra in initData; it feeds the detail request and
     * the presenter calls.
     */
    private String                      mId;
    private PoiDetailHeaderWidget       mPoiDetailWidget;
    private PoiDetailAdapter            mPoiDetailAdapter;
    /**
     * Detail record from the last successful load, null until then; toWayCardActivity checks for
     * that, and startMapActivity needs it already set.
     */
    private PoiDetailBean               mPoiDetailBean;
    /**
     * Built inside invalidateContent, so the presenter exists only once content has loaded; the
     * dialogs are given it when they are created.
     */
    private PoiDetailPresenter          mPoiPresenter;
    private QaPoiDialog                 mPoiDialog;
    private QaAddToDoDialog             mAddDialog;
    private QaPageLoadingDialog         mPageLoadingDialog;
    private List<UserPlan>              mPlanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the list layout before the first request starts; the request's parameters come
        // from getHttpParamsOnFrameExecute.
        setContentListView();
        executeFrameRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        // Builds the detail request for mId and names PoiDetailHtpBean as the type the response is
        // parsed into.
        return new HttpFrameParams(PoiHtpUtil.getPoiDetail(mId), PoiDetailHtpBean.class);
    }

    @Override
    protected boolean invalidateContent(final PoiDetailHtpBean result) {
        // Returning false when there is no detail leaves the title, buttons and list unset.
        if (result == null || result.getDetail() == null) {
            return false;
        }
        // With both names present, the Chinese one becomes the main title and the English one a
        // subtitle; otherwise TextUtil.filterEmpty builds a single title from the two names.
        if (!TextUtil.isEmpty(result.getDetail().getChinesename()) && !TextUtil.isEmpty(result.getDetail().getEnglishname())) {
            addTitleMiddleTextViewMainStyle(result.getDetail().getChinesename());
            addTitleMiddleTextViewSubStyle(result.getDetail().getEnglishname());
        } else {
            addTitleMiddleTextView(TextUtil.filterEmpty(result.getDetail().getChinesename(), result.getDetail().getEnglishname()));
        }

        ImageView iv_poi_card = new ImageView(this);
        iv_poi_card.setBackgroundResource(R.drawable.selector_bg_poi_card);
        iv_poi_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toWayCardActivity();
            }
        });
        // A 40dp square button with a 6dp right margin, placed on the right of the title bar.
        LinearLayout.LayoutParams iv_poi_card_param = new LinearLayout.LayoutParams(DP_40_PX, DP_40_PX);
        iv_poi_card_param.setMargins(0, 0, DP_1_PX * 6, 0);
        addTitleRightView(iv_poi_card, iv_poi_card_param);

        ImageView iv_add_poi = new ImageView(this);
        // A 56dp floating button pinned to the bottom-right of the frame, 27dp from the right edge
        // and 40dp from the bottom.
        FrameLayout.LayoutParams iv_add_poi_param = new FrameLayout.LayoutParams(DP_1_PX * 56, DP_1_PX * 56);
        iv_add_poi_param.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        iv_add_poi_param.setMargins(0, 0, DP_1_PX * 27, DP_1_PX * 40);
        iv_add_poi.setBackgroundResource(R.drawable.ic_bt_add_poi);
        getFrameView().addView(iv_add_poi, iv_add_poi_param);

        // The presenter is built here, after the data arrives, so the add button's click handler
        // always has one to call.
        mPoiPresenter = new PoiDetailPresenter(this, this);
        // The header is added before setAdapter, which ListView requires on platform versions
        // before API 19.
        getListView().addHeaderView(mPoiDetailWidget.getContentView());
        setAdapter(mPoiDetailAdapter);
        iv_add_poi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users go through the presenter with their user id and this place id;
                // everyone else is sent to the login screen instead.
                if (QaApplication.getUserManager().isLogin()) {
                    mPoiPresenter.addPoiClick(QaApplication.getUserManager().getUserId(), mId);
                } else {
                    LoginActivity.startActivity(PoiDetailActivity.this);
                }

            }
        });

        // The header is filled from the same detail record before the list rows are built from it.
        mPoiDetailWidget.invalidateContent(result.getDetail());
        getListInvalidateContent(result);

        // result was checked above and is non-null here, so this reports true.
        return result != null;
    }

    /**
     * Keeps the detail for later actions and turns each non-empty field into one row. The int in
     * each row is a type code that the item click handler switches on (0 none, 1 phone, 2 link, 4
     * map). Rows that act are red; plain text rows are grey.
     */
    private void getListInvalidateContent(PoiDetailHtpBean result) {
        mPoiDetailBean = result.getDetail();
        if (mPoiDetailBean != null) {
            List<PoiAdapterBean> list = new ArrayList<PoiAdapterBean>();

            // The address row opens the map only when mapstatus is 1, the same case in which the
            // header shows its map image; otherwise it is plain text.
            if (!TextUtil.isEmpty(mPoiDetailBean.getAddress())) {
                if (mPoiDetailBean.getMapstatus() == 1) {
                    list.add(new PoiAdapterBean(R.drawable.ic_poi_address, getString(R.string.poi_address), mPoiDetailBean.getAddress(),
                            4, getResources().getColor(R.color.red)));
                } else {
                    list.add(new PoiAdapterBean(R.drawable.ic_poi_address, getString(R.string.poi_address), mPoiDetailBean.getAddress(),
                            0, getResources().getColor(R.color.black_trans40)));
                }
            }

            if (!TextUtil.isEmpty(mPoiDetailBean.getWayto())) {
                list.add(new PoiAdapterBean(R.drawable.ic_poi_car, getString(R.string.poi_car), mPoiDetailBean.getWayto(), 0, getResources()
                        .getColor(R.color.black_trans40)));
            }

            if (!TextUtil.isEmpty(mPoiDetailBean.getSite())) {
                list.add(new PoiAdapterBean(R.drawable.ic_poi_link, getString(R.string.poi_link), mPoiDetailBean.getSite(), 2, getResources()
                        .getColor(R.color.red)));
            }
            if (!TextUtil.isEmpty(mPoiDetailBean.getPhone())) {
                list.add(new PoiAdapterBean(R.drawable.ic_poi_phone, getString(R.string.poi_phone), mPoiDetailBean.getPhone(), 1, getResources()
                        .getColor(R.color.red)));
            }
            // Price and opening time each need both a prefix and a value; the prefix is used as
            // the row label in place of a string resource.
            if (!TextUtil.isEmpty(mPoiDetailBean.getPrice_prefix()) && !TextUtil.isEmpty(mPoiDetailBean.getPrice())) {
                list.add(new PoiAdapterBean(R.drawable.ic_poi_wallet, mPoiDetailBean.getPrice_prefix(), mPoiDetailBean.getPrice(), 0,
                        getResources().getColor(R.color.black_trans40)));
            }

            if (!TextUtil.isEmpty(mPoiDetailBean.getOpentime_prefix()) && !TextUtil.isEmpty(mPoiDetailBean.getOpentime())) {
                list.add(new PoiAdapterBean(R.drawable.ic_poi_time, mPoiDetailBean.getOpentime_prefix(), mPoiDetailBean.getOpentime(), 0,
                        getResources().getColor(R.color.black_trans40)));
            }

            // A detail with every field empty yields an empty list, so only the header shows.
            // Example: an address with mapstatus 0 plus a phone number gives two rows, types 0 and
            // 1, and only the phone row reacts to taps.
            mPoiDetailAdapter.setData(list);
            mPoiDetailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        // This key must match the one startActivity writes; a missing extra leaves mId null.
        mId = getIntent().getStringExtra("id");
        mPoiDetailAdapter = new PoiDetailAdapter();
        mPoiDetailAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View itemView) {
                PoiAdapterBean bean = mPoiDetailAdapter.getItem(position);
                // Type codes come from getListInvalidateContent. Type 3 is also routed to the map,
                // though no row built there uses it, and type 0 rows do nothing. getInfo() holds
                // the URL for links and the number for calls.
                if (bean.getType() == 2) {
                    WebBrowserActivity.startActivityFixTitle(PoiDetailActivity.this, bean.getInfo());
                } else if (bean.getType() == 3 || bean.getType() == 4) {
                    startMapActivity();
                } else if (bean.getType() == 1) {
                    QaTextUtil.takeCall(PoiDetailActivity.this, bean.getInfo());
                }
            }
        });
    }

    @Override
    protected void initTitleView() {
        addTitleLeftBackView();
    }

    @Override
    protected void initContentView() {
        // A tap on the header's map image is forwarded here and opens the map, the same as an
        // address row of type 4.
        mPoiDetailWidget = new PoiDetailHeaderWidget(this);
        mPoiDetailWidget.setOnWidgetViewClickListener(new ExBaseWidget.OnWidgetViewClickListener() {
            @Override
            public void onWidgetViewClick(View view) {
                startMapActivity();
            }
        });
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // / MVP
    // ///////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void showLoadingView() {
        // Created once and reused; the back key cannot cancel it, so it closes only through
        // hideLoadingView.
        if (mPageLoadingDialog == null) {
            mPageLoadingDialog = new QaPageLoadingDialog(this, 0);
            mPageLoadingDialog.setCancelable(false);
        }
        mPageLoadingDialog.show();
    }

    @Override
    public void hideLoadingView() {
        // Expects showLoadingView to have run first, since the dialog is created there.
        mPageLoadingDialog.dismiss();
    }

    @Override
    public void invalidatePlanList(UserPlanBean result) {
        mPlanList = result.getPlans().getTodo_list();
        mPoiDialog = new QaPoiDialog(this, mPoiPresenter);
        mPoiDialog.invalidateContent(mPlanList);
        mPoiDialog.show();
    }

    @Override
    public void hidePoiDialog() {
        mPoiDialog.dismiss();
    }

    @Override
    public String getPoiId() {
        return mId;
    }

    @Override
    public void createToDoListClick() {
        // Created once and reused, so text typed earlier stays in it unless hideAddToDoDialog is
        // called with cleanCache true.
        if (mAddDialog == null) {
            mAddDialog = new QaAddToDoDialog(this, mPoiPresenter);
        }
        mAddDialog.show();
    }

    @Override
    public void hideAddToDoDialog(boolean cleanCache) {
        if (cleanCache) {
            mAddDialog.clearText();
        }
        mAddDialog.dismiss();
    }

    private void toWayCardActivity() {
        // Does nothing until a detail record has loaded.
        if (mPoiDetailBean != null) {
            WayCardActivity.startActivity(this, mPoiDetailBean);
        }
    }

    private void startMapActivity() {
        // Packs the loaded coordinates, both names, the id and the photo into one map entry;
        // mPoiDetailBean must already be set.
        MapPoiDetail bean = new MapPoiDetail();
        bean.setLatitude(mPoiDetailBean.getLat());
        bean.setLongitude(mPoiDetailBean.getLng());
        bean.setmCnName(mPoiDetailBean.getChinesename());
        bean.setmEnName(mPoiDetailBean.getEnglishname());
        bean.setmId(mId);
        bean.setmPhotoUrl(mPoiDetailBean.getPhoto());
        ArrayList<MapPoiDetail> list = new ArrayList<MapPoiDetail>(1);
        list.add(bean);
        // The list always holds exactly one entry here, so the map opens only when that entry's
        // isShow() is true.
        if (list.size() > 0) {
            if (list.size() == 1) {
                MapPoiDetail poi = list.get(0);
                if (null == poi || !poi.isShow()) {
                    return;
                }
            }
            ListMapActivity.startActivityByPoiList(PoiDetailActivity.this, list);
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // / Start
    // ///////////////////////////////////////////////////////////////////////////////////////////////////////

    public static void startActivity(Context context, String id) {
        // The "id" extra is what initData reads back into mId.
        Intent intent = new Intent();
        intent.setClass(context, PoiDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

}
