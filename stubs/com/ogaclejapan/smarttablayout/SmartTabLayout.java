// Stand-in for SmartTabLayout: a row of small square page indicators that follows and drives a ViewPager.
package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.q;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The library's SmartTabLayout is a HorizontalScrollView that shows each page's title and draws a
 * sliding indicator under the selected tab. This stub instead adds one unlabelled 8dp square per
 * page and marks the selected page only by giving its square a solid white background.
 */
public class SmartTabLayout extends LinearLayout {
    private ViewPager.f userListener;
    private final ViewPager.f relay = new ViewPager.f() {
        @Override public void ʻ(int position) {
            colour(position);
            if (userListener != null) userListener.ʻ(position);
        }
        @Override public void ʻ(int position, float positionOffset, int positionOffsetPixels) { if (userListener != null) userListener.ʻ(position, positionOffset, positionOffsetPixels); }
        @Override public void ʼ(int state) { if (userListener != null) userListener.ʼ(state); }
    };
    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }
    public void setViewPager(final ViewPager pager) {
        removeAllViews();
        q adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.ʻ();
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (8 * density), margin = (int) (4 * density);
        OnClickListener click = new OnClickListener() {
            @Override public void onClick(View v) { pager.setCurrentItem(indexOfChild(v)); }
        };
        for (int i = 0; i < count; i++) {
            View tab = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            tab.setOnClickListener(click);
            addView(tab, lp);
        }
        colour(pager.getCurrentItem());
        pager.addOnPageChangeListener(relay);
    }
    public void setOnPageChangeListener(ViewPager.f listener) { userListener = listener; }
    private void colour(int position) {
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setBackgroundColor(i == position ? 0xFFFFFFFF : 0x66FFFFFF);
    }
}
