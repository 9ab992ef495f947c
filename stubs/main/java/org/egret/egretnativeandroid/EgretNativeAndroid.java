// Stand-in for the Egret native player (an engine: it renders nothing). It keeps the handlers the
// app registers for the page, so a host can call them as the page would, and records what the app
// sends to the page.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.egret.runtime.launcherInterface.INativePlayer;

public class EgretNativeAndroid {
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
    }

    /** The player last made, as the page would reach it. */
    public static EgretNativeAndroid current;

    public final Config config = new Config();
    public final List<String> sentToPage = new ArrayList<>();
    public String url;
    public boolean paused;
    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private FrameLayout rootLayout;

    public EgretNativeAndroid(Context context) {
        this.context = context;
        current = this;
    }

    /** Nothing is drawn, so no OpenGL ES version is needed. */
    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        rootLayout = new FrameLayout(context);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    /** The page calls the handler registered under name; false when there is none. */
    public boolean callFromPage(String name, String message) {
        INativePlayer.INativeInterface nativeInterface = interfaces.get(name);
        if (nativeInterface == null) {
            return false;
        }
        nativeInterface.callback(message);
        return true;
    }

    /**
     * This only appends name, a space and message to sentToPage; Egret's own player delivers the
     * message to the page's handler registered under name.
     */
    public void callExternalInterface(String name, String message) {
        sentToPage.add(name + " " + message);
    }

    public void pause() {
        paused = true;
        Log.i("Egret", "player paused");
    }

    public void resume() {
        paused = false;
        Log.i("Egret", "player resumed");
    }

    public void exitGame() {
        Log.i("Egret", "player exited");
    }
}
