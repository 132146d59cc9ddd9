/*
 * Maps ShoppingCart objects to rows of the SHOPPING_CART SQLite table for greenDAO's AbstractDao.
 * AbstractDao calls bindValues to write an entity into a prepared insert or update statement, and
 * readKey and readEntity to turn cursor rows back into objects. The column order is fixed by the
 * Properties indexes: _id 0, GOOD_ID 1, COUNT 2, STORE_TYPE_ID 3. Statement slots are those
 * indexes plus one, and cursor reads use offset plus those indexes. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity.
 */
package nei.neiquan.hippo.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SHOPPING_CART", written in the style of the greenDAO 3.2.2 generator.
 */
public class ShoppingCartDao extends AbstractDao<ShoppingCart, Long> {

    public static final String TABLENAME = "SHOPPING_CART";

    /**
     * Properties of entity ShoppingCart.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; Id is
         * the only primary key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GoodId = new Property(1, String.class, "goodId", false, "GOOD_ID");
        /**
         * Count is a primitive int, so it can never be null; its column is NOT NULL and it is
         * bound and read without a null check.
         */
        public final static Property Count = new Property(2, int.class, "count", false, "COUNT");
        public final static Property StoreTypeId = new Property(3, String.class, "storeTypeId", false, "STORE_TYPE_ID");
    }


    public ShoppingCartDao(DaoConfig config) {
        super(config);
    }

    public ShoppingCartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists instead
        // of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, an insert that leaves _id unbound gets
        // a new row id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"SHOPPING_CART\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GOOD_ID\" TEXT," + // 1: goodId
                "\"COUNT\" INTEGER NOT NULL ," + // 2: count
                "\"STORE_TYPE_ID\" TEXT);"); // 3: storeTypeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOPPING_CART\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShoppingCart entity) {
        // A null field skips its bind below, so without clearing, a value bound for an earlier
        // entity on the same statement would stay in that slot.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, which lets SQLite choose the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String goodId = entity.getGoodId();
        if (goodId != null) {
            stmt.bindString(2, goodId);
        }
        stmt.bindLong(3, entity.getCount());

        String storeTypeId = entity.getStoreTypeId();
        if (storeTypeId != null) {
            stmt.bindString(4, storeTypeId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShoppingCart entity) {
        // The same bindings through greenDAO's wrapper of the platform statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; a NULL _id gives null here
        // rather than the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ShoppingCart readEntity(Cursor cursor, int offset) {
        ShoppingCart entity = new ShoppingCart( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // goodId
                cursor.getInt(offset + 2), // count
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // storeTypeId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ShoppingCart entity, int offset) {
        // This variant overwrites every field of an existing object in place instead of creating a
        // new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGoodId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCount(cursor.getInt(offset + 2));
        entity.setStoreTypeId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ShoppingCart entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the SQLite row id is the _id value, so the entity now
        // carries its database key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ShoppingCart entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShoppingCart entity) {
        // This becomes true once an id is set, for example by updateKeyAfterInsert after an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to run updates on these entities.
        return true;
    }

}
