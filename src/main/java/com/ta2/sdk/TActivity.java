/*
 * Activity base class that relays its lifecycle and system callbacks to a shared TPluginChannel:
 * create, start, restart, resume, pause, stop, destroy, new intent, save state, window focus,
 * configuration change, activity result and permission result. Each override calls super first and
 * then the same-named channel method with the same arguments, so the channel always runs after the
 * framework has handled the event. onCreate is the only forwarding call that hands over the
 * activity itself, together with the saved state.
 */
package com.ta2.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The type TActivity
 */
public class TActivity extends Activity {

    /**
     * Static and set once when the class initializes, so every TActivity instance in the process
     * forwards to the object that single getInstance call returned.
     */
    private static TPluginChannel pluginChannel = TPluginChannel.getInstance();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this here is what gives the channel its Activity reference; it arrives with the
        // first lifecycle event, before any of the other forwards.
        pluginChannel.onCreate(this,savedInstanceState);
    }


    @Override
    protected void onStart() {
        super.onStart();
        pluginChannel.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pluginChannel.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginChannel.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pluginChannel.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pluginChannel.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        pluginChannel.onRestart();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pluginChannel.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        pluginChannel.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        pluginChannel.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        pluginChannel.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pluginChannel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pluginChannel.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
