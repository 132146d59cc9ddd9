/*
 * Maps RecSearch objects to rows of REC_SEARCH, which has an autoincrement _id column and a
 * RECOMMEND_STR text column. greenDAO's AbstractDao calls bindValues to fill insert and update
 * statements, and readKey or readEntity to turn cursor rows back into objects. Column positions
 * come from the Properties ordinals, and updateKeyAfterInsert writes the generated row id back
 * into the object. The static methods create and drop the table.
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
 * DAO for table "REC_SEARCH", written in the style of the greenDAO 3.2.2 generator.
 */
public class RecSearchDao extends AbstractDao<RecSearch, Long> {

    public static final String TABLENAME = "REC_SEARCH";

    /**
     * Properties of entity RecSearch.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 lines up with bind index 1 and cursor offset + 0, and ordinal 1 with index 2
         * and offset + 1. Reordering a column means changing all three places.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RecommendStr = new Property(1, String.class, "recommendStr", false, "RECOMMEND_STR");
    }


    public RecSearchDao(DaoConfig config) {
        super(config);
    }

    public RecSearchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this produces CREATE TABLE IF NOT EXISTS "REC_SEARCH" ....
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"REC_SEARCH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RECOMMEND_STR\" TEXT);"); // 1: recommendStr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REC_SEARCH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecSearch entity) {
        // Clearing first stops the previous entity's values from staying in columns that are
        // skipped now. SQLite binds an unbound parameter as NULL, so a null id lets the
        // autoincrement choose one.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String recommendStr = entity.getRecommendStr();
        if (recommendStr != null) {
            stmt.bindString(2, recommendStr);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecSearch entity) {
        // The same bindings through greenDAO's wrapper of the platform statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the row be read from a cursor whose columns for this entity start later,
        // as in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecSearch readEntity(Cursor cursor, int offset) {
        // For example, a row (5, "tea") becomes RecSearch(5L, "tea"), and a NULL text column
        // becomes null.
        RecSearch entity = new RecSearch( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // recommendStr
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecSearch entity, int offset) {
        // Fills an existing object in place rather than creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecommendStr(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(RecSearch entity, long rowId) {
        // Stores the id SQLite generated, so the entity can be updated or deleted by key after it
        // is inserted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecSearch entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecSearch entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows update calls on stored entities.
        return true;
    }

}
