/*
 * Builds the JogoRepository from Database.mJogoDao on first access, then reuses that same
 * instance.
 */
package br.com.telreto.lotterywheeling.app

import br.com.telreto.lotterywheeling.data.Database
import br.com.telreto.lotterywheeling.data.JogoRepository

class AppContainerImpl: AppContainer {
    override val jogoRepository: JogoRepository by lazy {
        JogoRepository(Database.mJogoDao) // passa uma dependencia de outra
    }
}
