/*
 * Maps bean.Person to the PERSON table. Cursor reads use offsets 0–4 in the same order as
 * Properties and the CREATE statement, while statement binds use the 1-based indexes 1–5.
 * DaoMaster calls the static createTable and dropTable. The other methods are AbstractDao
 * callbacks for binding, reading and key handling, and the row id also serves as the entity key.
 */
package com.obbemex.oa.greendao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.obbemex.oa.bean.Person;

/**
 * DAO for table "PERSON": the contacts cache, written as greenDAO's generator writes it for
 * bean.Person.
 */
public class PersonDao extends AbstractDao<Person, Long> {

    public static final String TABLENAME = "PERSON";

    /**
     * Properties of entity Person.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is "_id", declared as INTEGER PRIMARY KEY, so it aliases SQLite's rowid.
         * The ordinals of all properties must match the column order in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property D_user_name = new Property(1, String.class, "d_user_name", false, "D_USER_NAME");
        public final static Property D_user_name_pinyin = new Property(2, String.class, "d_user_name_pinyin", false, "D_USER_NAME_PINYIN");
        public final static Property User_uuid = new Property(3, String.class, "user_uuid", false, "USER_UUID");
        public final static Property D_user_head_pic = new Property(4, String.class, "d_user_head_pic", false, "D_USER_HEAD_PIC");
    }

    public PersonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true the text starts "CREATE TABLE IF NOT EXISTS "PERSON"", so running
        // it on an existing database does nothing. With false it fails if the table already
        // exists.
        db.execSQL("CREATE TABLE " + constraint + "\"PERSON\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"D_USER_NAME\" TEXT," +
                "\"D_USER_NAME_PINYIN\" TEXT," +
                "\"USER_UUID\" TEXT," +
                "\"D_USER_HEAD_PIC\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERSON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Person entity) {
        // The statement is reused from row to row, and null fields below are skipped rather than
        // bound. Without this reset, a skipped slot would keep the previous entity's value instead
        // of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which is NULL, so SQLite assigns a new rowid on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bindText(stmt, 2, entity.getD_user_name());
        bindText(stmt, 3, entity.getD_user_name_pinyin());
        bindText(stmt, 4, entity.getUser_uuid());
        bindText(stmt, 5, entity.getD_user_head_pic());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Person entity) {
        // Wraps the raw Android statement in greenDAO's interface so that both overloads share one
        // binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Nulls are skipped rather than bound; clearBindings above is what leaves those slots NULL.
     */
    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice that starts at offset; a NULL column gives
        // a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Person readEntity(Cursor cursor, int offset) {
        Person entity = new Person();
        // Creates a fresh Person and fills it through the in-place overload, so both read paths
        // handle the columns the same way.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Person entity, int offset) {
        // Each column is null-checked first because getLong on a NULL column returns 0, which
        // would turn a missing id into key 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setD_user_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setD_user_name_pinyin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUser_uuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setD_user_head_pic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Person entity, long rowId) {
        // Copies SQLite's new rowid back into the entity, so later updates and deletes can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Person entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Person entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update on Person rows.
        return true;
    }
}
