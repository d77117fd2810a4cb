/*
 * Passes calls straight through to JogoDao. insertOrUpdateJogo updates only when the id is
 * non-null and that row already exists; otherwise it inserts, so a Jogo with id 5 but no row 5 is
 * added.
 */
package br.com.telreto.lotterywheeling.data

import core.desdobramento.model.Jogo

class JogoRepository(private val jogoDao: JogoDao) {

    fun getJogo(id: Int): Jogo? {
        return jogoDao.fetchJogoById(id)
    }

    fun deleteJogo(id: Int): Boolean {
        return jogoDao.delete(id)
    }

    fun getJogosAll(orderDesc: Boolean): List<Jogo> {
        return jogoDao.fetchAllJogos(orderDesc)
    }

    fun insertOrUpdateJogo(jogo: Jogo) {
        if (jogo.id != null && jogoDao.fetchJogoById(jogo.id) != null) {
            jogoDao.updateJogoById(jogo)
        } else {
            jogoDao.addJogo(jogo)
        }
    }
}
