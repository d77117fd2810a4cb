/*
 * Drives the app's wheel screens under Robolectric. Each screen is opened by an intent that
 * carries the game type's enum name under "tipo". Tests tap number buttons found by generated ids,
 * then read the pick counter, the Desdobrar button's state and the intent started for
 * ResultadoActivity. Helpers act on a view and call idle() before asserting. The tests cover home
 * navigation, plain and column wheels by taps and by Palpite, picks kept through recreation, and
 * the wheel list the database returns for a type.
 */
package br.com.telreto.lotterywheeling

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import br.com.telreto.lotterywheeling.data.Database

import core.desdobramento.model.Desdobramento
import core.desdobramento.model.Jogo
import core.desdobramento.model.TipoJogo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

class WheelScreensTest : AppTest() {

    /**
     * setup() takes the activity through create, start and resume, and the "tipo" key matches the
     * extra that the home buttons are checked to send.
     */
    private fun <T : android.app.Activity> open(cls: Class<T>, tipo: TipoJogo): ActivityController<T> =
        Robolectric.buildActivity(cls, Intent(app, cls).putExtra("tipo", tipo.name)).setup().also { idle() }

    /**
     * Ids are resolved by the name "button" plus k, so k is the number printed on the card,
     * counting from 1.
     */
    private fun android.app.Activity.button(k: Int): Button =
        findViewById(resources.getIdentifier("button$k", "id", packageName))

    private fun android.app.Activity.counter() = findViewById<TextView>(R.id.tvQuantidade).text.toString()

    /** As the dropdown selects: Robolectric's setSelection(int) reports no selected view. */
    private fun android.app.Activity.choose(position: Int) {
        findViewById<Spinner>(R.id.spinTituloDesdobramento).setSelection(position, false)
        idle()
    }

    /** After layout (robolectric.properties: a 360dp x 720dp screen) the grid shows and its rows fit the width. */
    private fun android.app.Activity.assertGridShows(lastOfFirstRow: Int) {
        // The grid container is taken to be button 1's grandparent; a height above zero means it
        // was laid out.
        assertTrue((button(1).parent.parent as View).height > 0)
        // The caller names the button that ends the first row (10 for the PICK6 grid, 21 for
        // PICK3C); its left edge in window coordinates plus its width must not pass the decor
        // view's width.
        val x = IntArray(2).also { button(lastOfFirstRow).getLocationInWindow(it) }[0]
        assertTrue(x + button(lastOfFirstRow).width <= window.decorView.width)
    }

    /** Taps Desdobrar and returns the games handed to ResultadoActivity. */
    private fun android.app.Activity.wheel(): List<String> {
        findViewById<Button>(R.id.btnDesdobrar).performClick()
        // nextStartedActivity takes the latest started intent off the shadow's queue, so each
        // wheel() call uses up one start.
        val started = shadowOf(this).nextStartedActivity
        assertEquals(ResultadoActivity::class.java.name, started.component!!.className)
        return (started.getSerializableExtra("jogo") as Jogo).cartelas
    }

    @Test
    fun homeButtonsOpenTheWheelScreenOfTheirType() {
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        idle()
        val plain = DesdobramentoActivity::class.java
        val columns = DesdobramentoColunasActivity::class.java
        mapOf(
            R.id.btnDesPick3 to (TipoJogo.PICK3 to plain), R.id.btnDesPick4 to (TipoJogo.PICK4 to plain),
            R.id.btnDesPick5 to (TipoJogo.PICK5 to plain), R.id.btnDesPick6 to (TipoJogo.PICK6 to plain),
            R.id.btnDesPick7 to (TipoJogo.PICK7 to plain), R.id.btnDesPick10 to (TipoJogo.PICK10 to plain),
            R.id.btnDesPick15 to (TipoJogo.PICK15 to plain), R.id.btnDesPick3c to (TipoJogo.PICK3C to columns),
            R.id.btnDesPick4c to (TipoJogo.PICK4C to columns), R.id.btnDesPick7c to (TipoJogo.PICK7C to columns)
        ).forEach { (id, expected) ->
            tabs.findViewById<Button>(id).performClick()
            // Reading right after each click ties one button to one intent: the PICK3C, PICK4C and
            // PICK7C buttons must open the column screen, and every other button opens the plain
            // one.
            val started = shadowOf(tabs).nextStartedActivity
            assertEquals(expected.second.name, started.component!!.className)
            assertEquals(expected.first.name, started.getStringExtra("tipo"))
        }
    }

