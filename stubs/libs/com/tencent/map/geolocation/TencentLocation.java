// Stand-in for Tencent's location SDK (com.tencent.map.geolocation), whose real build loads an
// Android native library and cannot run on the host: TencentLocation, a place built from its
// province, city, district and coordinates (see TencentLocationManager.setLocation).
package com.tencent.map.geolocation;

public class TencentLocation {
    public static final int ERROR_OK = 0;

    private final String province;
    private final String city;
    private final String district;
    private final double latitude;
    private final double longitude;

    public TencentLocation(String province, String city, String district, double latitude, double longitude) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return province + " " + city + " " + district + " (" + latitude + ", " + longitude + ")";
    }
}
