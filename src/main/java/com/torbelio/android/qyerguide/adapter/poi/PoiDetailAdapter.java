/*
 * Lists POI detail rows, each showing an icon, a title and an info text taken from a
 * PoiAdapterBean, and uses one holder type for every position. The holder looks up its views once
 * in initConvertView, then refills them from the bean at mPosition on each invalidateConvertView
 * call. Row clicks are passed to the base adapter's item-click callback.
 */
package com.torbelio.android.qyerguide.adapter.poi;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.poi.PoiAdapterBean;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;

public class PoiDetailAdapter extends ExAdapter<PoiAdapterBean> implements QaDimenConstant{

	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new TextViewHolder();
	}

	private class TextViewHolder extends ExViewHolderBase{
		private ImageView	mIcon;
		private TextView	mTitle;
		private TextView	mInfo;
		private View		mView;


		@Override
		public void initConvertView(View convertView) {
			mIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			mTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			mInfo = (TextView) convertView.findViewById(R.id.tvInfo);
			mView = convertView.findViewById(R.id.mView);

			// The listener reads mPosition when the click happens, so a recycled row reports the
			// item it shows at that moment.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callbackOnItemViewClickListener(mPosition, convertView);
				}
			});
		}

		@Override
		public void invalidateConvertView() {
			PoiAdapterBean bean = getItem(mPosition);
			mIcon.setImageResource(bean.getIconResId());
			mTitle.setText(bean.getTitle());
			mInfo.setText(bean.getInfo());
			mInfo.setTextColor(bean.getTextColor());

			// Types 1 and 2 are underlined like links
			if((bean.getType() == 2)||(bean.getType() == 1)){
				// setFlags replaces every paint flag with the underline flag alone, so
				// anti-aliasing is switched back on right after.
				mInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				mInfo.getPaint().setAntiAlias(true);
			} else {
				// Rows are reused, so the underline has to be cleared here or it would stay from
				// an earlier type 1 or type 2 item.
				mInfo.getPaint().setUnderlineText(false);
			}
			// mView is shown only under the last row; for example, with 5 items only position 4
			// shows it.
			if(mPosition==getCount()-1){
				ViewUtil.showView(mView);
			} else {
				ViewUtil.goneView(mView);
			}
		}

		@Override
		public int getConvertViewRid() {
			return R.layout.item_poi_detail_text;
		}
	}


}
