// Stand-in for the support library's DrawerLayout (obfuscated names kept): a START-gravity child is a drawer shown or hidden on top.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(int width, int height, int gravity) { super(width, height, gravity); }
    }
    private float edgeX = -1;
    public DrawerLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    private static boolean has(View child, int gravity) {
        int g = child.getLayoutParams() instanceof FrameLayout.LayoutParams ? ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity : -1;
        return g != -1 && (g & gravity) == gravity;
    }
    private View drawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) if (has(getChildAt(i), gravity)) return getChildAt(i);
        return null;
    }
    @Override public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (has(child, Gravity.START)) child.setVisibility(GONE);
    }
    public boolean ˈ(int gravity) {
        View d = drawer(gravity);
        return d != null && d.getVisibility() == VISIBLE;
    }
    public void ʿ(int gravity) {
        View d = drawer(gravity);
        if (d == null) return;
        // The drawer appears at once by visibility, with no slide or dimmed scrim as in the
        // library.
        d.setVisibility(VISIBLE);
        d.bringToFront();
    }
    public void ˆ(int gravity) {
        View d = drawer(gravity);
        if (d != null) d.setVisibility(GONE);
    }
    // Takes the edge swipe itself when no child takes the touch.
    @Override public boolean onTouchEvent(MotionEvent ev) { return onInterceptTouchEvent(ev) || edgeX >= 0; }
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY(), density = getResources().getDisplayMetrics().density;
        View d = drawer(Gravity.START);
        if (d == null) return false;
        boolean open = d.getVisibility() == VISIBLE;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (open && (x < d.getLeft() || x > d.getRight() || y < d.getTop() || y > d.getBottom())) {
                ˆ(Gravity.START);
                return true;
            }
            // Only the START drawer opens by swipe here, from within 20 dp of the left edge, and
            // the edge is not mirrored for right-to-left layouts.
            edgeX = !open && x < 20 * density ? x : -1;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && edgeX >= 0 && x - edgeX > 48 * density) {
            edgeX = -1;
            ʿ(Gravity.START);
            return true;
        }
        return false;
    }
}
