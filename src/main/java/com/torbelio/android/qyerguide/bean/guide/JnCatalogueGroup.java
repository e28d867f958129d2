/*
 * Extends JnCatalogue with child JnCatalogue entries in son, forming a two-level catalogue; son is
 * null until set.
 */
package com.torbelio.android.qyerguide.bean.guide;

import java.util.List;

public class JnCatalogueGroup extends JnCatalogue {
    private List<JnCatalogue> son;

    public List<JnCatalogue> getSon() {
        return son;
    }

    public void setSon(List<JnCatalogue> son) {
        this.son = son;
    }
}
