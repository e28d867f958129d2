/*
 * Opens a greenDAO session that holds the one DAO for PurchaseInfoForDb rows. The constructor
 * clones the shared config for that DAO, so the identity cache belongs to this session alone, then
 * builds the DAO on it. It registers the DAO so the session's generic entity calls reach it, and
 * clear empties that cache.
 */
package com.torbelio.android.qyerguide.bean.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig purchaseInfoForDbDaoConfig;

    private final PurchaseInfoForDbDao purchaseInfoForDbDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        purchaseInfoForDbDaoConfig = daoConfigMap.get(PurchaseInfoForDbDao.class).clone();
        purchaseInfoForDbDaoConfig.initIdentityScope(type);

        purchaseInfoForDbDao = new PurchaseInfoForDbDao(purchaseInfoForDbDaoConfig, this);

        registerDao(PurchaseInfoForDb.class, purchaseInfoForDbDao);
    }

    public void clear() {
        purchaseInfoForDbDaoConfig.clearIdentityScope();
    }

    public PurchaseInfoForDbDao getPurchaseInfoForDbDao() {
        return purchaseInfoForDbDao;
    }

}
