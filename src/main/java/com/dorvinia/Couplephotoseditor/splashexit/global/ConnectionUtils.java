/*
 * Reports whether the device has a live Wi-Fi or mobile data link, checked through the system
 * connectivity service.
 */
package com.dorvinia.Couplephotoseditor.splashexit.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtils {

	public static boolean isConnected(Context context) {
		ConnectivityManager conmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network_wifi = conmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo network_3g = conmgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// A null NetworkInfo, such as on a device with no mobile radio, counts as disconnected;
		// either network being connected yields true.
		if (!(network_wifi != null && network_wifi.isConnected()) && !(network_3g != null && network_3g.isConnected()))
			return false;
		else {
			return true;
		}
	}

}
