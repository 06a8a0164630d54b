// Stand-in for the design library's NavigationView (obfuscated names kept): header views above one clickable row per visible menu item.
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

public class NavigationView extends LinearLayout {
    public interface OnNavigationItemSelectedListener { boolean onNavigationItemSelected(MenuItem item); }
    private final Menu menu = new PopupMenu(getContext(), this).getMenu();
    private final LinearLayout headers = new LinearLayout(getContext());
    private final LinearLayout items = new LinearLayout(getContext());
    private OnNavigationItemSelectedListener listener;
    private ColorStateList textColor, iconTint;
    public NavigationView(Context context) { this(context, null); }
    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headers.setOrientation(VERTICAL);
        items.setOrientation(VERTICAL);
        addView(headers);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(items);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }
    public Menu getMenu() { return menu; }
    public View ʼ(int layoutRes) {
        View header = LayoutInflater.from(getContext()).inflate(layoutRes, headers, false);
        headers.addView(header);
        return header;
    }
    public View ʽ(int index) { return headers.getChildAt(index); }
    public int getHeaderCount() { return headers.getChildCount(); }
    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener l) {
        listener = l;
        refresh();
    }
    public void setItemTextColor(ColorStateList colors) {
        textColor = colors;
        refresh();
    }
    public void setItemIconTintList(ColorStateList tint) {
        iconTint = tint;
        refresh();
    }
    @Override protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this && visibility == VISIBLE) refresh();
    }
    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }
    /**
     * Rows are rebuilt only here, on listener, colour, visibility or attach changes. A menu item
     * added or hidden later does not show until one of those happens, unlike the library view,
     * which follows menu changes itself.
     */
    private void refresh() {
        if (items == null) return; // not yet initialised
        items.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density), size = (int) (24 * density);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            if (textColor != null) row.setTextColor(textColor);
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon = icon.mutate();
                if (iconTint != null) icon.setTintList(iconTint);
                icon.setBounds(0, 0, size, size);
                row.setCompoundDrawablesRelative(icon, null, null, null);
                row.setCompoundDrawablePadding(pad);
            }
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) { if (listener != null) listener.onNavigationItemSelected(item); }
            });
            items.addView(row);
        }
    }
}
