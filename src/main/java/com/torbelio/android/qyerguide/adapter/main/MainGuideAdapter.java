/*
 * Drives a two-level expandable list in which each group is a guide category and each child row
 * lays out up to three of its countries side by side. The base adapter calls getChildrenCount to
 * size each group, then builds a SectionHolder for each header row and a ChildHolder for each
 * child row. ChildHolder splits its row into three ChildSubHolder cells that turn the row index
 * back into country indices. A click on a country cell goes to the base child-click callback with
 * the group position and the country index, not the row index.
 */
package com.torbelio.android.qyerguide.adapter.main;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidex.adapter.ExExpendAdapter;
import com.androidex.adapter.ExViewChildHolder;
import com.androidex.adapter.ExViewChildHolderBase;
import com.androidex.adapter.ExViewGroupHolder;
import com.androidex.adapter.ExViewGroupHolderBase;
import com.androidex.util.DensityUtil;
import com.androidex.util.ViewUtil;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.joy.utils.TextUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.guide.JnCategory;
import com.torbelio.android.qyerguide.bean.guide.JnCountry;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.view.QaTextView;

public class MainGuideAdapter extends ExExpendAdapter<JnCategory, JnCountry> implements QaDimenConstant{

    /**
     * Used to read the formatted guide-count string for each header.
     */
    private Context mContext;

    public MainGuideAdapter(Context context) {
        mContext = context;
    }


    /**
     * Each child row shows three countries.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Rounds the country count up to whole rows of three, since adding 3 and then subtracting
        // 1 before the integer division gives ceil(n / 3): 7 countries give (7 + 3 - 1) / 3 = 3
        // rows, and 6 give 8 / 3 = 2.
        int countriesSize = getGroup(groupPosition).getCountriesSize();
        // A count of zero or below gives no child rows.
        if (countriesSize > 0){
            countriesSize += 3;
            countriesSize = (countriesSize - 1) / 3;
        }else{
            countriesSize = 0;
        }
        return countriesSize;
    }


    @Override
    public JnCountry getChild(int groupPosition, int childPosition) {
        // Callers pass a country index, not a row index; any exception, such as an index past the
        // end of the list or a null list, yields null instead of failing.
        try {
            return getGroup(groupPosition).getChild_nodes().get(childPosition);
        }catch (Exception e){
            return null;
        }
    }

    @Override
    protected ExViewGroupHolder getViewGroupHolder(int groupPosition, boolean isExpanded) {
        return new SectionHolder();
    }

    @Override
    protected ExViewChildHolder getViewChildHolder(int groupPosition, int childPosition, boolean isExpanded) {
        return new ChildHolder();
    }

    /**
     * Binds one category header row: views are looked up once in initGroupView and refilled from
     * the group at mGroupPos each time invalidateGroupView runs.
     */
    private class SectionHolder extends ExViewGroupHolderBase {

        private FrescoImage ivContinent;
        private QaTextView tvContinent;
        private QaTextView tvCountry;
        private QaTextView tvGuide;
        private ImageView ivIsExpand;
        private View splitLineHead;
        private RelativeLayout rlTitleDiv;


        @Override
        public int getGroupViewRid() {
            return R.layout.item_main_guide_title;
        }


        @Override
        public void initGroupView(View convertView, boolean isExpanded) {
            tvContinent = (QaTextView) convertView.findViewById(R.id.tvContinent);
            tvCountry = (QaTextView) convertView.findViewById(R.id.tvCountry);
            tvGuide = (QaTextView) convertView.findViewById(R.id.tvGuide);
            ivContinent = (FrescoImage) convertView.findViewById(R.id.ivContinent);
            ivIsExpand = (ImageView) convertView.findViewById(R.id.ivIsExpand);
            splitLineHead = convertView.findViewById(R.id.splitLineHead);
            rlTitleDiv = (RelativeLayout) convertView.findViewById(R.id.rlTitleDiv);
        }

        @Override
        public void invalidateGroupView(boolean isExpanded) {

            final JnCategory jnCategory = getGroup(mGroupPos);
            // The divider above the header is hidden while the group is open and shown while it is
            // closed; the arrow icon below follows the same state.
            if (isExpanded){
                ViewUtil.hideView(splitLineHead);
            }else{
                ViewUtil.showView(splitLineHead);
            }
            tvContinent.setText(jnCategory.getCn_name());
            tvCountry.setText(jnCategory.getChild_desc());
            tvGuide.setText(mContext.getString(R.string.fmt_guide_count, jnCategory.getGuide_count()));
            // The icon is chosen by the category's display name, so a name that matches no entry
            // falls back to the default cover drawable.
            ivContinent.setImageURI(getContinentIconResId(jnCategory.getCn_name()));
            ivIsExpand.setImageResource(isExpanded ? R.drawable.ic_arrow_down_red : R.drawable.ic_arrow_right_red);

            if (isExpanded){
                rlTitleDiv.setPadding(0, DensityUtil.dip2px(14), 0, DensityUtil.dip2px(10));
            }else{
                rlTitleDiv.setPadding(0, DensityUtil.dip2px(14), 0, DensityUtil.dip2px(10));
            }


        }

    }

