/*
 * Maps PurchaseInfoForDb entities to the PURCHASE_INFO_FOR_DB table for greenDAO. One column order
 * must agree everywhere: Property ordinals 0 to 4, the CREATE TABLE list, bind indices 1 to 5, and
 * cursor offsets offset+0 to offset+4. Writes go through bindValues; after an insert,
 * updateKeyAfterInsert stores the new row id into the entity. Reads go through readKey and the two
 * readEntity forms.
 */
package com.torbelio.android.qyerguide.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PURCHASE_INFO_FOR_DB".
*/
public class PurchaseInfoForDbDao extends AbstractDao<PurchaseInfoForDb, Long> {

    public static final String TABLENAME = "PURCHASE_INFO_FOR_DB";

    /**
     * Properties of entity PurchaseInfoForDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key and the last is the column name. Renaming or
         * reordering a column needs the same change in createTable, both bindValues and both
         * readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property JnId = new Property(1, String.class, "jnId", false, "JN_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Is_purchased = new Property(3, boolean.class, "is_purchased", false, "IS_PURCHASED");
        public final static Property Buy_pages = new Property(4, String.class, "buy_pages", false, "BUY_PAGES");
    }


    public PurchaseInfoForDbDao(DaoConfig config) {
        super(config);
    }
    
    public PurchaseInfoForDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this becomes CREATE TABLE IF NOT EXISTS, so running it against an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PURCHASE_INFO_FOR_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"JN_ID\" TEXT," + // 1: jnId
                "\"NAME\" TEXT," + // 2: name
                "\"IS_PURCHASED\" INTEGER NOT NULL ," + // 3: is_purchased
                "\"BUY_PAGES\" TEXT);"); // 4: buy_pages
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PURCHASE_INFO_FOR_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PurchaseInfoForDb entity) {
        // Clears earlier bindings first, so a null field stays unbound and SQLite stores it as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so the AUTOINCREMENT primary key assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String jnId = entity.getJnId();
        if (jnId != null) {
            stmt.bindString(2, jnId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // Always bound, as 1 for true or 0 for false, because IS_PURCHASED is INTEGER NOT NULL.
        stmt.bindLong(4, entity.getIs_purchased() ? 1L: 0L);
 
        String buy_pages = entity.getBuy_pages();
        if (buy_pages != null) {
            stmt.bindString(5, buy_pages);
        }
    }

    /**
     * Same bindings as the DatabaseStatement form, for the Android SQLiteStatement path; keep the
     * two in step when a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PurchaseInfoForDb entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String jnId = entity.getJnId();
        if (jnId != null) {
            stmt.bindString(2, jnId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getIs_purchased() ? 1L: 0L);
 
        String buy_pages = entity.getBuy_pages();
        if (buy_pages != null) {
            stmt.bindString(5, buy_pages);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PurchaseInfoForDb readEntity(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the cursor. For example, with
        // offset 3 the name is read from column 5.
        PurchaseInfoForDb entity = new PurchaseInfoForDb( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jnId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getShort(offset + 3) != 0, // is_purchased
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // buy_pages
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PurchaseInfoForDb entity, int offset) {
        // Refills an existing entity in place, with the same null handling as the constructing
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJnId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIs_purchased(cursor.getShort(offset + 3) != 0);
        entity.setBuy_pages(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PurchaseInfoForDb entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so afterwards hasKey is true and
        // later updates find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PurchaseInfoForDb entity) {
        // A null entity yields a null key; hasKey below expects a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PurchaseInfoForDb entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
