package com.torbelio.android.qyerguide.activity.travel;

import com.torbelio.android.qyerguide.bean.travel.ContactItemInterface;

import java.util.Comparator;

/**
 * Orders by index key; whenever either key is null, o1 is placed first.
 */
public class ContactItemComparator implements Comparator<ContactItemInterface> {
    @Override
    public int compare(ContactItemInterface o1, ContactItemInterface o2) {
        if (o1.getItemForIndex() != null && o2.getItemForIndex() != null) {
            return o1.getItemForIndex().compareTo(o2.getItemForIndex());
        } else {
            return -1;
        }
    }
}
