/*
 * Binds the catalog of PageInfo pages as a numbered list of titles. The first row is taller, and
 * each row gets a top, middle or bottom card background by its position. Row clicks report the
 * position to the adapter's item click listener.
 */
package com.torbelio.android.qyerguide.adapter.guide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.view.QaTextView;

/**
 * <p>描述：Jn阅读器目录项适配器</p>
 */
public class GuideJnReadCatalogAdapter extends ExAdapter<PageInfo> {

	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new ViewHolder();
	}

	/**
	 * Implements QaDimenConstant to get DP_1_PX, which multiplies the row heights below.
	 */
	private class ViewHolder extends ExViewHolderBase implements QaDimenConstant {
		private QaTextView mTvTitle;
		private QaTextView mTvNumber;
		private RelativeLayout mMenu;
		private View mCovertView;

		@Override
		public void initConvertView(View convertView) {
			mCovertView = convertView;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callbackOnItemViewClickListener(mPosition, v);
				}
			});
			mTvTitle = (QaTextView) convertView.findViewById(R.id.tvTitle);
			mTvNumber = (QaTextView) convertView.findViewById(R.id.tvNumber);
			mMenu = (RelativeLayout) convertView.findViewById(R.id.llMenu);
		}

		@Override
		public void invalidateConvertView() {
			//第一项目录高度更大
			if(mPosition == 0) {
				// New params are set on every bind, not only at position 0, so a recycled first
				// row does not keep the taller height.
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 52 * DP_1_PX);
				mMenu.setLayoutParams(params);
			}else {
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 39 * DP_1_PX);
				mMenu.setLayoutParams(params);
			}
			PageInfo pageinfo = getItem(mPosition);
			// Two-digit numbering: positions 0 to 8 show 01 to 09 and position 9 shows 10. From
			// position 99 on, numbers grow to three digits.
			if(mPosition < 9) {
				mTvNumber.setText("0" + (mPosition + 1));
			}else {
				mTvNumber.setText(String.valueOf(mPosition + 1));
			}
			
			mTvTitle.setText(pageinfo.getName());
			
			// With a single page, position 0 takes the top background. From two pages on, the last
			// row gets the bottom background and every row between gets the middle one.
			if(mPosition==0){
				mCovertView.setBackgroundResource(R.drawable.selector_bg_card_item_top_trans);
			}else{
				if(mPosition < getCount()-1){
					mCovertView.setBackgroundResource(R.drawable.selector_bg_card_item_mid_trans);
				}else{
					mCovertView.setBackgroundResource(R.drawable.selector_bg_card_item_btm_trans);
				}
			}
		}

		@Override
		public int getConvertViewRid() {
			return R.layout.item_guide_jn_read_catalog;
		}

	}

}
