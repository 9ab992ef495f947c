/*
 * Game application subclass whose three lifecycle hooks pass the application and their argument on
 * to the single TPluginChannel instance, the same one TBridge uses.
 */
package com.ta2.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Base application for games. It hands the application's callbacks to the plugin channel after
 * the framework's own handling.
 */
public class TApplication extends Application {

    /**
     * Set when the class loads, so it is ready before attachBaseContext, the first callback the
     * framework makes on an application.
     */
    private static TPluginChannel pluginChannel = TPluginChannel.getInstance();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        pluginChannel.onApplicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pluginChannel.onApplicationCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        pluginChannel.onApplicationConfigurationChanged(this, newConfig);
    }
}
