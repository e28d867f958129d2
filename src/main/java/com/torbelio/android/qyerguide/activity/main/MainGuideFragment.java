/*
 * Shows an expandable list of guide categories, each holding countries, beneath a header widget
 * with a banner, adverts and offline and travel entries. getHttpParamsOnFrameExecute builds the
 * request for GuideInfo, and invalidateContent passes a GuideInfo's slides and adverts to the
 * header and its categories to the adapter. Tapping a country, or a category that has exactly one
 * child, opens the guide grid for it. Tapping the offline entry runs a storage permission flow
 * that also starts the async offline guide init, and a successful init refreshes the header's
 * downloaded count.
 */
package com.torbelio.android.qyerguide.activity.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.androidex.adapter.OnItemChildViewClickListener;
import com.androidex.plugin.ExBaseWidget;
import com.androidex.util.CollectionUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameELvFragment;
import com.torbelio.android.qyerguide.activity.guide.GuideGridActivity;
import com.torbelio.android.qyerguide.activity.guide.GuideJnListForUserActivity;
import com.torbelio.android.qyerguide.activity.travel.TravelSafeListActivity;
import com.torbelio.android.qyerguide.adapter.main.MainGuideAdapter;
import com.torbelio.android.qyerguide.bean.guide.JnCategory;
import com.torbelio.android.qyerguide.bean.guide.JnCountry;
import com.torbelio.android.qyerguide.bean.main.GuideInfo;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.httptask.MainHtpUtil;
import com.torbelio.android.qyerguide.manager.guide.GuideManager;
import com.torbelio.android.qyerguide.utils.QaDialogUtil;
import com.torbelio.android.qyerguide.window.dialog.QaAlertDialog;

/**
 * The fragment is the header's click listener and the listener for the guide manager's async init,
 * so both report back to it.
 */
