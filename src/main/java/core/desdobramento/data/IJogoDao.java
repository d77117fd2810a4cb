/*
 * Declares the storage operations for Jogo records: adding one or a list, fetching all or by
 * TipoJogo, fetching by id, updating by id, deleting all, and counting.
 */
package core.desdobramento.data;

import core.desdobramento.model.Jogo;
import core.desdobramento.model.TipoJogo;

import java.util.List;

public interface IJogoDao {
    public boolean addJogo(Jogo jogo);
    public boolean addJogos(List<Jogo> jogoList);
    public List<Jogo> fetchAllJogos(boolean regCompleto);
    public List<Jogo> fetchAllJogosByTipoGeJogo(TipoJogo tipoJogo, boolean regCompleto);
    public Jogo fetchJogoById(int id);
    public int getLast();
    public int countAll();
    public boolean updateJogoById(Jogo novoJogo);
    public boolean deleteAllJogos();
}
