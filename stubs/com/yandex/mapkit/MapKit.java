/* Stand-in for Yandex MapKit (com.yandex.mapkit), which is not on the build path: only the members the app calls. */
package com.yandex.mapkit;

import com.yandex.mapkit.map.MapWindow;
import com.yandex.mapkit.traffic.TrafficLayer;
import com.yandex.mapkit.user_location.UserLocationLayer;

public class MapKit {
    private boolean started;

    public void onStart() {
        started = true;
    }

    public TrafficLayer createTrafficLayer(MapWindow window) {
        return new TrafficLayer(window);
    }

    public UserLocationLayer createUserLocationLayer(MapWindow window) {
        return new UserLocationLayer(window);
    }
}
