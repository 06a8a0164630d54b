// Stand-in for the support-library Fragment: built on the platform DialogFragment so f can extend it; a DialogFragment added to a container shows no dialog.
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class g extends android.app.DialogFragment {
    @Override public void onCreate(Bundle b) { ʻ(b); }
    public void ʻ(Bundle b) { super.onCreate(b); }
    @Override public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) { return ʻ(i, c, b); }
    public View ʻ(LayoutInflater i, ViewGroup c, Bundle b) { return null; }
    public android.app.Activity ٴ() { return getActivity(); }
    public Context י() { return getContext(); }
    public String ʻ(int resId) { return getString(resId); }
    public Manager ᵎ() { return new Manager(getChildFragmentManager()); }

    public static class Manager {
        private final android.app.FragmentManager fm;
        Manager(android.app.FragmentManager fm) { this.fm = fm; }
        public Transaction ʻ() { return new Transaction(fm.beginTransaction()); }
    }

    public static class Transaction {
        private final android.app.FragmentTransaction t;
        Transaction(android.app.FragmentTransaction t) { this.t = t; }
        public Transaction ʻ(int containerId, g fragment) { t.replace(containerId, fragment); return this; }
        public int ʽ() { return t.commit(); }
    }
}
