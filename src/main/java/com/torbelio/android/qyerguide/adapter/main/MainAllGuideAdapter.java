/*
 * Shows an expandable list of JnCategory groups whose JnCountry children appear three per row as
 * text cells. getChildrenCount turns a country count into a row count, and ChildHolder maps each
 * row to three country indices through ChildSubHolder, which hides slots past the end and reports
 * clicks with the country index. The group header shows the category name and a summary line
 * chosen by comparing that name with the china and special_kits strings, plus an arrow that
 * reflects the expanded state. The Context is kept only to read those string resources.
 */
package com.torbelio.android.qyerguide.adapter.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidex.adapter.ExExpendAdapter;
import com.androidex.adapter.ExViewChildHolder;
import com.androidex.adapter.ExViewChildHolderBase;
import com.androidex.adapter.ExViewGroupHolder;
import com.androidex.adapter.ExViewGroupHolderBase;
import com.androidex.util.DensityUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.guide.JnCategory;
import com.torbelio.android.qyerguide.bean.guide.JnCountry;
import com.torbelio.android.qyerguide.view.QaTextView;

/**
 * des:全部攻略标签适配器
 */
@Deprecated
public class MainAllGuideAdapter extends ExExpendAdapter<JnCategory, JnCountry> {

	private Context mContext;

	public MainAllGuideAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int childCount = getGroup(groupPosition).getCountriesSize();
		// Ceiling division: 5 countries give (3 + 4) / 3 = 2 rows.
		return childCount > 0 ? (3 + childCount - 1) / 3 : 0;
	}

	@Override
	public JnCountry getChild(int groupPosition, int childPosition) {
		// Returns null when the index is out of range or the lookup fails in any other way.
		try {
			return getGroup(groupPosition).getChild_nodes().get(childPosition);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child reports id 0.
		return 0;
	}

	@Override
	protected ExViewGroupHolder getViewGroupHolder(int groupPosition, boolean isExpanded) {
		return new SectionHolder();
	}

	@Override
	protected ExViewChildHolder getViewChildHolder(int groupPosition, int childPosition, boolean isLastChild) {
		return new ChildHolder();
	}

	private class SectionHolder extends ExViewGroupHolderBase {

		private TextView		tvTitle;
		private TextView		tvGuide;
		private ImageView		ivIsExpand;
		private View		splitLine;
		private RelativeLayout	rlTitleDiv;

		@Override
		public void initGroupView(View convertView, boolean isExpand) {
			tvTitle = (TextView) convertView.findViewById(R.id.tvDestTabTitle);
			tvGuide = (TextView) convertView.findViewById(R.id.tvGuide);
			ivIsExpand = (ImageView) convertView.findViewById(R.id.ivIsExpand);
			splitLine = convertView.findViewById(R.id.splitLine);
			rlTitleDiv = (RelativeLayout) convertView.findViewById(R.id.rlTitleDiv);
		}

		@Override
		public void invalidateGroupView(boolean isExpand) {
			JnCategory category = getGroup(mGroupPos);
			String sectionName = category.getCn_name();
			tvTitle.setText(sectionName);
			// The first group keeps its divider's space but makes it invisible, so no line appears
			// above the top header.
			splitLine.setVisibility(mGroupPos == 0 ? View.INVISIBLE : View.VISIBLE);
			// Compares the displayed name with localized strings. The china header formats both
			// the country and guide counts, special kits shows only the guide count with a fixed
			// suffix, and all other headers use fmt_all_guide.
			if (mContext.getString(R.string.china).equals(sectionName)) {
				tvGuide.setText(mContext.getString(R.string.fmt_all_china_guide, category.getCountriesSize(), category.getGuide_count()));
			} else if (mContext.getString(R.string.special_kits).equals(sectionName)) {
				tvGuide.setText(category.getGuide_count() + "本锦囊");
			} else {
				tvGuide.setText(mContext.getString(R.string.fmt_all_guide, category.getCountriesSize(), category.getGuide_count()));
			}
			// An expanded group shows the right arrow, and a collapsed group shows the down arrow.
			ivIsExpand.setImageResource(isExpand ? R.drawable.ic_arrow_right_red : R.drawable.ic_arrow_down_red);
			if (isExpand) {
				// Both states apply 14dp top and 10dp bottom padding.
				rlTitleDiv.setPadding(0, DensityUtil.dip2px(14), 0, DensityUtil.dip2px(10));
			} else {
				rlTitleDiv.setPadding(0, DensityUtil.dip2px(14), 0, DensityUtil.dip2px(10));
			}

		}

		@Override
		public int getGroupViewRid() {
			return R.layout.item_main_allguide_title;
		}
	}

	private class ChildHolder extends ExViewChildHolderBase {

		private ChildSubHolder	mMiddHolder;
		private ChildSubHolder	mLeftHolder;
		private ChildSubHolder	mRightHolder;

		@Override
		public void initChildView(View convertView, boolean isExpand) {
			mLeftHolder = new ChildSubHolder(convertView.findViewById(R.id.tvLeft));
			mMiddHolder = new ChildSubHolder(convertView.findViewById(R.id.tvMidd));
			mRightHolder = new ChildSubHolder(convertView.findViewById(R.id.tvRight));
		}

		@Override
		public void invalidateChildView(boolean isExpand) {
			// Row 1 binds countries 3, 4 and 5.
			mLeftHolder.invalidateViews(mGroupPos, mChildPos * 3);
			mMiddHolder.invalidateViews(mGroupPos, mChildPos * 3 + 1);
			mRightHolder.invalidateViews(mGroupPos, mChildPos * 3 + 2);
		}

		@Override
		public int getChildViewRid() {
			return R.layout.item_main_allguide_countries;
		}
	}

	private class ChildSubHolder {
		private View	mConvertView;
		private int			mSectionPos;
		private int			mTranslatePos;

		public ChildSubHolder(View convertView) {
			mConvertView = convertView;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callbackItemChildViewClick(mSectionPos, mTranslatePos, v);
				}
			});
		}

		public void invalidateViews(int sectionPos, int row) {
			mSectionPos = sectionPos;
			mTranslatePos = row;
			JnCountry data = null;
			int countryCount = getGroup(mSectionPos).getCountriesSize();
			// With 5 countries, row 1 looks up only indices 3 and 4, and the index-5 cell is
			// hidden.
			if (row < countryCount) {
				data = getChild(mSectionPos, mTranslatePos);
			}
			if (data == null) {
				ViewUtil.hideView(mConvertView);
			} else {
				// The cell is cast to QaTextView, so the tvLeft, tvMidd and tvRight views in the
				// layout must be QaTextView instances.
				ViewUtil.showView(mConvertView);
				((QaTextView) mConvertView).setText(data.getCn_name());
			}
		}
	}
}
