/*
 * Shows search suggestions in sections, where each section is a SearchItem whose string entries
 * are drawn as tag-like buttons. Each section has exactly one child row, and its ChildHolder
 * passes the section's whole entry list to colorTable, which wraps the buttons into horizontal
 * rows by an estimated text width. Button style follows the holder type: red for type 1, black for
 * type 2. Button clicks go to the OnItemChildViewClickListener with isFromTable true and then to
 * the base adapter's child callback, and type 1 headers show a clear button that calls the
 * listener given to setOnClearListener.
 */
package com.torbelio.android.qyerguide.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidex.adapter.ExPinnedHeaderAdapter;
import com.androidex.adapter.ExViewChildHolder;
import com.androidex.adapter.ExViewChildHolderBase;
import com.androidex.adapter.ExViewGroupHolder;
import com.androidex.adapter.ExViewGroupHolderBase;
import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.search.SearchItem;
import com.torbelio.android.qyerguide.view.QaTextView;

import java.util.List;

public class HotAdapter extends ExPinnedHeaderAdapter<SearchItem, String> {

	private boolean								isShow	= true;

	private View.OnClickListener				clear;
	private OnItemChildViewClickListener		mOnItemChildViewClickListener;

	/**
	 * Returns early when the value is unchanged, so no redundant list refresh happens.
	 */
	public void setIsShow(boolean show) {
		if (show == isShow) {
			return;
		}
		isShow = show;
		notifyDataSetChanged();
	}

	@Override
	public String getItem(int groupPosition, int ChildPosition) {
		// Children are the section's entry strings, indexed by ChildPosition.
		return getSection(groupPosition).getEntry().get(ChildPosition);
	}

	@Override
	public int getCountForSection(int sectionPosition) {
		getSection(sectionPosition).getEntry().size();
		// Always reports one child, because that single row holds every entry of the section as
		// wrapped buttons.
		return 1;
	}

	@Override
	public ExViewGroupHolder getViewSectionHolder(int groupPosition) {
		return new SectionHolder();
	}

