/*
 * Stores and reads guide download records in the SQLite table jn_download_info, holding catalogue
 * names, cover URLs, the download URL, file sizes, download progress and a local update time. Each
 * public sync method locks the class object and then calls a private worker, so all instances of
 * this DAO in the process run these operations one at a time, and closeDataBase cannot run in the
 * middle of one. The writers insert whole rows, rewrite whole rows matched by jn_id, or touch only
 * the progress column or only the local update time. The reader loads every row, newest local
 * update time first, and sorts each record into a JnDownloadInfoCache. Every worker catches its
 * own exceptions and only prints them, so callers get no signal that a read or write failed.
 */
package com.torbelio.android.qyerguide.manager.guide;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/** 管理指南下载表 */
public class GuideJnDownloadInfoDao {

    /**
     * Created once per DAO in the constructor; every query and write goes through this helper, and
     * closeDataBase closes it.
     */
    private GuideJnDownloadDBHelper mDBHelper;

    /**
     * Each instance gets its own helper, but the sync methods lock the shared class object rather
     * than this instance, so two DAOs still cannot run these operations at the same time.
     */
    public GuideJnDownloadInfoDao(Context context) {
        mDBHelper = new GuideJnDownloadDBHelper(context);
    }

    /** 关闭数据库 */
    public void closeDataBase() {
        // Taking the class lock here makes the close wait for any sync read or write already
        // running through this class in the process.
        synchronized (GuideJnDownloadInfoDao.class) {
            mDBHelper.closeDataBase();
        }
    }

    /**
     * Returns a new cache on every call; if reading fails partway, clear has been called on it
     * rather than handing back the rows read before the error.
     */
    public JnDownloadInfoCache syncGetJnDownloadCache() {
        synchronized (GuideJnDownloadInfoDao.class) {
            return getJnDownloadCache();
        }
    }

    public void syncSaveJnDownloadInfo(JnDownloadInfo info) {
        synchronized (GuideJnDownloadInfoDao.class) {
            saveJnDownloadInfo(info);
        }
    }

    /**
     * The whole list is written under one lock and inside one transaction; see saveJnDownloadInfos
     * for what happens when one record fails.
     */
    public void syncSaveJnDownloadInfos(List<JnDownloadInfo> list) {
        synchronized (GuideJnDownloadInfoDao.class) {
            saveJnDownloadInfos(list);
        }
    }

    /**
     * Rewrites the full row but forces its local update time to 0; use
     * syncUpdateJnDownloadLocalInfoStateByJnId to keep the record's own time.
     */
    public void syncUpdateJnDownloadInfoStateByJnId(JnDownloadInfo info) {
        synchronized (GuideJnDownloadInfoDao.class) {
            updateJnDownloadInfoStateByJnId(info);
        }
    }

    public void syncUpdateJnDownloadLocalInfoStateByJnId(JnDownloadInfo info) {
        synchronized (GuideJnDownloadInfoDao.class) {
            updateJnDownloadLocalInfoStateByJnId(info);
        }
    }

    public void syncUpdateJnDownloadInfoCompletedStateByJnId(JnDownloadInfo info) {
        synchronized (GuideJnDownloadInfoDao.class) {
            updateJnDownloadInfoCompletedStateByJnId(info);
        }
    }

    /**
     * Meant for frequent calls while a file downloads: it writes only the progress column, so the
     * local update time and the rest of the row stay as they are.
     */
    public void syncUpdateJnDownloadInfoProgressByJnId(int jnId, long downloadFileCurrentLength) {
        synchronized (GuideJnDownloadInfoDao.class) {
            updateJnDownloadInfoProgressByJnId(jnId, downloadFileCurrentLength);
        }
    }

    public void syncUpdateJnLocalUpdateTimeByJnId(int jnId, long localUpdateTime) {
        synchronized (GuideJnDownloadInfoDao.class) {
            updateJnLocalUpdateTimeByJnId(jnId, localUpdateTime);
        }
    }

    public void syncDeleteJnDownloadInfoByJnId(int jnId) {
        synchronized (GuideJnDownloadInfoDao.class) {
            deleteJnDownloadInfoByJnId(jnId);
        }
    }

    public void syncDeleteAllJnDownloadInfo() {
        synchronized (GuideJnDownloadInfoDao.class) {
            deleteAllJnDownloadInfo();
        }
    }

