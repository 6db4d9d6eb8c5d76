// Stand-in for Tencent's location SDK (com.tencent.map.geolocation), whose real build loads an
// Android native library and cannot run on the host: TencentLocationListener, told of a location
// result (error is TencentLocation.ERROR_OK on success) and of provider status changes.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
