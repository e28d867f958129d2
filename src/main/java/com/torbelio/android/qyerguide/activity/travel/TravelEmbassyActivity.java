/*
 * Loads the embassy list, sorts it by index key and splits it into runs grouped under the letters
 * A–Z, which feed a grouped list adapter and a letter side bar. invalidateContent sorts the bean's
 * list in place, filterData builds the groups and records in sectionList which letters got one,
 * and onTouchingLetterChanged maps a touched letter back to a list row through sectionList and the
 * adapter. Tapping an embassy row opens its page in a web view when the network is available.
 */
package com.torbelio.android.qyerguide.activity.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.androidex.adapter.OnItemChildViewClickListener;
import com.androidex.util.CollectionUtil;
import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFramePlvActivity;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;
import com.torbelio.android.qyerguide.adapter.travel.TravelEmbassyAdapter;
import com.torbelio.android.qyerguide.bean.travel.ContactItemInterface;
import com.torbelio.android.qyerguide.bean.travel.TravelEmbassy;
import com.torbelio.android.qyerguide.bean.travel.TravelEmbassyBean;
import com.torbelio.android.qyerguide.bean.travel.TravelEmbassyData;
import com.torbelio.android.qyerguide.httptask.TravelHtpUtil;
import com.torbelio.android.qyerguide.view.SideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * @描述 【旅行 - 使馆】
 */
public class TravelEmbassyActivity extends QaHttpFramePlvActivity<TravelEmbassyBean> implements SideBar.OnTouchingLetterChangedListener {

