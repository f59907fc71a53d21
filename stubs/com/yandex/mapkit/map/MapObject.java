/* Stand-in for Yandex MapKit (com.yandex.mapkit), which is not on the build path: only the members the app calls. */
package com.yandex.mapkit.map;

public class MapObject {
    private float zIndex;

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }
}
