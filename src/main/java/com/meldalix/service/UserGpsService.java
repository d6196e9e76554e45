/*
 * Android service that creates and starts a LocationService in onCreate and stops it in onDestroy.
 * The registered listener's callbacks do nothing, so location runs for the life of this service.
 */
package com.meldalix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.meldalix.bdmap.LocationService;

/**
 * Keeps location running while the main screen's service lives; the fixes are not sent anywhere.
 */
public class UserGpsService extends Service {

    private LocationService locationService;

    private final BDLocationListener listener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
        }

        @Override
        public void onConnectHotSpotMessage(String connectWifiMac, int connectHotSpotMessage) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationService = new LocationService(this);
        locationService.registerListener(listener);
        locationService.start();
    }

    @Override
    public void onDestroy() {
        // Unregisters before stopping, the reverse of the order used in onCreate.
        locationService.unregisterListener(listener);
        locationService.stop();
        super.onDestroy();
    }
}
