/*
 * Lays out JnInfoJson items as a grid with three items in each list row. getCount turns the item
 * count into a row count. Each row's ViewHolder then binds its three ChildSubHolder cells to the
 * flat item indices row*3, row*3+1 and row*3+2. Cell and cover sizes are worked out once, in the
 * constructor, from the screen width. Clicks report the flat item index, not the row, to the
 * adapter's item listeners. notifyDataSetChangedByUpdateData rebuilds a map of update entries
 * keyed by id and redraws the grid.
 */
package com.torbelio.android.qyerguide.adapter.guide;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.CollectionUtil;
import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.ViewUtil;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.guide.JnInfoJson;
import com.torbelio.android.qyerguide.manager.guide.JnInfo;
import com.torbelio.android.qyerguide.utils.QaViewUtil;

import java.util.List;

public class GuideJnInfoGrideAdapter extends ExAdapter<JnInfoJson>{

	/**
	 * Update entries keyed by getJnId. It stays null until notifyDataSetChangedByUpdateData first
	 * runs, and later calls clear and reuse it.
	 */
	private SparseArray<JnInfoJson> mUpdateJnInfos = null;
	private int mJnCoverWidth;
	private int mJnCoverHeight;

	public GuideJnInfoGrideAdapter() {
		// The three cells split the screen width that is left after 88dp is taken off. For
		// example, a 1080px screen at density 3 loses 264px, which gives (1080-264)/3 = 272px per
		// cell.
		mJnCoverWidth = (DeviceUtil.getScreenWidth() - DensityUtil.dip2px(88)) / 3;
		// Covers are one and a half times as tall as they are wide, truncated to int: 272px wide
		// gives 408px tall.
		mJnCoverHeight = (int) (mJnCoverWidth * 1.5);
	}

	public void notifyDataSetChangedByUpdateData(List<JnInfoJson> updateJnInfos) {
		if (null == mUpdateJnInfos) {
			mUpdateJnInfos = new SparseArray<JnInfoJson>();
		} else {
			mUpdateJnInfos.clear();
		}
		if (!CollectionUtil.isEmpty(updateJnInfos)) {
			for (int i = 0; i < updateJnInfos.size(); i++) {
				// A repeated id overwrites the earlier entry, so the last one in the list wins.
				mUpdateJnInfos.put(updateJnInfos.get(i).getJnId(), updateJnInfos.get(i));
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = super.getCount();
		// Returns rows, not items: 7 items give 3 rows, 6 give 2, and a single item gives one row.
		return count != 1 ? getListRoundNumber(super.getCount(), 3) : 1;
	}


	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new ViewHolder();
	}


	int getListRoundNumber(int listsize, int columcount) {// 计算列表的行数，columcount为每行的列数
		// An empty list gives 0 rows before any division. columcount must be nonzero, or the
		// division below throws ArithmeticException.
		if (listsize == 0) {
			return listsize;
		}
		// Ceiling division: the integer quotient is bumped by one when a remainder is left. For
		// example, 7/3 = 2 with remainder 1, so the result is 3.
		float weight = listsize / columcount;
		int x = listsize % columcount;
		if (x > 0) {
			weight++;
		}
		return (int) weight;
	}


	private class ViewHolder extends ExViewHolderBase {

		private ChildSubHolder mLeftHolder;
		private ChildSubHolder mMiddleHolder;
		private ChildSubHolder mRightHolder;

		@Override
		public void invalidateConvertView() {
			// Row 2 binds items 6, 7 and 8. invalidateViews hides any cell for which getItem
			// returns null.
			mLeftHolder.invalidateViews(mPosition * 3);
			mMiddleHolder.invalidateViews(mPosition * 3 + 1);
			mRightHolder.invalidateViews(mPosition * 3 + 2);
		}

		@Override
		public void initConvertView(View convertView) {
			mMiddleHolder = new ChildSubHolder(convertView.findViewById(R.id.rlJnDivMid));
			mLeftHolder = new ChildSubHolder(convertView.findViewById(R.id.rlJnDivLeft));
			mRightHolder = new ChildSubHolder(convertView.findViewById(R.id.rlJnDivRight));
		}

		@Override
		public int getConvertViewRid() {
			return R.layout.item_guide_jn_have_download_child;
		}
	}


	/**
	 * Holds one grid cell. mItemPos is rewritten on every bind, so the click listeners, which are
	 * created once, report the item the cell shows now.
	 */
	private class ChildSubHolder {

		private int mItemPos;
		private View mRlJnDiv;
		private FrescoImage mAivJnCover;
		private ImageView mIvNewTip;
		private TextView mTvJnNameCn;


		protected ChildSubHolder(View rlJnDiv) {
			mRlJnDiv = rlJnDiv;
			// These casts need the cell to sit in a LinearLayout and the cover in a
			// RelativeLayout; any other parent makes them throw ClassCastException.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlJnDiv.getLayoutParams();
			params.width = mJnCoverWidth;
			mRlJnDiv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callbackOnItemViewClickListener(mItemPos, v);
				}
			});
			mRlJnDiv.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					callbackOnItemViewLongClickListener(mItemPos, v);
					// Returning true consumes the long press, so no ordinary click follows it.
					return true;
				}
			});
			mAivJnCover = (FrescoImage) mRlJnDiv.findViewById(R.id.aivJnCover);
			RelativeLayout.LayoutParams ivcParams = (RelativeLayout.LayoutParams) mAivJnCover.getLayoutParams();
			ivcParams.width = mJnCoverWidth;
			ivcParams.height = mJnCoverHeight;
			mIvNewTip = (ImageView) mRlJnDiv.findViewById(R.id.ivNewTip);
			mTvJnNameCn = (TextView) mRlJnDiv.findViewById(R.id.tvJnNameCn);
			QaViewUtil.setRippleItemBackground(mAivJnCover.getContext(), mRlJnDiv.findViewById(R.id.vClicker));//添加点击状态
		}


		protected void invalidateViews(int position) {
			mItemPos = position;
			JnInfo jnInfo = getItem(position);
			// A null item hides the whole cell and its new-item tip. The old cover and name stay
			// in the hidden views.
			if (null == jnInfo) {
				ViewUtil.hideView(mRlJnDiv);
				ViewUtil.hideView(mIvNewTip);
				return;
			}
			mAivJnCover.setImageURI(jnInfo.getCover260390());
			mTvJnNameCn.setText(jnInfo.getNameCn());

			// Shown again here because a recycled cell may have been hidden by an earlier null
			// bind.
			ViewUtil.showView(mRlJnDiv);
		}
	}
}
