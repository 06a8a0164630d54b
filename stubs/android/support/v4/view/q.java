// Stand-in for the support library's PagerAdapter (obfuscated name kept): page count, match, create and destroy pages.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class q {
    public abstract int ʻ();
    public abstract boolean ʻ(View view, Object o);
    public abstract void ʻ(ViewGroup container, int position, Object object);
    public abstract Object ʻ(ViewGroup container, int position);
}
