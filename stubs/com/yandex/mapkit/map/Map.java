/* Stand-in for Yandex MapKit (com.yandex.mapkit), which is not on the build path: only the members the app calls. */
package com.yandex.mapkit.map;

import com.yandex.mapkit.Animation;
import com.yandex.mapkit.geometry.Point;

import java.util.ArrayList;
import java.util.List;

public class Map {
    public interface CameraCallback {
        void onMoveFinished(boolean completed);
    }

    private CameraPosition cameraPosition = new CameraPosition(new Point(0, 0), 0f, 0f, 0f);
    private final List<CameraListener> cameraListeners = new ArrayList<>();
    private final MapObjectCollection mapObjects = new MapObjectCollection();
    private boolean nightModeEnabled;
    private String mapStyle;

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void move(CameraPosition position, Animation animation, CameraCallback callback) {
        cameraPosition = position;
        for (CameraListener listener : new ArrayList<>(cameraListeners)) {
            listener.onCameraPositionChanged(this, position, CameraUpdateReason.APPLICATION, true);
        }
        if (callback != null) callback.onMoveFinished(true);
    }

    public void addCameraListener(CameraListener listener) {
        cameraListeners.add(listener);
    }

    public boolean setMapStyle(String style) {
        mapStyle = style;
        return true;
    }

    public MapObjectCollection getMapObjects() {
        return mapObjects;
    }

    public boolean isNightModeEnabled() {
        return nightModeEnabled;
    }

    public void setNightModeEnabled(boolean enabled) {
        nightModeEnabled = enabled;
    }
}
