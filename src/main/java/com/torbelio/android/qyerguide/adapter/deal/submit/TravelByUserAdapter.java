/*
 * Lists a user's saved travellers with a checkbox, names and a masked identity number per row, and
 * tracks which ones are chosen. The choice is held in three records that the code keeps in step:
 * userIdList holds chosen traveller ids, isSelected maps row position to a checked flag, and
 * isCount lists chosen positions. On each bind, a non-empty userIdList decides the row's state and
 * rewrites the two position records. The click listeners only tick the box and pass the position
 * on; setSelect toggles all three records for one position.
 */
package com.torbelio.android.qyerguide.adapter.deal.submit;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.CollectionUtil;
import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.TravellerBean;
import com.torbelio.android.qyerguide.utils.deal.IndentityTypeUtil;
import com.torbelio.android.qyerguide.view.QaTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TravelByUserAdapter extends ExAdapter<TravellerBean> {
    private ArrayList<String> userIdList;
    /**
     * Keyed by row position rather than id, so its entries describe rows of the current data list.
     */
    public HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    public List<Integer> isCount = new ArrayList<>();

    public void setUserIdList(ArrayList<String> userIdList) {
        this.userIdList = userIdList;
    }

    public List<Integer> getIsCount() {
        return isCount;
    }

    /**
     * Puts false for positions 0 to lents - 1. setSelect unboxes isSelected.get(position), so the
     * position must have an entry before it runs.
     */
    public void initDate(int lents) {
        for (int i = 0; i < lents; i++) {
            isSelected.put(i, false);
        }
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new TravelHolder();
    }

    /**
     * 设置选中
     */
    private void setSelect(int position, CheckBox delete_icon) {
        // Boxing into Integer makes List.remove match the value; passing the plain int would
        // remove by index instead.
        if (isCount.contains(new Integer(position))) {
            isCount.remove(new Integer(position));
        } else {
            isCount.add(new Integer(position));
        }
        // userIdList must have been set through setUserIdList before this runs, since ids are
        // added to it and removed from it directly.
        if (isSelected.get(position)) {
            userIdList.remove(getItem(position).getId());
            isSelected.put(position, false);
        } else {
            userIdList.add(getItem(position).getId());
            isSelected.put(position, true);
        }
        delete_icon.setChecked(isSelected.get(position));
    }

    class TravelHolder extends ExViewHolderBase {
        private CheckBox delete_icon;
        private QaTextView identity_num;        //身份证件号
        private LinearLayout lLconcact;
        private QaTextView modefy_icon;
        private QaTextView name;

        @Override
        public void invalidateConvertView() {
            //修改的时候
            if (!CollectionUtil.isEmpty(userIdList)) {
                if (userIdList.contains(getItem(mPosition).getId())) {
                    if (!isCount.contains(new Integer(mPosition))) {
                        isCount.add(new Integer(mPosition));
                    }
                    isSelected.put(mPosition, true);
                    delete_icon.setChecked(isSelected.get(mPosition));
                } else {
                    if (isCount.contains(new Integer(mPosition))) {
                        isCount.remove(new Integer(mPosition));
                    }
                    isSelected.put(mPosition, false);
                    delete_icon.setChecked(isSelected.get(mPosition));
                }
            } else {
                delete_icon.setChecked(false);
            }
            // Joins firstname and lastname with no separator, then adds a space and firstname_en
            // and lastname_en split by a slash.
            name.setText(getItem(mPosition).getFirstname() + getItem(mPosition).getLastname() + " " +
                    getItem(mPosition).getFirstname_en() + "/" + getItem(mPosition).getLastname_en());
            String indentityStrOrigin = getItem(mPosition).getIdentity_num();
            String indentityStr;
            // keep first and last character, mask the rest
            if (TextUtil.filterNull(indentityStrOrigin) != null && indentityStrOrigin.length() > 1) {
                int length = indentityStrOrigin.length();
                // An identity number of length 7 becomes its first character, then getStarNum(6),
                // then its last character. Values that fail the check or have one character are
                // shown unchanged.
                indentityStr = indentityStrOrigin.substring(0, 1) + IndentityTypeUtil.getStarNum(length - 1) +
                        indentityStrOrigin.substring(length - 1, length);
            } else {
                indentityStr = indentityStrOrigin;
            }
            identity_num.setText(IndentityTypeUtil.getIdentityType(getItem(mPosition).getIdentity_type()) + "  " +
                    indentityStr);
        }

        @Override
        public void initConvertView(View convertView) {
            delete_icon = (CheckBox) convertView.findViewById(R.id.delete_icon);
            modefy_icon = (QaTextView) convertView.findViewById(R.id.modefy_icon);
            name = (QaTextView) convertView.findViewById(R.id.contact_name);
            lLconcact = (LinearLayout) convertView.findViewById(R.id.lLconcact);
            identity_num = (QaTextView) convertView.findViewById(R.id.identity_num);

            modefy_icon.setVisibility(View.GONE);
            delete_icon.setVisibility(View.VISIBLE);
            lLconcact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click only ticks the box and does not toggle any record; any later bind
                    // sets the box again from userIdList.
                    delete_icon.setChecked(true);
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });

            delete_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete_icon.setChecked(true);
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });

            modefy_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_contact;
        }

    }
}
