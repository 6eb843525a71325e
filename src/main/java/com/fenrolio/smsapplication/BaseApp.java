/*
 * Runs AppInitializer.init with this application once per process start.
 */
package com.fenrolio.smsapplication;

import android.app.Application;

public class BaseApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        AppInitializer.init(this);
    }
}
