/*
 * Opens ResultadoActivity with a PICK10 game made of two ten-number games on the first seeded
 * PICK10 wheel, passed under "jogo". The tests then check the rows of number balls, the shared
 * text, the name rule of the save dialog, the PDF written to Downloads, and the toast shown when
 * storage permission is refused. AppTest gives each test a new database, so counts of saved games
 * start at zero.
 */
package br.com.telreto.lotterywheeling

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import br.com.telreto.lotterywheeling.data.Database

import core.desdobramento.model.Jogo
import core.desdobramento.model.TipoJogo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class ResultadoTest : AppTest() {

    /**
     * The two games differ only in their last number, 10 against 11.
     */
    private val games = listOf("01, 02, 03, 04, 05, 06, 07, 08, 09, 10", "01, 02, 03, 04, 05, 06, 07, 08, 09, 11")

    private fun jogo(): Jogo {
        val wheel = Database.mDesdobramentoDao.fetchAllDesdobramentosByTipo(TipoJogo.PICK10)[0]
        return Jogo(null, TipoJogo.PICK10, "", ArrayList(games), wheel)
    }

    /**
     * idle after setup lets the work posted during creation finish before the screen is inspected.
     */
    private fun open(jogo: Jogo = jogo()): ResultadoActivity =
        Robolectric.buildActivity(ResultadoActivity::class.java,
            Intent(app, ResultadoActivity::class.java).putExtra("jogo", jogo)).setup().get().also { idle() }

    @Test
    fun showsOneRowOfBallsPerGameAndABlankLastRow() {
        val screen = open()
        assertEquals("Pick 10", screen.findViewById<TextView>(R.id.txtTitle).text)
        assertEquals("11 numbers - 11 games", screen.findViewById<TextView>(R.id.tvResTitulo).text)
        val list = screen.findViewById<ListView>(R.id.lvResultadoDesdobramento)
        // Two game rows plus the blank last row.
        assertEquals(3, list.adapter.count)
        assertTrue(list.height > 0) // after layout, on the 360dp x 720dp screen of robolectric.properties

        // Position 1 is the second game; its label is two-digit, with a trailing space.
        val row = list.adapter.getView(1, null, list)
        assertEquals("Wheel 02 ", row.findViewById<TextView>(R.id.tvTitulo).text)
        fun ball(id: Int) = row.findViewById<TextView>(id)
        // Balls fill the first line eight at a time, so ten numbers put 01 to 08 on line one and
        // 09 and 11 on line two.
        assertEquals(listOf("01", "02", "03", "04", "05", "06", "07", "08"),
            listOf(R.id.tvbolinha11, R.id.tvbolinha12, R.id.tvbolinha13, R.id.tvbolinha14,
                R.id.tvbolinha15, R.id.tvbolinha16, R.id.tvbolinha17, R.id.tvbolinha18).map { ball(it).text.toString() })
        assertEquals("09", ball(R.id.tvbolinha21).text)
        assertEquals("11", ball(R.id.tvbolinha22).text)
        // The unused third ball of line two is gone, and so is the whole third line.
        assertEquals(View.GONE, ball(R.id.tvbolinha23).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.LinhaDezenas3).visibility)
        // The blank last row is invisible.
        assertEquals(View.INVISIBLE, list.adapter.getView(2, null, list).visibility)
    }

    @Test
    fun shareSendsTheTextOfAllGames() {
        val screen = open()
        screen.findViewById<ImageButton>(R.id.btnShare).performClick()
        val chooser = shadowOf(screen).nextStartedActivity
        // The share action goes through a chooser that wraps a plain-text ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        // Lines end with CRLF. The type appears as "PICK10" here, unlike the "Pick 10" screen
        // title, and each game follows a two-digit "Wheel NN:" label.
        assertEquals("Games made with Lottery Wheeling\r\n" +
                "https://play.google.com/store/apps/details?id=br.com.telreto.lotterywheeling\r\n" +
                "PICK10\r\n\r\n11 numbers - 11 games\r\n\r\n" +
                "Wheel 01: ${games[0]}\r\nWheel 02: ${games[1]}\r\n", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun saveTakesANameOf3To24CharactersOnly() {
        val screen = open()
        screen.findViewById<ImageButton>(R.id.ibtnResSave).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val name = dialog.findViewById<EditText>(R.id.userinput)!!
        val ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE)

        // Names of 2 and of 25 characters both give the error toast, leave the dialog open, and
        // save nothing.
        for (wrong in listOf("ab", "x".repeat(25))) {
            name.setText(wrong)
            ok.performClick()
            assertEquals(screen.getString(R.string.erro_texto), ShadowToast.getTextOfLatestToast())
            assertTrue(dialog.isShowing)
        }
        assertEquals(0, Database.mJogoDao.countAll())

        // A valid name gives the success toast and closes the dialog; the game is saved with its
        // cartelas and its wheel's title.
        name.setText("My numbers")
        ok.performClick()
        assertEquals(screen.getString(R.string.sucesso_texto), ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
        val saved = Database.mJogoDao.fetchAllJogos(true).single()
        assertEquals("My numbers", saved.nome)
        assertEquals(games, saved.cartelas)
        assertEquals("11 numbers - 11 games", saved.desdobramento.titulo)

        // Cancelling a second save dialog adds nothing.
        screen.findViewById<ImageButton>(R.id.ibtnResSave).performClick()
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(again.isShowing)
        assertEquals(1, Database.mJogoDao.countAll())
    }

    @Test
    fun pdfGoesToDownloadsWithEveryGame() {
        // The name is set before opening so that it appears in the PDF.
        val jogo = jogo().apply { nome = "My numbers" }
        val screen = open(jogo)
        screen.findViewById<ImageButton>(R.id.ibtnResPdf).performClick()
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // single() fails if the click wrote no file or more than one.
        val file = downloads.listFiles()!!.single()
        // The file name carries "cards_", the type's display text, then an eight-digit and a
        // six-digit stamp.
        assertTrue(file.name, Regex("cards_Pick 10_\\d{8}_\\d{6}\\.pdf").matches(file.name))
        val bytes = file.readBytes()
        assertEquals("%PDF", String(bytes, 0, 4))
        // pdfText inflates the streams and decodes the hex strings, so each drawn line can be
        // matched as "[text] TJ".
        val text = pdfText(bytes)
        // The PDF labels games as "Wheel 1 : ", unpadded and with a space before the colon, unlike
        // the shared text.
        for (line in listOf("My numbers", "11 numbers - 11 games", "Wheel 1 : ${games[0]}", "Wheel 2 : ${games[1]}"))
            assertTrue(line, text.contains("[$line] TJ"))
        // After writing, an alert is expected to name the file.
        val message = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!
        assertTrue(message.text.contains(file.name))
    }

    @Test
    fun refusedStoragePermissionShowsTheToast() {
        val screen = open()
        // The permission callback is called directly, with request code 1 and a denied write
        // permission.
        screen.onRequestPermissionsResult(1, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(screen.getString(R.string.aceitar_permissao), ShadowToast.getTextOfLatestToast())
    }
}
