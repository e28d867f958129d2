/*
 * Shows one titled list of key/value user message rows for the order-to-pay screen. The
 * constructors hand a split flag and a module to ExLayoutWidget, and onCreateView reads them back.
 * It hides the split view when the flag is false and hides the title when the module or its title
 * is empty. It then binds the module's message list to a NoCacheListView through the inner
 * Adapter, where each row shows an item's getKey_cn text beside its value.
 */
package com.torbelio.android.qyerguide.activity.deal.submit;

import android.app.Activity;
import android.view.View;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.plugin.ExLayoutWidget;
import com.androidex.util.CollectionUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ViewUtil;
import com.androidex.view.NoCacheListView;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.OrderToPayUserMessageItem;
import com.torbelio.android.qyerguide.bean.deal.open.OrderToPayUserMsgModule;
import com.torbelio.android.qyerguide.view.QaTextView;

import java.util.ArrayList;
import java.util.List;

public class OrderToPayUserInfoWidget extends ExLayoutWidget{
	private OrderToPayUserMsgModule mModule;
	private Adapter mAdapter;
	private boolean isShowSplit=true;
	
	/**
	 * Shows the split with no module, so onCreateView hides the title and leaves the list empty.
	 */
	public OrderToPayUserInfoWidget(Activity activity) {
		super(activity,true,null);
	}

	public OrderToPayUserInfoWidget(Activity activity, OrderToPayUserMsgModule module) {
		super(activity,true,module);
	}
	
	public OrderToPayUserInfoWidget(Activity activity, boolean isShowSplit,OrderToPayUserMsgModule module) {
		super(activity,isShowSplit,module);
	}

	@Override
	protected View onCreateView(Activity activity, Object... params) {
		// Constructor arguments arrive in this order: split flag, then module. The module may be
		// null, which shows no title and no rows.
		this.isShowSplit=(Boolean) params[0];
		mModule=(OrderToPayUserMsgModule) params[1];
		View view = ViewUtil.inflateLayout(R.layout.widget_user_info_order2pay);
		QaTextView tvTitle=(QaTextView) view.findViewById(R.id.tvModuleTitle);
		NoCacheListView lv=(NoCacheListView) view.findViewById(R.id.lv);
		
		View vSplit=view.findViewById(R.id.vSplit);
		if(!isShowSplit){
			ViewUtil.goneView(vSplit);
		}
		
		// A null module and an empty title are handled the same way: the title view is gone, not
		// left blank.
		if(mModule==null || TextUtil.isEmpty(mModule.getModuleTitle())){
			ViewUtil.goneView(tvTitle);
		}else{
			tvTitle.setText(mModule.getModuleTitle());
		}
		
		// The adapter is attached even when there is no data, so the list view is present but has
		// no rows.
		lv.setAdapter(mAdapter=new Adapter());
		
		// Rows are filled only for a non-null module with a non-empty message list; otherwise the
		// adapter keeps no data.
		if(mModule!=null && !CollectionUtil.isEmpty(mModule.getUserMsgList())){
            mAdapter.setData(mModule.getUserMsgList());
            mAdapter.notifyDataSetChanged();
        }
		
		return view;
	}

	/**
	 * Returns three fixed sample rows of type express with numbered names and values.
	 */
	public List<OrderToPayUserMessageItem> getTestData(){
		ArrayList<OrderToPayUserMessageItem> list=new ArrayList<>();
		list.add(new OrderToPayUserMessageItem("express", "姓名", "测试"));
		list.add(new OrderToPayUserMessageItem("express", "姓名2", "测试2"));
		list.add(new OrderToPayUserMessageItem("express", "姓名3", "测试3"));
		return list;
	}
	
	class Adapter extends ExAdapter<OrderToPayUserMessageItem>{

		@Override
		protected ExViewHolder getViewHolder(int position) {
			return new ViewHolder();
		}
		
		class ViewHolder extends ExViewHolderBase{
			QaTextView tvKey;
			QaTextView tvValue;

			@Override
			public void initConvertView(View convertView) {
				// Row views are looked up once per convert view and kept in the holder for later
				// redraws.
				tvKey=(QaTextView) convertView.findViewById(R.id.tvName);
				tvValue=(QaTextView) convertView.findViewById(R.id.tvValue);
			}

			@Override
			public void invalidateConvertView() {
				// Each redraw takes the key and value from the item at the holder's current
				// position.
				tvKey.setText(getItem(mPosition).getKey_cn());
				tvValue.setText(getItem(mPosition).getValue());
			}

			@Override
			public int getConvertViewRid() {
				return R.layout.item_user_info_order2pay;
			}
			
		}
		
	}
	
}
