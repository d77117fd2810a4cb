/*
 * Serializable data holder for one draw Resultado of a given TipoJogo. It holds the contest number
 * with its previous and next numbers, the date and place, whether it acumulou, an estimate, the
 * next contest date, two dezenas strings, two groups of three prize string arrays, and three
 * timeDoCoracao strings. Every field is stored as given, with no parsing or checks. Most fields
 * are read and written through getters and setters; updated has only a setter and is read only by
 * toString.
 */
package core.desdobramento.model;

import java.util.Arrays;

/**
 * There is no explicit constructor. The default one leaves every reference field null, acumulou
 * false and updated 0, so callers fill the object through the setters.
 */
public class Resultado implements java.io.Serializable {

    private Integer id;
    private TipoJogo tipo;
    /**
     * concurso and the two neighbouring contest numbers are boxed Integers, so each may be null
     * until set; unboxing a null one into an int throws NullPointerException.
     */
    private Integer concurso;
    private Integer concursoAnterior;
    private Integer concursoProximo;
    /**
     * The draw date is kept as a String and is never parsed here, unlike Jogo, which stores a
     * java.util.Date.
     */
    private String data;
    private String local;
    private boolean acumulou;
    private String estimativa;
    private String dataProximoConcurso;
    /**
     * dezenas and dezenas2 are plain strings; this class does not split them or check their
     * format.
     */
    private String dezenas;
    private String dezenas2;
    /**
     * The six prize arrays are set one by one, and nothing here ties their lengths together or
     * keeps the 1 and 2 groups in step.
     */
    private String[] premioTitulo1;
    private String[] premioGanhadores1;
    private String[] premioValores1;
    private String[] premioTitulo2;
    private String[] premioGanhadores2;
    private String[] premioValores2;
    private String timeDoCoracao;
    private String timeDoCoracaoGanhadores;
    private String timeDoCoracaoValores;
    /**
     * A primitive long, so it reads 0 until setUpdated is called.
     */
    private long updated;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public TipoJogo getTipo() {
        return tipo;
    }

    public void setTipo(TipoJogo tipo) {
        this.tipo = tipo;
    }

    public Integer getConcurso() {
        return concurso;
    }

    public void setConcurso(Integer concurso) {
        this.concurso = concurso;
    }

    public Integer getConcursoAnterior() {
        return concursoAnterior;
    }

    public void setConcursoAnterior(Integer concursoAnterior) {
        this.concursoAnterior = concursoAnterior;
    }

    public Integer getConcursoProximo() {
        return concursoProximo;
    }

    public void setConcursoProximo(Integer concursoProximo) {
        this.concursoProximo = concursoProximo;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public boolean isAcumulou() {
        return acumulou;
    }

    public void setAcumulou(boolean acumulou) {
        this.acumulou = acumulou;
    }

    public String getEstimativa() {
        return estimativa;
    }

    public void setEstimativa(String estimativa) {
        this.estimativa = estimativa;
    }

    public String getDataProximoConcurso() {
        return dataProximoConcurso;
    }

    public void setDataProximoConcurso(String dataProximoConcurso) {
        this.dataProximoConcurso = dataProximoConcurso;
    }

    public String getDezenas() {
        return dezenas;
    }

    public void setDezenas(String dezenas) {
        this.dezenas = dezenas;
    }

    public String getDezenas2() {
        return dezenas2;
    }

    public void setDezenas2(String dezenas2) {
        this.dezenas2 = dezenas2;
    }

    /**
     * The array getters return the stored array itself, not a copy, so writing into the returned
     * array changes this object.
     */
    public String[] getPremioTitulo1() {
        return premioTitulo1;
    }

    /**
     * The array setters keep the caller's array reference, so later writes the caller makes to
     * that array show through here.
     */
    public void setPremioTitulo1(String[] premioTitulo1) {
        this.premioTitulo1 = premioTitulo1;
    }

    public String[] getPremioGanhadores1() {
        return premioGanhadores1;
    }

    public void setPremioGanhadores1(String[] premioGanhadores1) {
        this.premioGanhadores1 = premioGanhadores1;
    }

    public String[] getPremioValores1() {
        return premioValores1;
    }

    public void setPremioValores1(String[] premioValores1) {
        this.premioValores1 = premioValores1;
    }

    public String[] getPremioTitulo2() {
        return premioTitulo2;
    }

    public void setPremioTitulo2(String[] premioTitulo2) {
        this.premioTitulo2 = premioTitulo2;
    }

    public String[] getPremioGanhadores2() {
        return premioGanhadores2;
    }

    public void setPremioGanhadores2(String[] premioGanhadores2) {
        this.premioGanhadores2 = premioGanhadores2;
    }

    public String[] getPremioValores2() {
        return premioValores2;
    }

    public void setPremioValores2(String[] premioValores2) {
        this.premioValores2 = premioValores2;
    }

    public String getTimeDoCoracao() {
        return timeDoCoracao;
    }

    public void setTimeDoCoracao(String timeDoCoracao) {
        this.timeDoCoracao = timeDoCoracao;
    }

    public String getTimeDoCoracaoGanhadores() {
        return timeDoCoracaoGanhadores;
    }

    public void setTimeDoCoracaoGanhadores(String timeDoCoracaoGanhadores) {
        this.timeDoCoracaoGanhadores = timeDoCoracaoGanhadores;
    }

    public String getTimeDoCoracaoValores() {
        return timeDoCoracaoValores;
    }

    public void setTimeDoCoracaoValores(String timeDoCoracaoValores) {
        this.timeDoCoracaoValores = timeDoCoracaoValores;
    }

    /**
     * There is no matching getter; outside code can write this value, but within this class only
     * toString reads it.
     */
    public void setUpdated(long updated) {
        this.updated = updated;
    }

    /**
     * Arrays.toString prints each array's elements, or the text null for a null array. The
     * embedded \n breaks spread the output over several lines.
     */
    @Override
    public String toString() {
        return "Resultado{" +
                "id=" + id +
                ", tipo=" + tipo +
                ", concurso=" + concurso +
                ", \nconcursoAnterior=" + concursoAnterior +
                ", concursoProximo=" + concursoProximo +
                ", \ndata='" + data + '\'' +
                ", local='" + local + '\'' +
                ", \nacumulou=" + acumulou +
                ", estimativa='" + estimativa + '\'' +
                ", \ndataProximoConcurso='" + dataProximoConcurso + '\'' +
                ", dezenas='" + dezenas + '\'' +
                ", \ndezenas2='" + dezenas2 + '\'' +
                ", premioTitulo1=" + Arrays.toString(premioTitulo1) +
                ", premioGanhadores1=" + Arrays.toString(premioGanhadores1) +
                ", premioValores1=" + Arrays.toString(premioValores1) +
                ", \npremioTitulo2=" + Arrays.toString(premioTitulo2) +
                ", premioGanhadores2=" + Arrays.toString(premioGanhadores2) +
                ", premioValores2=" + Arrays.toString(premioValores2) +
                ", \ntimeDoCoracao='" + timeDoCoracao + '\'' +
                ", \ntimeDoCoracaoGanhadores='" + timeDoCoracaoGanhadores + '\'' +
                ", timeDoCoracaoValores='" + timeDoCoracaoValores + '\'' +
                ", \nupdated=" + updated +
                '}';
    }
}
