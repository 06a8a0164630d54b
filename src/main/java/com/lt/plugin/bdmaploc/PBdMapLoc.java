/*
 * Gets device position through the Baidu LocationClient after asking for fine-location permission.
 * Each request tears down the previous client and listener, builds a fresh pair, configures the
 * options from params and starts it. The listener turns each fix into a JSON string and sends it
 * through CallbackHelper. In one-shot mode it stops the client after the first fix; in watch mode
 * the client keeps running and the callback stays open. Diagnostic messages are held by the
 * listener and attached to the next fix.
 */
package com.lt.plugin.bdmaploc;

import android.Manifest;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.lt.plugin.PluginActivity;
import com.lt.plugin.PluginCallback;
import com.lt.plugin.CallbackHelper;
import com.lt.plugin.IBdMapLoc;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PBdMapLoc implements IBdMapLoc {
    /**
     * Holds the client from the latest request. It is kept after stop so the next request can
     * still unregister its listener.
     */
    private LocationClient locationClient = null;
    private BdLocationListener listener = null;


    public synchronized void getCurrentPosition(final JSONObject params, final PluginActivity plugin, final PluginCallback callback) {
        plugin.requestPermission(new PluginActivity.PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                // Stops the previous client and unregisters its listener so the earlier callback
                // gets no more fixes once a new request starts.
                if(locationClient != null) {
                    locationClient.stop();
                    if(listener != null)
                        locationClient.unRegisterLocationListener(listener);
                }

                locationClient = new LocationClient(plugin.getApplicationContext());
                listener = new BdLocationListener();
                locationClient.registerLocationListener(listener);
                // Callback and watch flag are set on the listener before start below, so they are
                // in place for the first fix.
                listener.setCallback(callback);

                LocationClientOption option = new LocationClientOption();
                String coorType = params.optString("coorType");
                // Only these three names are passed on, matched case-insensitively and keeping the
                // caller's casing (for example "bd09ll"). Any other or missing value leaves the
                // option's default coordinate type.
                if("BD09ll".equalsIgnoreCase(coorType) || "BD09".equalsIgnoreCase(coorType) || "WGS84".equalsIgnoreCase(coorType))
                    option.setCoorType(coorType);

                // Defaults to false. When true, auto-notify mode delivers repeated fixes, and the
                // listener keeps both the callback and the client alive.
                boolean watch = params.optBoolean("watch", false);
                if(watch)
                    option.setOpenAutoNotifyMode();

                listener.setWatch(watch);

                // Asks for GPS plus altitude, address, location description and POI list, which
                // onReceiveLocation copies into the JSON.
                option.setOpenGps(true);
                option.setIsNeedAltitude(true);
                option.setIsNeedAddress(true);
                option.setIsNeedLocationDescribe(true);
                option.setIsNeedLocationPoiList(true);
                locationClient.setLocOption(option);
                locationClient.start();
            }
        }, BdMapLocResources.ResourceIds.plugin_bdmap_loc_perm_no, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Ignores params and callback and sends no result to the caller.
     */
    public synchronized void stop(JSONObject params, PluginActivity plugin, PluginCallback callback) {
        this.stopLocation();
    }

    @Override
    public void stopLocation() {
        // Only stops the client. The client and listener stay registered until the next
        // getCurrentPosition replaces them.
        if(this.locationClient != null)
            this.locationClient.stop();
    }

    /**
     * sdk 通知执行回调方法
     */

    private class BdLocationListener extends BDAbstractLocationListener {
        private PluginCallback callback;
        private boolean watch;
        /**
         * Set by onLocDiagnosticMessage, attached to the next result and then reset. Each
         * diagnostic is therefore sent at most once.
         */
        private JSONObject diagnostic = null;

        void setCallback(PluginCallback callback) {
            this.callback = callback;
        }

        void setWatch(boolean watch) {
            this.watch = watch;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            JSONObject resultJson = new JSONObject();
            try {
                Log.d("DDD", location.toString());
                // 61 ： GPS定位结果，GPS定位成功
                // 66 ： 离线定位结果。通过requestOfflineLocaiton调用时对应的返回结果
                // 161： 网络定位结果，网络定位成功
                boolean success = (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeOffLineLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation);
                // Success means a GPS, offline or network fix. Otherwise only success, locType,
                // its description and any diagnostic are sent.
                resultJson.put("success", success);
                resultJson.put("locType", location.getLocType());
                resultJson.put("locTypeDescription", location.getLocTypeDescription());
                // org.json drops a key whose value is put as null, so "diagnostic" is absent when
                // no message arrived.
                resultJson.put("diagnostic", diagnostic);
                if(success) {
                    resultJson.put("coorType", location.getCoorType());
                    resultJson.put("latitude", location.getLatitude()); // 纬度
                    resultJson.put("longitude", location.getLongitude()); // 经度
                    resultJson.put("altitude", location.getAltitude());
                    resultJson.put("adCode", location.getAdCode());
                    resultJson.put("streetNumber", location.getStreetNumber()); //门牌号
                    resultJson.put("street", location.getStreet());
                    resultJson.put("district", location.getDistrict());
                    resultJson.put("city", location.getCity());
                    resultJson.put("cityCode", location.getCityCode());
                    resultJson.put("province", location.getProvince());
                    resultJson.put("country", location.getCountry());
                    resultJson.put("countryCode", location.getCountryCode());
                    JSONArray poisJson = new JSONArray();
                    List<Poi> poiList = location.getPoiList();
                    // A null or empty POI list still yields an empty "poi" array. Each entry's
                    // reliability comes from getRank.
                    if(poiList != null && poiList.size() > 0) {
                        for(Poi poi : poiList) {
                            JSONObject poiJson = new JSONObject();
                            poiJson.put("id", poi.getId());
                            poiJson.put("name", poi.getName());
                            poiJson.put("reliability", poi.getRank());
                            poisJson.put(poiJson);
                        }
                    }
                    resultJson.put("locationDescribe", location.getLocationDescribe());
                    resultJson.put("poi", poisJson);
                    resultJson.put("locationID", location.getLocationID());
                }
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }

            // Sent even if building failed partway, carrying whatever fields were already put. The
            // code is always 0. The keep-alive flag equals watch, so in watch mode the callback
            // stays open for later fixes.
            CallbackHelper.sendResultKeepAlive(0, resultJson.toString(), callback, watch);
            diagnostic = null;
            if(!watch) // 一次定位完成，就停止定位，watch=true时不需要停止定位
                locationClient.stop();
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            // Each message replaces any unsent earlier one, so only the latest diagnostic before a
            // fix is reported.
            diagnostic = new JSONObject();
            try {
                diagnostic.put("code", locType);
                diagnostic.put("type", diagnosticType);
                diagnostic.put("description", diagnosticMessage);
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
