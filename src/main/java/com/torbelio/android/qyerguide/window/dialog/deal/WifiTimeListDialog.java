/*
 * Lets the user pick one time slot from a list that fills two thirds of the screen. The
 * constructor inflates the layout, fills CategoryTypes with 24 hourly slots and attaches
 * PopListAdapter, which reads CategoryTypes and seletedPosition each time rows are drawn.
 * updateData swaps in another list, and setSeletedPosition marks a row with green text and a
 * visible ivSelected image. The caller's item click listener decides what a tap does.
 */
package com.torbelio.android.qyerguide.window.dialog.deal;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidex.util.DeviceUtil;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.WifiGetTime;
import com.torbelio.android.qyerguide.view.QaTextView;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Wifi时间段选择列表弹出框
 */
public class WifiTimeListDialog extends QaBaseDialog {

    private Context            mContext;
    private LayoutInflater inflater;
    private View             contentView;

    private ListView         contentListView;
    /**
     * Public and used by getItemDisplayText; it is created in the constructor, so methods that
     * notify it can be called right after construction.
     */
    public PopListAdapter contentListAdapter;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int listType;
    private QaTextView tvUserSelected;

    /**
     * Returns the live list, so changes to it show on the next redraw or notify.
     */
    public List<WifiGetTime> getCategoryTypes() {
        return CategoryTypes;
    }

    /**
     * Starts with the 24 slots added by initIdentityList in the constructor.
     */
    private List<WifiGetTime> CategoryTypes = new ArrayList<WifiGetTime>();

    public void setType(int listType) {
        this.listType = listType;
    }

    public int getType() {
        return listType;
    }


    public void updateData(List<WifiGetTime> datas) {
        updateTypeData(datas);
    }

    /**
     * The caller's list is kept as is, not copied, and it replaces the 24 built-in slots. The
     * adapter is notified, so rows follow the new list at once. A null list gives zero rows.
     */
    private void updateTypeData(List<WifiGetTime> datas) {
        this.CategoryTypes = datas;
        contentListAdapter.notifyDataSetChanged();
    }

    /**
     * initIdentityList runs before the adapter is attached, so the list shows 24 rows from the
     * start.
     */
    public WifiTimeListDialog(Activity context) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        contentView = inflater.inflate(R.layout.dialog_wifi_time_list, null);

