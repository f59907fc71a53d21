/* Stand-in for Yandex MapKit (com.yandex.mapkit), which is not on the build path: only the members the app calls. */
package com.yandex.mapkit.user_location;

import com.yandex.mapkit.map.CircleMapObject;
import com.yandex.mapkit.map.PlacemarkMapObject;

public class UserLocationView {
    private final PlacemarkMapObject arrow;
    private final PlacemarkMapObject pin;
    private final CircleMapObject accuracyCircle = new CircleMapObject();

    public UserLocationView(PlacemarkMapObject arrow, PlacemarkMapObject pin) {
        this.arrow = arrow;
        this.pin = pin;
    }

    public PlacemarkMapObject getArrow() {
        return arrow;
    }

    public PlacemarkMapObject getPin() {
        return pin;
    }

    public CircleMapObject getAccuracyCircle() {
        return accuracyCircle;
    }
}
