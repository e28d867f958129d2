/*
 * Lists the guides for one destination, using the country or the city endpoint as chosen by intent
 * extras that the static launchers set. executeFrameRefresh is gated on the shared GuideManager:
 * until its async init has completed, the refresh starts that init with this activity as the
 * listener instead of loading. When onJnInitSuccess later calls executeFrameRefresh again, the
 * gate passes and the inherited HTTP refresh runs with the params built in
 * getHttpParamsOnFrameExecute. Tapping a row opens GuideJnDetailActivity for that row's guide id
 * and keyword.
 */
package com.torbelio.android.qyerguide.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.qyerguide.adapter.guide.GuideJnInfoJsonListAdapter;
import com.torbelio.android.qyerguide.bean.guide.JnInfoJson;
import com.torbelio.android.qyerguide.httptask.GuideHtpUtil;
import com.torbelio.android.qyerguide.manager.guide.GuideManager;

import java.util.List;

@Deprecated
public class GuideJnListForDestActivity extends QaHttpFrameLvActivity<List<JnInfoJson>> implements GuideManager.JnInitListener {

    private GuideJnInfoJsonListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentListView();
        executeFrameRefresh();
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        // A missing extra defaults to true, so an intent without "isCountryDest" loads by country
        // id.
        boolean isCountryDest = getIntent().getBooleanExtra("isCountryDest", true);
        String destId = TextUtil.filterNull(getIntent().getStringExtra("destId"));
        if (isCountryDest) {
            return new HttpFrameParams(GuideHtpUtil.getJnAllByCountryId(destId), JnInfoJson.class);
        } else {
            return new HttpFrameParams(GuideHtpUtil.getJnAllByCityId(destId), JnInfoJson.class);
        }
    }

    @Override
    protected void initData() {
        mAdapter = new GuideJnInfoJsonListAdapter();
        // The adapter reports only a position, and onJnItemClick resolves it back to the bean.
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View view) {
                onJnItemClick(position);
            }
        });
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.qyer_guide_jn);
    }

    @Override
    protected void initContentView() {
        getListView().setBackgroundResource(android.R.color.white);
        getListView().setAdapter(mAdapter);
    }

    @Override
    public void onJnInitPre() {
        switchLoadingOnFrameRefresh();
    }

    @Override
    public void onJnInitSuccess(GuideManager manager) {
        // Init can finish after the user has left, so no request is started for a finishing
        // activity.
        if (!isFinishing()) {
            executeFrameRefresh();
        }
    }

    @Override
    public void onJnInitFailed() {
        if (!isFinishing()) {
            // No error code or message comes from the init failure, so -1 and an empty string are
            // passed on.
            switchFailedOnFrameRefresh(-1, "");
        }
    }

    @Override
    protected boolean invalidateContent(List<JnInfoJson> beanList) {
        // The debug check keeps the whole list from being turned into a string when logging is
        // off.
        if (LogMgr.isDebug()) {
            LogMgr.d(simpleTag(), simpleTag() + " invalidateContent: " + beanList.toString());
        }
        return super.invalidateContent(beanList);
    }

    @Override
    protected boolean executeFrameRefresh(Object... params) {
        if (QaApplication.getGuideManager().isAsyncInitCompleted()) {
            return super.executeFrameRefresh(params);
        } else {
            QaApplication.getGuideManager().asyncInit(this);
            // Returns true even though only the init was started; loading resumes through
            // onJnInitSuccess.
            return true;
        }
    }

    private void onJnItemClick(int position) {
        JnInfoJson bean = mAdapter.getItem(position);
        // getItem may give null for a stale position, and the click is then ignored.
        if (bean != null) {
            GuideJnDetailActivity.startActivity(this, bean.getJnId(), "", bean.getKeyword());
        }
    }

    public static void startActivityByCityId(Activity activity, String cityId) {
        startActivity(activity, cityId, false);
    }

    public static void startActivityByCountryId(Activity activity, String countryId) {
        startActivity(activity, countryId, true);
    }

    /**
     * The two extra keys must match the ones read in getHttpParamsOnFrameExecute, or the activity
     * falls back to a country lookup with no usable id.
     */
    private static void startActivity(Activity activity, String destId, boolean isCountryDest) {
        Intent intent = new Intent();
        intent.setClass(activity, GuideJnListForDestActivity.class);
        intent.putExtra("isCountryDest", isCountryDest);
        intent.putExtra("destId", destId);
        activity.startActivity(intent);
    }
}
