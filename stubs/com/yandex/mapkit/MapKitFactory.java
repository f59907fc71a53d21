/* Stand-in for Yandex MapKit (com.yandex.mapkit), which is not on the build path: only the members the app calls. */
package com.yandex.mapkit;

public final class MapKitFactory {
    private static MapKit instance;
    private static String apiKey;

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static void initialize(android.content.Context context) {
        getInstance();
    }

    public static synchronized MapKit getInstance() {
        if (instance == null) instance = new MapKit();
        return instance;
    }
}
