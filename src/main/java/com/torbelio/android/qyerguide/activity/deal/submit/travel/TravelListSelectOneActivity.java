/*
 * Lists the user's saved travellers with selectable rows and returns the chosen ones as the
 * activity result. Each onResume refreshes from the same all-travellers request. invalidateContent
 * builds a fresh TravelzSelectOneAdapter for every non-empty load, seeded with currentId and
 * userIdList, so selection flags restart on each refresh. Tapping a row or its delete icon submits
 * the flagged rows. The add footer and the one-time auto-open on an empty list lead to the add
 * screen, whose result onActivityResult passes straight back.
 */
package com.torbelio.android.qyerguide.activity.deal.submit.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.util.CollectionUtil;
import com.androidex.util.DensityUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.qyerguide.adapter.deal.submit.TravelzSelectOneAdapter;
import com.torbelio.android.qyerguide.bean.deal.open.TravelersList;
import com.torbelio.android.qyerguide.bean.deal.open.TravellerBean;
import com.torbelio.android.qyerguide.httptask.deal.TravellerHtpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picks a traveller. The result is "TravelerList" for picked rows, and for a traveller just
 * added, with "add"=true.
 */
public class TravelListSelectOneActivity extends QaHttpFrameLvActivity<TravelersList> {

    TravelzSelectOneAdapter adapter;
    private ImageView right;
    private ArrayList<String> userIdList;
    private int first;
    private String currentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentListView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed add leaves this screen open with its list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            // Request code 1 matches the auto-open in showContentDisable. data must be non-null on
            // RESULT_OK, and the returned traveller becomes a one-item list flagged with "add".
            TravellerBean travel = (TravellerBean) data.getSerializableExtra("travel");
            TravelersList travel2 = new TravelersList();
            List<TravellerBean> s = new ArrayList<TravellerBean>();
            s.add(travel);
            travel2.setTravelers(s);
            Bundle b = new Bundle();
            b.putBoolean("add", true);
            b.putSerializable("TravelerList", travel2);
            TravelListSelectOneActivity.this.setResult(RESULT_OK, getIntent().putExtras(b));
            finish();
        }
    }

    @Override
    protected void initData() {
        getFrameView().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
        userIdList = getIntent().getStringArrayListExtra("userIdList");
        // Both extras are null when the activity is opened through startActivity.
        currentId = getIntent().getStringExtra("currentId");
    }

    @Override
    protected void initTitleView() {
        addTitleLeftImageView(R.drawable.ic_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addTitleMiddleTextView("常用旅客信息");
    }

    @Override
    protected void initContentView() {
        getListView().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
        getListView().setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(15), DensityUtil.dip2px
                (10), DensityUtil.dip2px(15));
        // The footer is added once here and, unlike the adapter, is not rebuilt on refresh.
        addFooterView(inflateAddLayout());
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        executeFrameRefresh();
    }

    private void initAdapter() {
        adapter = new TravelzSelectOneAdapter();
        getListView().setAdapter(adapter);
        // Row and delete-icon taps submit the whole current selection rather than only the tapped
        // row; the modify icon opens that row for editing.
        adapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View view) {
                switch (view.getId()) {
                    case R.id.modefy_icon:
                        TravellerAddAndModefy.startActivityWithEdit(TravelListSelectOneActivity.this,
                                adapter.getData().get(position));
                        break;
                    case R.id.lLconcact:
                    case R.id.delete_icon:
                        selectTravelInfO();
                    default:
                        break;
                }
            }
        });
    }

    private void selectTravelInfO() {
        TravelersList travel = new TravelersList();
        List<TravellerBean> s = new ArrayList<TravellerBean>();

        // isSelected maps a row position to a flag, and each true entry adds the row at that
        // position, so the result order follows the map's iteration.
        for (Map.Entry<Integer, Boolean> entry : adapter.isSelected.entrySet()) {
            Boolean vSelect = entry.getValue();
            if (vSelect.equals(true)) {
                s.add(adapter.getItem(entry.getKey()));
            }
        }
        // With nothing flagged, a toast asks the user to choose a traveller and the screen stays
        // open; a submitted selection carries no "add" flag.
        if (CollectionUtil.isEmpty(s) || s.size() <= 0) {
            ToastUtil.showToast("请选择旅客");
        } else {
            travel.setTravelers(s);
            Bundle b = new Bundle();
            b.putSerializable("TravelerList", travel);
            TravelListSelectOneActivity.this.setResult(RESULT_OK, getIntent().putExtras(b));
            finish();
        }
    }

    public LinearLayout inflateAddLayout() {
        LinearLayout view = (LinearLayout) (LayoutInflater.from(this).inflate(R.layout
                .view_add_concact_bottom, null));
        view.findViewById(R.id.add_travel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TravellerAddAndModefy.startActivity(TravelListSelectOneActivity.this, 1);
            }
        });
        return view;
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        return new HttpFrameParams(TravellerHtpUtil.getAllTraveller(), TravelersList.class);
    }

    @Override
    protected boolean invalidateContent(TravelersList travels) {
        if (travels == null) {
            return false;
        }
        if (travels != null && !CollectionUtil.isEmpty(travels.getTravelers()) && travels
                .getTravelers().size() > 0) {
            // An empty load skips this block and keeps the previous adapter and rows, while a
            // non-empty one replaces the adapter and so clears the selection. initSelect runs
            // last, after currentId, userIdList and the data are in place.
            initAdapter();
            adapter.setCurrentId(currentId);
            adapter.initDate(travels.getTravelers().size());
            adapter.setUserIdList(userIdList);
            adapter.setData(travels.getTravelers());
            adapter.initSelect();
            adapter.notifyDataSetChanged();
        }
        return !CollectionUtil.isEmpty(travels.getTravelers());
    }

    @Override
    protected void showContentDisable() {
        showContent();
        // 如果没旅客 默认跳转添加页面
        if (first == 0) {
            first = first + 1;
            TravellerAddAndModefy.startActivityforResult(TravelListSelectOneActivity.this, 1, 1);
        }
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, TravelListSelectOneActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The extra keys must match initData, and the picked travellers come back under this
     * requestCode.
     */
    public static void startTravelListActivityForResult(Activity activity, int requestCode, ArrayList<String>
            userIdList, String currentId) {
        Intent intent = new Intent(activity, TravelListSelectOneActivity.class);
        intent.putStringArrayListExtra("userIdList", userIdList);
        intent.putExtra("currentId", currentId);
        activity.startActivityForResult(intent, requestCode);
    }
}