	@Override
	public ExViewChildHolder getViewChildHolder(int groupPosition, int childPosition) {
		// Type 1 (red buttons) is picked only when the section is the first one or the data holds
		// a single section, the section is non-null, and its type is 1; every other case gets type
		// 2 (black).
		SearchItem section = getSection(groupPosition);
		if (groupPosition != 0 && this.getData().size() != 1) {
			return new ChildHolder(2);
		} else if (section == null) {
			return new ChildHolder(2);
		} else if (section.getType() == 1) {
			return new ChildHolder(1);
		} else {
			return new ChildHolder(2);
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
		ExViewChildHolder viewChildHolder = getViewChildHolder(groupPosition, childPosition);
		// Builds a new holder and inflates a new row view on every call, then initializes and
		// fills it right away.
		View convertRealView = LayoutInflater.from(parent.getContext()).inflate(viewChildHolder.getChildViewRid(), null);
		viewChildHolder.initChildView(convertRealView, (getSectionCount() - 1) == childPosition);
		viewChildHolder.invalidateChildView(groupPosition, childPosition, (getSectionCount() - 1) == childPosition);
		return convertRealView;
	}

	private class ChildHolder extends ExViewChildHolderBase  {

		/**
		 * Style selector passed to colorTable: 2 gives black buttons, any other value gives red.
		 */
		private int mType;
		private LinearLayout mllHistory;

		public ChildHolder(int type){
			mType = type;
		}

		@Override
		public void initChildView(View convertView, boolean lastGroup) {
			mllHistory = (LinearLayout)convertView.findViewById(R.id.llHistory);
		}

		@Override
		public void invalidateChildView(boolean lastGroup) {
			// Adds the button rows into llHistory, using mType for the colors.
			colorTable(mllHistory.getContext(), mllHistory, getSection(mGroupPos).getEntry(), mGroupPos, mChildPos, mType);
		}

		@Override
		public int getChildViewRid() {
			return R.layout.item_new_search_history;
		}

	}

	/**
	 * Lays the titles out as buttons, row by row, starting a new row when the current one is full.
	 */
	public void colorTable(Context mCnt, LinearLayout lly, List<String> listTitle, final int groupPosition, final int childPosition, int type) {
		// Usable row width is the screen width minus the search margin on both sides.
		float textMaxWidth = DeviceUtil.getScreenWidth() - mCnt.getResources().getDimension(R.dimen.search_text_margin) - mCnt.getResources().getDimension(R.dimen.search_text_margin);
		float textSize = mCnt.getResources().getDimension(R.dimen.text_14);
		float searchTextPaddingHorigiht = mCnt.getResources().getDimension(R.dimen.qa_dialog_padding_hori);
		float searchTextMarginRight = mCnt.getResources().getDimension(R.dimen.table_margin_right);

		for (int i = 0; i < listTitle.size(); i++) {
			// Width used so far on this row
			float tableCurrentLineWidth = 0;
			LinearLayout aHistory = new LinearLayout(mCnt);
			android.widget.LinearLayout.LayoutParams ll = new android.widget.LinearLayout.LayoutParams(-1, -2);
			aHistory.setLayoutParams(ll);
			aHistory.setPadding(0, 0, 0,DensityUtil.dip2px(11));
			aHistory.setOrientation(LinearLayout.HORIZONTAL);

			// time counts the buttons already placed on the current row.
			int time = 0;
			lly.addView(aHistory);
			while (i < listTitle.size()) {
				/**********设置一个按钮的信息************/
				final String text = listTitle.get(i);
				// A null title ends the row, and the outer loop's increment then steps past it.
				if (text == null) {
					break;
				}
				// The width estimate counts every character as textSize wide, plus padding on both
				// sides and the right margin. Say padding is 10, textSize 14 and margin 8: a
				// 3-letter title costs 10+42+10+8 = 70, so with a usable width of 300 four such
				// titles fit (280) and a fifth would reach 350.
				float titleTheoryWidth = searchTextPaddingHorigiht + text.length() * textSize + searchTextPaddingHorigiht + searchTextMarginRight;
				tableCurrentLineWidth = tableCurrentLineWidth + titleTheoryWidth;
				// A title wider than a whole row on its own is placed alone on a fresh row, and
				// the row ends so the next title starts a new one.
				if (time == 0 && titleTheoryWidth >= textMaxWidth) {
					View v = LayoutInflater.from(mCnt).inflate(R.layout.view_textview_history, null);
					final TextView btn = (TextView) v.findViewById(R.id.table_textview);
					btn.setText(text);
					if (2 == type) {
						btn.setTextColor(mCnt.getResources().getColorStateList(R.color.selector_black_to_white));
						btn.setBackgroundResource(R.drawable.selector_bg_shape_qa_black_trans);
					} else {
						btn.setTextColor(mCnt.getResources().getColorStateList(R.color.selector_red_to_white));
						btn.setBackgroundResource(R.drawable.selector_bg_shape_qa_red);
					}
					aHistory.addView(v);
					// The index is copied into a final local because i keeps changing after the
					// listener is created.
					final int finalPosition = i;
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (null != mOnItemChildViewClickListener) {
								mOnItemChildViewClickListener.onChildViewClick(groupPosition, finalPosition, true, v);
							}
							callbackItemChildViewClick(groupPosition, finalPosition, v);
						}
					});
					break;
				} else if (tableCurrentLineWidth <= textMaxWidth) {
					View v = LayoutInflater.from(mCnt).inflate(R.layout.view_textview_history, null);
					final TextView btn = (TextView) v.findViewById(R.id.table_textview);
					btn.setText(text);
					if (2 == type) {
						btn.setTextColor(mCnt.getResources().getColorStateList(R.color.selector_black_to_white));
						btn.setBackgroundResource(R.drawable.selector_bg_shape_qa_black_trans);
					} else {
						btn.setTextColor(mCnt.getResources().getColorStateList(R.color.selector_red_to_white));
						btn.setBackgroundResource(R.drawable.selector_bg_shape_qa_red);
					}
					aHistory.addView(v);
					final int finali = i;
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (null != mOnItemChildViewClickListener) {
								mOnItemChildViewClickListener.onChildViewClick(groupPosition, finali, true, v);
							}
							callbackItemChildViewClick(groupPosition, finali, v);
						}
					});

					time++;
					i++;
				} else {
					// The title overflows the row, so i steps back and the outer loop's i++ brings
					// the same title to a new row.
					i--;
					break;
				}
			}
		}
	}


	/**
	 * Plain text row for one entry, whose click reports isFromTable false.
	 */
	private class SearchHistoryHolder extends ExViewChildHolderBase {
		private QaTextView	mTvHistory;
		private View		mSplitLine;

		@Override
		public void initChildView(View convertView, boolean isLastChild) {
			mTvHistory = (QaTextView) convertView.findViewById(R.id.tvHistory);
			mSplitLine = convertView.findViewById(R.id.splitLine);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != mOnItemChildViewClickListener) {
						mOnItemChildViewClickListener.onChildViewClick(mGroupPos, mChildPos, false, v);
					}
				}
			});
		}

		@Override
		public void invalidateChildView(boolean isLastChild) {
			String bean = getItem(mGroupPos, mChildPos);
			mTvHistory.setText(bean);
			// With getCountForSection returning 1, only child 0 counts as last and hides its split
			// line.
			boolean isCurrentLastClild = mChildPos == getCountForSection(mGroupPos) - 1;
			if (isCurrentLastClild) {
				ViewUtil.goneView(mSplitLine);
			} else {
				ViewUtil.showView(mSplitLine);
			}
		}

		@Override
		public int getChildViewRid() {
			return R.layout.item_search_item_history;
		}
	}

	private class SectionHolder extends ExViewGroupHolderBase {
		private TextView	tvCountryName;
		private View		mClear;

		@Override
		public void initGroupView(View convertView, boolean isExpand) {
			tvCountryName = (TextView) convertView.findViewById(R.id.tv_item_category);
			mClear = convertView.findViewById(R.id.im_item_clear);
			mClear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clear != null) {
						clear.onClick(v);
					}
				}
			});
			// The clear button starts hidden, and invalidateGroupView shows it only for type 1
			// sections.
			mClear.setVisibility(View.GONE);
		}

		@Override
		public void invalidateGroupView(boolean isExpand) {
			SearchItem bean = getSection(mGroupPos);
			tvCountryName.setText(bean.getName());
			if (bean.getType() == 1) {
				mClear.setVisibility(View.VISIBLE);
			} else {
				mClear.setVisibility(View.GONE);
			}
		}

		@Override
		public int getGroupViewRid() {
			return R.layout.item_search_item_category;
		}
	}

	public void setOnClearListener(View.OnClickListener clear) {
		this.clear = clear;
	}

	public OnItemChildViewClickListener getOnItemChildViewClickListener() {
		return mOnItemChildViewClickListener;
	}

	public void setOnItemChildViewClickListener(OnItemChildViewClickListener listener) {
		mOnItemChildViewClickListener = listener;
	}

	/**
	 * isFromTable is true for clicks on colorTable buttons and false for SearchHistoryHolder rows.
	 */
	public interface OnItemChildViewClickListener {
		void onChildViewClick(int groupPos, int childPos, boolean isFromTable, View convertView);
	}


}
