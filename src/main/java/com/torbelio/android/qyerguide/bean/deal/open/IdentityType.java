/*
 * Pairs a numeric document-type code with its display name through plain accessors; id defaults to
 * 0 and typeName to null until set.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

/**
 * 证件类型: code (1 passport, 2 id card, ... 99 other) and its display name.
 */
public class IdentityType {
    private int    id;
    private String typeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
