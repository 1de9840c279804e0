/*
 * Asks the AMap client for a single location with address, and passes the first fix with error
 * code 0 to the callback given to startLocation. A failed fix is only logged. The callback field
 * is cleared before it is called, so later fixes reach no one.
 */
package com.example.lishan.counterfeit.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lykj.aextreme.afinal.utils.Debug;

/**
 * 单次定位: hands the first good fix to OnBackAddr and stops.
 */
public class LocationAddr implements AMapLocationListener {

    private final Context context;
    private AMapLocationClient client;
    private OnBackAddr onBackAddr;

    public LocationAddr(Context context) {
        this.context = context;
    }

    public void startLocation(OnBackAddr onBackAddr) {
        this.onBackAddr = onBackAddr;
        AMapLocationClientOption option = new AMapLocationClientOption();
        // setOnceLocation makes the client deliver one result, and setNeedAddress asks for address
        // details along with the coordinates.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client = new AMapLocationClient(context);
        client.setLocationOption(option);
        client.setLocationListener(this);
        client.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amap) {
        // Any non-zero code or a null fix returns early and leaves the callback set, so a later
        // good fix can still be delivered.
        if (amap == null || amap.getErrorCode() != 0) {
            Debug.e("定位失败: " + (amap == null ? "" : amap.getErrorInfo()));
            return;
        }
        if (onBackAddr != null) {
            client.stopLocation();
            OnBackAddr back = onBackAddr;
            // Clearing the field before calling back means a second fix, or a callback that starts
            // another fix on this object, does not call the old callback again.
            onBackAddr = null;
            back.addr(amap);
        }
    }

    public interface OnBackAddr {
        void addr(AMapLocation amap);
    }
}
