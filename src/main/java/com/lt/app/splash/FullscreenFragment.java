/*
 * Holds the given view and callback, sets a frameless fullscreen style, and shows itself under the
 * tag "fullscreen". Its content is that view. On dismiss, the callback is taken and cleared, so it
 * runs at most once per show.
 */
package com.lt.app.splash;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.f;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lt.plugin.ResultCallback;

/** Shows a page's fullscreen view (a video) in a fullscreen dialog; its closing, by any means, reaches the callback once. */
public class FullscreenFragment extends f {
    private View view;
    private ResultCallback<f> callback;

    public void show(FragmentManager fm, View view, ResultCallback<f> callback) {
        this.view = view;
        this.callback = callback;
        // The style is set before show(fm, tag), while the dialog is not yet created.
        ʻ(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        show(fm, "fullscreen");
    }

    @Override
    public View ʻ(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content is the view handed to show; it is not inflated from a layout.
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the field before the call keeps a repeated onDismiss from calling it again.
        ResultCallback<f> done = callback;
        callback = null;
        if (done != null) done.onResult(this);
    }
}
