/*
 * Reads and writes Desdobramento records in the desdobramento table. Lookups by id and by game
 * type filter on the language string from the app's resources, while fetchAllDesdobramentos,
 * countAll and getLast see every language. Each query walks its cursor through cursorToEntity,
 * which copies whichever schema columns the cursor holds into a Desdobramento; setContentValue is
 * the reverse mapping used for inserts. The list by type is also reordered in memory so that
 * entries using fewer numbers come first.
 */
package br.com.telreto.lotterywheeling.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.telreto.lotterywheeling.R;
import br.com.telreto.lotterywheeling.app.LotteryWheelingApplication2;

import core.desdobramento.data.IDesdobramentoDao;
import core.desdobramento.data.IDesdobramentoSchema;
import core.desdobramento.model.Desdobramento;
import core.desdobramento.model.TipoJogo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DesdobramentoDao extends DbContentProvider implements IDesdobramentoSchema, IDesdobramentoDao {

    /**
     * The application context is read once when the DAO is built and is used only to resolve the
     * language string for the filtered queries.
     */
    private Context context = LotteryWheelingApplication2.Companion.applicationContext();

    DesdobramentoDao(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public Desdobramento fetchDesdobramentoById(int id) {
        // _id has no key constraint in the schema, so the language argument narrows the match to
        // rows of the current locale.
        String where = COLUMN_ID + " = ? and " + COLUMN_LANGUAGE + " = ? ";
        String lang = context.getString(R.string.language);
        String[] whereArgs = new String[2];
        whereArgs[0] = String.valueOf(id);
        whereArgs[1] = lang;
        String orderBy = COLUMN_ID;

        Desdobramento mDesdobramento = new Desdobramento();
        boolean thereIs = false;

        Cursor cursor = super.query("desdobramento", DESDOBRAMENTO_COLUMNS, where, whereArgs, orderBy);
        if ( cursor != null ) {
            // If several rows match, the loop keeps the last one. thereIs separates a real match
            // from the blank Desdobramento created above, so no match returns null.
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext() ) {
                mDesdobramento = cursorToEntity( cursor );
                thereIs = true;
            }
            cursor.close();
        }

        if ( thereIs )
            return mDesdobramento;
        return null;
    }

    @Override
    public List<Desdobramento> fetchAllDesdobramentos() {
        String where = null;
        String[] whereArgs = null;
        String orderBy = COLUMN_ID;

        List<Desdobramento> desdobramentos = new ArrayList<Desdobramento>();

        Cursor cursor = super.query("desdobramento", DESDOBRAMENTO_COLUMNS, where, whereArgs, orderBy);
        if ( cursor != null ) {
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext() ) {
                Desdobramento mDesdobramento = cursorToEntity( cursor );
                desdobramentos.add(mDesdobramento);
            }
            cursor.close();
        }

        return desdobramentos;
    }

    @Override
    public List<Desdobramento> fetchAllDesdobramentosByTipo(TipoJogo tipoJogo) {
        // Titles containing discontinued are excluded; SQLite's LIKE ignores ASCII case, so any
        // capitalization of that word is filtered out.
        String where = COLUMN_TIPO + " = ? and " + COLUMN_LANGUAGE + " = ? and titulo  NOT like ('%discontinued%')";
        String tipo = String.valueOf(tipoJogo);
        String lang = context.getString(R.string.language);
        String[] whereArgs = new String[2];
        whereArgs[0] = tipo;
        whereArgs[1] = lang;
        String orderBy = COLUMN_ID;

        List<Desdobramento> desdobramentos = new ArrayList<Desdobramento>();

        Cursor cursor = super.query("desdobramento", DESDOBRAMENTO_COLUMNS, where, whereArgs, orderBy);
        if ( cursor != null ) {
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext() ) {
                desdobramentos.add(cursorToEntity(cursor));
            }
            cursor.close();
        }

        // Orders entries by fixas plus geral, ascending. Collections.sort is stable, so ties keep
        // the _id order from the query. Example: sums 10, 6, 8 become 6, 8, 10.
        Collections.sort(desdobramentos, new Comparator<Desdobramento>() {
            @Override
            public int compare(Desdobramento o1, Desdobramento o2) {
                return (o1.getFixas() + o1.getGeral()) - (o2.getFixas() + o2.getGeral());
            }
        });

        // The first desdobramento covering a whole game is moved to the end of the list
        Desdobramento defaultDesdobramento = null;
        for (Desdobramento desdobramento : desdobramentos) {
            if ((desdobramento.getFixas() + desdobramento.getGeral()) == TipoJogo.quantidadeNumerosNumJogo(tipoJogo) ) {
                defaultDesdobramento = desdobramento;
                break;
            }
        }

        // Example: if TipoJogo.quantidadeNumerosNumJogo returns 6 for this type and the sorted
        // sums are 6, 8, 10, the list ends as 8, 10, 6. When no sum equals that count, the sorted
        // order is kept.
        if (defaultDesdobramento != null) {
            desdobramentos.remove(defaultDesdobramento);
            desdobramentos.add(defaultDesdobramento);
        }

        return desdobramentos;
    }

    @Override
    public boolean addDesdobramento(Desdobramento desdobramento) {
        long id = 0;
        try {
            // The stored _id is the caller's getId value because setContentValue includes
            // COLUMN_ID. The value checked below is SQLite's rowid, which is -1 on failure.
            id = super.insert("desdobramento", setContentValue(desdobramento));
        } catch (SQLiteConstraintException ex) {
            Log.w("Database", ex.getMessage());
            return false;
        }
        return id > 0;
    }

    @Override
    protected Desdobramento cursorToEntity(Cursor cursor) {
        Desdobramento mDesdobramento = new Desdobramento();

        int iID;
        int iTipo;
        int iTitulo;
        int iLanguage;
        int iMatriz;
        int iFixas;
        int iGeral;

        if (null != cursor) {
            if (cursor.getColumnIndex(COLUMN_ID) != -1) {
                iID = cursor.getColumnIndexOrThrow(COLUMN_ID);
                mDesdobramento.setId(cursor.getInt(iID));
            }
            if (cursor.getColumnIndex(COLUMN_TIPO) != -1) {
                iTipo = cursor.getColumnIndexOrThrow(COLUMN_TIPO);
                mDesdobramento.setTipoJogo(TipoJogo.valueOf(cursor.getString(iTipo)));
            }
            if (cursor.getColumnIndex(COLUMN_TITULO) != -1) {
                iTitulo = cursor.getColumnIndexOrThrow(COLUMN_TITULO);
                mDesdobramento.setTitulo(cursor.getString(iTitulo));
            }
            if (cursor.getColumnIndex(COLUMN_LANGUAGE) != -1) {
                iLanguage = cursor.getColumnIndexOrThrow(COLUMN_LANGUAGE);
                mDesdobramento.setLanguage(cursor.getString(iLanguage));
            }
            if (cursor.getColumnIndex(COLUMN_MATRIZ) != -1) {
                iMatriz = cursor.getColumnIndexOrThrow(COLUMN_MATRIZ);
                mDesdobramento.setMatrizString(cursor.getString(iMatriz));
            }
            if (cursor.getColumnIndex(COLUMN_FIXAS) != -1) {
                iFixas = cursor.getColumnIndexOrThrow(COLUMN_FIXAS);
                mDesdobramento.setFixas(cursor.getInt(iFixas));
            }
            if (cursor.getColumnIndex(COLUMN_GERAL) != -1) {
                iGeral = cursor.getColumnIndexOrThrow(COLUMN_GERAL);
                mDesdobramento.setGeral(cursor.getInt(iGeral));
            }
        }

        return mDesdobramento;
    }

    @Override
    public boolean addDesdobramentos(List<Desdobramento> desdobramentos) {
        boolean success = true;
        // Every item is tried even after a failure. The result is false if any insert failed, and
        // true for an empty list.
        for (Desdobramento mDesdobramento : desdobramentos) {
            if (!addDesdobramento(mDesdobramento))
                success = false;
        }
        return success;
    }

    @Override
    public boolean deleteAllDesdobramentos() {
        // Returns true only when at least one row was removed, so clearing an already empty table
        // returns false.
        return super.delete("desdobramento", null, null) > 0;
    }

    @Override
    public int countAll() {
        return super.count("desdobramento", null, null);
    }

    @Override
    public int getLast() {
        // Sorting by _id descending with a limit of 1 returns the highest _id across all
        // languages; -1 means the table is empty.
        String orderBy = "_id DESC ";
        String where = null;
        String[] whereArgs = null;

        Cursor cursor = super.query("desdobramento", DESDOBRAMENTO_COLUMNS, where, whereArgs, orderBy, "1");
        if (null != cursor) {
            cursor.moveToFirst();
            if(!cursor.isAfterLast()) {
                Desdobramento mDesdobramento = cursorToEntity(cursor);
                cursor.close();
                return mDesdobramento.getId();
            } else {
                cursor.close();
            }
        }

        return -1;
    }

    /**
     * Builds the values for one insert, covering every column of the table. getTipoJogo must be
     * non-null because its toString is stored.
     */
    private ContentValues setContentValue(Desdobramento desdobramento) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_ID, desdobramento.getId());
        initialValues.put(COLUMN_TIPO, desdobramento.getTipoJogo().toString());
        initialValues.put(COLUMN_TITULO, desdobramento.getTitulo());
        initialValues.put(COLUMN_LANGUAGE, desdobramento.getLanguage());
        initialValues.put(COLUMN_MATRIZ, desdobramento.getMatrizString());
        initialValues.put(COLUMN_FIXAS, desdobramento.getFixas());
        initialValues.put(COLUMN_GERAL, desdobramento.getGeral());

        return initialValues;
    }

}
