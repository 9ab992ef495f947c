/*
 * Cocos2d-x variant of the activity relay: it extends Cocos2dxActivity instead of Activity and
 * forwards the same set of lifecycle and system callbacks to TPluginChannel, calling super before
 * the channel in each one. Its onCreate differs in one step, a call to TNativeStub.prepareJniEnv
 * made after the channel has received the activity.
 */
package com.ta2.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TCocos2dxActivity extends Cocos2dxActivity{
    /**
     * Static, so it is filled by one getInstance call at class initialization and shared by every
     * TCocos2dxActivity instance.
     */
    private static TPluginChannel pluginChannel = TPluginChannel.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pluginChannel.onCreate(this,savedInstanceState);

        // Runs last in onCreate, after the Cocos2dx base setup and the channel's onCreate have
        // both returned; moving it earlier would make it run before either of them.
        TNativeStub.prepareJniEnv();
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
