// Stand-in for the ABC bank app SDK: checks for and launches the installed bank app.
package com.example.caller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class BankABCCaller {
    private static final String BANK_PACKAGE = "com.android.bankabc";

    public static boolean isBankABCAvaiable(Context c) {
        try {
            c.getPackageManager().getPackageInfo(BANK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startBankABC(Context c, String callbackPackage, String callbackClass, String method, String token) {
        Intent i = c.getPackageManager().getLaunchIntentForPackage(BANK_PACKAGE);
        if (i == null) i = new Intent().setPackage(BANK_PACKAGE);
        i.putExtra("callbackPackage", callbackPackage).putExtra("callbackClass", callbackClass)
                .putExtra("method", method).putExtra("tokenID", token);
        if (!(c instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
    }
}