    /**
     * Deletes every row with no filter; a failure is printed and swallowed, leaving the table as
     * it was.
     */
    private void deleteAllJnDownloadInfo() {
        try {
            mDBHelper.getWritableDatabase().execSQL("DELETE FROM " + "jn_download_info");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 读取全部下载信息，并区分本地下载和下载任务 */
    private JnDownloadInfoCache getJnDownloadCache() {
        // Returned on every path, including a failed query, so callers always get a non-null
        // cache.
        JnDownloadInfoCache cache = new JnDownloadInfoCache();
        Cursor cursor = null;
        try {
            // The column order here fixes the cursor indexes 0 to 25 read below; adding, removing
            // or moving a column means shifting every later index. Sorting by jn_local_update_time
            // DESC puts rows with larger times first, such as one just stamped by
            // updateJnDownloadInfoCompletedStateByJnId, and rows reset to 0 by
            // updateJnDownloadInfoStateByJnId last.
            String sql = "SELECT "
                    + "_id" +
                    ", " + "jn_category_id" +
                    ", " + "jn_category_namecn" +
                    ", " + "jn_category_nameen" +
                    ", " + "jn_category_namepy" +
                    ", " + "jn_country_id" +
                    ", " + "jn_country_namecn" +
                    ", " + "jn_country_nameen" +
                    ", " + "jn_country_namepy" +
                    ", " + "jn_id" +
                    ", " + "jn_name_namecn" +
                    ", " + "jn_name_nameen" +
                    ", " + "jn_name_namepy" +
                    ", " + "jn_download_update_time" +
                    ", " + "jn_w140h210_cover_url" +
                    ", " + "jn_w260h390_cover_url" +
                    ", " + "jn_w670h420_cover_url" +
                    ", " + "jn_cover_update_time" +
                    ", " + "jn_download_url" +
                    ", " + "jn_download_file_length" +
                    ", " + "jn_download_count" +
                    ", " + "jn_download_current_length" +
                    ", " + "jn_local_file_length" +
                    ", " + "jn_local_update_time" +
                    ", " + "jn_local_file_download_count" +
                    ", " + "jn_keyword" +
                    " FROM " + "jn_download_info" +
                    " ORDER BY " + "jn_local_update_time" + " DESC";

            SQLiteDatabase database = mDBHelper.getWritableDatabase();
            cursor = database.rawQuery(sql, null);
            // On an empty table moveToNext is false at once, so the cache comes back with nothing
            // added.
            while (cursor.moveToNext()) {
                JnDownloadInfo info = new JnDownloadInfo();
                info.setId(cursor.getInt(0));
                info.setCategoryId(cursor.getInt(1));
                info.setCategoryNameCn(cursor.getString(2));
                info.setCategoryNameEn(cursor.getString(3));
                info.setCategoryNamePy(cursor.getString(4));
                info.setCountryId(cursor.getInt(5));
                info.setCountryNameCn(cursor.getString(6));
                info.setCountryNameEn(cursor.getString(7));
                info.setCountryNamePy(cursor.getString(8));
                info.setJnId(cursor.getInt(9));
                info.setNameCn(cursor.getString(10));
                info.setNameEn(cursor.getString(11));
                info.setNamePy(cursor.getString(12));
                // Column 13 is read as a long, while column 17, the cover update time, is read as
                // a string below.
                info.setUpdateTime(cursor.getLong(13));
                info.setW140h210(cursor.getString(14));
                info.setW260h390(cursor.getString(15));
                info.setW670h420(cursor.getString(16));
                info.setCoverUpdateTime(cursor.getString(17));
                // The URL is not set through a plain setter; GuideJnVersionUtil gets both the
                // record and the stored string. The local download count at column 24 is handled
                // the same way.
                GuideJnVersionUtil.setDownloadFileUrlBy6_2(info, cursor.getString(18));
                info.setDownloadFileLength(cursor.getLong(19));
                // jn_download_count is read as a string, matching getDownloadFileCount being bound
                // into the same column on insert and update.
                info.setDownloadFileCount(cursor.getString(20));
                // Column 21, jn_download_current_length, feeds the local download length property;
                // inserts and full-row updates write getLocalFileDownloadLength back into this
                // same column, and updateJnDownloadInfoProgressByJnId writes it alone.
                info.setLocalFileDownloadLength(cursor.getLong(21));
                info.setLocalFileLength(cursor.getLong(22));
                info.setLocalUpdateTime(cursor.getLong(23));
                GuideJnVersionUtil.setLocalDownloadFileCountBy6_2(info, cursor.getString(24));
                info.setKeyword(cursor.getString(25));

                // The two checks are independent: a record for which isLocal is true and
                // isDownloaded is false is added to both the local list and the task list.
                if (info.isLocal()) {// 本地下载
                    cache.addToDownloadLocal(info);
                }
                if (!info.isDownloaded()) {// 下载任务
                    cache.addToDownloadTaskFirst(info);
                }
                // Every row, whichever lists it joined above, is also put into the map keyed by
                // its jn id and into the list of all records.
                cache.putToDownloadAll(info.getJnId(), info);
                cache.putDownloadToAllList(info);
            }
        } catch (Exception e) {
            // Any failure while reading, including a bad column index, ends the loop; clear is
            // then called on the cache so rows already read are not returned as if complete.
            e.printStackTrace();
            cache.clear();
        } finally {
            // Runs on success and on failure; if rawQuery itself threw, cursor is still null when
            // passed to the helper.
            mDBHelper.closeCusrsor(cursor);
        }
        return cache;
    }

    private void saveJnDownloadInfos(List<JnDownloadInfo> infos) {
        // A null or empty list returns before the helper is touched, so no transaction is opened.
        if (infos == null || infos.isEmpty()) {
            return;
        }

        SQLiteDatabase database = null;
        try {
            // Twenty-five columns and twenty-five placeholders (1 + 3 + 4×5 + 1); _id is not
            // listed. The argument array bound below must follow this exact column order.
            String sql = "INSERT INTO "
                    + "jn_download_info"
                    + " ("
                    + "jn_category_id" + ", "
                    + "jn_category_namecn" + ", "
                    + "jn_category_nameen" + ", "
                    + "jn_category_namepy" + ", "
                    + "jn_country_id" + ", "
                    + "jn_country_namecn" + ", "
                    + "jn_country_nameen" + ", "
                    + "jn_country_namepy" + ", "
                    + "jn_id" + ", "
                    + "jn_name_namecn" + ", "
                    + "jn_name_nameen" + ", "
                    + "jn_name_namepy" + ", "
                    + "jn_download_update_time" + ", "
                    + "jn_w140h210_cover_url" + ", "
                    + "jn_w260h390_cover_url" + ", "
                    + "jn_w670h420_cover_url" + ", "
                    + "jn_cover_update_time" + ", "
                    + "jn_download_url" + ", "
                    + "jn_download_file_length" + ", "
                    + "jn_download_count" + ", "
                    + "jn_download_current_length" + ", "
                    + "jn_local_file_length" + ", "
                    + "jn_local_update_time" + ", "
                    + "jn_local_file_download_count" + ", "
                    + "jn_keyword" + ") "
                    + "VALUES (?,"
                    + "?,?,?,"
                    + "?,?,?,?,"
                    + "?,?,?,?,"
                    + "?,?,?,?,"
                    + "?,?,?,?,"
                    + "?,?,?,?,"
                    + "?)";

            // All inserts in the loop share the database handle returned here by the helper's
            // transaction method.
            database = mDBHelper.getTransactionDatabase();
            for (int i = 0; i < infos.size(); i++) {
                JnDownloadInfo info = infos.get(i);
                // One execution per record; if record k throws, the loop stops there and records
                // after k are never attempted.
                database.execSQL(sql, new Object[] { info.getCategoryId(), info.getCategoryNameCn(),
                        info.getCategoryNameEn(), info.getCategoryNamePy(),
                        info.getCountryId(), info.getCountryNameCn(), info.getCountryNameEn(), info.getCountryNamePy(),
                        info.getJnId(), info.getNameCn(), info.getNameEn(), info.getNamePy(),
                        info.getUpdateTime(), info.getCover140210(), info.getCover260390(), info.getCover670420(),
                        info.getCoverUpdateTime(), info.getDownloadFileUrl(), info.getDownloadFileLength(), info.getDownloadFileCount(),
                        info.getLocalFileDownloadLength(), info.getLocalFileLength(), info.getLocalUpdateTime(), info.getLocalFileDownloadCount(),
                        info.getKeyword() });
            }
            // Reached only when every insert succeeded; an exception on any record skips this
            // mark, and with Android's SQLite transactions a transaction not marked successful is
            // rolled back when it ends.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in every case, including when getTransactionDatabase threw and database is
            // still null.
            mDBHelper.endTransaction(database);
        }
    }

    /**
     * Single-row insert with no transaction. Nothing here checks for an existing row with the same
     * jn_id, so saving a guide that already has a row adds another one unless the table's schema
     * rejects it. A null info throws inside the try and is only printed.
     */
    private void saveJnDownloadInfo(JnDownloadInfo info) {
        try {
            String sql = "INSERT INTO "
                    + "jn_download_info"
                    + " ("
                    + "jn_category_id" + ", "
                    + "jn_category_namecn" + ", "
                    + "jn_category_nameen" + ", "
                    + "jn_category_namepy" + ", "
                    + "jn_country_id" + ", "
                    + "jn_country_namecn" + ", "
                    + "jn_country_nameen" + ", "
                    + "jn_country_namepy" + ", "
                    + "jn_id" + ", "
                    + "jn_name_namecn" + ", "
                    + "jn_name_nameen" + ", "
                    + "jn_name_namepy" + ", "
                    + "jn_download_update_time" + ", "
                    + "jn_w140h210_cover_url" + ", "
                    + "jn_w260h390_cover_url" + ", "
                    + "jn_w670h420_cover_url" + ", "
                    + "jn_cover_update_time" + ", "
                    + "jn_download_url" + ", "
                    + "jn_download_file_length" + ", "
                    + "jn_download_count" + ", "
                    + "jn_download_current_length" + ", "
                    + "jn_local_file_length" + ", "
                    + "jn_local_update_time" + ", "
                    + "jn_local_file_download_count" + ", "
                    + "jn_keyword" + ") "
                    + "VALUES (?,"
                    + "?,?,?,"
                    + "?,?,?,?,"
                    + "?,?,?,?,"
                    + "?,?,?,?,"
                    + "?,?,?,?,"
                    + "?,?,?,?,"
                    + "?)";

            mDBHelper.getWritableDatabase().execSQL(sql, new Object[] { info.getCategoryId(), info.getCategoryNameCn(),
                    info.getCategoryNameEn(), info.getCategoryNamePy(),
                    info.getCountryId(), info.getCountryNameCn(), info.getCountryNameEn(), info.getCountryNamePy(),
                    info.getJnId(), info.getNameCn(), info.getNameEn(), info.getNamePy(),
                    info.getUpdateTime(), info.getCover140210(), info.getCover260390(), info.getCover670420(),
                    info.getCoverUpdateTime(), info.getDownloadFileUrl(), info.getDownloadFileLength(), info.getDownloadFileCount(),
                    info.getLocalFileDownloadLength(), info.getLocalFileLength(), info.getLocalUpdateTime(), info.getLocalFileDownloadCount(),
                    info.getKeyword() });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 更新下载信息，本地更新时间置为 0 */
    private void updateJnDownloadInfoStateByJnId(JnDownloadInfo info) {
        try {
            // Sets twenty-four columns and matches on jn_id, so the record's jn_id itself is never
            // changed; the argument array therefore has twenty-five values with jnId last. If no
            // row has that jn_id, nothing changes and no error is raised.
            String sql = "UPDATE "
                    + "jn_download_info"
                    + " SET "
                    + "jn_category_id" + " = ?, "
                    + "jn_category_namecn" + " = ?, "
                    + "jn_category_nameen" + " = ?, "
                    + "jn_category_namepy" + " = ?, "
                    + "jn_country_id" + " = ?, "
                    + "jn_country_namecn" + " = ?, "
                    + "jn_country_nameen" + " = ?, "
                    + "jn_country_namepy" + " = ?, "
                    + "jn_name_namecn" + " = ?, "
                    + "jn_name_nameen" + " = ?, "
                    + "jn_name_namepy" + " = ?, "
                    + "jn_download_update_time" + " = ?, "
                    + "jn_w140h210_cover_url" + " = ?, "
                    + "jn_w260h390_cover_url" + " = ?, "
                    + "jn_w670h420_cover_url" + " = ?, "
                    + "jn_cover_update_time" + " = ?, "
                    + "jn_download_url" + " = ?, "
                    + "jn_download_file_length" + " = ?, "
                    + "jn_download_count" + " = ?, "
                    + "jn_download_current_length" + " = ?, "
                    + "jn_local_file_length" + " = ?, "
                    + "jn_local_update_time" + " = ?, "
                    + "jn_local_file_download_count" + " = ?, "
                    + "jn_keyword" + " = ? "
                    + "WHERE " + "jn_id" + " = ?";

            // The twenty-second value, the jn_local_update_time slot, is the literal 0 instead of
            // the record's time, so after this update the row sorts after every row with a
            // positive local update time in getJnDownloadCache.
            mDBHelper.getWritableDatabase().execSQL(sql, new Object[] { info.getCategoryId(), info.getCategoryNameCn(),
                    info.getCategoryNameEn(), info.getCategoryNamePy(),
                    info.getCountryId(), info.getCountryNameCn(), info.getCountryNameEn(), info.getCountryNamePy(),
                    info.getNameCn(), info.getNameEn(), info.getNamePy(), info.getUpdateTime(),
                    info.getCover140210(), info.getCover260390(), info.getCover670420(), info.getCoverUpdateTime(),
                    info.getDownloadFileUrl(), info.getDownloadFileLength(), info.getDownloadFileCount(),
                    info.getLocalFileDownloadLength(), info.getLocalFileLength(), 0, info.getLocalFileDownloadCount(),
                    info.getKeyword(), info.getJnId() });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same statement as updateJnDownloadInfoStateByJnId; the only difference is that the local
     * update time comes from info.getLocalUpdateTime(), keeping whatever time the caller holds on
     * the record.
     */
    private void updateJnDownloadLocalInfoStateByJnId(JnDownloadInfo info) {
        try {
            String sql = "UPDATE "
                    + "jn_download_info"
                    + " SET "
                    + "jn_category_id" + " = ?, "
                    + "jn_category_namecn" + " = ?, "
                    + "jn_category_nameen" + " = ?, "
                    + "jn_category_namepy" + " = ?, "
                    + "jn_country_id" + " = ?, "
                    + "jn_country_namecn" + " = ?, "
                    + "jn_country_nameen" + " = ?, "
                    + "jn_country_namepy" + " = ?, "
                    + "jn_name_namecn" + " = ?, "
                    + "jn_name_nameen" + " = ?, "
                    + "jn_name_namepy" + " = ?, "
                    + "jn_download_update_time" + " = ?, "
                    + "jn_w140h210_cover_url" + " = ?, "
                    + "jn_w260h390_cover_url" + " = ?, "
                    + "jn_w670h420_cover_url" + " = ?, "
                    + "jn_cover_update_time" + " = ?, "
                    + "jn_download_url" + " = ?, "
                    + "jn_download_file_length" + " = ?, "
                    + "jn_download_count" + " = ?, "
                    + "jn_download_current_length" + " = ?, "
                    + "jn_local_file_length" + " = ?, "
                    + "jn_local_update_time" + " = ?, "
                    + "jn_local_file_download_count" + " = ?, "
                    + "jn_keyword" + " = ? "
                    + "WHERE " + "jn_id" + " = ?";

            mDBHelper.getWritableDatabase().execSQL(sql, new Object[] { info.getCategoryId(), info.getCategoryNameCn(),
                    info.getCategoryNameEn(), info.getCategoryNamePy(),
                    info.getCountryId(), info.getCountryNameCn(), info.getCountryNameEn(), info.getCountryNamePy(),
                    info.getNameCn(), info.getNameEn(), info.getNamePy(), info.getUpdateTime(),
                    info.getCover140210(), info.getCover260390(), info.getCover670420(), info.getCoverUpdateTime(),
                    info.getDownloadFileUrl(), info.getDownloadFileLength(), info.getDownloadFileCount(),
                    info.getLocalFileDownloadLength(), info.getLocalFileLength(), info.getLocalUpdateTime(), info.getLocalFileDownloadCount(),
                    info.getKeyword(), info.getJnId() });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 下载完成后，保存信息 */
    private void updateJnDownloadInfoCompletedStateByJnId(JnDownloadInfo info) {
        try {
            // Same twenty-four columns and jn_id match as the other full-row updates.
            String sql = "UPDATE "
                    + "jn_download_info"
                    + " SET "
                    + "jn_category_id" + " = ?, "
                    + "jn_category_namecn" + " = ?, "
                    + "jn_category_nameen" + " = ?, "
                    + "jn_category_namepy" + " = ?, "
                    + "jn_country_id" + " = ?, "
                    + "jn_country_namecn" + " = ?, "
                    + "jn_country_nameen" + " = ?, "
                    + "jn_country_namepy" + " = ?, "
                    + "jn_name_namecn" + " = ?, "
                    + "jn_name_nameen" + " = ?, "
                    + "jn_name_namepy" + " = ?, "
                    + "jn_download_update_time" + " = ?, "
                    + "jn_w140h210_cover_url" + " = ?, "
                    + "jn_w260h390_cover_url" + " = ?, "
                    + "jn_w670h420_cover_url" + " = ?, "
                    + "jn_cover_update_time" + " = ?, "
                    + "jn_download_url" + " = ?, "
                    + "jn_download_file_length" + " = ?, "
                    + "jn_download_count" + " = ?, "
                    + "jn_download_current_length" + " = ?, "
                    + "jn_local_file_length" + " = ?, "
                    + "jn_local_update_time" + " = ?, "
                    + "jn_local_file_download_count" + " = ?, "
                    + "jn_keyword" + " = ? "
                    + "WHERE " + "jn_id" + " = ?";

            // The local update time slot gets System.currentTimeMillis(), ignoring the record's
            // own value, so a just-completed guide moves to the front of the next
            // getJnDownloadCache read. The passed record's field is not changed, so its in-memory
            // time differs from the stored one until it is read again.
            mDBHelper.getWritableDatabase().execSQL(sql, new Object[] { info.getCategoryId(), info.getCategoryNameCn(),
                    info.getCategoryNameEn(), info.getCategoryNamePy(),
                    info.getCountryId(), info.getCountryNameCn(), info.getCountryNameEn(), info.getCountryNamePy(),
                    info.getNameCn(), info.getNameEn(), info.getNamePy(), info.getUpdateTime(),
                    info.getCover140210(), info.getCover260390(), info.getCover670420(), info.getCoverUpdateTime(),
                    info.getDownloadFileUrl(), info.getDownloadFileLength(), info.getDownloadFileCount(),
                    info.getLocalFileDownloadLength(), info.getLocalFileLength(), System.currentTimeMillis(), info.getLocalFileDownloadCount(),
                    info.getKeyword(), info.getJnId() });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 下载任务进度保存 */
    private void updateJnDownloadInfoProgressByJnId(int jnId, long downloadFileCurrentLength) {
        try {
            // Touches only jn_download_current_length; the value is stored as given, with no check
            // against the file length.
            String sql = "UPDATE "
                    + "jn_download_info"
                    + " SET "
                    + "jn_download_current_length" + " = ? "
                    + "WHERE " + "jn_id" + " = ?";

            // Argument order matches the placeholders: the length first, then the jn_id used in
            // WHERE.
            mDBHelper.getWritableDatabase().execSQL(sql, new Object[] { downloadFileCurrentLength, jnId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateJnLocalUpdateTimeByJnId(int jnId, long localUpdateTime) {
        try {
            // Writes only the local update time; since the reader sorts on this column, the value
            // passed here decides the record's place in the cache lists, for example 0 sends it
            // after every row with a positive time.
            String sql = "UPDATE "
                    + "jn_download_info"
                    + " SET "
                    + "jn_local_update_time" + " = ? "
                    + "WHERE " + "jn_id" + " = ?";

            mDBHelper.getWritableDatabase().execSQL(sql, new Object[] { localUpdateTime, jnId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteJnDownloadInfoByJnId(int jnId) {
        try {
            // Deletes every row whose jn_id matches; when none match, the statement changes
            // nothing and no error is raised.
            mDBHelper.getWritableDatabase().execSQL("DELETE FROM " + "jn_download_info" + " WHERE " + "jn_id" + " = ?", new Object[] { jnId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