    private TravelEmbassyAdapter   mEmbassyAdapter;
    private SideBar                mSideBar;
    /**
     * The 26 upper-case letters; a letter's index here is its section number in getSectionIndex
     * and mPositions.
     */
    private static String[]        mSections = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
                                                "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
                                                "U", "V", "W", "X", "Y", "Z"};
    /**
     * Letters that received a group, in the order the groups were built; replaced on each
     * filterData call and null until the first one.
     */
    private ArrayList<String>      sectionList;
    /**
     * For each of the 26 letters, the index in the filtered list of the first item filed under it,
     * or -1 when no item is.
     */
    private int[]                  mPositions;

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
        addTitleMiddleTextViewWithBack(R.string.embassy);

        // 顶部阴影
        View shapdow = new View(this);
        // A full-width strip two pixels high, placed just below the title bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                2);
        params.addRule(RelativeLayout.BELOW, R.id.ex_decor_view_title);
        getExDecorView().addView(shapdow, params);
        shapdow.setBackgroundResource(R.color.black_trans15);
    }

    @Override
    protected void initContentView() {
        mEmbassyAdapter = new TravelEmbassyAdapter();
        mSideBar = new SideBar(this, R.color.red);

        // The side bar is 14dp wide, centred vertically against the right edge, with a 24dp gap to
        // that edge.
        FrameLayout.LayoutParams fparam = new FrameLayout.LayoutParams(DensityUtil.dip2px(14),
                FrameLayout.LayoutParams.WRAP_CONTENT);
        fparam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        fparam.setMargins(0, 0, DensityUtil.dip2px(24), 0);
        getFrameView().addView(mSideBar, fparam);

        // Kept gone until invalidateContent has built sectionList, so no letter touch reaches
        // onTouchingLetterChanged while that list is still null.
        ViewUtil.goneView(mSideBar);

        mSideBar.setOnTouchingLetterChangedListener(this);
        mEmbassyAdapter.setOnItemChildViewClickListener(new OnItemChildViewClickListener() {

            @Override
            public void onChildViewClick(int groupPosition, int childPosition, View v) {

                // Checked before the item is looked up, so nothing opens offline.
                if(DeviceUtil.isNetworkDisable()){
                    ToastUtil.showToast(R.string.toast_common_no_network);
                    return;
                }

                TravelEmbassy item = mEmbassyAdapter.getItem(groupPosition, childPosition);
                if (item != null) {
                    // The page URL is opened with a source=app query appended.
                    WebBrowserActivity.startActivityFixTitle(TravelEmbassyActivity.this,
                            item.getEmbassy_page_url() + "?source=app");
                }
            }
        });
        setAdapter(mEmbassyAdapter);
    }


    @Override
    public void onTouchingLetterChanged(String s) {
        LogMgr.i(TravelEmbassyActivity.class.getSimpleName(), "onTouchingLetterChanged  s = " + s);

        // tempIndex counts only letters that have groups, so it is -1 for a letter with none. The
        // row is the adapter's position plus that count: the third group (tempIndex 2) with
        // adapter position 10 selects row 12.
        int tempIndex = sectionList.indexOf(s);
        int position = mEmbassyAdapter.getPositionForSection(tempIndex);
        final int postion = position + tempIndex;
        getListView().setSelection(postion);
    }

    @Override
    protected boolean invalidateContent(TravelEmbassyBean contentObj) {

        List<TravelEmbassy> tempList = contentObj.getEmbassylist();

        // Sorting must come first: filterData starts a new group only when a letter first appears,
        // so all items of one letter have to be contiguous. The bean's list is sorted in place and
        // must not be null.
        Collections.sort(tempList, new ContactItemComparator());

        List<TravelEmbassyData> dataList = filterData(tempList);
        mEmbassyAdapter.setData(dataList);
        mEmbassyAdapter.notifyDataSetChanged();
        // The side bar gets only the letters that actually have groups, not all 26.
        mSideBar.setCharArray(sectionList);
        mSideBar.invalidate();

        ViewUtil.showView(mSideBar);
        // An empty result reports no content even though the side bar was just shown.
        return !CollectionUtil.isEmpty(dataList);
    }

    private List<TravelEmbassyData> filterData(List<TravelEmbassy> fileList) {

        // Reset on every call, so positions from an earlier load never carry over.
        mPositions = new int[mSections.length];
        Arrays.fill(mPositions, -1);

        List<TravelEmbassy> concatItemList = new ArrayList<TravelEmbassy>();
        List<TravelEmbassyData> list = new ArrayList<TravelEmbassyData>();
        sectionList = new ArrayList<String>();

        // Items whose key has no A–Z slot cannot be placed in any group.
        List<TravelEmbassy> validList = new ArrayList<TravelEmbassy>();
        for (TravelEmbassy item : fileList) {
            if (getSectionIndex(item.getItemForIndex()) >= 0) {
                validList.add(item);
            }
        }
        fileList = validList;

        // tempData holds the previous item's section, which names the open group when a new letter
        // closes it; tempPosition counts items in the filtered list.
        int tempData = 0;
        int tempPosition = 0;
        for (int i = 0; i < fileList.size(); i++) {
            ContactItemInterface cii = fileList.get(i);
            String key = cii.getItemForIndex();
            // Always 0–25 here, since keys not beginning with a letter A–Z were dropped above.
            int section = getSectionIndex(key);

            // The first item of a new letter closes the running group under the previous letter.
            // With keys Aus, Bel, Bra, Chi: Bel closes A=[Aus], Chi closes B=[Bel, Bra], and the
            // last-item branch closes C=[Chi].
            if (mPositions[section] == -1) {// 存储数据上一次的下标值
                mPositions[section] = tempPosition;// 存储所有的位置
                if (!concatItemList.isEmpty()) {
                    TravelEmbassyData emb = new TravelEmbassyData();
                    // Copied because concatItemList is cleared and reused for the next group.
                    List<TravelEmbassy> tempConcatItemList = new ArrayList<TravelEmbassy>();
                    tempConcatItemList.addAll(concatItemList);
                    emb.setEmbassyList(tempConcatItemList);
                    emb.setSection(mSections[tempData]);
                    list.add(emb);
                    sectionList.add(mSections[tempData]);

                    concatItemList.clear();
                }
            }

            concatItemList.add((TravelEmbassy) cii);

            // The last item closes the open group under its own letter. With an empty list the
            // loop never runs, so no group or letter is recorded.
            if (i == (fileList.size() - 1)) {

                TravelEmbassyData emb = new TravelEmbassyData();
                List<TravelEmbassy> tempConcatItemList = new ArrayList<TravelEmbassy>();
                tempConcatItemList.addAll(concatItemList);

                emb.setEmbassyList(tempConcatItemList);
                emb.setSection(mSections[section]);
                sectionList.add(mSections[section]);
                list.add(emb);

                concatItemList.clear();
            }

            tempPosition++;
            tempData = section;
        }

        return list;
    }

    /**
     * Takes the first character of the trimmed key, upper-cased, and finds it among the 26
     * letters: " bel" gives "B" and 1, while "1st", null and blank keys give -1.
     */
    public int getSectionIndex(String str) {
        if (str == null) {
            return -1;
        }
        str = str.trim();
        if (str.length() == 0) {
            return -1;
        }
        str = String.valueOf(str.charAt(0)).toUpperCase();

        int len = mSections.length;
        for (int i = 0; i < len; i++) {
            if (mSections[i].equals(str)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        // Supplies the request URL and the bean class the response is parsed into.
        return new HttpFrameParams(TravelHtpUtil.getTravelEmbassyList(), TravelEmbassyBean.class);
    }

    /*****************************************************************************
     *
     * other
     *
     ******************************************************************************/

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, TravelEmbassyActivity.class);
        activity.startActivity(intent);
    }
}
