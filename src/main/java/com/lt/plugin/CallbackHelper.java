/*
 * Static helpers that hand a plug-in result to a PluginCallback and do nothing when the callback
 * is null; only sendResultKeepAlive lets the caller mark that more results follow.
 */
package com.lt.plugin;

public class CallbackHelper {
    /**
     * A boolean goes out as code 0, marked as the final result.
     */
    public static void sendBoolean(boolean value, PluginCallback callback) {
        sendResultKeepAlive(0, value, callback, false);
    }

    public static void sendResult(int code, Object data, PluginCallback callback) {
        sendResultKeepAlive(code, data, callback, false);
    }

    public static void sendResultKeepAlive(int code, Object data, PluginCallback callback, boolean keepAlive) {
        if (callback != null) callback.onCallback(code, data, keepAlive);
    }
}
