// Stand-in for the support-library FragmentActivity: a platform Activity using the platform FragmentManager.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
    /**
     * Gives the platform manager, unlike the support library.
     */
    public android.app.FragmentManager ˆ() { return getFragmentManager(); }
}
