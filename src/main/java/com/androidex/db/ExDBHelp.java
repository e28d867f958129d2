/*
 * The helpers wrap SQLiteOpenHelper and its database with null and state checks, so cleanup calls
 * can be made unconditionally.
 */
package com.androidex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper 的封装：事务的开始和结束、游标和数据库的安全关闭
 */
public abstract class ExDBHelp extends SQLiteOpenHelper {

    public ExDBHelp(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /** 返回已开始事务的可写数据库，结束时交给 endTransaction */
    public SQLiteDatabase getTransactionDatabase() {
        // Nothing here marks the transaction successful; the caller must call
        // setTransactionSuccessful before endTransaction, or SQLite rolls the changes back.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        return db;
    }

    /** db 为 null 时什么也不做 */
    public void endTransaction(SQLiteDatabase db) {
        if (db != null && db.inTransaction()) {
            db.endTransaction();
        }
    }

    public void closeCusrsor(Cursor cursor) {
        // A null or already closed cursor is ignored.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public void closeDataBase() {
        close();
    }
}
