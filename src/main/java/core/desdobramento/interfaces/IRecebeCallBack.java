/*
 * Callback for a results refresh with four outcomes: failure, update required, success with a list
 * of new Resultado objects, or success with none.
 */
package core.desdobramento.interfaces;

import core.desdobramento.model.Resultado;

import java.util.List;

public interface IRecebeCallBack {

    void recebendoCallBackfalha();

    void requireUpdate();

    void recebendoSucessoComNovosResultados(List<Resultado> resultadosList);

    void recebendoSucessoSemNovosResultados();
}
