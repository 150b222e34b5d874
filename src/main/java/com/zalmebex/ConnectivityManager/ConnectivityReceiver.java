package com.zalmebex.ConnectivityManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;

/**
 * Receives the connectivity change broadcasts and tells the current listener (the screen that
 * registered itself last through MyApplication.setConnectivityListener) whether the device is
 * now connected. isConnected answers the same question on demand.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    // Set through MyApplication.setConnectivityListener; null until a screen has resumed.
    static ConnectivityReceiverListener connectivityReceiverListener;

    public ConnectivityReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent arg1) {
        // The last screen may be gone (the app left with Back); it has nothing left to show on.
        if (connectivityReceiverListener instanceof Fragment && !((Fragment) connectivityReceiverListener).isAdded()) {
            return;
        }
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected(context));
        }
    }

    /**
     * True when the system reports an active network that is connected. This package is named
     * ConnectivityManager too, so the system class is written out in full.
     */
    public static boolean isConnected(Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
