/* Stand-in for Yandex MapKit (com.yandex.mapkit), which is not on the build path: only the members the app calls. */
package com.yandex.mapkit.directions;

import com.yandex.mapkit.directions.driving.DrivingRouter;
import com.yandex.mapkit.directions.driving.DrivingRouterType;

public final class DirectionsFactory {
    private static DirectionsFactory instance;

    public static synchronized DirectionsFactory getInstance() {
        if (instance == null) instance = new DirectionsFactory();
        return instance;
    }

    public DrivingRouter createDrivingRouter(DrivingRouterType type) {
        return new DrivingRouter(type);
    }
}
