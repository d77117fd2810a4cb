/*
 * Serializable record of one saved Jogo: an id, a TipoJogo, a creation date, a name, a list of
 * cartela strings and the Desdobramento it uses. It holds data only. Apart from data, which the
 * full constructor stamps, each field is set through the constructor or its setter.
 */
package core.desdobramento.model;

import java.util.Date;
import java.util.List;

public class Jogo implements java.io.Serializable {

    private Integer id;
    private TipoJogo tipo;
    private Date data;
    private String nome;
    private List<String> cartelas;
    private Desdobramento desdobramento;

    /**
     * Unlike the full constructor, this leaves data null as well as every other field.
     */
    public Jogo() {

    }

    /**
     * data is stamped with the current time here, so it records when the object was created, not
     * any value passed in. cartelas and desdobramento are stored by reference, so later changes
     * the caller makes to that list or object show through this one.
     */
    public Jogo(Integer id, TipoJogo tipo, String nome, List<String> cartelas, Desdobramento desdobramento) {
        this.id = id;
        this.tipo = tipo;
        this.data = new Date();
        this.nome = nome;
        this.cartelas = cartelas;
        this.desdobramento = desdobramento;
    }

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

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public List<String> getCartelas() {
        return cartelas;
    }

    public void setCartelas(List<String> cartelas) {
        this.cartelas = cartelas;
    }

    public Desdobramento getDesdobramento() {
        return desdobramento;
    }

    public void setDesdobramento(Desdobramento desdobramento) {
        this.desdobramento = desdobramento;
    }

    /**
     * The nested desdobramento prints through Desdobramento.toString, which leaves out its matrix
     * string.
     */
    @Override
    public String toString() {
        return "Jogo{" +
                "id=" + id +
                ", tipo=" + tipo +
                ", data=" + data +
                ", nome='" + nome + '\'' +
                ", cartelas=" + cartelas +
                ", desdobramento=" + desdobramento +
                '}';
    }
}
