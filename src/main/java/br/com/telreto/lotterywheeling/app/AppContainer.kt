/*
 * Declares the one dependency the app shares through its container: a JogoRepository.
 */
package br.com.telreto.lotterywheeling.app

import br.com.telreto.lotterywheeling.data.JogoRepository

interface AppContainer {
    val jogoRepository : JogoRepository
}
