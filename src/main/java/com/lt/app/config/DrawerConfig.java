package com.lt.app.config;

import java.util.List;

/** The side drawer: items, colours (background, text, icon, header, header text), header image. */
public class DrawerConfig {
    public List<MenuItemConfig> ms;
    public String cb, ct, ci, hc, ht, hi;
    /** Bit n enables part n: 0 header, 1 header image, 6 to 10 the built-in items. */
    public long f;

    public boolean isEnabled(int n) {
        // f = 3 enables the header and its image; f = 64 enables only part 6.
        return (f >> n & 1L) == 1L;
    }
}
