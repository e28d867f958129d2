package com.torbelio.android.qyerguide.bean.guide;

/**
 * 目录条目 of a guide detail. JnCatalogueGroup adds the child entries.
 */
public class JnCatalogue {
}
