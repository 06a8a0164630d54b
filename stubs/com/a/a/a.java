// Stand-in for the action-sheet library: shows the items in a platform AlertDialog.
package com.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class a {
    public interface a_2 {
        void ʻ(a dialog, int index);
        void ʻ(a dialog, boolean isCancel);
    }

    private final Context context;
    private int titleRes;
    private String[] items = new String[0];
    private boolean cancelOutside = true;
    private a_2 listener;

    private a(Context context) { this.context = context; }

    /**
     * The FragmentManager is ignored, and the items appear in a platform AlertDialog rather than a
     * fragment-hosted sheet.
     */
    public static a ʻ(Context context, android.app.FragmentManager fm) { return new a(context); }
    public a ʻ(int titleRes) { this.titleRes = titleRes; return this; }
    public a ʻ(String[] items) { this.items = items; return this; }
    public a ʻ(boolean cancelableOnTouchOutside) { this.cancelOutside = cancelableOnTouchOutside; return this; }
    public a ʻ(a_2 listener) { this.listener = listener; return this; }

    public void ʼ() {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        if (titleRes != 0) b.setTitle(titleRes);
        b.setItems(items, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface d, int which) {
                if (listener != null) listener.ʻ(a.this, which);
            }
        });
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface d) {
                if (listener != null) listener.ʻ(a.this, true);
            }
        });
        AlertDialog d = b.create();
        d.setCanceledOnTouchOutside(cancelOutside);
        d.show();
    }
}
