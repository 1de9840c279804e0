// Device stand-in for the AMap SDK's client options (values are only kept: the stand-in always
// reports one fix with its address).
package com.amap.api.location;

public class AMapLocationClientOption {
    private boolean onceLocation, needAddress = true;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }
}
