/*
 * On each broadcast it receives, it checks the network through Utils.isNetworkOnline and passes
 * the result to a single static listener. When no listener is set, the broadcast is ignored.
 */
package com.app.mmbod.laundrymm.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the screen that listens whether the network is back after a connectivity change.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Holds one listener at a time. Each call to the setter replaces the previous listener, and
     * setting null stops the reports.
     */
    private static ConnectivityReceiverListener sConnectivityReceiverListener;

    public static void setConnectivityListener(ConnectivityReceiverListener listener) {
        sConnectivityReceiverListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (sConnectivityReceiverListener != null) {
            sConnectivityReceiverListener.onNetworkConnectionChanged(Utils.isNetworkOnline(context));
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
