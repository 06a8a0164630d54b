package com.lt.plugin;

/** The location plug-in; its host stops locating when the page goes away. */
public interface IBdMapLoc {
    void stopLocation();
}
