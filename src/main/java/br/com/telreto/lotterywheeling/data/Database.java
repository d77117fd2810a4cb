/*
 * Opens the app's SQLite database once per process and hands out the two table DAOs through static
 * fields. getInstance lazily builds the singleton and opens it. Opening obtains the writable
 * connection, which makes the helper create or upgrade the schema, and then builds both DAOs on
 * that single connection, so the static DAO fields stay null until getInstance has run.
 */
package br.com.telreto.lotterywheeling.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Database {

    private static final String TAG = "====MyDatabase";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open.
     */
    private static final int DATABASE_VERSION = 18;
    private static final String DATABASE_NAME = "my_database.db";

    private final Context mContext;
    private DatabaseHelper mDbHelper;
    private static Database sInstance;

    public static JogoDao mJogoDao;
    public static DesdobramentoDao mDesdobramentoDao;

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static synchronized Database getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Database(context);
            sInstance.open();
        }
        return sInstance;
    }

    private Database(Context context) {
        this.mContext = context;
    }

    private Database open() throws SQLException {

        mDbHelper = new DatabaseHelper(mContext);

        // The first call here runs onCreate or onUpgrade as needed before returning the
        // connection.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        mJogoDao = new JogoDao(db);
        mDesdobramentoDao = new DesdobramentoDao(db);

        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS jogo (_id INTEGER PRIMARY KEY, tipo TEXT, data INTEGER, nome TEXT, cartelas TEXT, desdobramento_id INTEGER )");
            db.execSQL("CREATE TABLE IF NOT EXISTS desdobramento (_id INTEGER, tipo TEXT, titulo TEXT, language TEXT, matriz TEXT, fixas TEXT, geral INTEGER )");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + " which destroys all old data");
            // Only desdobramento is dropped; jogo rows survive the upgrade because onCreate uses
            // IF NOT EXISTS.
            db.execSQL("DROP TABLE IF EXISTS desdobramento");
            onCreate(db);
        }
    }
}
