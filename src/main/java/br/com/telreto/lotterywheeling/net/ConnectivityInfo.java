/*
 * Reports whether the device has some connection: an active mobile or Wi-Fi network that is
 * connected or connecting, or a Bluetooth adapter that is on or turning on. The static context
 * must be set through init before isConnected is called. Otherwise validateState throws
 * IllegalStateException from is3G, which runs first, so the Bluetooth check is never reached.
 */
package br.com.telreto.lotterywheeling.net;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectivityInfo {
   /**
    * Shared by is3G and isWifi through validateState; it stays null until init is called.
    */
   private static Context context;

   private ConnectivityInfo(){
   }

   public static void init(final Context context){
      ConnectivityInfo.context = context;
   }

   public static boolean isConnected() {
      // The checks short-circuit left to right, so a connected mobile network returns true without
      // querying Wi-Fi or Bluetooth.
      return is3G() || isWifi() || isBluetoothOn();

   }

   private static boolean is3G() {
      validateState( );

      ConnectivityManager conMgr =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

      // Only the single active network is examined, so while Wi-Fi is active this mobile check
      // returns false even if mobile data is also up.
      NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

      if( netInfo == null )
         return false;

      // A CONNECTING state counts as connected here, just as CONNECTED does.
      if( netInfo.getType() != ConnectivityManager.TYPE_MOBILE ){

         return false;

      }else if(netInfo.getState() == NetworkInfo.State.CONNECTED ||

            netInfo.getState() == NetworkInfo.State.CONNECTING ){

         return true;

      }

      return false;
   }

   private static boolean isWifi(){


      validateState();

      ConnectivityManager conMgr =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

      NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

      if( netInfo == null )
         return false;

      if( netInfo.getType() != ConnectivityManager.TYPE_WIFI){

         return false;

      }else if(netInfo.getState() == NetworkInfo.State.CONNECTED ||

            netInfo.getState() == NetworkInfo.State.CONNECTING ){

         return true;

      }

      return false;

   }

   private static void validateState( ){
      if( context == null ){
         throw new IllegalStateException("call #init(Context) before requesting ConnectivityInfo operations");
      }
   }

   /**
    * Needs no context; a null default adapter means the device has no Bluetooth, which gives
    * false.
    */
   private static boolean isBluetoothOn( ) {
      BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();
      if( bAdapter != null ) {
         final int state = bAdapter.getState();
         return state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_TURNING_ON;
      }

      return false;
   }

}
