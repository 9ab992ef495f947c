// Stand-in for the channel SDK's listener of the same name: only what this project calls.
package zty.sdk.listener;

public interface ExitListener {
    void onExit(Object extra);
}
