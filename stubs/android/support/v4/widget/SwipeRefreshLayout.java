// Stand-in for the support library's SwipeRefreshLayout (obfuscated names kept): a downward pull on top content starts a refresh.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    public interface b { void ʻ(); }
    private b listener;
    private boolean refreshing;
    private float downY;
    public SwipeRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setOnRefreshListener(b l) { listener = l; }
    public void setRefreshing(boolean r) { refreshing = r; }
    // Takes the pull itself when no child takes the touch.
    @Override public boolean onTouchEvent(MotionEvent ev) { return onInterceptTouchEvent(ev) || isEnabled(); }
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        View child = getChildAt(0);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isEnabled() && !refreshing && child != null
                && !child.canScrollVertically(-1)
                && ev.getY() - downY > 64 * getResources().getDisplayMetrics().density) {
            // No spinner is drawn here, unlike the support class.
            refreshing = true;
            if (listener != null) listener.ʻ();
            return true;
        }
        return false;
    }
}
