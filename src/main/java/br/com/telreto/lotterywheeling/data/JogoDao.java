/*
 * Stores Jogo records in the jogo table, turning each row into a Jogo and back. Reads run through
 * cursorToEntity, which parses the cartelas JSON, turns the stored timestamp into a Date and loads
 * the linked Desdobramento through the DesdobramentoDao held in Database, so Database.getInstance
 * must have run before any read. Writes build their column values in setContentValue, which fills
 * the initialValues field, and then read them back with getContentValue, so the two calls must
 * stay paired within one operation.
 */
package br.com.telreto.lotterywheeling.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import core.desdobramento.data.IJogoDao;
import core.desdobramento.data.IJogoSchema;
import core.desdobramento.model.Jogo;
import core.desdobramento.model.TipoJogo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JogoDao extends DbContentProvider implements IJogoSchema, IJogoDao {

    private static final String ORDER_DESC = " DESC";
    /**
     * Both fields are reused across calls instead of being local: each query replaces cursor, and
     * each setContentValue replaces initialValues.
     */
    private Cursor cursor;
    private ContentValues initialValues;

    JogoDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Returns true when a row with this _id was removed, and false when none matched.
     */
    public Boolean delete(int jogoId) {
        String where = COLUMN_ID + " = ?";
        String[] whereArgs = new String[] { String.valueOf(jogoId) };
        return super.delete("jogo", where, whereArgs) > 0;
    }

    @Override
    public boolean updateJogoById(Jogo jogo) {
        String where = COLUMN_ID + " = ?";
        String[] whereArgs = new String[] { String.valueOf(jogo.getId()) };
        // Fills initialValues, which getContentValue returns below. COLUMN_ID is included but
        // equals the value in the where clause, so the key stays the same.
        setContentValue(jogo);

        try {
            return super.update("jogo", getContentValue(), where, whereArgs) > 0;
        } catch (SQLiteConstraintException ex) {
            Log.w("Database", ex.getMessage());
            return false;
        }
    }

    @Override
    public Jogo fetchJogoById(int jogoId) {
        String where = COLUMN_ID + " = ?";
        String[] whereArgs = new String[] { String.valueOf(jogoId) };
        String orderBy = COLUMN_ID;

        Jogo mJogo = new Jogo();
        boolean thereIs = false;

        cursor = super.query("jogo", JOGO_COLUMNS, where, whereArgs, orderBy);
        if ( cursor != null ) {
            // _id is the INTEGER PRIMARY KEY, so at most one row matches. thereIs separates that
            // row from the blank Jogo above, so a miss returns null.
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext() ) {
                mJogo = cursorToEntity( cursor );
                thereIs = true;
            }
            cursor.close();
        }

        if ( thereIs )
            return mJogo;
        return null;
    }

    @Override
    public List<Jogo> fetchAllJogos(boolean desc) {
        String where = null;
        String[] whereArgs = null;
        // Example: desc true gives "_id DESC", which puts the highest ids first; desc false gives
        // "_id", which sorts ascending.
        String orderBy = COLUMN_ID + ((desc) ? ORDER_DESC : "");

        List<Jogo> jogos = new ArrayList<Jogo>();

        cursor = super.query("jogo", JOGO_COLUMNS, where, whereArgs, orderBy);
        if ( cursor != null ) {
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext() ) {
                Jogo mJogo = cursorToEntity(cursor);
                jogos.add(mJogo);
            }
            cursor.close();
        }

        return jogos;
    }

    @Override
    public List<Jogo> fetchAllJogosByTipoGeJogo(TipoJogo tipoJogo, boolean desc) {
        // Matches the tipo text that setContentValue writes through toString.
        String where = COLUMN_TIPO + " = ?";
        String tipo = String.valueOf(tipoJogo);
        String[] whereArgs = new String[] { tipo };
        String orderBy = COLUMN_ID + ((desc) ? ORDER_DESC : "");

        List<Jogo> jogos = new ArrayList<Jogo>();

        cursor = super.query("jogo", JOGO_COLUMNS, where, whereArgs, orderBy);
        if ( cursor != null ) {
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext() ) {
                Jogo mJogo = cursorToEntity( cursor );
                jogos.add(mJogo);
            }
            cursor.close();
        }

        return jogos;
    }

    @Override
    public boolean addJogo(Jogo jogo) {
        setContentValue(jogo);
        long id = 0;
        try {
            // Because _id is the table's INTEGER PRIMARY KEY, the returned rowid is the stored
            // _id, or -1 on failure; the id > 0 check turns that into the result.
            id = super.insert("jogo", getContentValue());
        } catch (SQLiteConstraintException ex) {
            Log.w("Database", ex.getMessage());
            return false;
        }
        return id > 0;
    }

    @Override
    protected Jogo cursorToEntity(Cursor cursor) {
        Jogo mJogo = new Jogo();

        int iID;
        int iTipo;
        int iData;
        int iNome;
        int iCartelas;
        int iDesdobramento_id;

        if (null != cursor) {
            if (cursor.getColumnIndex(COLUMN_ID) != -1) {
                iID = cursor.getColumnIndexOrThrow(COLUMN_ID);
                mJogo.setId(cursor.getInt(iID));
            }
            if (cursor.getColumnIndex(COLUMN_TIPO) != -1) {
                iTipo = cursor.getColumnIndexOrThrow(COLUMN_TIPO);
                mJogo.setTipo(TipoJogo.valueOf(cursor.getString(iTipo)));
            }
            if (cursor.getColumnIndex(COLUMN_DATA) != -1) {
                iData = cursor.getColumnIndexOrThrow(COLUMN_DATA);
                // COLUMN_DATA holds epoch milliseconds, as written by Date.getTime() in setContentValue.
                mJogo.setData(new Date(cursor.getLong(iData)));
            }
            if (cursor.getColumnIndex(COLUMN_NOME) != -1) {
                iNome = cursor.getColumnIndexOrThrow(COLUMN_NOME);
                mJogo.setNome(cursor.getString(iNome));
            }
            if (cursor.getColumnIndex(COLUMN_CARTELAS) != -1) {
                iCartelas = cursor.getColumnIndexOrThrow(COLUMN_CARTELAS);
                String cartelasString = cursor.getString(iCartelas);
                ArrayList<String> cartelas = new ArrayList<>();
                try {
                    // COLUMN_CARTELAS holds a JSON object whose COLUMN_CARTELAS entry is the array of cartelas.
                    // For example, ["a","b"] is stored under that key and read back as ["a","b"].
                    JSONObject jsonJogo = new JSONObject(cartelasString);
                    JSONArray arrJsonCartelas = jsonJogo.optJSONArray(COLUMN_CARTELAS);
                    for (int i = 0; i < arrJsonCartelas.length(); i++) {
                        cartelas.add(arrJsonCartelas.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mJogo.setCartelas(cartelas);
            }
            if (cursor.getColumnIndex(COLUMN_DESDOBRAMENTOS_ID) != -1) {
                iDesdobramento_id = cursor.getColumnIndexOrThrow(COLUMN_DESDOBRAMENTOS_ID);
                mJogo.setDesdobramento(Database.mDesdobramentoDao.fetchDesdobramentoById(cursor.getInt(iDesdobramento_id)));
            }
        }

        return mJogo;
    }

    @Override
    public boolean addJogos(List<Jogo> jogos) {
        boolean success = true;
        // Inserts continue after a failure. The result is false if any insert failed, and true for
        // an empty list.
        for (Jogo jogo : jogos) {
            if (!addJogo(jogo))
                success = false;
        }
        return success;
    }

    @Override
    public boolean deleteAllJogos() {
        // Returns true only if at least one row was deleted.
        return super.delete("jogo", null, null) > 0;
    }

    @Override
    public int countAll() {
        return super.count("jogo", null, null);
    }

    @Override
    public int getLast() {
        String orderBy = "_id DESC ";
        String where = null;
        String[] whereArgs = null;

        // Sorting by highest _id first with a limit of 1 gives the latest id; an empty table
        // returns -1.
        cursor = super.query("jogo", JOGO_COLUMNS, where, whereArgs, orderBy, "1");
        if (null != cursor) {
            cursor.moveToFirst();
            if(!cursor.isAfterLast()) {
                Jogo mJogo = cursorToEntity(cursor);
                cursor.close();
                return mJogo.getId();
            } else {
                cursor.close();
            }
        }

        return -1;
    }

    /**
     * If building the JSON fails, the exception is logged and the empty object "{}" is stored for
     * cartelas. getTipo, getData and getDesdobramento must be non-null, since their toString,
     * getTime and getId values are stored.
     */
    private void setContentValue(Jogo jogo) {
        JSONObject jsonCartelas = new JSONObject();

        try {
            jsonCartelas.put(COLUMN_CARTELAS, new JSONArray(jogo.getCartelas()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        initialValues = new ContentValues();
        initialValues.put(COLUMN_ID, jogo.getId());
        initialValues.put(COLUMN_TIPO, jogo.getTipo().toString());
        initialValues.put(COLUMN_DATA, jogo.getData().getTime());
        initialValues.put(COLUMN_NOME, jogo.getNome());
        initialValues.put(COLUMN_CARTELAS, jsonCartelas.toString());
        initialValues.put(COLUMN_DESDOBRAMENTOS_ID, jogo.getDesdobramento().getId());
    }

    private ContentValues getContentValue() {
        return initialValues;
    }
}
