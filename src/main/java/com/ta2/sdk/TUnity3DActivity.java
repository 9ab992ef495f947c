/*
 * A Unity player activity that forwards every lifecycle, intent, saved-state, focus,
 * configuration, activity-result and permission callback to TPluginChannel. Each override calls
 * super first, so the Unity player handles an event before the channel sees it.
 */
package com.ta2.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.unity3d.player.UnityPlayerActivity;

public class TUnity3DActivity extends UnityPlayerActivity {

    /**
     * Fetched when the activity object is constructed, which is before onCreate.
     * TPluginChannel.getInstance must therefore be usable that early.
     */
    private TPluginChannel pluginChannel = TPluginChannel.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The channel receives both the activity and the same saved-state bundle the activity was
        // given, so it can restore whatever it stored in onSaveInstanceState.
        pluginChannel.onCreate(this, savedInstanceState);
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
        // Called after super, so the channel can add its own entries to the same Bundle that is
        // later handed back to onCreate.
        pluginChannel.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        pluginChannel.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        pluginChannel.onConfigurationChanged(configuration);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for activities the channel started arrive here and are passed on unchanged,
        // after the Unity player has seen them.
        pluginChannel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pluginChannel.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
