/*
 * Drives every PDF card class through one table, where each entry gives the numbers in a game, the
 * highest number, the games that fit on one page, and a constructor call. Each call receives the
 * output stream, a small JPEG as image input and the game list. gerar is reached by reflection, so
 * any failure arrives wrapped in InvocationTargetException. One test checks the PDF header and the
 * page count, and the other checks that a short game or a null list is refused.
 */
package br.com.telreto.lotterywheeling

import core.desdobramento.pdf.CartelaDuplasenaPdf
import core.desdobramento.pdf.CartelaLotofacilIndependenciaPdf
import core.desdobramento.pdf.CartelaLotofacilPdf
import core.desdobramento.pdf.CartelaLotogolPdf
import core.desdobramento.pdf.CartelaLotomaniaPdf
import core.desdobramento.pdf.CartelaMegasenaPdf
import core.desdobramento.pdf.CartelaQuinaPdf
import core.desdobramento.pdf.CartelaTimemaniaPdf

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import javax.imageio.ImageIO

/** Under Robolectric, as the cards log through android.util.Log. */
class CartelaPdfTest : AppTest() {

    /**
     * make returns Any because the card classes share no type here, which is why gerar is called
     * by reflection.
     */
    private class Card(val size: Int, val highest: Int, val gamesPerPage: Int,
                       val make: (OutputStream, InputStream, List<String>?) -> Any)

    private val cards = mapOf(
        "Megasena" to Card(6, 60, 6) { o, i, g -> CartelaMegasenaPdf(o, i, "Name", "Title", g, 1) },
        "Quina" to Card(5, 80, 6) { o, i, g -> CartelaQuinaPdf(o, i, "Name", "Title", g, 2) },
        "Duplasena" to Card(6, 50, 6) { o, i, g -> CartelaDuplasenaPdf(o, i, "Name", "Title", g, 3) },
        "Lotofacil" to Card(15, 25, 6) { o, i, g -> CartelaLotofacilPdf(o, i, "Name", "Title", g, 1) },
        "LotofacilIndependencia" to Card(15, 25, 4) { o, i, g -> CartelaLotofacilIndependenciaPdf(o, i, "Name", "Title", g) },
        "Lotomania" to Card(50, 100, 3) { o, i, g -> CartelaLotomaniaPdf(o, i, "Name", "Title", g, true, 1) },
        "Timemania" to Card(10, 80, 2) { o, i, g -> CartelaTimemaniaPdf(o, i, "Name", "Title", g, 1) },
        "Lotogol" to Card(5, 25, 3) { o, i, g -> CartelaLotogolPdf(o, i, "Name", "Title", g) }
    )

    /**
     * A 120x160 RGB JPEG built in memory; each card gets a new stream over these same bytes.
     */
    private val jpeg: ByteArray = ByteArrayOutputStream().also {
        ImageIO.write(BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB), "jpg", it)
    }.toByteArray()

    /**
     * Example for Megasena (size 6, highest 60, shift 0): 7, 14, 21, 28, 35, 42 each plus one give
     * "08, 15, 22, 29, 36, 43". The factor 7 shares no factor with any highest in the table, and
     * size never exceeds highest, so the numbers in a game are distinct.
     */
    private fun game(card: Card, shift: Int) =
        (1..card.size).joinToString(", ") { "%02d".format((it * 7 + shift) % card.highest + 1) }

    private fun gerar(card: Card, games: List<String>?): ByteArray {
        val out = ByteArrayOutputStream()
        val pdf = card.make(out, ByteArrayInputStream(jpeg), games)
        pdf.javaClass.getMethod("gerar").invoke(pdf)
        return out.toByteArray()
    }

    @Test
    fun everyCardWritesAPdfWithThePagesItsGamesNeed() {
        for ((name, card) in cards) {
            // One game more than fits on a page forces exactly one extra page, which is why two
            // pages are expected.
            val games = (0 until card.gamesPerPage + 1).map { game(card, it) }
            games.forEach { assertEquals(name, card.size, it.split(", ").size) }
            val text = String(gerar(card, games), Charsets.ISO_8859_1)
            assertEquals(name, "%PDF", text.substring(0, 4))
            // The trailing whitespace keeps "/Type /Pages" of the page tree out of the count.
            assertEquals(name, 2, Regex("/Type /Page\\s").findAll(text).count())
        }
    }

    @Test
    fun aGameOfAnotherSizeOrNoListIsRefused() {
        for ((name, card) in cards) {
            // Dropping the last number leaves a game one number short, for example five numbers
            // for Megasena.
            val wrong = listOf(game(card, 0).substringBeforeLast(", "))
            for (games in listOf(wrong, null)) {
                val error = assertThrows(name, java.lang.reflect.InvocationTargetException::class.java) { gerar(card, games) }
                // Reflection wraps the exception, so the card's own IllegalArgumentException is
                // checked as the cause.
                assertEquals(name, IllegalArgumentException::class.java, error.cause!!.javaClass)
            }
        }
    }
}
