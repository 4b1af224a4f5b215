/*
 * Static helpers for connectivity, toasts, dialogs, the Facebook test device and package checks.
 * The helpers that take no context use App's, so App.onCreate must have run before they are
 * called.
 */
package com.norvilia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.AdSettings;
import com.norvilia.App;
import com.norvilia.R;

public class Utility {
    private static final String TAG = "Norvilia";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No default network gives null, which counts as offline, and so does a network that
        // exists but is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showNetworkError() {
        showToast(App.getContext().getString(R.string.no_internet));
    }

    public static void showToast(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showHowToUsePopup(Activity activity) {
        // This is a framework AlertDialog, not the support one the activities use; OK has no
        // listener and only dismisses it.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.how_to_use)
                .setMessage(R.string.how_to_use_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Facebook serves test ads to the device whose hash is fb_test_device.
     */
    public static void addTestDevice() {
        AdSettings.addTestDevice(App.getContext().getString(R.string.fb_test_device));
    }

    public static boolean appInstalledOrNot(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that isn't installed, which
        // becomes false; flag 0 asks for no extra details.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
