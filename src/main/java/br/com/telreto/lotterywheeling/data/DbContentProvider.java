/*
 * Gives the DAOs a shared base that forwards count, delete, update, insert and query calls to one
 * SQLiteDatabase, while subclasses supply table names, filters and the mapping from a cursor row
 * to an entity.
 */
package br.com.telreto.lotterywheeling.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

abstract class DbContentProvider {

    private SQLiteDatabase mDb;

    protected abstract <T> T cursorToEntity(Cursor cursor);

    int count(String table, String where, String[] whereArgs) {
        // queryNumEntries returns a long, which is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(mDb, table, where, whereArgs);
    }

    int delete(String tableName, String where, String[] whereArgs) {
        return mDb.delete(tableName, where, whereArgs);
    }

    int update(String tableName, ContentValues values, String where, String[] whereArgs) {
        return mDb.update(tableName, values, where, whereArgs);
    }

    long insert(String tableName, ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return mDb.insert(tableName, null, values);
    }

    DbContentProvider(SQLiteDatabase mDb) {
        this.mDb = mDb;
    }

    Cursor query(String tableName, String[] projection, String where, String[] whereArgs, String sortOrder) {
        return mDb.query(tableName, projection, where, whereArgs, null, null, sortOrder);
    }

    Cursor query(String tableName, String[] projection, String where, String[] whereArgs, String sortOrder, String limit) {
        return mDb.query(tableName, projection, where, whereArgs, null, null, sortOrder, limit);
    }
}
