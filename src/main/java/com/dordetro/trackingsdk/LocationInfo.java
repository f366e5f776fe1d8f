package com.dordetro.trackingsdk;

/**
 * The last known location as stored in the location preferences.
 */
final class LocationInfo {
    final String latitude;
    final String longitude;
    final String city;
    final String province;
    final String country;
    final String address;
    final boolean isNew;
    final long time;

    LocationInfo(String latitude, String longitude, String city, String province, String country,
                 String address, boolean isNew, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.province = province;
        this.country = country;
        this.address = address;
        this.isNew = isNew;
        this.time = time;
    }
}
