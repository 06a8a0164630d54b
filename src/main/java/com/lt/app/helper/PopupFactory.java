package com.lt.app.helper;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

public class PopupFactory {
    /** The loading popup, not shown yet: a spinner, large when ls is above 2. */
    public static PopupWindow createPopup(Activity activity, int ls) {
        // AppConfig.ls of 2 already means a popup, so only 3 and above get the large spinner.
        ProgressBar spinner = new ProgressBar(activity, null, ls > 2 ? android.R.attr.progressBarStyleLarge : android.R.attr.progressBarStyle);
        return new PopupWindow(spinner, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
