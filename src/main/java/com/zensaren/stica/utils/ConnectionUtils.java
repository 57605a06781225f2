/*
 * Reports whether any network whose type name is WIFI or MOBILE is connected, by walking every
 * network the ConnectivityManager lists.
 */
package com.zensaren.stica.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtils {
	public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = cm.getAllNetworkInfo();

        // A connected WIFI network ends the loop at once, while MOBILE keeps looking; either flag
        // alone is enough for a true result.
        boolean wifiCheck=false, mobileCheck=false;

       /*
        * This loop will check the connection to 3G/4G or to wifi
        */
        for (NetworkInfo netInfo : networkInfo) {

            if (netInfo.getTypeName().equalsIgnoreCase(
                    "WIFI")) {
                if (netInfo.isConnected()) {
                    wifiCheck = true;
                    break;
                }
            }
            if (netInfo.getTypeName().equalsIgnoreCase(
                    "MOBILE")) {
                if (netInfo.isConnected()) {
                    mobileCheck = true;
                }
            }
        }

        // Check connection
        if ( wifiCheck == true || mobileCheck == true ) {
            return true;
        } else {
            return false;
        }
    }  
}
