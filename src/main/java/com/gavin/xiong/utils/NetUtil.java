/*
 * Offers static checks of the active network through ConnectivityManager, and a shared instance
 * that passes connectivity broadcasts on to registered listeners. One receiver is registered on
 * the application context when the first listener arrives and unregistered when the last one
 * leaves. Each broadcast reads the active network afresh and hands it to every listener, as null
 * when offline.
 */
package com.gavin.xiong.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Network state checks, and listeners told of every connectivity change.
 */
public class NetUtil {
    private static NetUtil instance;
    private final List<OnNetStatusChangeListener> listeners = new ArrayList<>();
    private BroadcastReceiver receiver;

    public interface OnNetStatusChangeListener {
        void onNetChange(NetworkInfo netInfo);
    }

    public static synchronized NetUtil getInstance() {
        if (instance == null) {
            instance = new NetUtil();
        }
        return instance;
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * ConnectivityManager.TYPE_MOBILE (0), TYPE_WIFI (1) and so on; -1 when offline.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public synchronized void addNetStatusListener(Context context, OnNetStatusChangeListener l) {
        // A listener added twice is kept once, so one remove call drops it.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    NetworkInfo info = activeInfo(c);
                    // Iterates a copy so that a listener may remove itself during the callback.
                    for (OnNetStatusChangeListener listener : new ArrayList<>(listeners)) {
                        listener.onNetChange(info);
                    }
                }
            };
            // Registered on the application context so the receiver does not hold on to the
            // activity passed in.
            context.getApplicationContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void removeNetStatusListener(Context context, OnNetStatusChangeListener l) {
        listeners.remove(l);
        // The receiver stays while other listeners remain and is unregistered only when the last
        // one is removed.
        if (listeners.isEmpty() && receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
