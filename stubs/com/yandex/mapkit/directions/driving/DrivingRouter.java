/* Stand-in for Yandex MapKit (com.yandex.mapkit), which is not on the build path: only the members the app calls. */
package com.yandex.mapkit.directions.driving;

public class DrivingRouter {
    private final DrivingRouterType type;

    public DrivingRouter(DrivingRouterType type) {
        this.type = type;
    }
}
