/* Stand-in for Yandex MapKit (com.yandex.mapkit), which is not on the build path: only the members the app calls. */
package com.yandex.mapkit.traffic;

import com.yandex.mapkit.map.MapWindow;

public class TrafficLayer {
    private final MapWindow window;
    private boolean visible;

    public TrafficLayer(MapWindow window) {
        this.window = window;
    }

    public void setTrafficVisible(boolean visible) {
        this.visible = visible;
    }
}