        setContentView(contentView);
        // Touching outside does not close the dialog.
        setCanceledOnTouchOutside(false);
        initIdentityList();
        contentListView = (ListView) contentView.findViewById(R.id.lv);
        // The height is two thirds of the screen height in integer math; for example, 1920 gives
        // 1280 and 1000 gives 666.
        contentListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.getScreenHeight() * 2 / 3));
        contentListAdapter = new PopListAdapter();
        contentListView.setAdapter(contentListAdapter);
    }

    /**
     * Empty because all views are built in the constructor.
     */
    @Override
    protected void initContentView() {}

    /**
     * The listener receives the row position, which matches the index in CategoryTypes, since
     * getItemId returns the position.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        contentListView.setOnItemClickListener(listener);
    }

    /**
     * Returns the slot label; a position outside the list throws from List.get.
     */
    public String getItemDisplayText(int position) {
        return contentListAdapter.getItemDisplay(position);
    }


    /**
     * -1 means no row is marked; any value outside the row range also marks nothing.
     */
    private int seletedPosition = -1;

    /**
     * Notifies the adapter so rows redraw with the new highlight at once.
     */
    public void setSeletedPosition(int seletedPosition) {
        this.seletedPosition = seletedPosition;
        contentListAdapter.notifyDataSetChanged();
    }

    class PopListAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // A null list, from updateData(null), counts as zero rows.
            return CategoryTypes == null ? 0 : CategoryTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return CategoryTypes.get(position);
        }


        public String getItemDisplay(int position) {
            return CategoryTypes.get(position).getDate();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are inflated once and then reused with the ViewHolder from their tag, so every
            // field is reset below for both selected and unselected states.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_refund_reason_list, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.tvReasonName);
                holder.imageView = (ImageView) convertView.findViewById(R.id.ivSelected);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            // Both branches set color and image visibility because recycled rows keep the previous
            // row's state; INVISIBLE keeps the image's space so the text does not shift.
            if (position == seletedPosition) {
                holder.textView.setTextColor(QaApplication.getContext().getResources().getColor(R.color.ql_green));
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.textView.setTextColor(QaApplication.getContext().getResources().getColor(R.color.ql_text_black_66));
                holder.imageView.setVisibility(View.INVISIBLE);
            }
            holder.textView.setText(getItemDisplay(position));

            return convertView;

        }
    }

    /**
     * Holds a row's views so a reused row skips the findViewById calls.
     */
    public static class ViewHolder {
        public TextView  textView;
        public ImageView imageView;

    }


    /**
     * Builds one slot per hour: slot i gets id i and a label from i:00 to the next hour. For
     * example, i = 9 gives id 9 and "09:00 ~ 10:00", and i = 23 ends at "24:00".
     */
    private void initIdentityList() {
        for (int i = 0; i < 24; i++) {
            WifiGetTime wifiGetTime = new WifiGetTime();
            switch (i) {
                case 0:
                    wifiGetTime.setId(0);
                    wifiGetTime.setDate("00:00 ~ 01:00");
                    break;

                case 1:
                    wifiGetTime.setId(1);
                    wifiGetTime.setDate("01:00 ~ 02:00");
                    break;

                case 2:
                    wifiGetTime.setId(2);
                    wifiGetTime.setDate("02:00 ~ 03:00");
                    break;
                case 3:
                    wifiGetTime.setId(3);
                    wifiGetTime.setDate("03:00 ~ 04:00");
                    break;
                case 4:
                    wifiGetTime.setId(4);
                    wifiGetTime.setDate("04:00 ~ 05:00");
                    break;
                case 5:
                    wifiGetTime.setId(5);
                    wifiGetTime.setDate("05:00 ~ 06:00");
                    break;

                case 6:
                    wifiGetTime.setId(6);
                    wifiGetTime.setDate("06:00 ~ 07:00");
                    break;

                case 7:
                    wifiGetTime.setId(7);
                    wifiGetTime.setDate("07:00 ~ 08:00");
                    break;
                case 8:
                    wifiGetTime.setId(8);
                    wifiGetTime.setDate("08:00 ~ 09:00");
                    break;
                case 9:
                    wifiGetTime.setId(9);
                    wifiGetTime.setDate("09:00 ~ 10:00");
                    break;
                case 10:
                    wifiGetTime.setId(10);
                    wifiGetTime.setDate("10:00 ~ 11:00");
                    break;
                case 11:
                    wifiGetTime.setId(11);
                    wifiGetTime.setDate("11:00 ~ 12:00");
                    break;
                case 12:
                    wifiGetTime.setId(12);
                    wifiGetTime.setDate("12:00 ~ 13:00");
                    break;
                case 13:
                    wifiGetTime.setId(13);
                    wifiGetTime.setDate("13:00 ~ 14:00");
                    break;
                case 14:
                    wifiGetTime.setId(14);
                    wifiGetTime.setDate("14:00 ~ 15:00");
                    break;
                case 15:
                    wifiGetTime.setId(15);
                    wifiGetTime.setDate("15:00 ~ 16:00");
                    break;
                case 16:
                    wifiGetTime.setId(16);
                    wifiGetTime.setDate("16:00 ~ 17:00");
                    break;
                case 17:
                    wifiGetTime.setId(17);
                    wifiGetTime.setDate("17:00 ~ 18:00");
                    break;
                case 18:
                    wifiGetTime.setId(18);
                    wifiGetTime.setDate("18:00 ~ 19:00");
                    break;
                case 19:
                    wifiGetTime.setId(19);
                    wifiGetTime.setDate("19:00 ~ 20:00");
                    break;
                case 20:
                    wifiGetTime.setId(20);
                    wifiGetTime.setDate("20:00 ~ 21:00");
                    break;
                case 21:
                    wifiGetTime.setId(21);
                    wifiGetTime.setDate("21:00 ~ 22:00");
                    break;
                case 22:
                    wifiGetTime.setId(22);
                    wifiGetTime.setDate("22:00 ~ 23:00");
                    break;
                case 23:
                    wifiGetTime.setId(23);
                    wifiGetTime.setDate("23:00 ~ 24:00");
                    break;
            }
            // Slots are appended in id order, so list position equals id while this built-in list
            // is in use.
            CategoryTypes.add(wifiGetTime);
        }
    }
}
