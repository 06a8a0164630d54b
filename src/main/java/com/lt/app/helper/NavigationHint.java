package com.lt.app.helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What a URL asks of the app: _target=browser|self|blank, and _refresh=1|0 to turn pull to refresh on or off. */
public class NavigationHint {
    public final boolean hasOverride;
    public final boolean overrideValue;

    public NavigationHint(String url) {
        String refresh = param(url, "_refresh");
        hasOverride = refresh != null;
        // Any value but "1", an empty one included, turns pull to refresh off.
        overrideValue = "1".equals(refresh);
    }

    public static String targetOf(String url) {
        return param(url, "_target");
    }

    private static String param(String url, String name) {
        // For "a?x=1&_refresh=0#top" the value is "0": the first match wins and the value ends at
        // & or #. A null URL gives null.
        Matcher m = Pattern.compile("[?&]" + name + "=([^&#]*)").matcher(url == null ? "" : url);
        return m.find() ? m.group(1) : null;
    }
}
