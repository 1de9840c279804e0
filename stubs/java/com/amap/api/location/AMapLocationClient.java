// Device stand-in for the AMap SDK's location client (its vendor service and key can't be had here):
// startLocation posts to the main thread the platform's last known location (gps, network, passive)
// with the city and address Android's Geocoder gives; none -> errorCode 12 "定位失败".
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The options are ignored here, unlike AMap, where they choose a single fix or repeated fixes
     * and whether an address is looked up.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        // Only one fix is posted per call, while AMap's client keeps reporting until stopLocation
        // unless it is set to locate once.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started && listener != null) listener.onLocationChanged(locate());
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                    LocationManager.PASSIVE_PROVIDER}) {
                if (last == null) last = manager.getLastKnownLocation(provider);
            }
        } catch (SecurityException ignored) {
        }
        if (last == null) {
            AMapLocation error = new AMapLocation(LocationManager.PASSIVE_PROVIDER);
            error.setErrorCode(12);
            error.setErrorInfo("定位失败");
            return error;
        }
        AMapLocation location = new AMapLocation(last.getProvider());
        location.set(last);
        location.setDescription("");
        try {
            List<Address> list = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                String city = a.getLocality() != null ? a.getLocality()
                        : a.getSubAdminArea() != null ? a.getSubAdminArea() : a.getAdminArea();
                location.setCity(city);
                if (a.getAddressLine(0) != null) location.setDescription(a.getAddressLine(0));
            }
        } catch (IOException ignored) {
        }
        return location;
    }
}
