/*
 * Tab that lists saved games and lets the user delete several at once. atualizaDados loads the
 * games in descending order, appends a trailing null row and rebuilds a parallel list of false
 * marks. A long press flips one row's mark and repaints it, and a tap opens the details screen
 * with that Jogo. The delete button asks for confirmation, then deletes every marked game and
 * reloads. Loading runs on each onStart, so the marks reset whenever the tab comes back.
 */
package br.com.telreto.lotterywheeling.tabs

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.AdapterView.OnItemLongClickListener
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.ListFragment

import br.com.telreto.lotterywheeling.DetalhesDesdobramentoSalvoActivity
import br.com.telreto.lotterywheeling.R
import br.com.telreto.lotterywheeling.adapters.MeusJogosArrayAdapter
import br.com.telreto.lotterywheeling.app.LotteryWheelingApplication2
import br.com.telreto.lotterywheeling.data.Database
import br.com.telreto.lotterywheeling.ui.getColorByTipo
import br.com.telreto.lotterywheeling.ui.getListShape
import br.com.telreto.lotterywheeling.util.UtilsDroid

import core.desdobramento.model.Jogo

class TabFragmentMeusJogos : ListFragment(), OnClickListener, DialogInterface.OnClickListener {
    /**
     * Parallel to itemSelecionado: index i in both lists is the same row, so the two lists must be
     * rebuilt together, as atualizaDados does.
     */
    private var jogos: MutableList<Jogo?>? = null
    /**
     * This is read when the fragment is constructed, so the Application's init block must already
     * have run.
     */
    private val application = LotteryWheelingApplication2.applicationContext()
    private var itemSelecionado: MutableList<Boolean?>? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_tab_meusjogos, container, false)
        view.findViewById<ImageButton>(R.id.ibtnMeuJogoDelete).setOnClickListener(this)
        return view
    }

    override fun onStart() {
        super.onStart()
        val applicationContext = application.applicationContext
        //Altera a seleção para MULTI (CHOICE_MODE_MULTIPLE = 2)
        listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE //2
        // Returning true consumes the long press, so it does not also trigger onListItemClick. The
        // handler flips the mark in itemSelecionado and repaints the row to match.
        listView.onItemLongClickListener =
            OnItemLongClickListener { parent, view, position, id -> //parent não utilizado nesta parte do código, pode ser deletado;
                //id não utilizado nesta parte do código, pode ser deletado;
                val rlInterno: RelativeLayout = view.findViewById(R.id.bgInternoMeusJogos)
                // Unmarking restores the colored shape chosen from the game's tipo; marking paints
                // the flat delete color instead.
                if (itemSelecionado!![position]!!) {
                    val tipoCirculo = jogos!![position]!!.tipo
                    val corFundo = getColorByTipo(tipoCirculo, applicationContext)
                    rlInterno.background = getListShape(corFundo, applicationContext)
                    itemSelecionado!![position] = false
                } else {
                    rlInterno.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.lista_meus_jogos_apagar))
                    itemSelecionado!![position] = true
                }
                true
            }
        atualizaDados()
    }

    private fun atualizaDados() {
        jogos = Database.mJogoDao.fetchAllJogos(true)
        // The extra null row makes both lists one longer than the number of saved games. With 3
        // games there are 4 rows, and itemSelecionado becomes [false, false, false, false].
        jogos!!.add(null)
        val adapter = MeusJogosArrayAdapter(activity, jogos)
        // The constructor argument is only an initial capacity, so the list starts empty and the
        // loop below appends one false per row.
        itemSelecionado = ArrayList(jogos!!.size)
        itemSelecionado!!.clear()
        for (i in jogos!!.indices) {
            itemSelecionado!!.add(i, false)
        }
        listAdapter = adapter
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        val jogo = listAdapter!!.getItem(position) as Jogo
        val intent = Intent(activity, DetalhesDesdobramentoSalvoActivity::class.java)
        intent.putExtra("jogo", jogo)
        startActivity(intent)
    }

    override fun onClick(v: View) {
        if (v is ImageButton) {
            when (v.id) {
                // Only the delete button is wired to this listener. With at least one row marked
                // it opens a confirmation dialog; otherwise it shows an informational alert.
                R.id.ibtnMeuJogoDelete -> if (itemSelecionado!!.contains(true)) {
                    val builder = AlertDialog.Builder(requireContext())
                    builder.setTitle(getString(R.string.confirma))
                    builder.setMessage(getString(R.string.confirma_exclusao_texto))
                    // Both buttons report back to this fragment's DialogInterface onClick below,
                    // which acts on the button code.
                    builder.setPositiveButton(getString(R.string.button_ok), this)
                    builder.setNegativeButton(getString(R.string.button_cancelar), this)
                    builder.setCancelable(true)
                    val dialog = builder.create()
                    dialog.show()
                } else {
                    UtilsDroid.showAlert(
                        context, getString(R.string.informacao),
                        getString(R.string.informacao_exclusao_texto)
                    )
                }
            }
        }
    }

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                // Deletes each marked row by its game's id, then atualizaDados reloads from the
                // database, which also clears every mark.
                for (i in jogos!!.indices) {
                    if (itemSelecionado!![i]!!) {
                        Database.mJogoDao.delete(jogos!![i]!!.id)
                    }
                }
                atualizaDados()
            }
            // Cancel just closes the dialog and leaves the marks as they are.
            DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL -> dialogInterface.dismiss()
            else -> {}
        }
    }
}
