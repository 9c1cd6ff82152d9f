// Stand-in for the Baidu location SDK's BDLocation: an Android location fix (degrees, accuracy
// radius in metres, altitude) and, when asked for, its address from android.location.Geocoder.
package com.baidu.location;

public class BDLocation {
    double latitude, longitude, altitude;
    float radius;
    final Address address = new Address();

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getRadius() {
        return radius;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address.address;
    }

    public String getCountry() {
        return address.country;
    }

    public String getCountryCode() {
        return address.countryCode;
    }

    public String getProvince() {
        return address.province;
    }

    public String getCity() {
        return address.city;
    }

    public String getDistrict() {
        return address.district;
    }

    public String getStreet() {
        return address.street;
    }

    public String getStreetNumber() {
        return address.streetNumber;
    }

    /** Administrative area code: Android's geocoder gives none. */
    public String getAdCode() {
        return null;
    }

    /** Indoor building: Android's geocoder gives none. */
    public String getBuildingID() {
        return null;
    }

    public String getBuildingName() {
        return null;
    }
}
