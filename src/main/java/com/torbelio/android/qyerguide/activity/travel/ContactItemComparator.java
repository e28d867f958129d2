/*
 * Orders items by their index-key strings using String.compareTo, which is case-sensitive, so
 * items that share a leading letter sit next to each other as long as their keys use the same
 * case.
 */
package com.torbelio.android.qyerguide.activity.travel;

import com.torbelio.android.qyerguide.bean.travel.ContactItemInterface;

import java.util.Comparator;

/**
 * Orders by index key; items with a null key are placed first.
 */
public class ContactItemComparator implements Comparator<ContactItemInterface> {
    @Override
    public int compare(ContactItemInterface o1, ContactItemInterface o2) {
        if (o1.getItemForIndex() != null && o2.getItemForIndex() != null) {
            return o1.getItemForIndex().compareTo(o2.getItemForIndex());
        } else if (o1.getItemForIndex() == null) {
            return o2.getItemForIndex() == null ? 0 : -1;
        } else {
            return 1;
        }
    }
}
