// Stand-in for the StartApp SDK's set-up calls, which no registry serves: there is no ad server
// to register with, so they do nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    /**
     * Empty here; the real init starts the SDK with the app ID.
     */
    public static void init(Context context, String accountId, String appId, boolean returnAds) {
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
    }
}
