package com.norvilia;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the helpers in utils, which take none.
 */
public class App extends Application {
    /**
     * Set in onCreate, so getContext returns null until the application has been created.
     */
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }
}
