// Stand-in for the support library's ViewPager (obfuscated names kept): shows one adapter page at a time, changed by a horizontal swipe.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    public interface f {
        void ʻ(int position);
        void ʻ(int position, float positionOffset, int positionOffsetPixels);
        void ʼ(int state);
    }
    private final List<f> listeners = new ArrayList<f>();
    private q adapter;
    /**
     * Only one page object exists at a time in this stub, while the library pager also keeps
     * neighbouring pages alive.
     */
    private Object page;
    private int current;
    private float downX;
    public ViewPager(Context context) { super(context); }
    public ViewPager(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setAdapter(q a) {
        if (adapter != null && page != null) adapter.ʻ(this, current, page);
        adapter = a;
        current = 0;
        page = a != null && a.ʻ() > 0 ? a.ʻ(this, 0) : null;
    }
    public q getAdapter() { return adapter; }
    public int getCurrentItem() { return current; }
    public void setCurrentItem(int item) {
        if (adapter == null || item < 0 || item >= adapter.ʻ() || item == current) return;
        if (page != null) adapter.ʻ(this, current, page);
        current = item;
        page = adapter.ʻ(this, item);
        // Listeners get only the selection callback here, never the scroll-offset or scroll-state
        // callbacks the library pager sends.
        for (int i = 0; i < listeners.size(); i++) listeners.get(i).ʻ(item);
    }
    public void addOnPageChangeListener(f listener) { listeners.add(listener); }
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downX = ev.getX();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
    @Override public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downX = ev.getX();
        else if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4f)
            setCurrentItem(dx < 0 ? current + 1 : current - 1);
        return true;
    }
}
