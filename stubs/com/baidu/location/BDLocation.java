// Stand-in for the Baidu location SDK: a location result, filled by LocationClient from the platform fix.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    int locType;
    String locTypeDescription, coorType, adCode, streetNumber, street, district, city, cityCode,
            province, country, countryCode, locationDescribe, locationID;
    double latitude, longitude, altitude;
    List<Poi> poiList = new ArrayList<Poi>();

    public int getLocType() { return locType; }
    public String getLocTypeDescription() { return locTypeDescription; }
    public String getCoorType() { return coorType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public double getAltitude() { return altitude; }
    public String getAdCode() { return adCode; }
    public String getStreetNumber() { return streetNumber; }
    public String getStreet() { return street; }
    public String getDistrict() { return district; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
    public String getProvince() { return province; }
    public String getCountry() { return country; }
    public String getCountryCode() { return countryCode; }
    public List<Poi> getPoiList() { return poiList; }
    public String getLocationDescribe() { return locationDescribe; }
    public String getLocationID() { return locationID; }

    @Override public String toString() {
        return "BDLocation[" + locType + " " + latitude + "," + longitude + " " + coorType + " " + city + " " + street + "]";
    }
}
