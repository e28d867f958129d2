/*
 * Lists visa countries in one of two modes, chosen by whichever data call ran last: hot countries
 * followed by all countries, or a flat search result. Each row's holder reads the adapter's mode
 * and the hot list's size to pick a section heading and whether to show the divider, and reports
 * title clicks with its position.
 */
package com.torbelio.android.qyerguide.adapter.visa;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.CollectionUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.visa.VisaCountryEntity;

import java.util.ArrayList;
import java.util.List;

public class VisaCountryAdapter extends ExAdapter<VisaCountryEntity> {

    private List<VisaCountryEntity> hotCountryList;
    private List<VisaCountryEntity> countryList;
    /**
     * 0 for the sectioned list and 1 for search results; every row reads it when it is redrawn.
     */
    private int                     type;

    @Override
    protected ExViewHolder getViewHolder(int type) {
        return new ViewHolder();
    }

    /**
     * Hot countries come first, so positions below the hot list's size are hot rows; neither list
     * may be null, since addAll would throw.
     */
    public void setData(List<VisaCountryEntity> hotCountryList, List<VisaCountryEntity> countryList) {
        type = 0;
        this.hotCountryList = hotCountryList;
        this.countryList = countryList;
        List<VisaCountryEntity> list = new ArrayList<>();
        list.addAll(hotCountryList);
        list.addAll(countryList);
        setData(list);
    }

    public void setSearchResult(List<VisaCountryEntity> list) {
        type = 1;
        setData(list);
    }

    class ViewHolder extends ExViewHolderBase {

        @BindView(R.id.tvLabel)
        TextView tvLabel;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.viewSplit)
        View     split;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_visa_country_list;
        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(this, convertView);
        }

        @Override
        public void invalidateConvertView() {
            if (type == 0) {
                // With 3 hot and 5 other countries, position 0 gets the hot heading and position 3
                // the all-countries heading; with no hot countries the size is 0, so position 0
                // takes the all-countries heading instead.
                if (!CollectionUtil.isEmpty(hotCountryList) && mPosition == 0) {
                    tvLabel.setText("热门国家");
                    ViewUtil.showView(tvLabel);
                } else if (mPosition == CollectionUtil.size(hotCountryList)) {
                    tvLabel.setText("全部国家");
                    ViewUtil.showView(tvLabel);
                } else {
                    ViewUtil.goneView(tvLabel);
                }

                // In that example the divider is hidden under position 2, the last hot row, and
                // under position 7, the very last row; with no hot countries this test compares
                // against -1 and never matches.
                if (mPosition == CollectionUtil.size(hotCountryList) - 1) {
                    ViewUtil.hideView(split);
                } else if (mPosition == VisaCountryAdapter.this.getCount() - 1) {
                    ViewUtil.hideView(split);
                } else {
                    ViewUtil.showView(split);
                }
            }
            if (type == 1) {
                if (mPosition == 0) {
                    tvLabel.setText("搜索结果");
                    ViewUtil.showView(tvLabel);
                } else {
                    ViewUtil.goneView(tvLabel);
                }

                if (mPosition == VisaCountryAdapter.this.getCount() - 1) {
                    ViewUtil.hideView(split);
                } else {
                    ViewUtil.showView(split);
                }

            }
            VisaCountryEntity entity = VisaCountryAdapter.this.getItem(mPosition);
            tvTitle.setText(entity.getCnname());
        }

        @OnClick(R.id.tvTitle)
        public void onTitleClick(View v) {
            callbackOnItemViewClickListener(mPosition, v);
        }

    }
}
