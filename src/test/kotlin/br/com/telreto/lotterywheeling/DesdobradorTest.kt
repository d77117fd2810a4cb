/*
 * Tests the wheel pickers without Robolectric. Desdobrador stores each pick in posicoes at the
 * number minus one. A pick is stored as 1000 while fewer than the wheel's fixas are fixed, and as
 * 1 after that. The picker is complete once fixas fixed picks and geral normal picks are in.
 * DesdobradorColunas splits its positions into columns of ten, and here each column holds two
 * picks. Assigning desdobramento clears all picks, so it has to come before any pick.
 */
package br.com.telreto.lotterywheeling

import core.desdobramento.Desdobrador
import core.desdobramento.DesdobradorColunas
import core.desdobramento.model.Desdobramento
import core.desdobramento.model.TipoJogo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DesdobradorTest {

    private fun wheel(tipo: TipoJogo, fixas: Int, geral: Int, matriz: String) =
        Desdobramento(1, "w", tipo, "en", fixas, geral, matriz)

    @Test
    fun picksFixedFirstThenNormalUnmarksAndStopsWhenComplete() {
        val d = Desdobrador(TipoJogo.PICK3, listOf(), 10)
        d.desdobramento = wheel(TipoJogo.PICK3, 1, 2, "x01-x02-x03")
        // With fixas 1, the first pick becomes fixed (1000) and the next one becomes normal (1).
        d.pickPosition(4)
        d.pickPosition(2)
        assertEquals(1000, d.posicoes[4])
        assertEquals(1, d.posicoes[2])
        d.pickPosition(4) // unmarking the fixed one makes the next pick fixed again
        d.pickPosition(7)
        assertEquals(1000, d.posicoes[7])
        // Only one fixed pick and one normal pick are in so far, against the two normal picks
        // geral asks for, so gerar gives null.
        assertFalse(d.checkIfIsCompleted())
        assertNull(d.gerar())
        d.pickPosition(0)
        assertTrue(d.checkIfIsCompleted())
        // Fixed and normal counts are both reached, so this further pick is ignored.
        d.pickPosition(9) // full
        assertEquals(0, d.posicoes[9])
        assertEquals(3, d.quantidadeEscolhida())
        d.desdobramento = d.desdobramento // a new wheel clears
        assertEquals(0, d.quantidadeEscolhida())
    }

    @Test
    fun gerarFillsFixedThenNormalPadsAndSortsEachGame() {
        val d = Desdobrador(TipoJogo.PICK3, listOf(), 100)
        // The matrix indices number the picks with the fixed ones first, then the normal ones in
        // card order: x01=42, x02=2, x03=6, x04=10. The first game x04-x02-x01 gives 10, 2, 42,
        // which is sorted to "02, 10, 42".
        d.desdobramento = wheel(TipoJogo.PICK3, 1, 3, "x04-x02-x01#x03-x01-x02")
        listOf(42, 6, 10, 2).forEach { d.pickPosition(it - 1) } // 42 fixed; 2, 6, 10 normal in card order
        assertEquals(listOf("02, 10, 42", "02, 06, 42"), d.gerar())
    }

    @Test
    fun palpiteCompletesTheCardAndStartsAgainOnAFullOne() {
        val d = Desdobrador(TipoJogo.PICK6, listOf(), 100)
        // geral 6 counts only normal picks, so a full card holds 2 fixed and 6 normal positions.
        d.desdobramento = wheel(TipoJogo.PICK6, 2, 6, "")
        d.pickPosition(50)
        // The earlier pick at 50 stays fixed; palpite adds the one missing fixed pick and all six
        // normal picks.
        d.palpite()
        assertTrue(d.checkIfIsCompleted())
        assertEquals(1000, d.posicoes[50])
        assertEquals(2, d.posicoes.count { it == 1000 })
        assertEquals(6, d.posicoes.count { it == 1 })
    }

    @Test
    fun columnsTakeGeralOverColumnsPicksEachAndKeepColumnOrder() {
        // PICK3C has three columns of ten positions, 30 in all.
        val d = DesdobradorColunas(TipoJogo.PICK3C, listOf())
        d.desdobramento = wheel(TipoJogo.PICK3C, 0, 6, "x01-x03-x05#x02-x04-x06")
        assertEquals(30, d.posicoes.size)
        // 25 and 21 go to the third column, and 3 and 9 go to the first; 5 would be a third pick
        // in the first column.
        listOf(25, 21, 3, 9, 5).forEach { d.pickPosition(it) }
        assertEquals(0, d.posicoes[5]) // the first column already holds two
        listOf(12, 18).forEach { d.pickPosition(it) }
        assertTrue(d.checkIfIsCompleted())
        // The digit is the position within its column, and the indices run column by column with
        // each column ascending: x01=3, x02=9, x03=2, x04=8, x05=1, x06=5. Games keep that column
        // order and are not sorted.
        assertEquals(listOf("03, 02, 01", "09, 08, 05"), d.gerar())
    }

    @Test
    fun columnsPalpiteTakesTheGivenNumbersWhereTheColumnAllows() {
        val d = DesdobradorColunas(TipoJogo.PICK3C, listOf())
        d.desdobramento = wheel(TipoJogo.PICK3C, 0, 6, "")
        val random = intArrayOf(3, 15, 5)
        val custom = intArrayOf(8, 22, 1)
        d.palpite(random, custom)
        assertTrue(d.checkIfIsCompleted())
        // 3 and 8 land in the first column, 15 in the second and 22 in the third, each at the
        // number minus one.
        for (n in listOf(3, 8, 15, 22)) assertEquals(1, d.posicoes[n - 1])
        assertEquals(0, d.posicoes[4] + d.posicoes[0]) // 5 and 1: the first column was full
        // The remaining places are filled until every column holds exactly two picks.
        for (column in 0 until 3) assertEquals(2, (0 until 10).count { d.posicoes[column * 10 + it] != 0 })
    }
}
