/*
 * Opens the local SQLite database that records downloaded guides in one table: catalogue data,
 * cover image addresses, the download link and local file progress. Column names are public final
 * instance fields, not static ones, so reading them needs a helper instance. onCreate builds the
 * table with every column. onUpgrade drops a separate older table and, for databases below version
 * 6200, adds seven columns to the existing table. Both methods run their SQL under a lock on the
 * class and print, rather than rethrow, any exception.
 */
package com.torbelio.android.qyerguide.manager.guide;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.androidex.db.ExDBHelp;

/**
 * 类描述：下载信息数据库
 */
public class GuideJnDownloadDBHelper extends ExDBHelp {

    //-------------------------------------------------------------------------------------------------------
    public final String TABLE_JN_DOWNLOAD_INFO = "jn_download_info";
    /**
     * This is the autoincrement row key. Every other column is declared TEXT, so SQLite's text
     * affinity stores numbers written to them, such as lengths and counts, as text.
     */
    public final String FIELD__ID = "_id";
    /**
     * jn基本信息
     */
    public final String FIELD_DOWNLOAD_JN_CATEGORY_ID = "jn_category_id";
    public final String FIELD_DOWNLOAD_JN_CATEGORY_NAMECN = "jn_category_namecn";
    public final String FIELD_DOWNLOAD_JN_CATEGORY_NAMEEN = "jn_category_nameen";
    public final String FIELD_DOWNLOAD_JN_CATEGORY_NAMEPY = "jn_category_namepy";
    public final String FIELD_DOWNLOAD_JN_COUNTRY_ID = "jn_country_id";
    public final String FIELD_DOWNLOAD_JN_COUNTRY_NAMECN = "jn_country_namecn";
    public final String FIELD_DOWNLOAD_JN_COUNTRY_NAMEEN = "jn_country_nameen";
    public final String FIELD_DOWNLOAD_JN_COUNTRY_NAMEPY = "jn_country_namepy";
    public final String FIELD_DOWNLOAD_JN_ID = "jn_id";
    public final String FIELD_DOWNLOAD_JN_NAMECN = "jn_name_namecn";
    public final String FIELD_DOWNLOAD_JN_NAMEEN = "jn_name_nameen";
    public final String FIELD_DOWNLOAD_JN_NAMEPY = "jn_name_namepy";
    public final String FIELD_DOWNLOAD_JN_UPDATE_TIME = "jn_download_update_time";
    public final String FIELD_DOWNLOAD_JN_W140H210_COVER_URL = "jn_w140h210_cover_url";
    public final String FIELD_DOWNLOAD_JN_W260H390_COVER_URL = "jn_w260h390_cover_url";
    public final String FIELD_DOWNLOAD_JN_W670H420_COVER_URL = "jn_w670h420_cover_url";
    public final String FIELD_DOWNLOAD_JN_COVER_UPDATE_TIME = "jn_cover_update_time";
    public final String FIELD_DOWNLOAD_JN_KEYWORD = "jn_keyword";
    /**
     * 下载链接信息
     */
    public final String FIELD_DOWNLOAD_JN_DOWNLOAD_FILE_URL = "jn_download_url";
    public final String FIELD_DOWNLOAD_JN_DOWNLOAD_FILE_LENGTH = "jn_download_file_length";
    public final String FIELD_DOWNLOAD_JN_DOWNLOAD_FILE_COUNT = "jn_download_count";
    /**
     * 本地下载文件信息
     */
    public final String FIELD_DOWNLOAD_JN_LOCAL_FILE_DOWNLOAD_LENGTH = "jn_download_current_length";
    public final String FIELD_DOWNLOAD_JN_LOCAL_FILE_TOTAL_LENGTH = "jn_local_file_length";
    public final String FIELD_DOWNLOAD_JN_LOCAL_FILE_UPDATE_TIME = "jn_local_update_time";
    public final String FIELD_DOWNLOAD_JN_LOCAL_FILE_DOWNLOAD_COUNT = "jn_local_file_download_count";
    //-------------------------------------------------------------------------------------------------------

    private static final int VERSION_OLD_6200 = 6200;

