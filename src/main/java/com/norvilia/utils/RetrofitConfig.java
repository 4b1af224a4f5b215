package com.norvilia.utils;

import android.os.Handler;
import android.os.Looper;

import com.norvilia.App;
import com.norvilia.R;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitConfig {

    /**
     * The server's address is the base_url string. Callbacks run on the main thread, since they
     * touch views; Retrofit only does that by itself on a phone, not on the JVM.
     */
    public static Retrofit getInstance() {
        // A new Retrofit and Handler on every call, and base_url is read again each time.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(App.getContext().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        // Callbacks wait in the main looper's queue, so tests must idle the looper
                        // before they run.
                        handler.post(runnable);
                    }
                })
                .build();
    }
}
