/*
 * Drives a pinned-header list of guide pages. Each section is a PageDetail, and its getPagelist
 * supplies the PageInfo rows. Headers show the category name. A row shows either a plain one-line
 * title over a divider or, when the page has a cover, a 90dp cover image with a white shadowed
 * title and an optional info line split from the page name.
 */
package com.torbelio.android.qyerguide.adapter.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.androidex.adapter.ExPinnedHeaderAdapter;
import com.androidex.adapter.ExViewChildHolder;
import com.androidex.adapter.ExViewChildHolderBase;
import com.androidex.adapter.ExViewGroupHolder;
import com.androidex.adapter.ExViewGroupHolderBase;
import com.androidex.util.DensityUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ViewUtil;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.page.PageDetail;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.view.QaTextView;

public class SectionListAdapter extends ExPinnedHeaderAdapter<PageDetail, PageInfo> {

	/**
	 * position counts from the start of the section, not of the whole list.
	 */
	@Override
	public PageInfo getItem(int section, int position) {
		return getSection(section).getPagelist().get(position);
	}

	@Override
	public int getCountForSection(int section) {
		return getSection(section).getPagelist().size();
	}

	@Override
	public ExViewGroupHolder getViewSectionHolder(int section) {
		return new SectionHolder();
	}

	@Override
	public ExViewChildHolder getViewChildHolder(int section, int position) {
		return new ChildHolder();
	}

	private class SectionHolder extends ExViewGroupHolderBase {

		private QaTextView mSectionName;

		@Override
		public void initGroupView(View convertView, boolean hasChanged) {
			mSectionName = (QaTextView) convertView.findViewById(R.id.tvCategoryName);
		}

		@Override
		public void invalidateGroupView(boolean hasChanged) {
			PageDetail sec = getSection(mGroupPos);
			if (sec != null) {
				mSectionName.setText(sec.getCategory_name());
			}
		}

		@Override
		public int getGroupViewRid() {
			return R.layout.item_guide_jn_all_category_group;
		}
	}

	private class ChildHolder extends ExViewChildHolderBase {

		private View mRlRoot, mLine, mVClicker;
		private FrescoImage mAvPageCover;
		private QaTextView mTvTitle;
		private QaTextView mTvInfo;
		/**
		 * Both params are 90dp tall, and the cover variant adds a 3dp bottom margin between image
		 * rows. They are built once per holder and reused on every bind.
		 */
		private RelativeLayout.LayoutParams hasImageParams;
		private RelativeLayout.LayoutParams nomalParams;

		public ChildHolder() {
			hasImageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(90));
			hasImageParams.setMargins(0, 0, 0, DensityUtil.dip2px(3));
			nomalParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(90));
		}

		@Override
		public void initChildView(View convertView, boolean hasChanged) {
			mRlRoot = convertView.findViewById(R.id.rlRoot);
			mAvPageCover = (FrescoImage) convertView.findViewById(R.id.avPageCover);
			mTvTitle = (QaTextView) convertView.findViewById(R.id.tvTitle);
			mTvInfo = (QaTextView) convertView.findViewById(R.id.tvInfo);
			mLine = convertView.findViewById(R.id.splitLineHead);
			mVClicker = convertView.findViewById(R.id.vClicker);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			// The shadow keeps the info text readable over cover images.
			mTvInfo.setShadowLayer(1F, 1F, 1F, mTvInfo.getContext().getResources().getColor(R.color.black_trans30));
		}

		/**
		 * Holders are recycled across rows, so each branch resets the background, title colour,
		 * shadow, divider and cover visibility that the other branch changes.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public void invalidateChildView(boolean hasChanged) {
			PageInfo pageInfo = getItem(mGroupPos, mChildPos);
			String coverUri = pageInfo.getPage_cover();

			if (TextUtil.isEmpty(coverUri)) {
				mRlRoot.setLayoutParams(nomalParams);
				mVClicker.setBackgroundResource(R.drawable.selector_page_bg_transparent);
				mTvTitle.setTextColor(mTvTitle.getContext().getResources().getColor(R.color.selector_black_to_white));
				mTvTitle.setShadowLayer(0, 0, 0, mTvTitle.getContext().getResources().getColor(android.R.color.transparent));
				mTvTitle.setMaxLines(1);
				mTvTitle.setText(pageInfo.getName());
				ViewUtil.showView(mLine);
				ViewUtil.hideView(mTvInfo);
				ViewUtil.goneImageView(mAvPageCover);
			} else {
				ViewUtil.showView(mAvPageCover);
				mVClicker.setBackgroundResource(R.drawable.selector_page_bg_black);
				mRlRoot.setLayoutParams(hasImageParams);
				mTvTitle.setTextColor(mTvTitle.getContext().getResources().getColor(android.R.color.white));
				mTvTitle.setShadowLayer(1F, 1F, 1F, mTvTitle.getContext().getResources().getColor(R.color.black_trans30));
				mAvPageCover.setImageURI(coverUri);
				// Title and info are separated by a full-width bar
				String[] title = pageInfo.getName().split("｜");
				if (title.length > 1) {
					mTvTitle.setText(title[0].replace("｜", "").trim());
					mTvInfo.setText(title[1].trim());
					ViewUtil.showView(mTvInfo);
				} else {
					mTvTitle.setText(pageInfo.getName());
					ViewUtil.hideView(mTvInfo);
				}
				ViewUtil.goneView(mLine);
			}
		}

		@Override
		public int getChildViewRid() {
			return R.layout.item_page_list;
		}
	}

}
