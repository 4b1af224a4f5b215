// Stand-in for the StartApp SDK's full-screen ads, which no registry serves: it logs, under the
// tag StartApp, the ad that the real SDK would show.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.startapp.android.publish.ads.splash.SplashConfig;

public class StartAppAd {
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig splashConfig) {
        // Only logs; the real SDK shows a splash screen.
        Log.i("StartApp", "splash");
    }

    public static void showAd(Context context) {
        Log.i("StartApp", "interstitial");
    }
}
