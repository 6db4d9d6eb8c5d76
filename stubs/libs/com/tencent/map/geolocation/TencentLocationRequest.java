// Stand-in for Tencent's location SDK (com.tencent.map.geolocation), whose real build loads an
// Android native library and cannot run on the host: TencentLocationRequest, the options of a
// request, kept as given.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private boolean allowGPS;
    private boolean indoorLocationMode;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public boolean isAllowGPS() {
        return allowGPS;
    }

    public void setAllowGPS(boolean allowGPS) {
        this.allowGPS = allowGPS;
    }

    public boolean isIndoorLocationMode() {
        return indoorLocationMode;
    }

    public void setIndoorLocationMode(boolean indoorLocationMode) {
        this.indoorLocationMode = indoorLocationMode;
    }
}
