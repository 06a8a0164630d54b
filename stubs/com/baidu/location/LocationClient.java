// Stand-in for the Baidu location SDK client: hands the work to android.location.LocationManager and Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private LocationManager manager;
    private LocationListener platformListener;

    public LocationClient(Context context) { this.context = context; }

    public void registerLocationListener(BDAbstractLocationListener l) { listeners.add(l); }
    public void unRegisterLocationListener(BDAbstractLocationListener l) { listeners.remove(l); }
    public void setLocOption(LocationClientOption o) { option = o; }

    public void start() {
        stop();
        final String provider = option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (manager == null || !manager.isProviderEnabled(provider)) {
                noFix(1, "location provider " + provider + " is disabled");
                return;
            }
            platformListener = new LocationListener() {
                @Override public void onLocationChanged(Location l) {
                    BDLocation b = build(l, provider);
                    for (BDAbstractLocationListener x : new ArrayList<BDAbstractLocationListener>(listeners)) x.onReceiveLocation(b);
                }
            };
            manager.requestLocationUpdates(provider, option.autoNotify ? 1000 : 0, 0, platformListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            platformListener = null;
            noFix(2, "location permission denied");
        }
    }

    public void stop() {
        if (manager != null && platformListener != null) manager.removeUpdates(platformListener);
        platformListener = null;
    }

    private void noFix(int diagnosticType, String reason) {
        BDLocation b = new BDLocation();
        b.locType = BDLocation.TypeCriteriaException;
        b.locTypeDescription = reason;
        b.coorType = option.coorType;
        for (BDAbstractLocationListener x : new ArrayList<BDAbstractLocationListener>(listeners)) {
            x.onLocDiagnosticMessage(BDLocation.TypeCriteriaException, diagnosticType, reason);
            x.onReceiveLocation(b);
        }
    }

    @SuppressWarnings("deprecation")
    private BDLocation build(Location l, String provider) {
        BDLocation b = new BDLocation();
        boolean gps = LocationManager.GPS_PROVIDER.equals(provider);
        b.locType = gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        b.locTypeDescription = gps ? "GPS location successful" : "Network location successful";
        b.coorType = "wgs84"; // platform fixes are WGS84; no datum conversion is done
        b.latitude = l.getLatitude();
        b.longitude = l.getLongitude();
        if (option.needAltitude && l.hasAltitude()) b.altitude = l.getAltitude();
        // Here locationID is the fix time in milliseconds, not an identifier issued by the SDK's
        // service.
        b.locationID = Long.toString(l.getTime());
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(b.latitude, b.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    b.streetNumber = a.getSubThoroughfare();
                    b.street = a.getThoroughfare();
                    b.district = a.getSubLocality();
                    b.city = a.getLocality();
                    b.province = a.getAdminArea();
                    b.country = a.getCountryName();
                    b.countryCode = a.getCountryCode();
                    // Both codes take the postal code here, whereas the SDK reports an
                    // administrative division code and its own city code, which Geocoder does not
                    // supply.
                    b.adCode = b.cityCode = a.getPostalCode();
                    if (option.needDescribe) b.locationDescribe = a.getFeatureName();
                    if (option.needPoiList && a.getFeatureName() != null) b.poiList.add(new Poi(b.locationID, a.getFeatureName(), 1.0));
                }
            } catch (Exception ignored) { // no geocoder backend: keep the bare fix
            }
        }
        return b;
    }
}
