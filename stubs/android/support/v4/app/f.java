// Stand-in for the support-library DialogFragment, on top of the platform DialogFragment.
package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;

public class f extends g {
    public void ʻ(int style, int theme) { setStyle(style, theme); }
    @Override public Dialog onCreateDialog(Bundle b) { return ʽ(b); }
    public Dialog ʽ(Bundle b) { return super.onCreateDialog(b); }
    public void ʾ() { dismiss(); }
}
