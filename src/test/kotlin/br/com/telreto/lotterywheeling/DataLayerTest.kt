/*
 * Exercises the game and wheel DAOs reached through Database's static fields, plus the game
 * repository from the application's container. They run on the database the application seeds with
 * wheels at start. AppTest forgets the database after every test, so each test sees only the
 * seeded wheels and no games, and games added without an id are numbered from 1.
 */
package br.com.telreto.lotterywheeling

import br.com.telreto.lotterywheeling.data.Database

import core.desdobramento.data.IDesdobramentoDao
import core.desdobramento.data.IJogoDao
import core.desdobramento.model.Desdobramento
import core.desdobramento.model.Jogo
import core.desdobramento.model.TipoJogo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DataLayerTest : AppTest() {

    private val jogos: IJogoDao get() = Database.mJogoDao
    private val wheels: IDesdobramentoDao get() = Database.mDesdobramentoDao

    /**
     * Attaches the first seeded wheel of the type, so a wheel must exist for every type used here.
     */
    private fun jogo(id: Int?, tipo: TipoJogo, nome: String, vararg cartelas: String) =
        Jogo(id, tipo, nome, cartelas.toList(), wheels.fetchAllDesdobramentosByTipo(tipo)[0])

    @Test
    fun repositoryFromTheContainerInsertsUpdatesListsAndDeletes() {
        val repository = app.container.jogoRepository
        repository.insertOrUpdateJogo(jogo(50, TipoJogo.PICK3, "Old", "01, 02, 03"))
        // The same id 50 a second time replaces the first game: both the name and the cartelas
        // change.
        repository.insertOrUpdateJogo(jogo(50, TipoJogo.PICK3, "New", "04, 05, 06"))
        repository.insertOrUpdateJogo(jogo(60, TipoJogo.PICK4, "Other", "01, 02, 03, 04"))
        // a game from the wheel screens has no id yet: it is inserted
        repository.insertOrUpdateJogo(jogo(null, TipoJogo.PICK7, "Made", "01, 02, 03, 04, 05, 06, 07"))
        assertEquals("New", repository.getJogo(50)!!.nome)
        assertEquals(listOf("04, 05, 06"), repository.getJogo(50)!!.cartelas)
        // The game inserted without an id got 61, one past the highest id 60. true orders by id
        // descending and false orders it ascending.
        assertEquals(listOf(61, 60, 50), repository.getJogosAll(true).map { it.id })
        assertEquals(listOf(50, 60, 61), repository.getJogosAll(false).map { it.id })
        // Deleting reports true only while the game exists.
        assertTrue(repository.deleteJogo(50))
        assertNull(repository.getJogo(50))
        assertFalse(repository.deleteJogo(50))
    }

    @Test
    fun jogoDaoCallsAndTheCartelasRoundTrip() {
        // Quotes, brackets, braces and an empty string must all come back unchanged after storage.
        val cartelas = arrayOf("01, 02, 03", "\"quoted\", [x], {y}", "")
        assertTrue(jogos.addJogos(listOf(jogo(null, TipoJogo.PICK3, "a", *cartelas),
            jogo(null, TipoJogo.PICK6, "b", "01, 02, 03, 04, 05, 06"), jogo(null, TipoJogo.PICK3, "c", "07, 08, 09"))))
        assertEquals(cartelas.toList(), jogos.fetchJogoById(1).cartelas)
        // Only the two PICK3 games are returned, in descending id order for true.
        assertEquals(listOf("c", "a"), jogos.fetchAllJogosByTipoGeJogo(TipoJogo.PICK3, true).map { it.nome })
        assertEquals(listOf("a", "c"), jogos.fetchAllJogosByTipoGeJogo(TipoJogo.PICK3, false).map { it.nome })
        assertEquals(3, jogos.getLast())
        assertEquals(3, jogos.countAll())
        // Adding a game whose id 3 is already taken is refused.
        assertFalse(jogos.addJogo(jogo(3, TipoJogo.PICK3, "same id", "01, 02, 03")))

        val renamed = jogos.fetchJogoById(2).apply { nome = "renamed" }
        assertTrue(jogos.updateJogoById(renamed))
        assertEquals("renamed", jogos.fetchJogoById(2).nome)
        // Updating id 99, which does not exist, reports false.
        assertFalse(jogos.updateJogoById(jogo(99, TipoJogo.PICK3, "none", "01, 02, 03")))

        assertTrue(jogos.deleteAllJogos())
        // A second delete-all finds nothing to remove and reports false, and getLast gives -1 on
        // an empty table.
        assertFalse(jogos.deleteAllJogos())
        assertEquals(-1, jogos.getLast())
    }

    @Test
    fun desdobramentoDaoCallsAndTheLanguageFilter() {
        val seeded = wheels.countAll()
        assertEquals("Single game", wheels.fetchDesdobramentoById(1).titulo)
        assertEquals(TipoJogo.PICK3, wheels.fetchDesdobramentoById(1).tipoJogo)
        // The added wheel is stored under the language "pt": the test expects fetch by id not to
        // return it, while fetchAll counts it.
        assertTrue(wheels.addDesdobramento(Desdobramento(500, "Outra", TipoJogo.PICK3, "pt", 0, 3, "x01-x02-x03")))
        assertNull(wheels.fetchDesdobramentoById(500))
        assertEquals(seeded + 1, wheels.fetchAllDesdobramentos().size)
        assertEquals(500, wheels.getLast())
        assertTrue(wheels.deleteAllDesdobramentos())
        assertEquals(0, wheels.countAll())
        assertEquals(-1, wheels.getLast())
    }
}