    @Test
    fun plainWheelByTapsAndByPalpite() {
        val controller = open(DesdobramentoActivity::class.java, TipoJogo.PICK6)
        var screen = controller.get()
        assertEquals(TipoJogo.getText(TipoJogo.PICK6, false), screen.findViewById<TextView>(R.id.txtTitle).text)
        screen.assertGridShows(10)
        val spinner = screen.findViewById<Spinner>(R.id.spinTituloDesdobramento)
        assertEquals(listOf("7 numbers - 7 games", "8 numbers - 28 games", "2 fixed + 6 numbers - 15 games", "Single game"),
            (0 until spinner.count).map { spinner.getItemAtPosition(it) })

        // Position 2 is "2 fixed + 6 numbers - 15 games", so the counter's limit becomes 8.
        screen.choose(2)
        assertEquals("0/8", screen.counter())
        listOf(5, 1, 40, 12, 99, 7, 33).forEach { screen.button(it).performClick() }
        assertEquals("7/8", screen.counter())
        // Desdobrar stays disabled until the card holds exactly as many picks as the wheel needs.
        assertFalse(screen.findViewById<Button>(R.id.btnDesdobrar).isEnabled)

        // picks survive recreation
        controller.recreate()
        idle()
        screen = controller.get()
        assertEquals("7/8", screen.counter())
        // The chosen wheel must also survive recreation, not just the counter.
        assertEquals(2, screen.findViewById<Spinner>(R.id.spinTituloDesdobramento).selectedItemPosition)

        screen.button(9).performClick()
        screen.button(60).performClick() // a full card takes no more
        assertEquals("8/8", screen.counter())
        assertTrue(screen.findViewById<Button>(R.id.btnDesdobrar).isEnabled)
        // fixed 01 05 (card order), then 07 09 12 33 40 99 fill x03..x08
        val normal = listOf("07", "09", "12", "33", "40", "99")
        val expected = mutableListOf<String>()
        // The four loops enumerate the C(6,4) = 15 choices of normal numbers in lexicographic
        // order. Each game is sorted before joining, e.g. a=0, b=1, c=2, d=3 gives "01, 05, 07,
        // 09, 12, 33".
        for (a in 0 until 6) for (b in a + 1 until 6) for (c in b + 1 until 6) for (d in c + 1 until 6)
            expected.add((listOf("01", "05") + listOf(a, b, c, d).map { normal[it] }).sorted().joinToString(", "))
        assertEquals(expected, screen.wheel())

        screen.button(5).performClick() // unmark
        assertEquals("7/8", screen.counter())
        screen.findViewById<Button>(R.id.btnLimpar).performClick()
        assertEquals("0/8", screen.counter())

        screen.findViewById<Button>(R.id.btnPalpite).performClick()
        assertEquals("8/8", screen.counter())
        // Palpite picks at random, so only the shape is checked: 15 games of six distinct numbers,
        // exactly two numbers shared by all of them (the fixed pair), and eight numbers in all.
        val games = screen.wheel().map { it.split(", ") }
        assertEquals(15, games.size)
        games.forEach { assertEquals(6, it.toSet().size) }
        assertEquals(2, games.reduce { a, b -> a.intersect(b.toSet()).toList() }.size)
        assertEquals(8, games.flatten().toSet().size)

        screen.choose(0) // another wheel clears the picks
        assertEquals("0/7", screen.counter())
    }

    @Test
    fun columnWheelByTapsAndByPalpite() {
        // PICK3C shows three columns of ten digits, so buttons 1 to 30 are visible and 31 is gone;
        // "0/6" allows two digits per column.
        val screen = open(DesdobramentoColunasActivity::class.java, TipoJogo.PICK3C).get()
        screen.assertGridShows(21)
        assertEquals(View.VISIBLE, screen.button(30).visibility)
        assertEquals(View.GONE, screen.button(31).visibility)
        assertEquals("0/6", screen.counter())

        // button k is digit (k - 1) % 10 of column (k - 1) / 10
        listOf(3, 8, 5, 11, 20, 24, 26).forEach { screen.button(it).performClick() }
        assertEquals("6/6", screen.counter()) // button 5: the first column already held its two
        // Taps 3 and 8 give column 0 the digits 2 and 7, and tap 5 is refused. Taps 11 and 20 give
        // column 1 the digits 0 and 9; taps 24 and 26 give column 2 the digits 3 and 5. That
        // yields 2 × 2 × 2 = 8 games, with the first column varying slowest.
        val expected = mutableListOf<String>()
        for (a in listOf("02", "07")) for (b in listOf("00", "09")) for (c in listOf("03", "05"))
            expected.add("$a, $b, $c")
        assertEquals(expected, screen.wheel())

        screen.findViewById<Button>(R.id.btnPalpite).performClick()
        val games = screen.wheel().map { it.split(", ") }
        assertEquals(8, games.size)
        assertEquals(8, games.toSet().size)
        // Each column of the random games must use exactly two digits, and the eight games must
        // all differ.
        for (column in 0 until 3) assertEquals(2, games.map { it[column] }.toSet().size)
    }

    @Test
    fun wheelsOfATypeInThisLanguageWithoutDiscontinuedSingleGameLast() {
        val dao = Database.mDesdobramentoDao
        // Row 900 is in "pt" and row 901's title carries "(Discontinued)", so neither may appear.
        // Row 902 must come first, and the existing "Single game" row stays last.
        dao.addDesdobramento(Desdobramento(900, "9 numbers", TipoJogo.PICK6, "pt", 0, 9, "x01-x02-x03-x04-x05-x06"))
        dao.addDesdobramento(Desdobramento(901, "6 numbers (Discontinued)", TipoJogo.PICK6, "en", 0, 6, "x01-x02-x03-x04-x05-x06"))
        dao.addDesdobramento(Desdobramento(902, "Another single game", TipoJogo.PICK6, "en", 0, 6, "x01-x02-x03-x04-x05-x06"))
        assertEquals(listOf("Another single game", "7 numbers - 7 games", "8 numbers - 28 games",
            "2 fixed + 6 numbers - 15 games", "Single game"),
            dao.fetchAllDesdobramentosByTipo(TipoJogo.PICK6).map { it.titulo })
    }
}
