/*
 * Holds the table name, column names and CREATE TABLE statement for stored Desdobramento records,
 * so queries and table creation use the same strings.
 */
package core.desdobramento.data;

public interface IDesdobramentoSchema {
    /**
     * Consts de desdobramento
     */
    String DESDOBRAMENTO_TABLE = "desdobramento";
    String COLUMN_ID = "_id";
    String COLUMN_TIPO = "tipo";
    String COLUMN_TITULO = "titulo";
    String COLUMN_LANGUAGE = "language";
    String COLUMN_MATRIZ = "matriz";
    String COLUMN_FIXAS = "fixas";
    String COLUMN_GERAL = "geral";

    /**
     * Lists all seven columns in the same order as the CREATE statement, for queries that need
     * every field of a record.
     */
    String[] DESDOBRAMENTO_COLUMNS = {
            COLUMN_ID,
            COLUMN_TIPO,
            COLUMN_TITULO,
            COLUMN_LANGUAGE,
            COLUMN_MATRIZ,
            COLUMN_FIXAS,
            COLUMN_GERAL
    };

    /**
     * IF NOT EXISTS makes the statement do nothing when the table already exists; fixas is
     * declared TEXT while geral is INTEGER.
     */
    String DESDOBRAMENTO_TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS " + DESDOBRAMENTO_TABLE + " (" +
                    COLUMN_ID       + " INTEGER, " +
                    COLUMN_TIPO     + " TEXT, " +
                    COLUMN_TITULO   + " TEXT, " +
                    COLUMN_LANGUAGE + " TEXT, " +
                    COLUMN_MATRIZ   + " TEXT, " +
                    COLUMN_FIXAS    + " TEXT, " +
                    COLUMN_GERAL    + " INTEGER" +
            " )";
}
