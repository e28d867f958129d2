/*
 * Keeps a local database of purchase records keyed by jn id, each holding its bought page ids, and
 * answers whether a page is paid for. One shared instance owns the DAO. A network refresh clears
 * the table and the stored owner uid, then savePurchaseList records the uid and writes rows on an
 * io worker. isPayedPage trusts the table only for that stored uid.
 */
package com.torbelio.android.qyerguide.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.androidex.http.task.HttpTask;
import com.androidex.util.CollectionUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.TextUtil;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.bean.dao.DaoMaster;
import com.torbelio.android.qyerguide.bean.dao.PurchaseInfoForDb;
import com.torbelio.android.qyerguide.bean.dao.PurchaseInfoForDbDao;
import com.torbelio.android.qyerguide.bean.user.Page;
import com.torbelio.android.qyerguide.bean.user.UserFavoriteBean;
import com.torbelio.android.qyerguide.bean.user.UserFavotite;
import com.torbelio.android.qyerguide.httptask.UserHtpUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class GuidePurchaseManager {
    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static GuidePurchaseManager mInstance;

    private Context mAppContext;
    private PurchaseInfoForDbDao mPurchaseDao;
    /**
     * The last purchase-list request, kept so that a refresh is skipped while one is still
     * running.
     */
    private HttpTask mHttpTask;

    private GuidePurchaseManager(Context context) {
        mAppContext = context.getApplicationContext();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mAppContext, "guide_purchase_db");
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        mPurchaseDao = daoMaster.newSession().getPurchaseInfoForDbDao();
    }

    /**
     * The instance is built with the first context passed in. Later calls return it and ignore
     * their context argument.
     */
    public static GuidePurchaseManager getInstance(Context context) {
        synchronized (GuidePurchaseManager.class) {
            if (mInstance == null) {
                synchronized (GuidePurchaseManager.class) {
                    mInstance = new GuidePurchaseManager(context);
                }
            }
            return mInstance;
        }
    }

    /**
     * 保存单个已经购买的锦囊
     */
    public void saveOnePurchaseJn(UserFavotite favotite) {
        if (favotite == null)
            return;
        PurchaseInfoForDb db = createPurchase(favotite);
        // Old rows with the same jn id are read before the insert, so the list holds only those
        // rows and the delete loop keeps the new one. Saving the same purchase twice ends with one
        // row.
        List<PurchaseInfoForDb> list = mPurchaseDao.queryBuilder()
                .where(PurchaseInfoForDbDao.Properties.JnId.eq(db.getJnId())).list();
        mPurchaseDao.insert(db);
        if (CollectionUtil.size(list) > 0) {
            for (PurchaseInfoForDb one:list){
                mPurchaseDao.delete(one);
            }
        }
    }

    /**
     * 在子线程中保存已购买的锦囊列表
     */
    public void savePurchaseList(final String uid, final List<UserFavotite>
            purchaseList) {
        QaApplication.getCommonPrefs().savePurchaseDbUid(uid);
        // Only the uid is stored on the calling thread. The table is written later on an io
        // worker, so a query made right after this call may not see the new rows yet.
        Schedulers.io().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                // An empty or null list empties the table rather than writing nothing, so the
                // stored uid then has no purchases.
                if (CollectionUtil.isEmpty(purchaseList)) {
                    mPurchaseDao.deleteAll();
                    return;
                }
                List<PurchaseInfoForDb> newPurchaseList = new ArrayList<>();
                for (UserFavotite one : purchaseList) {
                    newPurchaseList.add(createPurchase(one));
                }
                // Rows are written in one transaction. Existing rows are not removed here, which
                // is why the network refresh clears the table first.
                mPurchaseDao.saveInTx(newPurchaseList);
            }
        });
    }

    public boolean isPayedPage(String uid, String jnId, String pageId)
    {
        if (TextUtil.isEmpty(uid)) {
            return false;
        }
        // The table belongs to the uid saved by savePurchaseList, so a different or cleared uid
        // makes every answer false.
        if (!uid.equals(QaApplication.getCommonPrefs().getPurchaseDbUid())) {
            return false;
        }
        if (TextUtil.isEmpty(jnId)) {
            jnId = "0";
        }

        List<PurchaseInfoForDb> list = mPurchaseDao.loadAll();
        if (list != null && list.size() > 0) {
            for (PurchaseInfoForDb db : list) {
                //购买了整个锦囊
                if (db.getJnId().equals(jnId) && db.getIs_purchased()) {
                    return true;
                }
                //购买了单页
                if (TextUtil.isNotEmpty(pageId)) {
                    String purchaseInfo = db.getBuy_pages();
                    if (TextUtil.isEmpty(purchaseInfo)) {
                        continue;
                    }
                    String[] pageIds = purchaseInfo.split(",");
                    if (pageIds.length > 0) {
                        for (String purchasePageId : pageIds) {
                            if (pageId.equals(purchasePageId)) {
                                return true;
                            }
                        }
                    }
                }

            }
        }
        return false;
    }

    /** 删除数据 */
    public void deleteAll() {
        // Clearing the uid along with the rows makes isPayedPage return false until a new uid is
        // saved.
        QaApplication.getCommonPrefs().clearPurchaseDbUid();
        mPurchaseDao.deleteAll();
    }

    public void refreshPurchaseListFromNetwork(final String uid) {
        if (DeviceUtil.isNetworkDisable()) {
            return;
        }
        if (TextUtil.isEmpty(uid)) {
            return;
        }
        if (mHttpTask != null && mHttpTask.isRunning()) {
            return;
        }
        mHttpTask = new HttpTask();
        mHttpTask.setHttpTaskParams(UserHtpUtil.getJNPurchaseList(uid));
        mHttpTask.setListener(new QyerJsonListener<UserFavoriteBean>(UserFavoriteBean.class) {
            @Override
            public void onTaskResult(UserFavoriteBean userFavoriteBean) {
                // The order matters: deleteAll clears the uid and the rows, then savePurchaseList
                // stores the uid again and writes the fresh list. The reverse order would leave
                // the uid cleared.
                deleteAll();
                savePurchaseList(uid, userFavoriteBean.getFavorites() != null ? userFavoriteBean.getFavorites()
                        .getList() : null);
            }

            @Override
            public void onTaskFailed(int i, String s) {

            }
        });
        mHttpTask.execute();
    }

    private PurchaseInfoForDb createPurchase(UserFavotite favotite) {
        if (favotite == null) {
            return null;
        }
        PurchaseInfoForDb db = new PurchaseInfoForDb();
        db.setJnId(favotite.getId() + "");
        db.setIs_purchased(favotite.isJn_purchased());
        db.setName(favotite.getCn_name());
        String purchaseInfo = "";
        List<Page> pageList = favotite.getPage();
        int pageSize = CollectionUtil.size(pageList);
        // Page ids are joined with commas and no trailing comma. Pages 3, 7 and 9 give "3,7,9"; no
        // pages give an empty string, which isPayedPage skips.
        if (pageSize > 0) {
            for (int i = 0; i < pageSize; i++) {
                Page onePage = pageList.get(i);
                if (i == 0) {
                    purchaseInfo = purchaseInfo + onePage.getPage_id();
                } else {
                    purchaseInfo = purchaseInfo + "," + onePage.getPage_id();
                }
            }
        }
        db.setBuy_pages(purchaseInfo);
        return db;
    }

}
