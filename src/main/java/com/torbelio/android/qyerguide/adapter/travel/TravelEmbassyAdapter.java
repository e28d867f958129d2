/*
 * Feeds a pinned-header list where each section is a TravelEmbassyData and its rows are the
 * entries of that section's embassy list. The base adapter asks for a section holder and a child
 * holder, and each holder inflates its own layout. Each holder caches its text view in its init
 * method. It then fills that view in its invalidate method from getSection or getItem, using the
 * positions the base class keeps in mGroupPos and mChildPos. Row taps are passed back through
 * callbackItemChildViewClick with both positions.
 */
package com.torbelio.android.qyerguide.adapter.travel;

import android.view.View;

import com.androidex.adapter.ExPinnedHeaderAdapter;
import com.androidex.adapter.ExViewChildHolder;
import com.androidex.adapter.ExViewChildHolderBase;
import com.androidex.adapter.ExViewGroupHolder;
import com.androidex.adapter.ExViewGroupHolderBase;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.travel.TravelEmbassy;
import com.torbelio.android.qyerguide.bean.travel.TravelEmbassyData;
import com.torbelio.android.qyerguide.view.QaBoldTextView;

/**
 * 使用到的xml为item_travel_embassy_section
 *
 */
public class TravelEmbassyAdapter extends ExPinnedHeaderAdapter<TravelEmbassyData, TravelEmbassy> {

    @Override
    public TravelEmbassy getItem(int groupPosition, int childPosition) {
        // Indexes straight into the section's own list, so the child position must be in range for
        // that list.
        return getSection(groupPosition).getEmbassyList().get(childPosition);
    }

    @Override
    public int getCountForSection(int groupPosition) {
        return getSection(groupPosition).getEmbassyList().size();
    }

    /**
     * Gives the flat index of a section's first row by summing the row counts of every earlier
     * section. With sections of 3 and 2 rows, section 2 starts at 5, and section 0 always starts
     * at 0.
     */
    public int getPositionForSection(int groupPosition) {
        int pos = 0;
        for (int i = 0; i < groupPosition; i++) {
            pos += getCountForSection(i);
        }
        return pos;
    }

    @Override
    public ExViewGroupHolder getViewSectionHolder(int groupPosition) {
        return new SectionHolder();
    }

    @Override
    public ExViewChildHolder getViewChildHolder(int groupPosition, int childPosition) {
        return new ChildHolder();
    }

    private class ChildHolder extends ExViewChildHolderBase {

        private QaBoldTextView mQtvEmbassyName;

        @Override
        public void initChildView(View convertView, boolean isLastChild) {
            // The lookup runs once per inflated view; invalidateChildView reuses this cached
            // reference on each rebind.
            mQtvEmbassyName = (QaBoldTextView) convertView.findViewById(R.id.qtvEmbassyName);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackItemChildViewClick(mGroupPos, mChildPos, v);
                }
            });
        }

        @Override
        public void invalidateChildView(boolean isLastChild) {
            TravelEmbassy embassy = getItem(mGroupPos, mChildPos);
            // A null item leaves whatever name was bound earlier on the reused view.
            if (embassy != null) {
                mQtvEmbassyName.setText(embassy.getCnname());
            }
        }

        @Override
        public int getChildViewRid() {
            return R.layout.item_travel_embassy_child;
        }

    }

    private class SectionHolder extends ExViewGroupHolderBase {

        private QaBoldTextView mQtvSection;

        @Override
        public void initGroupView(View convertView, boolean isExpand) {
            mQtvSection = (QaBoldTextView) convertView.findViewById(R.id.qtvSection);
        }

        @Override
        public void invalidateGroupView(boolean isExpand) {
            TravelEmbassyData embassySection = getSection(mGroupPos);
            // Same null rule as the rows: the header keeps its previous text when there is no
            // section.
            if (embassySection != null) {
                mQtvSection.setText(embassySection.getSection());
            }
        }

        @Override
        public int getGroupViewRid() {
            return R.layout.item_travel_embassy_section;
        }
    }

}
