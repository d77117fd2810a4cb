/*
 * Drives the My games page of TabActivity through Robolectric. Games are written straight into the
 * DAO, the activity is built, the pager is moved to page 1, and the list is measured and laid out
 * at 480x2000 so that its rows exist as child views. The tests check the order and look of the
 * rows and the reload after a restart. They also check opening a saved game on tap, marking by
 * long press with deletion behind a confirmation dialog, and the information alert when nothing is
 * marked.
 */
package br.com.telreto.lotterywheeling

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.PaintDrawable
import android.view.View
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import br.com.telreto.lotterywheeling.data.Database
import br.com.telreto.lotterywheeling.ui.getColorByTipo

import core.desdobramento.model.Jogo
import core.desdobramento.model.TipoJogo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

import java.util.Date

class MeusJogosTest : AppTest() {

    private fun save(nome: String, tipo: TipoJogo, vararg games: String) {
        val wheel = Database.mDesdobramentoDao.fetchAllDesdobramentosByTipo(tipo)[0]
        // The timestamp is fixed so the row always has a date to show.
        Database.mJogoDao.addJogo(Jogo(null, tipo, nome, games.toList(), wheel).apply { data = Date(1_700_000_000_000) })
    }

    private lateinit var controller: ActivityController<TabActivity>

    private fun myGames(): ListView {
        // setup runs create, start and resume; idle then lets the pager build the My games page
        // before the list is looked up.
        controller = Robolectric.buildActivity(TabActivity::class.java).setup()
        controller.get().findViewById<ViewPager2>(R.id.pager).currentItem = 1
        idle()
        // Without this measure and layout the ListView would create no child views, and getChildAt
        // would return null.
        return controller.get().findViewById<ListView>(android.R.id.list).apply {
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 480, 2000)
        }
    }

    /**
     * count - 1 skips the trailing spacer row, whose null item would fail the cast to Jogo.
     */
    private fun ListView.names() = (0 until adapter.count - 1).map { (adapter.getItem(it) as Jogo).nome }

    /**
     * Calls the list's long-click listener directly, with the child view of that position.
     */
    private fun ListView.longPress(position: Int) = onItemLongClickListener.onItemLongClick(this, getChildAt(position), position, 0)

    private fun ListView.rowBackground(position: Int) = getChildAt(position).findViewById<View>(R.id.bgInternoMeusJogos).background

    /**
     * The delete button is looked up in the whole activity, not in a row.
     */
    private fun delete() = controller.get().findViewById<ImageButton>(R.id.ibtnMeuJogoDelete).performClick()

    @Test
    fun listsSavedGamesNewestFirstAndReadsThemAgainOnStart() {
        save("First", TipoJogo.PICK3, "01, 02, 03")
        save("Second", TipoJogo.PICK7C, "01, 02, 03, 04, 05, 06, 07", "00, 02, 03, 04, 05, 06, 07")
        val list = myGames()
        // The game saved later is listed first.
        assertEquals(listOf("Second", "First"), list.names())
        val row = list.getChildAt(0)
        fun text(id: Int) = row.findViewById<TextView>(id).text.toString()
        assertEquals("Pick 7 Columns", text(R.id.tvMeuJogoTipo))
        // The title comes from the first seeded PICK7C wheel; "2 games" comes from the two
        // cartelas.
        assertEquals("2 digits a column - 128 games", text(R.id.tvMeuJogoTitulo))
        assertEquals("2 games", text(R.id.tvMeuJogoQuantidade))
        assertTrue(text(R.id.tvMeuJogoData).isNotEmpty())
        assertEquals(getColorByTipo(TipoJogo.PICK7C, app), (list.rowBackground(0) as PaintDrawable).paint.color)
        // Child 2 is the spacer that follows the two games.
        assertEquals(View.INVISIBLE, list.getChildAt(2).visibility)

        save("Third", TipoJogo.PICK5, "01, 02, 03, 04, 05")
        // A full stop-and-restart cycle is expected to read the DAO again, so the game saved
        // meanwhile shows without building a new activity.
        controller.pause().stop().restart().start().resume()
        idle()
        assertEquals(listOf("Third", "Second", "First"), list.names())
    }

    @Test
    fun tapOpensTheSavedGame() {
        save("Mine", TipoJogo.PICK4, "01, 02, 03, 04", "05, 06, 07, 08")
        val list = myGames()
        // Tapping a row is expected to start DetalhesDesdobramentoSalvoActivity with the Jogo as
        // the Serializable extra "jogo".
        list.performItemClick(list.getChildAt(0), 0, 0)
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(DetalhesDesdobramentoSalvoActivity::class.java.name, started.component!!.className)
        assertEquals("Mine", (started.getSerializableExtra("jogo") as Jogo).nome)

        // Built from that same intent, the details screen shows the title of the first PICK4 wheel
        // and three rows: two games and the blank last row.
        val details = Robolectric.buildActivity(DetalhesDesdobramentoSalvoActivity::class.java, started).setup().get()
        assertEquals("5 numbers - 5 games", details.findViewById<TextView>(R.id.tvResTitulo).text)
        assertEquals(3, details.findViewById<ListView>(R.id.lvResultadoDesdobramento).adapter.count)
    }

    @Test
    fun longPressMarksAndUnmarksAndDeleteRemovesOnlyTheMarkedOnOk() {
        save("Keep", TipoJogo.PICK3, "01, 02, 03")
        save("Drop", TipoJogo.PICK6, "01, 02, 03, 04, 05, 06")
        val list = myGames()

        // Row 0 is "Drop", the newest game. A first press marks it with the delete colour, a
        // second press restores its type colour, and a third press marks it again for the delete.
        list.longPress(0)
        assertEquals(ContextCompat.getColor(app, R.color.lista_meus_jogos_apagar), (list.rowBackground(0) as ColorDrawable).color)
        list.longPress(0)
        assertEquals(getColorByTipo(TipoJogo.PICK6, app), (list.rowBackground(0) as PaintDrawable).paint.color)
        list.longPress(0)

        // Answering the confirmation with the negative button keeps both games.
        delete()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(2, Database.mJogoDao.countAll())

        // The positive button removes only the marked game, both from the DAO and from the visible
        // list.
        delete()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("Keep"), Database.mJogoDao.fetchAllJogos(true).map { it.nome })
        assertEquals(listOf("Keep"), list.names())
    }

    @Test
    fun deleteWithNothingMarkedShowsTheInformation() {
        save("Keep", TipoJogo.PICK3, "01, 02, 03")
        myGames()
        // With no row marked, delete shows the information text and removes nothing.
        delete()
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.informacao_exclusao_texto), alert.findViewById<TextView>(android.R.id.message)!!.text)
        assertEquals(1, Database.mJogoDao.countAll())
    }
}
