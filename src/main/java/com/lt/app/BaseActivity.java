/*
 * Adds obtainFragmentManager, which hands back the FragmentManager from the inherited ˆ() call.
 */
package com.lt.app;

import android.app.FragmentManager;

import com.lt.plugin.PluginActivity;

public class BaseActivity extends PluginActivity {
    public FragmentManager obtainFragmentManager() {
        return ˆ();
    }
}
