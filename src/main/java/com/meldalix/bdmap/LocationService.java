/*
 * Wraps one Baidu LocationClient, built on the application context and set up with default options
 * at construction. Listeners are added and removed through the wrapper, and a null listener is
 * ignored. start and stop check isStarted first, so calling either twice does nothing extra.
 * Changing options stops a running client, and it stays stopped until start is called again.
 */
package com.meldalix.bdmap;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One Baidu LocationClient with the app's default options.
 */
public class LocationService {

    private final LocationClient client;

    public LocationService(Context context) {
        // Uses the application context, so the client does not keep a reference to the passed
        // Activity or other short-lived context.
        client = new LocationClient(context.getApplicationContext());
        client.setLocOption(getDefaultLocationClientOption());
    }

    public void registerListener(BDLocationListener listener) {
        if (listener != null) {
            client.registerLocationListener(listener);
        }
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /** Takes effect on the next start. */
    public void setLocationOption(LocationClientOption option) {
        if (option != null) {
            // A running client is stopped before its options are swapped. It is not restarted
            // here, so start must be called again.
            if (client.isStarted()) {
                client.stop();
            }
            client.setLocOption(option);
        }
    }

    /** High accuracy, bd09ll, one fix every 3 s, with address and description. */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Coordinates come back in the bd09ll system named by this BdmapUtils constant.
        option.setCoorType(BdmapUtils.CoorType_BD09LL);
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        return option;
    }

    public void start() {
        // Guarded so a second start on a running client is skipped.
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
