/*
 * Turns saved games into the rows of the My games list: each call inflates a new row, paints its
 * inner area with a shape in the colour of the game's type, and fills in the name, type text,
 * date, wheel title and game count. A null entry becomes a blank spacer that isEnabled reports as
 * disabled, so the list does not treat it as clickable. A null context or list fails at once
 * through the !! in the constructor.
 */
package br.com.telreto.lotterywheeling.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.TextView

import br.com.telreto.lotterywheeling.R
import br.com.telreto.lotterywheeling.ui.getColorByTipo
import br.com.telreto.lotterywheeling.ui.getListShape

import core.desdobramento.model.Jogo
import core.desdobramento.model.TipoJogo

import java.text.DateFormat

/**
 * The saved games, one row each on its type's colour. A null entry becomes an invisible spacer
 * row, which cannot be tapped.
 */
class MeusJogosArrayAdapter(
    context: Context?,
    objects: MutableList<Jogo?>?
) : ArrayAdapter<Jogo?>(context!!, 0, objects!!) {

    override fun isEnabled(position: Int): Boolean = getItem(position) != null

    /**
     * convertView is never reused, so a spacer's invisibility or minimum height cannot carry over
     * into a later game row.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val rowView = LayoutInflater.from(context).inflate(R.layout.rowlayout_meus_jogos, parent, false)
        val jogo = getItem(position)
        if (jogo == null) {
            rowView.minimumHeight = 250
            rowView.visibility = View.INVISIBLE
            return rowView
        }
        rowView.findViewById<RelativeLayout>(R.id.bgInternoMeusJogos).background =
            getListShape(getColorByTipo(jogo.tipo, context), context)
        rowView.findViewById<TextView>(R.id.tvMeuJogoNome).text = jogo.nome
        rowView.findViewById<TextView>(R.id.tvMeuJogoTipo).text = TipoJogo.getText(jogo.tipo, false)
        rowView.findViewById<TextView>(R.id.tvMeuJogoData).text =
            DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(jogo.data)
        // A game with no wheel leaves this text empty.
        rowView.findViewById<TextView>(R.id.tvMeuJogoTitulo).text = jogo.desdobramento?.titulo
        // The count is the number of cartelas, so two stored games show as "2 games".
        rowView.findViewById<TextView>(R.id.tvMeuJogoQuantidade).text =
            context.getString(R.string.quantidade_jogos, jogo.cartelas.size)
        return rowView
    }
}
