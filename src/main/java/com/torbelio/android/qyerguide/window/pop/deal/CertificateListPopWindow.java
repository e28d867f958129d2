/*
 * Presents a list of identity-document types in a popup widget, highlights one selected row, and
 * hands row taps to a listener the caller supplies. The constructor inflates the layout, builds
 * seven default entries, then attaches the adapter. The adapter reads CategoryTypes and
 * seletedPosition every time rows are drawn. Callers change what is shown by replacing the list
 * through updateData or by moving the highlight with setSeletedPosition, and both refresh the
 * rows. Tapping the flDiv view hides the content view by making it invisible.
 */
package com.torbelio.android.qyerguide.window.pop.deal;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidex.plugin.ExBaseWidget;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.IdentityType;
import com.torbelio.android.qyerguide.view.QaTextView;

import java.util.ArrayList;
import java.util.List;

public class CertificateListPopWindow extends ExBaseWidget {
    /**
     * These codes equal the ids that initIdentityList assigns, so a row's IdentityType id can be
     * compared against them.
     */
    public static final int TYPE_PASSPORT = 1;

    public static final int TYPE_SFZ = 2;

    public static final int TYPE_GAGXZ = 3;

    public static final int IDENTITY_TYPE_TWTXZ = 4;

    public static final int IDENTITY_TYPE_HXZ = 5;

    public static final int IDENTITY_TYPE_TBZ = 6;

    public static final int IDENTITY_TYPE_OTHER = 99;

    private LayoutInflater inflater;

    private View contentView;

    private ListView contentListView;

    private QaTextView tvUserSelected;

    public PopListAdapter contentListAdapter;

    /**
     * Backs the adapter directly. It starts with the seven built-in entries and is replaced by
     * reference, not copied, in updateTypeData.
     */
    private List<IdentityType> CategoryTypes = new ArrayList<IdentityType>();

    /**
     * Held for callers through setType and getType; it does not affect how rows are drawn.
     */
    private int listType;

    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int seletedPosition = -1;

    public CertificateListPopWindow(Activity activity) {
        super(activity);

        inflater = LayoutInflater.from(activity);
        contentView = inflater.inflate(R.layout.view_pop_refund_reason, null);
        setContentView(contentView);
        // Runs before the adapter is attached, so the list already holds all seven rows when it is
        // first drawn.
        initIdentityList();
        contentListView = (ListView) contentView.findViewById(R.id.lv);
        contentListView.setAdapter(contentListAdapter = new PopListAdapter());

        contentView.findViewById(R.id.flDiv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CertificateListPopWindow.this.getContentView() != null
                        && CertificateListPopWindow.this.getContentView().getVisibility() == View.VISIBLE) {
                    // INVISIBLE keeps the view's layout space. The visibility is changed only when
                    // the view is currently VISIBLE.
                    CertificateListPopWindow.this.getContentView().setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * A value that matches no row, such as -1, highlights nothing. notifyDataSetChanged redraws so
     * the old highlight clears.
     */
    public void setSeletedPosition(int position) {
        this.seletedPosition = position;
        contentListAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it appear after the next adapter refresh.
     */
    public List<IdentityType> getCategoryTypes() {
        return CategoryTypes;
    }

    public void setType(int type) {
        this.listType = type;
    }

    public int getType() {
        return this.listType;
    }


    public void updateData(List<IdentityType> Types) {

        updateTypeData(Types);
    }

    public static class ViewHolder {
        public TextView textView;

        public ImageView imageView;
    }

    private void updateTypeData(List<IdentityType> Types) {
        // Swaps the reference and notifies the adapter so rows update at once. A null list shows
        // zero rows.
        this.CategoryTypes = Types;
        contentListAdapter.notifyDataSetChanged();
    }

    class PopListAdapter extends BaseAdapter {
        public PopListAdapter() {
        }

        @Override
        public int getCount() {
            return CategoryTypes == null ? 0 : CategoryTypes.size();
        }

        @Override
        public Object getItem(int position) {
            // Indexes the list directly, as getItemDisplay does, so position must lie between 0
            // and getCount() - 1.
            return CategoryTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public String getItemDisplay(int position) {
            return CategoryTypes.get(position).getTypeName();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A row is inflated only when no recycled view is offered. Its two child views are
            // kept in a ViewHolder tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_refund_reason_list, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.tvReasonName);
                holder.imageView = (ImageView) convertView.findViewById(R.id.ivSelected);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches set the text colour and the icon visibility, so a recycled row never
            // keeps another row's highlight. INVISIBLE keeps the icon's space, so the text does
            // not shift.
            if (position == seletedPosition) {
                holder.textView.setTextColor(QaApplication.getContext().getResources().getColor(R.color.ql_green));
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.textView.setTextColor(QaApplication.getContext().getResources()
                        .getColor(R.color.ql_text_black_66));
                holder.imageView.setVisibility(View.INVISIBLE);
            }
            holder.textView.setText(getItemDisplay(position));

            return convertView;
        }

    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickLisn) {
        contentListView.setOnItemClickListener(onItemClickLisn);
    }

    /**
     * Reads the current list, so after updateData the same position can return a different name.
     */
    public String getItemDisplayText(int position) {
        String text = contentListAdapter.getItemDisplay(position);
        return text;
    }

    private void initIdentityList() {
        // The loop index is the list position. Ids run 1 to 6 for positions 0 to 5 and 99 for
        // position 6, so the last id is not position plus one. The default branch is never taken
        // because i only runs from 0 to 6.
        for (int i = 0; i < 7; i++) {
            IdentityType type = new IdentityType();
            switch (i) {
                case 0:
                    type.setId(1);
                    type.setTypeName("护照");
                    break;
                case 1:
                    type.setId(2);
                    type.setTypeName("身份证");
                    break;
                case 2:
                    type.setId(3);
                    type.setTypeName("港澳通行证");
                    break;
                case 3:
                    type.setId(4);
                    type.setTypeName("大陆居民往来台湾通行证");
                    break;
                case 4:
                    type.setId(5);
                    type.setTypeName("回乡证");
                    break;
                case 5:
                    type.setId(6);
                    type.setTypeName("台胞证");
                    break;
                case 6:
                    type.setId(99);
                    type.setTypeName("其他");
                    break;

                default:
                    break;
            }

            CategoryTypes.add(type);
        }

    }

}
