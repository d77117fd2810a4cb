/*
 * Resolves a color resource for each TipoJogo in a base, medium or dark shade through
 * ContextCompat. It also builds drawables from color ints: a two-color vertical gradient, an oval
 * that overflows its bounds, a filled oval and a rounded rectangle. The three color lookups share
 * one structure, and the C variants reuse the colors of their plain counterparts. Callers resolve
 * colors first and then pass the ints into the shape builders.
 */
package br.com.telreto.lotterywheeling.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape

import androidx.core.content.ContextCompat

import br.com.telreto.lotterywheeling.R

import core.desdobramento.model.TipoJogo

/**
 * The when expression has no else branch, so it must cover every TipoJogo case, and adding a case
 * stops compilation here until it is mapped.
 */
fun getColorByTipo(tipoJogo: TipoJogo, context: Context): Int {
    return ContextCompat.getColor(
        context, when (tipoJogo) {
            TipoJogo.PICK3 -> R.color.background_pick3
            TipoJogo.PICK4 -> R.color.background_pick4
            TipoJogo.PICK5 -> R.color.background_pick5
            TipoJogo.PICK6 -> R.color.background_pick6
            TipoJogo.PICK7 -> R.color.background_pick7
            TipoJogo.PICK8 -> R.color.background_pick8
            TipoJogo.PICK10 -> R.color.background_pick10
            TipoJogo.PICK15 -> R.color.background_pick15
            TipoJogo.PICK50 -> R.color.background_pick50
            // PICK3C, PICK4C and PICK7C take the same resources as PICK3, PICK4 and PICK7.
            TipoJogo.PICK3C -> R.color.background_pick3
            TipoJogo.PICK4C -> R.color.background_pick4
            TipoJogo.PICK7C -> R.color.background_pick7
        }
    )
}


/**
 * Uses the same case mapping as getColorByTipo, with the medium shade resources.
 */
fun getMediumColorByTipo(tipoJogo: TipoJogo, context: Context): Int {
    return ContextCompat.getColor(
        context, when (tipoJogo) {
            TipoJogo.PICK3 -> R.color.background_pick3_medium
            TipoJogo.PICK4 -> R.color.background_pick4_medium
            TipoJogo.PICK5 -> R.color.background_pick5_medium
            TipoJogo.PICK6 -> R.color.background_pick6_medium
            TipoJogo.PICK7 -> R.color.background_pick7_medium
            TipoJogo.PICK8 -> R.color.background_pick8_medium
            TipoJogo.PICK10 -> R.color.background_pick10_medium
            TipoJogo.PICK15 -> R.color.background_pick15_medium
            TipoJogo.PICK50 -> R.color.background_pick50_medium
            TipoJogo.PICK3C -> R.color.background_pick3_medium
            TipoJogo.PICK4C -> R.color.background_pick4_medium
            TipoJogo.PICK7C -> R.color.background_pick7_medium
        }
    )
}


/**
 * Uses the same case mapping again, with the dark shade resources.
 */
fun getDarkColorByTipo(tipoJogo: TipoJogo, context: Context): Int {
    return ContextCompat.getColor(
        context, when (tipoJogo) {
            TipoJogo.PICK3 -> R.color.background_pick3_dark
            TipoJogo.PICK4 -> R.color.background_pick4_dark
            TipoJogo.PICK5 -> R.color.background_pick5_dark
            TipoJogo.PICK6 -> R.color.background_pick6_dark
            TipoJogo.PICK7 -> R.color.background_pick7_dark
            TipoJogo.PICK8 -> R.color.background_pick8_dark
            TipoJogo.PICK10 -> R.color.background_pick10_dark
            TipoJogo.PICK15 -> R.color.background_pick15_dark
            TipoJogo.PICK50 -> R.color.background_pick50_dark
            TipoJogo.PICK3C -> R.color.background_pick3_dark
            TipoJogo.PICK4C -> R.color.background_pick4_dark
            TipoJogo.PICK7C -> R.color.background_pick7_dark
        }
    )
}

/**
 * color1 is drawn at the top edge and blends into color2 at the bottom edge.
 */
fun getTopoShape1(color1: Int, color2: Int): GradientDrawable = GradientDrawable(
    GradientDrawable.Orientation.TOP_BOTTOM,
    intArrayOf(
        color1, color2
    )
).apply { mutate() }

/**
 * Wraps the oval in a LayerDrawable so that negative pixel insets can stretch it past the
 * drawable's bounds and leave only part of its curve inside.
 */
fun getTopoShape2(color: Int, reverse: Boolean): Drawable {
    val drawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(color)
    }
    val layerDrawable = LayerDrawable(arrayOf<Drawable>(drawable))
    // For 200x100 bounds and reverse false, the oval spans -80..280 horizontally and -50..100
    // vertically, so its lower curve shows; reverse true spans 0..150 instead, so its upper curve
    // shows.
    if (reverse) layerDrawable.setLayerInset(0, -80, 0, -80, -50)
    else layerDrawable.setLayerInset(0, -80, -50, -80, 0)
    return layerDrawable
}

fun getBolinha(color: Int): PaintDrawable =
    PaintDrawable(
        color
    ).apply {
        // The oval fills the drawable's bounds, so square bounds give a circle.
        shape = OvalShape()
    }

/**
 * getDimension returns pixels already scaled for screen density, which is what setCornerRadius takes.
 */
fun getListShape(color: Int, context: Context): ShapeDrawable =  PaintDrawable(color).apply {
    // This call gives PaintDrawable a rounded-rectangle shape, and the result still fits the
    // ShapeDrawable return type.
    setCornerRadius(context.resources.getDimension(R.dimen.rectangle_lista_resultados_radius))
}
