/*
 * Shows a dialing-code label that opens a drop-down country list on click. The constructor reads
 * two styled attributes and then builds the view. A background task parses the country list from
 * an asset into the adapter shared with the popup. Item clicks update the label and mSelectCode,
 * which getCountryCode returns. addChina must be called before that load finishes for its extra
 * entry to be inserted into the list.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidex.util.AssetsUtil;
import com.androidex.util.DensityUtil;
import com.androidex.util.TextUtil;
import com.androidex.window.pop.ExListPopWindow;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.adapter.setting.CountryCodeAdapter;
import com.torbelio.android.qyerguide.bean.setting.CountryCode;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;

import java.util.List;

/**
 * 自定义的国家区号view
 */
public class AreaCodeView extends LinearLayout implements View.OnClickListener, QaDimenConstant {
	private TextView				mTVCountry;			// 用于显示国家名字得TextView
	private ExListPopWindow			mPopWindow;			// 下拉显示得弹出窗口
	/** 是否显示国家名称,默认为true */
	private boolean					isShowCountryName	= true;
	private CountryCodeAdapter		mCountryCodeAdapter;
	private String					mSelectCode;
	private int						mPopWidth			= DP_80_PX;
	boolean							isSetPopWidth = false;
	
	public AreaCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AreaCodeView);
		// Index 1 is the show-name flag, default true; index 0 is the popup width, default 0. That
		// 0 replaces the DP_80_PX initializer, and onClick then derives the width from the view.
		isShowCountryName = a.getBoolean(1, true);
		mPopWidth = a.getDimensionPixelOffset(0, 0);
		a.recycle();
		initView();
	}

	private void initView() {
		LayoutInflater from = LayoutInflater.from(getContext());
		View view = from.inflate(R.layout.view_area_code, this);
		mTVCountry = (TextView) view.findViewById(R.id.country);
		mCountryCodeAdapter = new CountryCodeAdapter();
		// The selection starts at "1", so with names hidden the label reads "+1  "; with names
		// shown no text is set until an item is picked.
		mSelectCode = "1";
		
		// 默认都是1显示
		if(!isShowCountryName){
			mTVCountry.setText("+"+mSelectCode+"  ");
		}

		mTVCountry.setTag(mSelectCode);

		// Parsing runs off the UI thread; onPostExecute fills the adapter on the UI thread, so the
		// list stays empty until then.
		new LoadAssetsCountryCode().execute();

		setOnClickListener(this);

		// Built with the same adapter instance, so data set later by the load task appears in the
		// popup.
		mPopWindow = new ExListPopWindow(getContext(), mCountryCodeAdapter);
		mPopWindow.getListView().setBackgroundResource(R.drawable.bg_card_item_round);
		mPopWindow.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CountryCode cc = (CountryCode) mCountryCodeAdapter.getItem(position);
				String countryName = "";
				if(isShowCountryName){
					countryName = cc.getName() + " ";
				}
				// The label always changes, but mSelectCode only changes when the entry has a
				// non-empty code, so an entry without one keeps the previous selection.
				mTVCountry.setText(countryName + "+" + CountryCodeAdapter.getSimpleCountryCode(cc.getCode()) + "  ");
				if (!TextUtil.isEmpty(cc.getCode())) {
					mSelectCode = cc.getCode();
				}
				mPopWindow.dismiss();
			}
		});

	}

	private boolean	mAddChina	= false;

	/** 添加中国——0086,需在国家码加载完成前调用 */
	public void addChina() {
		mAddChina = true;
		// Sets the selection and label right away; the list entry is only added if the load task
		// has not yet run onPostExecute.
		mSelectCode = getResources().getString(R.string.china_code);
		mTVCountry.setText("+" + mSelectCode+"  ");
		mTVCountry.setTag(mSelectCode);
	}

	/** 返回选中的国家码 */
	public String getCountryCode() {
		return mSelectCode;
	}

	/** 异步加载国家码,读取assets下面的country.txt */
	private class LoadAssetsCountryCode extends AsyncTask<Integer, Integer, List<CountryCode>> {
		@Override
		protected List<CountryCode> doInBackground(Integer... params) {
			return JSON.parseArray(AssetsUtil.getTextByUtf8("country.txt"), CountryCode.class);
		}

		@Override
		protected void onPostExecute(List<CountryCode> result) {
			mCountryCodeAdapter.setData(result);
			// Read when loading completes, so addChina called afterwards changes the label but
			// never adds the entry to the list.
			if (mAddChina) {
				CountryCode cc = new CountryCode();
				cc.setC("0086");
				cc.setN(getResources().getString(R.string.china_name));
				mCountryCodeAdapter.add(0, cc);
			}
			mCountryCodeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks before the country list has loaded do nothing.
		if (mCountryCodeAdapter.getCount() > 0) {
			// Size and anchor are computed once, on the first show, so setPopWidth after that has
			// no effect on the window.
			if(!isSetPopWidth){
				int labelWidth = DP_1_PX * 8;
				int popWidth = mPopWidth;
				if(popWidth<=0){
					// With no width given: a view 100 px wide and labelWidth 16 px gives 100*2 +
					// 16*2 = 232 px.
					popWidth = getWidth()*2 + labelWidth*2;
				}
				mPopWindow.setLayoutParams(popWidth, DensityUtil.dip2px(288));
				// Anchored to the label, shifted left by labelWidth and up by the label's height.
				mPopWindow.setDropDownAttr(mTVCountry, -labelWidth, -mTVCountry.getHeight());
				isSetPopWidth = true;
			}
			mPopWindow.showAsDropDown();
		}
	}
	
	/**
	 * 设置弹出框的宽度
	 * @param popWidth
	 */
	public void setPopWidth(int popWidth){
		mPopWidth = popWidth;
	}

}
