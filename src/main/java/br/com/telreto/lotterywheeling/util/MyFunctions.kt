/*
 * Reads a Serializable extra from an Intent or a Bundle. On API 33 and later it uses the
 * type-checked getter, and on older versions it uses an unchecked cast.
 */
package br.com.telreto.lotterywheeling.util

import android.content.Intent
import android.os.Build
import android.os.Bundle

import java.io.Serializable

fun <T : Serializable> getSerializable(intent: Intent, name: String, clazz: Class<T>): T {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        // The !! throws when the extra is absent or not of clazz.
        intent.getSerializableExtra(name, clazz)!!
    else // Gambiarra
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        (intent.getSerializableExtra(name) as T)
}

fun <T : Serializable> getSerializable(bundle: Bundle, name: String, clazz: Class<T>): T {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        bundle.getSerializable(name, clazz)!!
    else // Gambiarra
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        (bundle.getSerializable(name) as T)
}
