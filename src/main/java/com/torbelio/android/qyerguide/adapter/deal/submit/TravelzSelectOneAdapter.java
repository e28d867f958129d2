/*
 * A list adapter that lets the user pick one traveller from a list of TravellerBean rows, making
 * the row CheckBoxes act like a radio group. Three pieces of state work together: the isSelected
 * map (position to checked), lastClick (the most recently clicked position), and each bean's
 * isClick and isLastSelect flags. Call setUserIdList and setCurrentId, load the data, then call
 * initSelect (or initDate) before rows are drawn. Row clicks go to setSelect, which flips the
 * flags and calls notifyDataSetChanged. That re-runs invalidateConvertView for every row, and each
 * row then picks its colour, visibility and listeners from the flags.
 */
package com.torbelio.android.qyerguide.adapter.deal.submit;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.CollectionUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.TravellerBean;
import com.torbelio.android.qyerguide.utils.deal.IndentityTypeUtil;
import com.torbelio.android.qyerguide.view.QaTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择联系人
 */

public class TravelzSelectOneAdapter extends ExAdapter<TravellerBean> {

    /**
     * Checked state keyed by adapter position. Every position needs an entry before it is drawn or
     * clicked, because get() is unboxed to boolean and a missing key would throw
     * NullPointerException.
     */
    public HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    /**
     * Traveller ids that initSelect marks with isLastSelect and makes not clickable, except the
     * one that equals currentId.
     */
    private ArrayList<String> userIdList;
    /**
     * Id of the traveller that starts checked, but only if it is also in userIdList.
     */
    private String currentId;
    /**
     * -1 means no row has been picked yet, which sends invalidateConvertView to the branch that
     * styles rows from isClick alone.
     */
    int lastClick = -1;

