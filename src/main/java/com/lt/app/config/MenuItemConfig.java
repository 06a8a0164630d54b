package com.lt.app.config;

/** A drawer item: name, icon URL, URL and target (0 current page, 2 outside browser, else new window). */
public class MenuItemConfig {
    /**
     * Gson maps JSON keys to these short names, so renaming a field changes the config format.
     */
    public String n, i, u;
    public int t;
}
