package com.zalmebex.ConnectivityManager;

import android.app.Application;
import android.content.IntentFilter;

/**
 * The app's Application. It registers the ConnectivityReceiver at run time, because since
 * Android 7 a receiver declared in the manifest no longer gets the connectivity change
 * broadcast. Each screen makes itself the receiver's listener in onResume.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(new ConnectivityReceiver(),
                new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
