package app.settings;

import android.net.wifi.WifiManager;

/** Switches Wi-Fi (below Android Q): kind 0 on, kind 1 off. */
public final class WifiToggleTask implements Runnable {
    public final WifiManager manager;
    public final int kind;

    public WifiToggleTask(WifiManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final void run() {
        manager.setWifiEnabled(kind == 0);
    }
}