    public void setUserIdList(ArrayList<String> userIdList) {
        this.userIdList = userIdList;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    /**
     * Marks positions 0 to DataSize-1 unchecked without touching the beans' flags; use it when
     * initSelect's id matching is not needed.
     */
    public void initDate(int DataSize) {
        for (int i = 0; i < DataSize; i++) {
            isSelected.put(i, false);
        }
    }

    @Override
    protected ExViewHolder getViewHolder(int pos) {
        return new TravelHolder();
    }

    /**
     * Example trace: userIdList [A,B], currentId A, items A,B,C gives A checked, clickable and
     * lastClick 0; B disabled with isLastSelect set; C disabled. An empty or null userIdList makes
     * every row clickable and unchecked.
     */
    public void initSelect() {
        if (CollectionUtil.isEmpty(userIdList)) {
            for (int i = 0; i < getData().size(); i++) {
                getItem(i).setIsClick(true);
                isSelected.put(i, false);
            }

        } else {
            for (int i = 0; i < getData().size(); i++) {
                // When a current id is set, only its own row stays live, so even unlisted
                // travellers start disabled.
                if (TextUtil.isNotEmpty(currentId)) {
                    if (currentId.equals(getItem(i).getId()) && userIdList.contains(getItem(i).getId())) {
                        lastClick = i;
                        getItem(i).setIsClick(true);
                        isSelected.put(i, true);
                    } else {
                        if (userIdList.contains(getItem(i).getId())) {
                            getItem(i).setIsClick(false);
                            getItem(i).setIsLastSelect(true);
                            isSelected.put(i, false);
                        } else {
                            // Unlisted rows here get no isLastSelect call, so unchecking the
                            // current row later lets setSelect re-enable them, depending on their
                            // existing flag.
                            getItem(i).setIsClick(false);
                            isSelected.put(i, false);
                        }
                    }

                } else {
                    // Without a current id, listed travellers are locked out and every other
                    // traveller is offered.
                    if (userIdList.contains(getItem(i).getId())) {
                        getItem(i).setIsClick(false);
                        getItem(i).setIsLastSelect(true);
                        isSelected.put(i, false);
                    } else {
                        getItem(i).setIsClick(true);
                        getItem(i).setIsLastSelect(false);
                        isSelected.put(i, false);
                    }

                }

            }
        }


    }

    /**
     * 模拟radioButton
     *
     * @param position
     * @param delete_icon
     */
    private void setSelect(int position, CheckBox delete_icon) {
        // Any click, whether it checks or unchecks, makes this position lastClick, and
        // invalidateConvertView keys the row's enabled look on that.
        lastClick = position;
        if (isSelected.get(position)) {
            LogMgr.d("ddd");
            // Iterates isSelected keys 0..size-1 as adapter positions, so the map must have
            // exactly one key per data row. Unchecking re-enables every unchecked row not flagged
            // isLastSelect.
            for (int i = 0; i < isSelected.size(); i++) {
                if (isSelected.get(i) == false && getItem(i).isLastSelect() == false) {
                    getItem(i).setIsClick(true);
                }

            }
            isSelected.put(position, false);
            delete_icon.setChecked(false);
        } else {
            LogMgr.d("add");
            // Checking disables the other free rows. The clicked row is still false here and is
            // disabled too, but it is drawn through the lastClick branch anyway.
            for (int i = 0; i < isSelected.size(); i++) {
                if (isSelected.get(i) == false && getItem(i).isLastSelect() == false) {
                    getItem(i).setIsClick(false);
                }

            }
            isSelected.put(position, true);
            delete_icon.setChecked(true);
            // The item callback fires only on checking, with the CheckBox as the view; unchecking
            // reports nothing.
            callbackOnItemViewClickListener(position, delete_icon);
        }
        // Rebinds all rows so each one restyles from the flags just changed.
        notifyDataSetChanged();

    }

    /**
     * Binds one traveller row. Its click listeners read the holder's mPosition when clicked, so a
     * recycled row reports the position it currently shows.
     */
    class TravelHolder extends ExViewHolderBase {
        private android.widget.LinearLayout lLconcact;
        private CheckBox delete_icon;
        private QaTextView modefy_icon;
        private QaTextView name;
        private QaTextView identity_num;

        @Override
        public void invalidateConvertView() {
            // First and last names are joined with no separator, followed by a space and the _en
            // names joined by "/".
            name.setText(getItem(mPosition).getFirstname() + getItem(mPosition).getLastname() + " " + getItem(mPosition).getFirstname_en() + "/" + getItem(mPosition).getLastname_en());
            String contact = getItem(mPosition).getIdentity_num();
            String hide = contact;
            //隐藏证件号码
            if (TextUtil.filterNull(contact) != null && contact.length() > 1) {
                int count = contact.length() - 1;
                hide = contact.substring(0, 1) + IndentityTypeUtil.getStarNum(count) + contact.substring(contact.length() - 1, contact.length());
            }
            identity_num.setText(IndentityTypeUtil.getIdentityType(getItem(mPosition).getIdentity_type()) + "  " + hide);

            if (lastClick >= 0) {
                // The checked row that was last clicked is drawn dark, with the box checked and
                // both icons shown.
                if (isSelected.get(mPosition) == true && lastClick == mPosition) {
                    name.setTextColor(name.getResources().getColor(R.color.ql_gray_trans_80));
                    identity_num.setTextColor(identity_num.getResources().getColor(R.color.ql_gray_trans_80));
                    lLconcact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setSelect(mPosition, delete_icon);
                        }
                    });

                    delete_icon.setClickable(true);
                    modefy_icon.setVisibility(View.VISIBLE);
                    delete_icon.setChecked(true);
                    delete_icon.setVisibility(View.VISIBLE);
                    delete_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setSelect(mPosition, delete_icon);
                        }
                    });

                } else {
                    if (lastClick != mPosition || !isSelected.get(mPosition)) {
                        LogMgr.d(mPosition + ",===" + getItem(mPosition).isClick());
                        delete_icon.setChecked(isSelected.get(mPosition));
                        // A non-clickable row that is not the last clicked one is greyed out and
                        // its icons hidden. Its row listener is cleared because a recycled view
                        // could still hold one from an earlier item.
                        if (getItem(mPosition).isClick() == false && lastClick != mPosition) {
                            name.setTextColor(name.getResources().getColor(R.color.ql_gray_trans_20));
                            identity_num.setTextColor(identity_num.getResources().getColor(R.color.ql_gray_trans_20));
                            lLconcact.setOnClickListener(null);
                            delete_icon.setVisibility(View.INVISIBLE);
                            delete_icon.setClickable(false);
                            delete_icon.setOnTouchListener(null);
                            modefy_icon.setVisibility(View.GONE);
                        } else if (getItem(mPosition).isClick() == true || lastClick == mPosition) {
                            name.setTextColor(name.getResources().getColor(R.color.ql_gray_trans_80));
                            identity_num.setTextColor(identity_num.getResources().getColor(R.color.ql_gray_trans_80));
                            lLconcact.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setSelect(mPosition, delete_icon);
                                }
                            });
                            delete_icon.setVisibility(View.VISIBLE);
                            modefy_icon.setVisibility(View.VISIBLE);
                            delete_icon.setClickable(true);
                            delete_icon.setChecked(false);
                            delete_icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setSelect(mPosition, delete_icon);
                                }
                            });

                        }
                    }
                }
            } else {
                // Before any click, each row's look comes only from the isClick value set by
                // initSelect.
                LogMgr.d("init add");
                delete_icon.setChecked(isSelected.get(mPosition));
                if (getItem(mPosition).isClick() == false) {
                    name.setTextColor(name.getResources().getColor(R.color.ql_gray_trans_20));
                    identity_num.setTextColor(identity_num.getResources().getColor(R.color.ql_gray_trans_20));
                    lLconcact.setOnClickListener(null);
                    delete_icon.setVisibility(View.INVISIBLE);
                    delete_icon.setClickable(false);
                    delete_icon.setOnTouchListener(null);
                    modefy_icon.setVisibility(View.GONE);
                } else {
                    name.setTextColor(name.getResources().getColor(R.color.ql_gray_trans_80));
                    identity_num.setTextColor(identity_num.getResources().getColor(R.color.ql_gray_trans_80));
                    lLconcact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setSelect(mPosition, delete_icon);
                        }
                    });
                    modefy_icon.setVisibility(View.VISIBLE);
                    delete_icon.setVisibility(View.VISIBLE);
                    delete_icon.setClickable(true);
                    delete_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setSelect(mPosition, delete_icon);
                        }
                    });
                }
            }

        }


        /**
         * Row layout inflated for each traveller.
         */
        @Override
        public int getConvertViewRid() {
            return R.layout.item_contact;
        }


        /**
         * Looks up the row views once per inflated row. The edit icon forwards clicks with the
         * icon itself as the view, while the select path passes the CheckBox.
         */
        @Override
        public void initConvertView(View convertView) {
            delete_icon = (CheckBox) convertView.findViewById(R.id.delete_icon);
            modefy_icon = (QaTextView) convertView.findViewById(R.id.modefy_icon);

            name = (QaTextView) convertView.findViewById(R.id.contact_name);
            lLconcact = (LinearLayout) convertView.findViewById(R.id.lLconcact);
            identity_num = (QaTextView) convertView.findViewById(R.id.identity_num);
            modefy_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });


        }


    }
}
