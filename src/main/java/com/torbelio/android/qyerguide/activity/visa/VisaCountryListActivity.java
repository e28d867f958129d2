/*
 * Country picker for the visa search: it loads either the departure-country list or the
 * destination list for a given departure id, and returns the tapped country to the caller. mType,
 * set by the two launchers, chooses both the request and the result extra key. The loaded response
 * is kept in mData, and typing in the search box filters its full country list locally about 500
 * ms after each change. An empty query restores hot and full lists together.
 */
package com.torbelio.android.qyerguide.activity.visa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.util.CollectionUtil;
import com.androidex.util.DensityUtil;
import com.androidex.util.TextUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.qyerguide.adapter.visa.VisaCountryAdapter;
import com.torbelio.android.qyerguide.bean.visa.VisaCountryEntity;
import com.torbelio.android.qyerguide.bean.visa.VisaCountryList;
import com.torbelio.android.qyerguide.httptask.VisaHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 签证国家列表
 *
 */
public class VisaCountryListActivity extends QaHttpFrameLvActivity<VisaCountryList> {
    /**
     * Extra key for the list type: 0 means departure, 1 means destination.
     */
    private static final String EX_TYPE = "type";
    /**
     * Extra key for the departure country id, sent only with the destination list.
     */
    private static final String EX_FROM_ID = "from_id";
    /**
     * 0 picks the departure list and result key; any other value picks the destination ones.
     */
    private int mType;
    private String mFromId;
    private VisaCountryAdapter mAdapter;
    EditText SearchET;
    ImageView mIvSearchView;
    View mRlDiv;
    View clear;
    /**
     * Last loaded country data; null until the first load succeeds, and searching does nothing
     * until then.
     */
    private VisaCountryList.VisaList mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list layout is set up before the first load is started.
        setContentListView();
        executeFrameRefresh();
    }

    @Override
    protected void initData() {
        mType = getIntent().getIntExtra(EX_TYPE, 0);
        mFromId = getIntent().getStringExtra(EX_FROM_ID);
    }

    @Override
    protected void initTitleView() {
        // Replaces the title with a search bar; Cancel finishes without setting a result, so the
        // caller's RESULT_OK checks do not fire.
        View view = View.inflate(this, R.layout.act_search_title, null);
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SearchET = (EditText) view.findViewById(R.id.et_search);
        mIvSearchView = (ImageView) view.findViewById(R.id.ivSearch);
        mRlDiv = view.findViewById(R.id.rlDiv);
        SearchET.setHintTextColor(getResources().getColor(R.color.black_trans80));
        SearchET.setHint("搜索");
        mRlDiv.setBackgroundResource(R.drawable.shape_solid_round_corner_qa_white);
        mIvSearchView.setImageResource(R.drawable.ic_search_title_black);
        clear = view.findViewById(R.id.iv_clear_content);
        SearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Each text change posts its own delayed filter run and earlier posts are not
                // removed, so a filter runs 500 ms after every keystroke and the last one decides
                // what is shown.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onSearchTextChanged(s.toString());
                    }
                }, 500);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchET.setText("");
            }
        });
        // The clear button starts hidden and is shown only while the query is non-empty.
        hideView(clear);
        addTitleMiddleView(view);

    }

    /**
     * Created while the activity is built on the main thread, so the delayed filter runs there and
     * can touch views.
     */
    private Handler handler = new Handler();

    /**
     * Ignores input until data has loaded. An empty query puts back the hot and full lists;
     * otherwise only the full list is searched, with Chinese and English names matched as typed
     * and the pinyin name matched case-insensitively, so "ZHONG" matches "zhongguo".
     */
    private void onSearchTextChanged(String filterString) {
        if (mData == null) {
            return;
        }
        if (TextUtil.isEmpty(filterString)) {
            hideView(clear);
            mAdapter.removeAll();
            mAdapter.setData(mData.getHot_country_list(), mData.getCountry_list());
            mAdapter.notifyDataSetChanged();
            hideContentDisable();
            showContent();
        } else {
            showView(clear);
            List<VisaCountryEntity> cityProvinceList = new ArrayList<VisaCountryEntity>();
            List<VisaCountryEntity> normalList = mData.getCountry_list();
            for (VisaCountryEntity entity : normalList) {
                if (entity.getCnname().contains(filterString) || entity.getEnname().contains
                        (filterString) || entity.getPyname().toLowerCase().contains(filterString
                        .toLowerCase())) {
                    cityProvinceList.add(entity);
                }
            }
            mAdapter.removeAll();
            mAdapter.setSearchResult(cityProvinceList);
            mAdapter.notifyDataSetChanged();
            // When nothing matches, the list is hidden and the empty-state view is shown; a match
            // shows the list again.
            if (CollectionUtil.isEmpty(cityProvinceList)) {
                hideContent();
                showContentDisable();
            } else {
                hideContentDisable();
                showContent();
            }
        }
    }
    @Override
    protected void initContentView() {
        // Tapping a country puts it under the from-place or to-place key that VisaSearchActivity
        // reads, sets RESULT_OK and closes the picker.
        mAdapter = new VisaCountryAdapter();
        setAdapter(mAdapter);
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View view) {
                VisaCountryEntity country = (VisaCountryEntity) mAdapter.getItem(position);
                Intent intent = new Intent();
                if (mType == 0) {
                    intent.putExtra(VisaSearchActivity.EX_FROM_PLACE, country);
                } else {
                    intent.putExtra(VisaSearchActivity.EX_TO_PLACE, country);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The empty-state tip is laid out full width, pinned to the top with a 100 dp margin.
        setDisabledImageResId(R.drawable.bg_no_visa);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getFrameTipView()
                .getLayoutParams();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.topMargin = DensityUtil.dip2px(100);
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {

        // Type 0 loads the departure list; otherwise the destination list for mFromId is loaded.
        return mType == 0 ? new HttpFrameParams(VisaHttpUtil.getVisaFromList(),
                VisaCountryList.class) : new HttpFrameParams(
                VisaHttpUtil.getVisaToList(mFromId),
                VisaCountryList.class);
    }

    @Override
    protected boolean invalidateContent(VisaCountryList data) {
        // Content counts as present only when the full country list is non-empty; a hot list alone
        // still shows the empty state.
        boolean hasContent = false;
        if (data != null && data.getVisa_country_list() != null) {
            // Kept so the search filter can rebuild the lists without a new request.
            mData = data.getVisa_country_list();
            hasContent = CollectionUtil.isEmpty(data.getVisa_country_list().getCountry_list()) ? false : true;
            mAdapter.setData(data.getVisa_country_list().getHot_country_list(),data.getVisa_country_list().getCountry_list());
            mAdapter.notifyDataSetChanged();
        }
        return hasContent;
    }

    /**
     * Opens the picker for departure countries; the result carries the chosen country under the
     * from-place key.
     */
    public static void startFromListActivityForResult(Activity activity,int REQ_CODE_START_FROM_LIST) {
        Intent intent = new Intent(activity,
                VisaCountryListActivity.class);
        intent.putExtra(EX_TYPE, 0);
        activity.startActivityForResult(intent, REQ_CODE_START_FROM_LIST);
    }

    /**
     * Opens the picker for destinations of the given departure id; the result carries the country
     * under the to-place key.
     */
    public static void startToListActivityForResult(Activity activity, String fromId,int REQ_CODE_START_TO_LIST) {
        Intent intent = new Intent(activity,
                VisaCountryListActivity.class);
        intent.putExtra(EX_TYPE, 1);
        intent.putExtra(EX_FROM_ID, fromId);
        activity.startActivityForResult(intent, REQ_CODE_START_TO_LIST);
    }
}
