/*
 * Serializable data holder for one Desdobramento: an id, a title, a TipoJogo, a language string,
 * the Fixas and Geral counts, and a matrix kept as a single string. It has no logic of its own.
 * Each field has a plain getter and setter, and objects are built either empty or through the full
 * constructor.
 */
package core.desdobramento.model;

public class Desdobramento implements java.io.Serializable {

    private int Id;
    private String Titulo;
    /**
     * This field shares its name with its enum type, so inside this class a bare TipoJogo in an
     * expression means the field; the getter and setter below therefore spell the type fully
     * qualified.
     */
    private TipoJogo TipoJogo;
    private String Language;
    private int Fixas;
    private int Geral;
    private String MatrizString;

    /**
     * Leaves every field at its default: 0 for the ints and null for the strings and the type.
     */
    public Desdobramento(){}

    public Desdobramento(int id, String titulo, TipoJogo tipoJogo, String language, int fixas, int geral, String matrizString) {
        Id = id;
        Titulo = titulo;
        TipoJogo = tipoJogo;
        Language = language;
        Fixas = fixas;
        Geral = geral;
        MatrizString = matrizString;
    }

    /**
     * MatrizString is left out, so two objects that differ only in their matrix print the same.
     */
    @Override
    public String toString() {
        return "Desdobramento{" +
                "Id=" + Id +
                ", TipoJogo=" + TipoJogo +
                ", Titulo=" + Titulo +
                ", Language=" + Language +
                ", Fixas=" + Fixas +
                ", Geral=" + Geral +
                '}';
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTitulo() {
        return Titulo;
    }

    public core.desdobramento.model.TipoJogo getTipoJogo() {
        return TipoJogo;
    }

    public String getLanguage() {
        return Language;
    }

    public int getFixas() {
        return Fixas;
    }

    public int getGeral() {
        return Geral;
    }

    public String getMatrizString() {
        return MatrizString;
    }

    public void setTitulo(String titulo) {
        Titulo = titulo;
    }

    public void setTipoJogo(core.desdobramento.model.TipoJogo tipoJogo) {
        TipoJogo = tipoJogo;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setFixas(int fixas) {
        Fixas = fixas;
    }

    public void setGeral(int geral) {
        Geral = geral;
    }

    public void setMatrizString(String matrizString) {
        MatrizString = matrizString;
    }
}
