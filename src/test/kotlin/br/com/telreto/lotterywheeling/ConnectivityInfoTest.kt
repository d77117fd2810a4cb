/*
 * Checks ConnectivityInfo against Robolectric's shadow connectivity manager and Bluetooth adapter.
 * Before init it must throw. With Bluetooth off, only a mobile or Wi-Fi active network that is
 * connected or connecting counts. With no active network, a Bluetooth adapter that is on or
 * turning on counts.
 */
package br.com.telreto.lotterywheeling

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import br.com.telreto.lotterywheeling.net.ConnectivityInfo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

class ConnectivityInfoTest : AppTest() {

    @Test
    fun followsTheActiveNetworkAndBluetoothOnceInitialised() {
        assertThrows(IllegalStateException::class.java) { ConnectivityInfo.isConnected() }
        ConnectivityInfo.init(app)

        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val bluetooth = shadowOf(BluetoothAdapter.getDefaultAdapter())
        // Bluetooth starts off, so the network cases alone decide the result.
        bluetooth.setState(BluetoothAdapter.STATE_OFF)
        // The arguments are: no detailed state, the network type, subtype 0, available, and the
        // given state.
        fun network(type: Int, state: NetworkInfo.State) = connectivity.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(null, type, 0, true, state))

        // A connected Ethernet network and a suspended Wi-Fi network are both expected to count as
        // not connected.
        val cases = listOf(
            Triple(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED, true),
            Triple(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTING, true),
            Triple(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED, false),
            Triple(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED, true),
            Triple(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTING, true),
            Triple(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.SUSPENDED, false),
            Triple(ConnectivityManager.TYPE_ETHERNET, NetworkInfo.State.CONNECTED, false))
        for ((type, state, connected) in cases) {
            network(type, state)
            assertEquals("$type $state", connected, ConnectivityInfo.isConnected())
        }

        // With no active network and Bluetooth still off, nothing counts.
        connectivity.setActiveNetworkInfo(null)
        assertEquals(false, ConnectivityInfo.isConnected())
        // Either of these two adapter states is enough on its own.
        for (state in listOf(BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_TURNING_ON)) {
            bluetooth.setState(state)
            assertEquals(true, ConnectivityInfo.isConnected())
        }
    }
}
