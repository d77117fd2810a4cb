/*
 * Small helpers that show an alert with a single OK button, or a toast that is short or long.
 */
package br.com.telreto.lotterywheeling.util

import android.content.Context
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import br.com.telreto.lotterywheeling.R

object UtilsDroid {

    fun showAlert(context: Context?, title: String, text: String) {
        // A null context throws here, before any dialog is built.
        AlertDialog.Builder(context!!)
            .setTitle(title)
            .setMessage(text)
            .setPositiveButton(R.string.button_ok, null)
            .show()
    }

    /**
     * kind tells what the message is about: 1 success, 2 error, 3 permission refused.
     */
    fun showToast(context: Context, text: String, long: Boolean, kind: Int) {
        Toast.makeText(context, text, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }
}