    public GuideJnDownloadDBHelper(Context context) {
        // The same constant is both the schema version given to the base helper and the threshold
        // in onUpgrade, so a database already at 6200 skips the ALTER statements.
        super(context, "qyer_download.db", VERSION_OLD_6200);
    }

    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase) {
        try {
            // Locking on the class object serializes this block with the upgrade block below,
            // which takes the same lock.
            synchronized (GuideJnDownloadDBHelper.class) {
                // IF NOT EXISTS makes this a no-op when the table is already present. An exception
                // is only printed, so table creation can fail without the caller knowing.
                sqliteDatabase.execSQL(getJnDownloadInfoTableCreateSql());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
        try {
            synchronized (GuideJnDownloadDBHelper.class) {
                // 删除掉以前的数据
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS download_info");
                // 旧版本直接在老表中加入新的字段
                if (oldVersion < VERSION_OLD_6200) {
                    // Only databases below 6200 get the new columns. The drop just above runs on
                    // every upgrade and removes a different table, download_info, not
                    // jn_download_info.
                    upgradeJnDownloadInfoTableFromVersionLessThan6200(sqliteDatabase);
                }
            }
        } catch (Exception e) {
            // Any failing statement ends the block, so the ALTER statements after it are skipped
            // and the error goes no further than the printed stack trace.
            e.printStackTrace();
        }
    }

    //--------------------------------------------------------------------------------------------------
    //------------------------------------版本升级操作-----------------------------------------------------

    private void upgradeJnDownloadInfoTableFromVersionLessThan6200(SQLiteDatabase sqliteDatabase) {
        // SQLite adds one column per ALTER TABLE statement, so each of the seven columns needs its
        // own call. Every other column is left as the old table already has it.
        sqliteDatabase.execSQL("ALTER TABLE " + TABLE_JN_DOWNLOAD_INFO + " ADD COLUMN " + FIELD_DOWNLOAD_JN_CATEGORY_ID + " TEXT");
        sqliteDatabase.execSQL("ALTER TABLE " + TABLE_JN_DOWNLOAD_INFO + " ADD COLUMN " + FIELD_DOWNLOAD_JN_CATEGORY_NAMECN + " TEXT");
        sqliteDatabase.execSQL("ALTER TABLE " + TABLE_JN_DOWNLOAD_INFO + " ADD COLUMN " + FIELD_DOWNLOAD_JN_CATEGORY_NAMEEN + " TEXT");
        sqliteDatabase.execSQL("ALTER TABLE " + TABLE_JN_DOWNLOAD_INFO + " ADD COLUMN " + FIELD_DOWNLOAD_JN_CATEGORY_NAMEPY + " TEXT");
        sqliteDatabase.execSQL("ALTER TABLE " + TABLE_JN_DOWNLOAD_INFO + " ADD COLUMN " + FIELD_DOWNLOAD_JN_COUNTRY_ID + " TEXT");
        sqliteDatabase.execSQL("ALTER TABLE " + TABLE_JN_DOWNLOAD_INFO + " ADD COLUMN " + FIELD_DOWNLOAD_JN_COVER_UPDATE_TIME + " TEXT");
        sqliteDatabase.execSQL("ALTER TABLE " + TABLE_JN_DOWNLOAD_INFO + " ADD COLUMN " + FIELD_DOWNLOAD_JN_LOCAL_FILE_DOWNLOAD_COUNT + " TEXT");
    }

    //--------------------------------------------------------------------------------------------------
    //------------------------------------创建表-----------------------------------------------------

    /**
     * 创建游记下载信息表
     */
    private String getJnDownloadInfoTableCreateSql() {
        StringBuilder builder = new StringBuilder();
        // Lists _id plus the 25 data columns, in a different order from the field declarations,
        // with the keyword column last.
        builder.append("CREATE TABLE IF NOT EXISTS " + TABLE_JN_DOWNLOAD_INFO +
                "(" + FIELD__ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT" +
                ", " + FIELD_DOWNLOAD_JN_CATEGORY_ID + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_CATEGORY_NAMECN + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_CATEGORY_NAMEEN + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_CATEGORY_NAMEPY + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_COUNTRY_ID + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_COUNTRY_NAMECN + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_COUNTRY_NAMEEN + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_COUNTRY_NAMEPY + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_ID + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_NAMECN + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_NAMEEN + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_NAMEPY + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_UPDATE_TIME + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_W140H210_COVER_URL + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_W260H390_COVER_URL + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_W670H420_COVER_URL + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_COVER_UPDATE_TIME + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_DOWNLOAD_FILE_URL + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_DOWNLOAD_FILE_LENGTH + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_DOWNLOAD_FILE_COUNT + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_LOCAL_FILE_DOWNLOAD_LENGTH + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_LOCAL_FILE_TOTAL_LENGTH + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_LOCAL_FILE_UPDATE_TIME + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_LOCAL_FILE_DOWNLOAD_COUNT + " TEXT" +
                ", " + FIELD_DOWNLOAD_JN_KEYWORD + " TEXT" +
                ")"
        );
        return builder.toString();
    }
}
