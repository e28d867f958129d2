/*
 * Shows the user's saved travellers and returns one of them as the activity result. Every onResume
 * runs executeFrameRefresh, whose request fetches all travellers into a TravelersList, and
 * invalidateContent loads it into the adapter. The list therefore reloads after the add or edit
 * screens close. Tapping a row or its delete icon returns that one traveller, while the modify
 * icon opens the edit screen. An add-traveller footer attached by showContentDisable is removed on
 * the next load, tracked by isBottom.
 */
package com.torbelio.android.qyerguide.activity.deal.submit.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.util.CollectionUtil;
import com.androidex.util.DensityUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.qyerguide.adapter.deal.submit.TravelByUserAdapter;
import com.torbelio.android.qyerguide.bean.deal.open.TravelersList;
import com.torbelio.android.qyerguide.bean.deal.open.TravellerBean;
import com.torbelio.android.qyerguide.httptask.deal.TravellerHtpUtil;

import java.util.ArrayList;
import java.util.List;

public class TravelListByUserActivity extends QaHttpFrameLvActivity<TravelersList> {

    TravelByUserAdapter adapter;
    private ImageView right;
    private ArrayList<String> userIdList;
    private int currentPeople;
    private int addNum;
    private int first;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentListView();
    }

    @Override
    protected void initData() {
        getFrameView().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
        userIdList = getIntent().getStringArrayListExtra("userIdList");
        // currentPeople defaults to 1 and addNum to 0 when absent; when the activity is opened
        // through startActivity, userIdList is null.
        currentPeople = getIntent().getIntExtra("currentPeople", 1);
        addNum = getIntent().getIntExtra("addNum", 0);
    }

    @Override
    protected void initTitleView() {
        addTitleLeftImageView(R.drawable.ic_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The confirm icon sits in a 48dp-wide wrapper used as the title's right view, which is
        // hidden right after being added; nothing here makes it visible.
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(DensityUtil.dip2px
                (48), LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParam.gravity = Gravity.CENTER;
        layout.setLayoutParams(layoutParam);


        right = new ImageView(this);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(DensityUtil.dip2px(48),
                LinearLayout.LayoutParams.MATCH_PARENT);
        right.setLayoutParams(lparams);
        right.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        right.setImageResource(R.drawable.selector_ic_contact_confirm);
        right.setBackgroundResource(R.drawable.selector_bg_click_cover);
        layout.addView(right);

        // The footer is built once and reused, because showContentDisable may add it repeatedly
        // and invalidateContent removes it.
        bottom = inflateAddLayout();
        addTitleRightView(layout);
        addTitleMiddleTextView("常用旅客信息");
        getTitleRightView().setVisibility(View.INVISIBLE);

    }

    @Override
    protected void initContentView() {
        adapter = new TravelByUserAdapter();
        getListView().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
        getListView().setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(15), DensityUtil
                .dip2px(10), DensityUtil.dip2px(15));
        getListView().setAdapter(adapter);
        adapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View view) {
                switch (view.getId()) {
                    case R.id.modefy_icon:
                        TravellerAddAndModefy.startActivityWithEdit(TravelListByUserActivity.this,
                                adapter.getData().get(position));
                        break;
                    case R.id.lLconcact:
                    case R.id.delete_icon:
                        // Row and delete-icon taps both return just the tapped traveller, wrapped
                        // as a one-item list under "TravelerList". The extras go onto the
                        // launching intent, which is passed back as the result.
                        TravelersList travel2 = new TravelersList();
                        List<TravellerBean> s = new ArrayList<TravellerBean>();
                        s.add(adapter.getItem(position));
                        travel2.setTravelers(s);
                        Bundle b = new Bundle();
                        b.putSerializable("TravelerList", travel2);
                        TravelListByUserActivity.this.setResult(RESULT_OK, getIntent().putExtras(b));
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private View bottom;    // 底部

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume, not only at creation, is what shows travellers added or
        // edited on the screens this one opens.
        executeFrameRefresh();
    }

    public LinearLayout inflateAddLayout() {
        LinearLayout view = (LinearLayout) (LayoutInflater.from(this).inflate(R.layout
                .view_add_concact_bottom, null));
        view.findViewById(R.id.add_travel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TravellerAddAndModefy.startActivityforResult(TravelListByUserActivity.this, 1, 1);
            }
        });
        return view;
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... p) {
        return new HttpFrameParams(TravellerHtpUtil.getAllTraveller(), TravelersList.class);
    }

    @Override
    protected boolean invalidateContent(TravelersList travels) {
        if (travels == null) {
            return false;
        }

        // getTravelers() must be non-null here because its size is read. initDate receives the row
        // count before setData supplies the rows, and userIdList is passed on as received,
        // possibly null.
        adapter.initDate(travels.getTravelers().size());
        adapter.setUserIdList(userIdList);
        adapter.setData(travels.getTravelers());
        adapter.notifyDataSetChanged();

        // The flag guards removeFooterView so it runs only for a footer that was actually added,
        // and clearing it lets a later call add the footer again.
        if (isBottom) {
            isBottom = false;
            getListView().removeFooterView(bottom);
        }

        // Reports content only when at least one traveller arrived.
        return !CollectionUtil.isEmpty(travels.getTravelers());
    }

    private boolean isBottom;

    @Override
    protected void showContentDisable() {
        getTitleRightView().setVisibility(View.INVISIBLE);
        // isBottom records the added footer for invalidateContent to remove; showContent then
        // displays the list carrying the add footer.
        isBottom = true;
        addFooterView(bottom);
        showContent();
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, TravelListByUserActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The extra keys must match those read in initData.
     */
    public static void startTravelListActivityForResult(Activity activity, int requestCode, ArrayList<String>
            userIdList, int addNum, int currentPeople) {
        Intent intent = new Intent(activity, TravelListByUserActivity.class);
        intent.putStringArrayListExtra("userIdList", userIdList);
        intent.putExtra("currentPeople", currentPeople);
        intent.putExtra("addNum", addNum);
        activity.startActivityForResult(intent, requestCode);
    }
}