    /**
     * Maps a category name to its header icon by exact string match against fixed names, checked
     * in order; any name not listed gets the default cover drawable.
     */
    private int getContinentIconResId(String cn_name){
        if (TextUtil.isEquals("亚洲", cn_name)){
            return R.drawable.ic_guidelist_asia;

        }else if (TextUtil.isEquals("欧洲", cn_name)){
            return R.drawable.ic_guidelist_europe;

        }else if (TextUtil.isEquals("北美洲", cn_name)){
            return R.drawable.ic_guidelist_north_america;

        }else if (TextUtil.isEquals("南美洲", cn_name)){
            return R.drawable.ic_guidelist_south_america;

        }else if (TextUtil.isEquals("大洋洲", cn_name)){
            return R.drawable.ic_guidelist_oceania;

        }else if (TextUtil.isEquals("非洲", cn_name)){
            return R.drawable.ic_guidelist_africa;

        }else if (TextUtil.isEquals("南极洲", cn_name)){
            return R.drawable.ic_guidelist_antarctica;

        }else if (TextUtil.isEquals("杂志", cn_name)){
            return R.drawable.ic_guidelist_magazine;

        }else if (TextUtil.isEquals("专题锦囊", cn_name)){
            return R.drawable.ic_guidelist_topic;

        }else if (TextUtil.isEquals("中国", cn_name)){
            return R.drawable.ic_guidelist_china;
        }
        return R.drawable.layer_bg_cover_def_90;
    }


    /**
     * Binds one child row of three country cells; mChildPos is the row index within the group, and
     * the cells cover country indices 3 * row to 3 * row + 2.
     */
    private class ChildHolder extends ExViewChildHolderBase {

        private ChildSubHolder mLeftHolder;
        private ChildSubHolder mMiddHolder;
        private ChildSubHolder mRightHolder;
        private View mChildView;

        @Override
        public int getChildViewRid() {
            return R.layout.item_main_allguide_countries;
        }


        @Override
        public void initChildView(View convertView, boolean isExpanded) {
            mLeftHolder = new ChildSubHolder(convertView.findViewById(R.id.tvLeft));
            mMiddHolder = new ChildSubHolder(convertView.findViewById(R.id.tvMidd));
            mRightHolder = new ChildSubHolder(convertView.findViewById(R.id.tvRight));
            mChildView = convertView.findViewById(R.id.vHide);

        }

        @Override
        public void invalidateChildView(boolean isExpanded) {
            // Row 2, for example, binds countries 6, 7 and 8; a cell whose index is past the
            // group's country count is hidden by ChildSubHolder.
            mLeftHolder.invalidateViews(mGroupPos, mChildPos * 3);
            mMiddHolder.invalidateViews(mGroupPos, mChildPos * 3 + 1);
            mRightHolder.invalidateViews(mGroupPos, mChildPos * 3 + 2);
            // The vHide view is shown only for expanded rows and removed from the layout
            // otherwise.
            if (isExpanded){
                ViewUtil.showView(mChildView);
            }else{
                ViewUtil.goneView(mChildView);
            }

        }
    }

    /**
     * Every child reports id 0, so ids do not tell rows apart.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }


    /**
     * Wraps one country cell and keeps the positions it last bound in fields, so the click
     * listener, created once, reports the cell's current group and country index after the view is
     * reused.
     */
    private class ChildSubHolder {

        private View mConvertView;
        private int mSectionPos;
        private int mTranslatePos;

        public ChildSubHolder(View convertView) {
            mConvertView = convertView;
            mConvertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callbackItemChildViewClick(mSectionPos, mTranslatePos, v);
                }
            });
        }

        public void invalidateViews(int sectionPos, int translatePos) {
            mSectionPos = sectionPos;
            mTranslatePos = translatePos;

            // Reads the country only when the index is inside the group's count; with 7 countries
            // the third row asks for indices 6, 7 and 8, so cells 7 and 8 get null and are hidden
            // below.
            final JnCountry jnCountry = translatePos < getGroup(sectionPos).getCountriesSize() ? getChild(mSectionPos, mTranslatePos)
                    : null;

            // The black style is set again on every bind so that a reused cell that was red does
            // not keep the red style.
            int bgResId = R.drawable.selector_bg_shape_qa_black;
            int textColorResId = R.color.selector_black_to_white;


            // Large categories highlight their first six countries in red
            if (getGroup(mSectionPos).getCountriesSize() >= 6 && getGroup(mSectionPos).getCountriesSize() >= 18 && mTranslatePos <= 5){
                // Reached only when the group has 18 or more countries, which also satisfies the
                // first check, and the cell's index is 0 to 5, the first two rows.
                bgResId = R.drawable.selector_bg_shape_qa_red;
                textColorResId = R.color.selector_red_to_white;
            }

            mConvertView.setBackgroundResource(bgResId);
            ColorStateList colorStateList = mConvertView.getResources().getColorStateList(textColorResId);
            // The cell view must be a QaTextView in the row layout, or this cast throws.
            QaTextView qvTv = (QaTextView) mConvertView;
            qvTv.setTextColor(colorStateList);

            // Style is applied before visibility is decided, so a hidden cell still carries the
            // style of its index.
            if (jnCountry == null){
                ViewUtil.hideView(mConvertView);
            }else {
                ViewUtil.showView(mConvertView);
                qvTv.setText(jnCountry.getCn_name());
            }

        }
    }
}
