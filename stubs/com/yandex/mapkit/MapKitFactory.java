/* Stand-in for Yandex MapKit (com.yandex.mapkit), which is not on the build path: only the members the app calls. */
package com.yandex.mapkit;

public final class MapKitFactory {
    private static MapKit instance;

    public static synchronized MapKit getInstance() {
        if (instance == null) instance = new MapKit();
        return instance;
    }
}
