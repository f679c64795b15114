/*
 * Maps ClubTopingBean objects to the CLUB_TOPING_BEAN SQLite table through greenDAO. Each
 * Properties ordinal is both the cursor offset readEntity uses and, plus one, the statement index
 * bindValues uses, so createTable must keep the same column order. When an entity is inserted with
 * a null id, the table's AUTOINCREMENT key is copied back into it by updateKeyAfterInsert.
 * DaoSession builds this DAO from its config and registers it for ClubTopingBean.
 */
package com.galsaza.jokefriends.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galsaza.jokefriends.bean.home.ClubTopingBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ClubTopingBeanDao extends AbstractDao<ClubTopingBean, Long> {
	 public static final String TABLENAME = "CLUB_TOPING_BEAN";
	
	public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; Id
         * maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DyId = new Property(1, String.class, "dyId", false, "DY_ID");
        public final static Property ClubId = new Property(2, String.class, "clubId", false, "CLUB_ID");
        public final static Property TopTime = new Property(3, long.class, "topTime", false, "TOP_TIME");
    }

    public ClubTopingBeanDao(DaoConfig config) {
        super(config);
    }

    public ClubTopingBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLUB_TOPING_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DY_ID\" TEXT," + // 1: dyId
                "\"CLUB_ID\" TEXT," + // 2: clubId
                "\"TOP_TIME\" INTEGER NOT NULL );"); // 3: topTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLUB_TOPING_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClubTopingBean entity) {
        // Clearing first matters when a statement is reused: a field left unbound below is NULL,
        // not the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so SQLite receives NULL for the INTEGER PRIMARY KEY column and
        // assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String dyId = entity.getDyId();
        if (dyId != null) {
            stmt.bindString(2, dyId);
        }
 
        String clubId = entity.getClubId();
        if (clubId != null) {
            stmt.bindString(3, clubId);
        }
        // topTime is a primitive long and the column is NOT NULL, so it is always bound, as 0 if
        // never set.
        stmt.bindLong(4, entity.getTopTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ClubTopingBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String dyId = entity.getDyId();
        if (dyId != null) {
            stmt.bindString(2, dyId);
        }
 
        String clubId = entity.getClubId();
        if (clubId != null) {
            stmt.bindString(3, clubId);
        }
        stmt.bindLong(4, entity.getTopTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ClubTopingBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of the id column, so with offset 3 the four values come from
        // columns 3, 4, 5 and 6.
        ClubTopingBean entity = new ClubTopingBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dyId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // clubId
            cursor.getLong(offset + 3) // topTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ClubTopingBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDyId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClubId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTopTime(cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ClubTopingBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ClubTopingBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClubTopingBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update() on these entities by their key.
        return true;
    }
    
}
