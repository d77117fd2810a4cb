/*
 * Builds the list rows that show wheel results. Each adapter item is one comma-separated string of
 * numbers, and getView turns it into a titled row coloured for the game type. getView orders the
 * numbers and passes them to preencherTelas, which spreads them over a fixed grid of ball
 * TextViews and hides the cells and rows it does not use. Colours, the row background, ball
 * backgrounds and the icon tint come from helpers in the ui package. Null or empty items still
 * produce a row, but an invisible one that only keeps its height.
 */
package br.com.telreto.lotterywheeling.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import br.com.telreto.lotterywheeling.R
import br.com.telreto.lotterywheeling.ui.getBolinha
import br.com.telreto.lotterywheeling.ui.getColorByTipo
import br.com.telreto.lotterywheeling.ui.getDarkColorByTipo
import br.com.telreto.lotterywheeling.ui.getListShape
import br.com.telreto.lotterywheeling.ui.getMediumColorByTipo
import br.com.telreto.lotterywheeling.ui.setSvgColor

import core.desdobramento.model.TipoJogo

/**
 * Both context and objects are asserted non-null, so passing null throws at construction. The
 * resource id is 0 because getView inflates its own layout.
 */
class MyResultadoArrayAdapter(
    context: Context?,
    objects: List<String>?,
    private val tipo: TipoJogo
) : ArrayAdapter<String?>(context!!, 0, objects!!) {

    /**
     * convertView is not used, so every call inflates a fresh row.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Wheel numbers are one-based and padded to at least two digits, so position 0 shows "01"
        // and position 11 shows "12".
        val wheel = (position + 1).toString()
        var nomeWheel = wheel
        while (nomeWheel.length < 2) {
            nomeWheel = "0$nomeWheel"
        }
        val dezenas: String?
        val rowView: View
        val desdobramento = getItem(position)
        if (desdobramento != null && desdobramento != "") {
            val text = "Wheel $nomeWheel "
            rowView = inflater.inflate(
                R.layout.rowlayout_resultado_desdobramento_main,
                parent,
                false
            )
            val mainColor: Int = getColorByTipo(tipo, context)
            val titleColor: Int = getDarkColorByTipo(tipo, context)
            val colorMd: Int = getMediumColorByTipo(tipo, context)
            val bgInternoResultado = rowView.findViewById<LinearLayout>(R.id.bgInternoResultado)
            bgInternoResultado.background = getListShape(colorMd, context)
            // Only the first row keeps its spacer view.
            if (position != 0) {
                val spacer: View = rowView.findViewById(R.id.spacer)
                spacer.visibility = View.GONE
            }
            val tvTitulo: TextView = rowView.findViewById(R.id.tvTitulo)
            tvTitulo.setTextColor(titleColor)
            tvTitulo.text = text
            val imgTrevo: ImageView = rowView.findViewById(R.id.imgTrevo)
            imgTrevo.setSvgColor(mainColor)
            // For PICK50 the number 100 is moved to the front of the list
            dezenas = if (!(tipo == TipoJogo.PICK50 && desdobramento.contains(", 100"))) {
                " $desdobramento"
            } else {
                "100, " + desdobramento.replace(", 100", "")
            }
            // In the first branch the prepended space makes the first piece start with a space
            // like every piece after a comma, so the pieces compare alike. Spaces are trimmed only
            // when the numbers are written to the cells.
            val arrayDezenas = dezenas.split(",").toTypedArray()
            // The PICK3C, PICK4C and PICK7C types keep the order the string came in. Other types
            // are sorted as strings, which matches numeric order only when the numbers have the
            // same digit count.
            if (!(tipo == TipoJogo.PICK3C || tipo == TipoJogo.PICK4C || tipo == TipoJogo.PICK7C)) {
                arrayDezenas.sort()
            }
            // Eight numbers per grid row matches the eight cells in each of the first six rows.
            preencherTelas(arrayDezenas, 8, rowView, titleColor)
        } else {
            // A null or empty item still gets a row. It is made invisible rather than gone, so it
            // holds its space with a 250 px minimum height.
            rowView = LayoutInflater.from(context).inflate(
                R.layout.rowlayout_resultado_desdobramento_main,
                parent,
                false
            )
            rowView.minimumHeight = 250
            rowView.visibility = View.INVISIBLE
        }
        return rowView
    }

    /**
     * Fills the grid in reading order with one counter, c, that runs across all rows. The seventh
     * row has only two cells, so it takes numbers 49 and 50, and the grid holds at most 50
     * numbers. colorMd defaults to -1 when it is omitted, and that value is passed to getBolinha
     * for every ball.
     */
    private fun preencherTelas(
        dezenas: Array<String>,
        dezenasPorLinha: Int,
        rowView: View,
        corDezena: Int,
        colorMd: Int = -1
    ) {
        val linha1: Array<TextView> = arrayOf<TextView>(
            rowView.findViewById(R.id.tvbolinha11),
            rowView.findViewById(R.id.tvbolinha12),
            rowView.findViewById(R.id.tvbolinha13),
            rowView.findViewById(R.id.tvbolinha14),
            rowView.findViewById(R.id.tvbolinha15),
            rowView.findViewById(R.id.tvbolinha16),
            rowView.findViewById(R.id.tvbolinha17),
            rowView.findViewById(R.id.tvbolinha18)
        )
        val linha2: Array<TextView> = arrayOf<TextView>(
            rowView.findViewById(R.id.tvbolinha21),
            rowView.findViewById(R.id.tvbolinha22),
            rowView.findViewById(R.id.tvbolinha23),
            rowView.findViewById(R.id.tvbolinha24),
            rowView.findViewById(R.id.tvbolinha25),
            rowView.findViewById(R.id.tvbolinha26),
            rowView.findViewById(R.id.tvbolinha27),
            rowView.findViewById(R.id.tvbolinha28)
        )
        val linha3: Array<TextView> = arrayOf<TextView>(
            rowView.findViewById(R.id.tvbolinha31),
            rowView.findViewById(R.id.tvbolinha32),
            rowView.findViewById(R.id.tvbolinha33),
            rowView.findViewById(R.id.tvbolinha34),
            rowView.findViewById(R.id.tvbolinha35),
            rowView.findViewById(R.id.tvbolinha36),
            rowView.findViewById(R.id.tvbolinha37),
            rowView.findViewById(R.id.tvbolinha38)
        )
        val linha4: Array<TextView> = arrayOf<TextView>(
            rowView.findViewById(R.id.tvbolinha41),
            rowView.findViewById(R.id.tvbolinha42),
            rowView.findViewById(R.id.tvbolinha43),
            rowView.findViewById(R.id.tvbolinha44),
            rowView.findViewById(R.id.tvbolinha45),
            rowView.findViewById(R.id.tvbolinha46),
            rowView.findViewById(R.id.tvbolinha47),
            rowView.findViewById(R.id.tvbolinha48)
        )
        val linha5: Array<TextView> = arrayOf<TextView>(
            rowView.findViewById(R.id.tvbolinha51),
            rowView.findViewById(R.id.tvbolinha52),
            rowView.findViewById(R.id.tvbolinha53),
            rowView.findViewById(R.id.tvbolinha54),
            rowView.findViewById(R.id.tvbolinha55),
            rowView.findViewById(R.id.tvbolinha56),
            rowView.findViewById(R.id.tvbolinha57),
            rowView.findViewById(R.id.tvbolinha58)
        )
        val linha6: Array<TextView> = arrayOf<TextView>(
            rowView.findViewById(R.id.tvbolinha61),
            rowView.findViewById(R.id.tvbolinha62),
            rowView.findViewById(R.id.tvbolinha63),
            rowView.findViewById(R.id.tvbolinha64),
            rowView.findViewById(R.id.tvbolinha65),
            rowView.findViewById(R.id.tvbolinha66),
            rowView.findViewById(R.id.tvbolinha67),
            rowView.findViewById(R.id.tvbolinha68)
        )
        val linha7: Array<TextView> = arrayOf<TextView>(
            rowView.findViewById(R.id.tvbolinha71),
            rowView.findViewById(R.id.tvbolinha72)
        )
        val linhas = arrayOf(linha1, linha2, linha3, linha4, linha5, linha6, linha7)
        val linhasLayout: List<LinearLayout?> = listOf<LinearLayout>(
            rowView.findViewById(R.id.LinhaDezenas1),
            rowView.findViewById(R.id.LinhaDezenas2),
            rowView.findViewById(R.id.LinhaDezenas3),
            rowView.findViewById(R.id.LinhaDezenas4),
            rowView.findViewById(R.id.LinhaDezenas5),
            rowView.findViewById(R.id.LinhaDezenas6),
            rowView.findViewById(R.id.LinhaDezenas7)
        )
        // Last row index that gets numbers; rows after it are hidden
        val linhaAlvo = dezenas.size / dezenasPorLinha
        var c = 0
        var position = 0
        for (layoutLinha in linhasLayout) {
            // Rows up to linhaAlvo are walked cell by cell. For 10 numbers linhaAlvo is 1, so row
            // 0 gets eight numbers, row 1 gets two and hides its other six cells, and rows 2 to 6
            // are hidden whole. When the count is an exact multiple of eight, such as 16, row 2 is
            // walked but every cell in it is hidden, which leaves its layout visible and empty.
            if (position <= linhaAlvo) {
                for (dezena in linhas[position]) {
                    if (c < dezenas.size) {
                        dezena.setTextColor(corDezena)
                        dezena.background = getBolinha(colorMd)
                        dezena.text = dezenas[c].trim()
                    } else {
                        // Hidden cells still advance c, so the counter stays in step with the cell
                        // order.
                        dezena.visibility = View.GONE
                    }
                    c++
                }
            } else if (layoutLinha != null) {
                // If a row layout is null, there is nothing to hide and the row is skipped.
                layoutLinha.visibility = View.GONE
            }
            position++
        }
    }
}
