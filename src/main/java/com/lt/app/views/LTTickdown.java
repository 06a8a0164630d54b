/*
 * Posts a tick on the main looper once a second. Each tick shows the label and the whole seconds
 * left, rounded up, then takes 1000 ms off. When no time is left, the tick calls the listener
 * instead. setTime and setOnFinishAction must come before start, and detaching stops the ticks.
 */
package com.lt.app.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/** A countdown: shows its text and the seconds left, ticking each second, and tells when it ends. With no text it shows nothing. */
public class LTTickdown extends TextView {
    public interface OnFinishListener {
        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence label;
    private long left;
    private OnFinishListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With 3000 ms set, the ticks show 3, 2 and 1, and the fourth tick, about 3 s later,
            // finishes; a time of 0 or less finishes at once.
            if (left <= 0) {
                if (listener != null) listener.onFinish();
                return;
            }
            // (left + 999) / 1000 rounds up, so 2500 ms shows 3, not 2.
            setText(label.length() == 0 ? "" : label + " " + (left + 999) / 1000);
            left -= 1000;
            handler.postDelayed(this, 1000);
        }
    };

    public LTTickdown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(long ms) {
        left = ms;
    }

    public void setOnFinishAction(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        // The label is the text at start, so a second start reads the count text as its label.
        label = getText();
        // Any pending tick is dropped first, so calling start twice does not run two chains.
        handler.removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, no tick runs and the listener is not called.
        handler.removeCallbacks(tick);
    }
}
