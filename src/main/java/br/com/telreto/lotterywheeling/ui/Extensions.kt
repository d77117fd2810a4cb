/*
 * Tints an ImageView's image with one color, keeping its transparency.
 */
package br.com.telreto.lotterywheeling.ui

import android.graphics.PorterDuff
import android.widget.ImageView

fun ImageView.setSvgColor(color: Int) {
    setColorFilter(color, PorterDuff.Mode.SRC_IN)
}
