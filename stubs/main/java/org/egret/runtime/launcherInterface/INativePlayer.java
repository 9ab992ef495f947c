// Stand-in for the Egret native player's launcher interface: only what this project calls.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
