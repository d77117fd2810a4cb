/*
 * Holds the table name, column names and CREATE TABLE statement for stored Jogo records, so
 * queries and table creation share the same strings.
 */
package core.desdobramento.data;

public interface IJogoSchema {
    /**
     * Consts de jogo
     */
    public static final String JOGO_TABLE = "jogo";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TIPO = "tipo";
    public static final String COLUMN_DATA = "data";
    public static final String COLUMN_NOME = "nome";
    public static final String COLUMN_CARTELAS = "cartelas";
    public static final String COLUMN_DESDOBRAMENTOS_ID = "desdobramento_id";

    /**
     * Names all six columns in the same order as the CREATE statement, for queries that need every
     * field of a record.
     */
    public static final String[] JOGO_COLUMNS = {
            COLUMN_ID,
            COLUMN_TIPO,
            COLUMN_DATA,
            COLUMN_NOME,
            COLUMN_CARTELAS,
            COLUMN_DESDOBRAMENTOS_ID
    };

    /**
     * IF NOT EXISTS leaves an existing table untouched; _id is the primary key, while data and
     * desdobramento_id are stored as INTEGER and cartelas as TEXT.
     */
    public static final String JOGO_TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS " + JOGO_TABLE + " (" +
                    COLUMN_ID               + " INTEGER PRIMARY KEY, " +
                    COLUMN_TIPO             + " TEXT, " +
                    COLUMN_DATA             + " INTEGER, " +
                    COLUMN_NOME             + " TEXT, " +
                    COLUMN_CARTELAS         + " TEXT, " +
                    COLUMN_DESDOBRAMENTOS_ID + " INTEGER" +
                " )";
}
