package com.lt.plugin;

/**
 * Receives a plug-in's result for the page that called it; keepAlive tells that more results follow.
 */
public interface PluginCallback {
    /**
     * The tests treat code 0 as success and code 1 as an error.
     */
    void onCallback(int code, Object data, boolean keepAlive);
}