public class MainGuideFragment extends QaHttpFrameELvFragment<GuideInfo> implements UmengEvent, ExBaseWidget
        .OnWidgetViewClickListener, GuideManager.JnInitListener {

    private MainGuideHeaderWidget mGuideHeaderWidget;
    private MainGuideAdapter      mGuideAdapter;
    /**
     * Created only in initGuideLocalData, just before the permission request, so it exists
     * whenever the result for that request arrives.
     */
    private QaAlertDialog alertDialog;    //用来在无权限访问时对用户进行引导授权申请.
    private final int REQ_PERMISSION_WRITE_EXTERNAL_STORAGE = 100;
    /**
     * Held in memory only, so it starts false for every new fragment instance, and the prompt
     * appears again until a grant comes back or a denial is recorded in prefs.
     */
    private boolean hasStoragePermission = false;

    /**
     * 使用静态工厂方法代替构造方法.
     */
    public static MainGuideFragment instantiate(FragmentActivity ctx) {
        // Fragment.instantiate recreates the fragment through its no-arg constructor, and the
        // empty bundle becomes its arguments.
        final String className = MainGuideFragment.class.getName();
        final Bundle bundle = new Bundle();
        return (MainGuideFragment) Fragment.instantiate(ctx, className, bundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentListView();
        executeFrameCacheAndRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mGuideHeaderWidget is created in initContentView and is not null-checked here, so that
        // hook must run before the first resume. The count is refreshed on each resume, since
        // downloads may have changed while the fragment was hidden.
        mGuideHeaderWidget.setOfflineNumber();
        mGuideHeaderWidget.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mGuideHeaderWidget.onPause();
    }

    @Override
    protected void initData() {
        // The adapter must exist before initContentView, which hands it to the list.
        mGuideAdapter = new MainGuideAdapter(getActivity());
        mGuideAdapter.setOnItemChildViewClickListener(new OnItemChildViewClickListener() {
            @Override
            public void onChildViewClick(int groupPosition, int childPosition, View childView) {
                startGuideGrid(groupPosition, childPosition);
            }
        });

        getListView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // mLastGroupPosition is -1 when no group is open, so at most one group is kept
                // expanded. A group with a single child opens that child directly instead of
                // expanding.
                if (mLastGroupPosition == -1) {
                    if (mGuideAdapter.getChildrenCount(groupPosition) == 1) {
                        startGuideGrid(groupPosition, 0);
                    } else {
                        getListView().expandGroup(groupPosition);
                        getListView().setSelectedGroup(groupPosition);
                        mLastGroupPosition = groupPosition;
                    }

                } else {
                    // Tapping the open group again collapses it. Tapping another group collapses
                    // the old one first. For example, with group 2 open, tapping group 5 (three
                    // children) collapses 2, expands and scrolls to 5, and stores 5.
                    if (mLastGroupPosition == groupPosition) {
                        getListView().collapseGroup(mLastGroupPosition);
                        mLastGroupPosition = -1;
                    } else {
                        getListView().collapseGroup(mLastGroupPosition);
                        mLastGroupPosition = groupPosition;

                        if (mGuideAdapter.getChildrenCount(groupPosition) == 1) {
                            startGuideGrid(groupPosition, 0);
                        } else {
                            getListView().expandGroup(groupPosition);
                            getListView().setSelectedGroup(groupPosition);
                        }
                    }
                }
                // Returning true consumes the click, so the list's own expand and collapse
                // toggling never runs alongside this logic.
                return true;
            }
        });
    }
    int mLastGroupPosition = -1;

    private void startGuideGrid(int groupPosition, int childPosition) {
        final JnCategory guide = mGuideAdapter.getGroup(groupPosition);
        final JnCountry childData = mGuideAdapter.getChild(groupPosition, childPosition);
        // A null child opens nothing and logs no event. The category id and the country id both go
        // to the grid screen.
        if (childData != null) {
            UmengAgent.onEvent(getActivity(), "guideClickCate", childData.getCn_name());
            GuideGridActivity.startActivity(getActivity(), childData.getCn_name(), guide.getId(), childData.getId());
        }
    }

    @Override
    protected void initContentView() {
        mGuideHeaderWidget = new MainGuideHeaderWidget(getActivity());
        mGuideHeaderWidget.setOnWidgetViewClickListener(this);
        // The header is added before the adapter is set, so it scrolls as the first row of the
        // list.
        getListView().addHeaderView(mGuideHeaderWidget.getContentView());
        getListView().setAdapter(mGuideAdapter);
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... args) {
        return new HttpFrameParams(MainHtpUtil.getGuideRecommendData(), GuideInfo.class);
    }

    @Override
    protected boolean invalidateContent(GuideInfo data) {
        mGuideHeaderWidget.invalidate(data, data.getAdverts());
        mGuideAdapter.setData(data.getCategories());
        mGuideAdapter.notifyDataSetChanged();
        // Returns true only when the category list is neither null nor empty. The header is
        // refreshed even when this returns false.
        return !CollectionUtil.isEmpty(data.getCategories());
    }

    @Override
    public void onWidgetViewClick(View view) {
        if (view.getId() == R.id.rlOffline) {
            initGuideLocalData();
        } else if (view.getId() == R.id.rlTravel) {
            TravelSafeListActivity.startActivity(getActivity());
        }
    }


    @Override
    public void onViewPageSelectChanged(boolean isSelected) {
        super.onViewPageSelectChanged(isSelected);
        if (mGuideHeaderWidget != null) {
            mGuideHeaderWidget.parentViewPagerChanged(isSelected);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_PERMISSION_WRITE_EXTERNAL_STORAGE) {
            alertDialog.dismiss();
            boolean isAccept = false;
            // The first denied result records the denial in prefs, so later taps only show the
            // toast, and the loop stops. Each granted result seen before any denial opens the
            // offline list. An empty grantResults, as when the request is interrupted, leaves
            // isAccept false and shows the toast.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    //用户今后不再提示，即不再申请权限.
                    isAccept = false;
                    QaApplication.getCommonPrefs().saveGuestUnGrantedStoragePermission(true);
                    break;
                }
                isAccept = true;
                hasStoragePermission = true;
                UmengAgent.onEvent(getActivity(), "guideClickCate", getString(R.string.have_offline_guide_title));
                GuideJnListForUserActivity.startActivity(getActivity());
            }
            if (!isAccept) {
                //权限申请被拒绝，提示用户手动开启权限.
                showToast(R.string.no_externel_storatge_permisson);
            }
        }
    }

    private void initGuideLocalData() {
        // Once a grant has been seen in this instance, the offline list opens with no prompt.
        if (hasStoragePermission) {
            UmengAgent.onEvent(getActivity(), "guideClickCate", getString(R.string.have_offline_guide_title));
            GuideJnListForUserActivity.startActivity(getActivity());
        } else {
            //无读取SD卡权限
            if (!QaApplication.getCommonPrefs().isGuestUnGrantedStoragePermission()) {
                //如果存单中保存的标识表示未曾拒绝过读写SD卡权限的申请.
                alertDialog = QaDialogUtil.getCommonAlertDialog(getContext(),
                        getString(R.string.tips_permission_for_guide_cache), "", "", null);
                // The dialog is dismissed only in onRequestPermissionsResult.
                alertDialog.setCanceledOnTouchOutside(false);   //防止意外消失.
                alertDialog.show();
                //申请权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQ_PERMISSION_WRITE_EXTERNAL_STORAGE);
                // 初始化离线游图数据
                executeGuideJnInit();
            } else {
                //如果用户曾经拒绝过且选择不在提示.
                showToast(R.string.no_externel_storatge_permisson);
            }
        }
    }

    @Override
    public void onJnInitPre() {

    }

    @Override
    public void onJnInitSuccess(GuideManager resultData) {
        // After the offline data loads, the header's downloaded guide count is recomputed.
        mGuideHeaderWidget.setOfflineNumber();
    }

    @Override
    public void onJnInitFailed() {

    }

    /**
     * 初始化游图离线数据.
     */
    public void executeGuideJnInit() {
        // Passing this routes the init callbacks to onJnInitPre, onJnInitSuccess and
        // onJnInitFailed below.
        QaApplication.getGuideManager().asyncInit(this);
    }

}
