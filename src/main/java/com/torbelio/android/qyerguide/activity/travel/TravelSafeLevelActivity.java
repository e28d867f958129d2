/*
 * Shows a world map header with seven continent check boxes laid over it, and below it the
 * countries of the selected continent with their safety levels. One request fetches every
 * continent. invalidateContent caches them in mAllContinent, and later continent changes only
 * filter that cache through getDestCategory, with no new request. The selected box stays checked
 * and disabled; changeButtonStatus re-enables and unchecks the previous one, moves the selection
 * and refreshes the adapter. Tapping a country opens TravelSafeLevelWebActivity for it when the
 * network is available.
 */
package com.torbelio.android.qyerguide.activity.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.util.CollectionUtil;
import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.qyerguide.adapter.travel.TravelSafeLevelAdapter;
import com.torbelio.android.qyerguide.bean.travel.TravelContinent;
import com.torbelio.android.qyerguide.bean.travel.TravelCountry;
import com.torbelio.android.qyerguide.bean.travel.TravelSafeLevelBean;
import com.torbelio.android.qyerguide.httptask.TravelHtpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 【旅行 - 安全】
 */
public class TravelSafeLevelActivity extends QaHttpFrameLvActivity<TravelSafeLevelBean> implements
        CompoundButton.OnCheckedChangeListener {

    private TravelSafeLevelAdapter mSafeLevelAdapter;
    private SimpleDraweeView       mWorldMap;
    /**
     * The check box that is currently checked and disabled; set to the Asia box during
     * initContinentView.
     */
    private CheckBox               mSelectedDestCategoryCb;
    /**
     * Every continent from the last response; null until the first load, and getDestCategory
     * returns null while it is empty.
     */
    private List<TravelContinent>  mAllContinent;
    /**
     * Continent id compared against getContinent_id; replaced by a box's tag once that box gets
     * checked.
     */
    private String mSelectedDestCategoryPos = "10";
    /**
     * True only between marking Asia as selected and its first changeButtonStatus call, which must
     * then not uncheck the very box being checked.
     */
    private boolean isFirst = false;//第一个默认选择亚洲

    /*****************************************************************************
     *
     * 父类继承方法
     *
     ******************************************************************************/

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
        addTitleMiddleTextViewWithBack(R.string.travel_safe_level);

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
        // Created before initWordMap runs, because checking Asia there already calls
        // changeButtonStatus, which updates this adapter.
        mSafeLevelAdapter = new TravelSafeLevelAdapter();


        mSafeLevelAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

            @Override
            public void onItemViewClick(int position, View v) {

                if(DeviceUtil.isNetworkDisable()){
                    ToastUtil.showToast(R.string.toast_common_no_network);
                    return;
                }

                TravelCountry item = (TravelCountry) mSafeLevelAdapter.getItem(position);
                if (item != null) {

                    TravelSafeLevelWebActivity.startActivityFixTitle(TravelSafeLevelActivity.this,item);
                }
            }
        });
        getFrameView().setBackgroundResource(R.color.white_normal);
        // The header is inflated and added before initWordMap looks up the map and check boxes
        // inside it.
        getListView().addHeaderView(View.inflate(this, R.layout.item_travel_safe_level_header, null));
        getListView().setAdapter(mSafeLevelAdapter);


        initWordMap();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Tags are expected to be String continent ids; a box without a tag is ignored.
        if (buttonView.getTag() == null) {
            return;
        }
        String catePos = (String) buttonView.getTag();
        // Unchecks, including the one changeButtonStatus applies to the previous box, are ignored,
        // so only a newly checked box changes the selection.
        if (isChecked) {
            changeButtonStatus(buttonView, catePos);
        }
    }

    @Override
    protected boolean invalidateContent(TravelSafeLevelBean contentObj) {

        // flag never changes, so any non-empty response is reported as content.
        boolean flag = true;
        if (CollectionUtil.isEmpty(contentObj.getSafelevel())) {
            return false;
        }

        mAllContinent = contentObj.getSafelevel();

        // Picks the countries of whichever continent is selected, which may have been chosen
        // before the data arrived.
        List<TravelCountry> list = getDestCategory(mSelectedDestCategoryPos);
        mSafeLevelAdapter.setData(list);

        // The map image URL comes from the response's map object, which must not be null.
        mWorldMap.setImageURI(contentObj.getMap().getMap());

        mSafeLevelAdapter.notifyDataSetChanged();
        return flag;
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        return new HttpFrameParams(TravelHtpUtil.getTravelSafeLevelList(), TravelSafeLevelBean.class);
    }

    /*****************************************************************************
     *
     * other
     *
     ******************************************************************************/
    private void initWordMap() {

        RelativeLayout mapRl = (RelativeLayout) findViewById(R.id.rlDestMap);
        mWorldMap = (SimpleDraweeView) findViewById(R.id.aivWorldMap);

        int width = DeviceUtil.getScreenWidth();
        // The map keeps a 3:2 shape: a 1080-pixel-wide screen gives a 720-pixel-high map.
        int height = width * 2 / 3;

        // The header root is a list row, so it takes AbsListView.LayoutParams.
        mapRl.setLayoutParams(new AbsListView.LayoutParams(width, height));
        mWorldMap.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        initContinentView(width, height);
    }

    /**
     * Searches linearly for the first continent whose id equals the argument; returns null when
     * the cache is empty or no id matches. The argument must not be null.
     */
    private List<TravelCountry> getDestCategory(String cattgory) {
        if (CollectionUtil.isEmpty(mAllContinent)) {
            return null;
        }
        List<TravelCountry> items = null;
        for (TravelContinent desCat : mAllContinent) {
            if (cattgory.equals(desCat.getContinent_id())) {
                items = desCat.getCountry();
                break;
            }
        }
        return items;
    }

    /**
     * 改变按钮状态
     *
     * @param disableBtn 要设置为disable的按钮
     * @param catePos    将要设为disable的按钮所表示的category
     */
    private void changeButtonStatus(CompoundButton disableBtn, String catePos) {
        // Re-enabling and unchecking the previous box, except on the first Asia call where it is
        // the same box, leaves only disableBtn checked. Disabling that box stops a second tap from
        // unchecking it.
        mSelectedDestCategoryCb.setEnabled(true);

        if(!isFirst){
            mSelectedDestCategoryCb.setChecked(false);
        }
        disableBtn.setEnabled(false);
        mSelectedDestCategoryPos = catePos;
        mSelectedDestCategoryCb = (CheckBox) disableBtn;
        // Cleared after first use, so every later change unchecks the previous box.
        isFirst =false;
        // Reads from the cached continents, so before the first load this sets null data.
        List<TravelCountry> cur = getDestCategory(mSelectedDestCategoryPos);
        mSafeLevelAdapter.setData(cur);
        mSafeLevelAdapter.notifyDataSetChanged();
    }

    private void initContinentView(int width, int height) {
        List<CheckBox> cbList = new ArrayList<CheckBox>();

        cbList.add((CheckBox) findViewById(R.id.tvNAmerica));
        cbList.add((CheckBox) findViewById(R.id.tvSAmerica));
        cbList.add((CheckBox) findViewById(R.id.tvAfrica));
        cbList.add((CheckBox) findViewById(R.id.tvAntarctica));
        cbList.add((CheckBox) findViewById(R.id.tvOceania));
        cbList.add((CheckBox) findViewById(R.id.tvEurope));
        cbList.add((CheckBox) findViewById(R.id.tvAsia));

        // The listener is attached before Asia is checked below, so that check runs
        // changeButtonStatus and records Asia as the selection.
        for (CheckBox cb : cbList) {
            cb.setOnCheckedChangeListener(this);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            switch (cb.getId()) {
                case R.id.tvNAmerica: {
                    param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    // Margins are fractions of the map size, so labels keep their places at any
                    // screen width; at 1080 by 720, North America sits 196 pixels from the left
                    // and 175 from the top.
                    param.setMargins((int) (width / 5.5), (int) (height / 4.1), 0, 0);
                    break;
                }
                case R.id.tvSAmerica: {
                    param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    param.setMargins((int) (width / 8.0), 0, 0, (int) (height / 4.2));
                    break;
                }

                case R.id.tvAfrica: {
                    param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    param.setMargins((int) (width / 2.6), 0, 0, (int) (height / 3.5));
                    break;
                }

                case R.id.tvAntarctica: {
                    param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // Antarctica's bottom gap is a fixed 5dp rather than a fraction of the height.
                    param.setMargins(0, 0, (int) (width / 2.8), DensityUtil.dip2px(5));
                    break;
                }

                case R.id.tvOceania: {
                    param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    param.setMargins(0, 0, (int) (width / 6.0), (int) (height / 5.0));
                    break;
                }
                case R.id.tvEurope: {
                    param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    param.setMargins(0, (int) (height / 3.0), (int) (width / 3.0), 0);
                    break;
                }

                case R.id.tvAsia: {
                    param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    param.setMargins(0, (int) (height / 5.0), (int) (width / 7.5), 0);
                    // Stored, and isFirst set, before setChecked, because if the box starts
                    // unchecked, that call fires changeButtonStatus, which reads both.
                    mSelectedDestCategoryCb = cb;
                    isFirst =true;
                    cb.setChecked(true);
                    break;
                }
                default:
                    break;
            }
            cb.setLayoutParams(param);
        }
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, TravelSafeLevelActivity.class);
        activity.startActivity(intent);
    }

}
