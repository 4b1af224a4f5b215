// Stand-in for the StartApp SDK's splash settings, which no registry serves: the stand-in splash
// draws nothing, so the settings are taken and dropped.
package com.startapp.android.publish.ads.splash;

public class SplashConfig {
    public enum Theme {
        OCEAN
    }

    /**
     * Drops the theme; the real SplashConfig keeps it for the splash.
     */
    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setLogo(int logo) {
        return this;
    }

    public SplashConfig setAppName(String appName) {
        return this;
    }
}
