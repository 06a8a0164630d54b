/*
 * Tests the payment and location plug-ins through MainActivity.call, which takes a plug-in name, a
 * method, JSON params and a callback name. Results reach the page as the script
 * cb.apply(null,[code,data,keepAlive]), and result strips that wrapper into a JSONArray. Bank apps
 * answer through their return activities, which are built directly here. Location fixes are pushed
 * through the shadow LocationManager.
 */
package com.lt.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.lt.plugin.abcpay.CallbackActivity;
import com.lt.plugin.icbc.PayResultHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

public class PluginTest extends AppTest {
    private JSONArray call(String plugin, String method, String params) throws Exception {
        activity.call(plugin, method, params, "cb");
        idle();
        return result();
    }

    /** What the page's callback cb got last. */
    private JSONArray result() throws Exception {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // The prefix is 14 characters, so substring(14, length - 1) keeps the bracketed array;
        // cb.apply(null,[0,true,false]) gives [0,true,false].
        assertTrue(script.startsWith("cb.apply(null,"));
        return new JSONArray(script.substring(14, script.length() - 1));
    }

    private ShadowLocationManager location(boolean gps) {
        ShadowLocationManager shadow = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // Turns the GPS provider on or off and returns the shadow, so tests can push fixes.
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        return shadow;
    }

    private static Location fix(double latitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(120);
        // Timestamped at the current elapsed clock, so the fix is as new as the test's time.
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return l;
    }

    @Test
    public void abcPay() throws Exception {
        start();
        // Without the bank package, the install check answers code 0 with false, and paying only
        // shows a toast.
        assertEquals("[0,false,false]", call("AbcPay", "abcPayAppInstalled", "{}").toString());
        call("AbcPay", "abcPay", "{\"token\":\"T1\"}");
        assertEquals("没安装农行掌银APP或已安装APP版本不支持", toast());

        PackageInfo bank = new PackageInfo();
        bank.packageName = "com.android.bankabc";
        // Installing com.android.bankabc in the shadow package manager makes the check answer
        // true.
        shadowOf(activity.getPackageManager()).installPackage(bank);
        assertEquals("[0,true,false]", call("AbcPay", "abcPayAppInstalled", "{}").toString());
        call("AbcPay", "abcPay", "{}");
        assertEquals("缺少 token 参数", toast());
        call("AbcPay", "abcPay", "{\"token\":\"T1\"}");
        // The pay intent targets the bank package, carries the token as tokenID and names
        // CallbackActivity as the class to return to.
        Intent started = nextStarted();
        assertEquals("com.android.bankabc", started.getPackage());
        assertEquals("T1", started.getStringExtra("tokenID"));
        assertEquals(CallbackActivity.class.getName(), started.getStringExtra("callbackClass"));

        // The bank's reply string comes back unchanged with code 0 when STT is 0000; STT 9999
        // gives code 1.
        Robolectric.buildActivity(CallbackActivity.class, new Intent().putExtra("from_bankabc_param", "STT=0000&No=1")).setup();
        assertEquals("[0,\"STT=0000&No=1\",false]", result().toString());
        call("AbcPay", "abcPay", "{\"token\":\"T2\"}");
        Robolectric.buildActivity(CallbackActivity.class, new Intent().putExtra("from_bankabc_param", "STT=9999")).setup();
        assertEquals(1, result().getInt(0));
    }

    @Test
    public void icbcPayAnswersOnce() throws Exception {
        start();
        activity.call("IcbcPay", "icbcPay", "{\"tranData\":\"D\",\"merCert\":\"C\"}", "cb");
        idle();
        Intent started = nextStarted();
        assertEquals("com.icbc", started.getPackage());
        assertEquals("D", started.getStringExtra("tranData"));
        Robolectric.buildActivity(PayResultHandler.class, new Intent().putExtra("tranCode", "1").putExtra("tranMsg", "ok")).setup();
        // tranCode 1 answers code 0 with data "code:msg", here "1:ok".
        assertEquals("[0,\"1:ok\",false]", result().toString());
        Robolectric.buildActivity(PayResultHandler.class, new Intent().putExtra("tranCode", "2")).setup();
        // The second result for the same call leaves the last answer at code 0, so it isn't
        // delivered again.
        assertEquals(0, result().getInt(0));

        activity.call("IcbcPay", "icbcPay", "{}", "cb");
        idle();
        Robolectric.buildActivity(PayResultHandler.class, new Intent().putExtra("tranCode", "2").putExtra("tranMsg", "no")).setup();
        // For a new call, other codes answer 1; so does a result with no extras.
        assertEquals("[1,\"2:no\",false]", result().toString());
        activity.call("IcbcPay", "icbcPay", "{}", "cb");
        idle();
        Robolectric.buildActivity(PayResultHandler.class, new Intent()).setup();
        assertEquals(1, result().getInt(0));
    }

    @Test
    public void positionOnceThenStops() throws Exception {
        // The location permission is granted in advance, so no request is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        ShadowLocationManager gps = location(true);
        // Without watch, the first fix answers once with keepAlive false, and a later fix at
        // latitude 31 changes nothing.
        activity.call("BdMapLoc", "getCurrentPosition", "{\"coorType\":\"bd09ll\"}", "cb");
        idle();
        gps.simulateLocation(fix(30));
        idle();
        JSONObject position = new JSONObject(result().getString(1));
        assertTrue(position.getBoolean("success"));
        assertEquals(30, position.getDouble("latitude"), 0.001);
        assertFalse(result().getBoolean(2));
        gps.simulateLocation(fix(31));
        idle();
        assertEquals(30, new JSONObject(result().getString(1)).getDouble("latitude"), 0.001);
    }

    @Test
    public void watchReportsEachFixUntilStopped() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        ShadowLocationManager gps = location(true);
        activity.call("BdMapLoc", "getCurrentPosition", "{\"watch\":true}", "cb");
        idle();
        gps.simulateLocation(fix(30));
        idle();
        // With watch, results carry keepAlive true, and a fix one second later is reported too.
        assertTrue(result().getBoolean(2));
        idleFor(1000);
        gps.simulateLocation(fix(31));
        idle();
        assertEquals(31, new JSONObject(result().getString(1)).getDouble("latitude"), 0.001);
        // After stop, the fix at latitude 32 is not reported, so the last result stays at 31.
        activity.call("BdMapLoc", "stop", "{}", "cb2");
        idleFor(1000);
        gps.simulateLocation(fix(32));
        idle();
        assertEquals(31, new JSONObject(result().getString(1)).getDouble("latitude"), 0.001);
    }

    @Test
    public void noFixAndRefusedPermission() throws Exception {
        start();
        location(false);
        activity.call("BdMapLoc", "getCurrentPosition", "{}", "cb");
        idle();
        // The refusal is sent directly with request code 1, the code PluginActivity uses; it shows
        // a toast, and the callback gets success false, locType 62 and a diagnostic.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("未获得定位权限，无法定位", toast());
        JSONObject position = new JSONObject(result().getString(1));
        assertFalse(position.getBoolean("success"));
        assertEquals(62, position.getInt("locType"));
        assertTrue(position.has("diagnostic"));
    }

    @Test
    public void unknownCallsAnswerWithError() throws Exception {
        start();
        // An unknown plug-in or an unknown method answers with code 1.
        assertEquals(1, call("Nope", "x", "{}").getInt(0));
        assertEquals(1, call("AbcPay", "nope", "{}").getInt(0));
    }
}
