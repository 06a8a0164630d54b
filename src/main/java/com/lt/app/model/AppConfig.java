package com.lt.app.model;

import com.lt.app.config.DrawerConfig;

import java.util.List;
import java.util.regex.Pattern;

/**
 * The app's config, read with Gson from assets/config.json. Bit n of b is feature or flag n, bit n
 * of c is option or value n.
 */
public class AppConfig {
    /**
     * Field names are the JSON keys, so renaming one changes the config format.
     */
    public String url, ua, uaExt;
    /** Loading indicator: 1 progress bar, above 1 a popup, 0 or less none. */
    public int ls;
    /** Splash seconds. */
    public int sd;
    public long b, c;
    /**
     * Stays a non-null Page when the JSON has no page key.
     */
    public Page page = new Page();
    public Guide guide;
    public Splash splash;
    public DrawerConfig m52;

    public static class Page {
        /** Regular expressions found in the URLs that go out, load in place, or open a new window. */
        public List<String> external, internal, newWindow;

        public boolean isExternal(String url) { return matches(external, url); }

        public boolean isInternal(String url) { return matches(internal, url); }

        public boolean isNewWindow(String url) { return matches(newWindow, url); }

        private static boolean matches(List<String> patterns, String url) {
            // A null list or URL matches nothing. find() looks anywhere in the URL, so "\.pdf"
            // matches "/a.pdf?x=1"; an invalid pattern throws PatternSyntaxException.
            if (patterns != null && url != null)
                for (String p : patterns)
                    if (Pattern.compile(p).matcher(url).find()) return true;
            return false;
        }
    }

    public static class Guide {
        public List<String> imgs;
        public int verCode;
    }

    public static class Splash {
        public String url, img, img_android;
        public List<String> us;
        public int delay, ds;
    }

    /**
     * b = 5 sets flags 0 and 2; hasFeature reads the same bits, and hasOption the same bits of c
     * as getValue.
     */
    public boolean hasFlag(int n) { return (b >> n & 1L) == 1L; }

    public boolean hasFeature(int n) { return hasFlag(n); }

    public boolean getValue(int n) { return (c >> n & 1L) == 1L; }

    public boolean hasOption(int n) { return getValue(n); }
}
