/*
 * Shows UserPlan rows through data binding, with each row bound to its plan and to the
 * PoiDetailPresenter as its action handler. setData only stores the list reference and does not
 * call notifyDataSetChanged.
 */
package com.torbelio.android.qyerguide.adapter.poi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import com.androidex.util.CollectionUtil;
import com.torbelio.android.qyerguide.activity.poi.PoiDetailPresenter;
import com.torbelio.android.qyerguide.bean.user.UserPlan;
import com.torbelio.android.qyerguide.databinding.ItemPoiPlanBinding;

import java.util.List;

public class PoiPlanAdapter extends BaseAdapter{

	private List<UserPlan> mData;
	private PoiDetailPresenter	mPresenter;

	public PoiPlanAdapter(PoiDetailPresenter presenter){
		mPresenter = presenter;
	}

	public void setData(List<UserPlan> data){
		mData = data;
	}

	@Override
	public int getCount() {
		return CollectionUtil.size(mData);
	}

	@Override
	public UserPlan getItem(int position) {
		// Reads mData directly, so it needs setData to have been given a list that holds the
		// position.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemPoiPlanBinding bindind;
		UserPlan plan = getItem(position);
		// A recycled row gets its binding back from its root view, so convertView has to be a root
		// that this adapter inflated.
		if(null == convertView){
			bindind = ItemPoiPlanBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
		} else {
			bindind = DataBindingUtil.getBinding(convertView);
		}
		// Plan and handler are set again on every call because a reused binding may still hold
		// another row's plan.
		bindind.setPlan(plan);
		bindind.setActionHandler(mPresenter);
		return bindind.getRoot();
	}
}
