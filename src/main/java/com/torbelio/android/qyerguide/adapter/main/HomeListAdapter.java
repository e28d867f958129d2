/*
 * Shows categories as pinned-header sections, each laying out its JnInfoJson guides three per row.
 * getCountForSection turns a section's guide count into a row count. ChildHolder splits each row
 * into left, middle and right ChildSubHolders, which map the row index to a guide index and hide
 * slots past the end. The cover size is computed once in the constructor from the screen width and
 * shared by all cells. Cell clicks report the section and guide index rather than the row.
 */
package com.torbelio.android.qyerguide.adapter.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidex.adapter.ExPinnedHeaderAdapter;
import com.androidex.adapter.ExViewChildHolder;
import com.androidex.adapter.ExViewChildHolderBase;
import com.androidex.adapter.ExViewGroupHolder;
import com.androidex.adapter.ExViewGroupHolderBase;
import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.ViewUtil;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.guide.JnCategoryCountry;
import com.torbelio.android.qyerguide.bean.guide.JnInfoJson;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.utils.QaViewUtil;

public class HomeListAdapter extends ExPinnedHeaderAdapter<JnCategoryCountry, JnInfoJson> implements QaDimenConstant {

	private int	mJnCoverWidth;
	private int	mJnCoverHeight;

	public HomeListAdapter() {
		// Example: a 1080 px screen at density 3 gives (1080 - 144) / 3 = 312 px wide, and the
		// next line makes it 468 px tall.
		mJnCoverWidth = (DeviceUtil.getScreenWidth() - DensityUtil.dip2px(48)) / 3;
		mJnCoverHeight = (int) (mJnCoverWidth * 1.5);
	}

	@Override
	public JnInfoJson getItem(int sectionPosition, int jnPosition) {
		// Returns null for an out-of-range index or any other failure, and ChildSubHolder treats
		// null as an empty slot.
		try {
			return getSection(sectionPosition).getJnInfoJson(jnPosition);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public int getCountForSection(int sectionPosition) {
		int childCount = getSection(sectionPosition).getJnInfosCount();
		// Ceiling division by three: 7 guides give (3 + 6) / 3 = 3 rows, and 0 guides give no
		// rows.
		return childCount > 0 ? (3 + childCount - 1) / 3 : 0;
	}

	@Override
	public ExViewGroupHolder getViewSectionHolder(int sectionPosition) {
		return new SectionHolder();
	}

	@Override
	public ExViewChildHolder getViewChildHolder(int sectionPosition, int jnPosition) {
		return new ChildHolder();
	}

	private class SectionHolder extends ExViewGroupHolderBase {

		private TextView	tvCountryName;

		@Override
		public void initGroupView(View convertView, boolean isExpand) {
			tvCountryName = (TextView) convertView.findViewById(R.id.tvCategoryName);
		}

		@Override
		public void invalidateGroupView(boolean isExpand) {
			JnCategoryCountry section = getSection(mGroupPos);
			tvCountryName.setText(section.getName());
		}

		@Override
		public int getGroupViewRid() {
			return R.layout.item_guide_jn_all_category_group;
		}
	}

	private class ChildHolder extends ExViewChildHolderBase {

		private ChildSubHolder	mMiddleHolder;
		private ChildSubHolder	mLeftHolder;
		private ChildSubHolder	mRightHolder;

		@Override
		public void initChildView(View convertView, boolean isExpand) {
			mMiddleHolder = new ChildSubHolder(convertView.findViewById(R.id.rlJnDivMid));
			mLeftHolder = new ChildSubHolder(convertView.findViewById(R.id.rlJnDivLeft));
			mRightHolder = new ChildSubHolder(convertView.findViewById(R.id.rlJnDivRight));
		}

		@Override
		public void invalidateChildView(boolean isExpand) {
			// Row 2 binds guides 6, 7 and 8, left to right.
			mLeftHolder.invalidateViews(mGroupPos, mChildPos * 3);
			mMiddleHolder.invalidateViews(mGroupPos, mChildPos * 3 + 1);
			mRightHolder.invalidateViews(mGroupPos, mChildPos * 3 + 2);
		}

		@Override
		public int getChildViewRid() {
			return R.layout.item_guide_jn_all_category_child;
		}
	}

	private class ChildSubHolder {

		private View		mRlJnDiv;
		private FrescoImage	mAivJnCover;
		private ImageView	mIvNewTip;
		private TextView	mTvJnNameCn;
		private int			mSectionPos;
		private int			mTranslatePos;

		protected ChildSubHolder(View convertView) {
			mRlJnDiv = convertView;
			((RelativeLayout.LayoutParams) convertView.getLayoutParams()).width = mJnCoverWidth;
			mRlJnDiv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The positions are refreshed on every bind, so a recycled cell reports the
					// guide it currently shows.
					callbackItemChildViewClick(mSectionPos, mTranslatePos, v);
				}
			});

			mAivJnCover = (FrescoImage) convertView.findViewById(R.id.aivJnCover);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAivJnCover.getLayoutParams();
			params.width = mJnCoverWidth;
			params.height = mJnCoverHeight;
			mIvNewTip = (ImageView) convertView.findViewById(R.id.ivNewTip);
			mTvJnNameCn = (TextView) convertView.findViewById(R.id.tvJnNameCn);
			QaViewUtil.setRippleItemBackground(mAivJnCover.getContext(), convertView.findViewById(R.id.vClicker));
		}

		protected void invalidateViews(int sectionPos, int translatePos) {
			mSectionPos = sectionPos;
			mTranslatePos = translatePos;
			JnInfoJson data = null;
			int jnCount = getSection(mSectionPos).getJnInfosCount();
			// With 7 guides, row 2 looks up only index 6; indices 7 and 8 stay null and their
			// cells are hidden.
			if (translatePos < jnCount) {
				data = getItem(mSectionPos, mTranslatePos);
			}
			if (data == null) {
				ViewUtil.hideView(mRlJnDiv);
				// The new-guide marker is hidden here, and nothing in this class shows it again.
				ViewUtil.hideView(mIvNewTip);
			} else {
				mAivJnCover.setImageURI(data.getCover260390());
				mTvJnNameCn.setText(data.getNameCn());
				ViewUtil.showView(mRlJnDiv);
			}
		}
	}
}
