/*
 * Declares the storage operations for Desdobramento records: adding one or a list, deleting all,
 * and fetching all, by TipoJogo or by id, plus getLast and countAll.
 */
package core.desdobramento.data;

import core.desdobramento.model.Desdobramento;
import core.desdobramento.model.TipoJogo;

import java.util.List;

public interface IDesdobramentoDao {
    boolean addDesdobramento(Desdobramento desdobramento);
    boolean addDesdobramentos(List<Desdobramento> listDesdobramento);
    boolean deleteAllDesdobramentos();
    List<Desdobramento> fetchAllDesdobramentos();
    List<Desdobramento> fetchAllDesdobramentosByTipo(TipoJogo tipoJogo);
    Desdobramento fetchDesdobramentoById(int id);
    int getLast();
    int countAll();
}
