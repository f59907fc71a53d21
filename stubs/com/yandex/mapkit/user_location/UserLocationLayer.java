/* Stand-in for Yandex MapKit (com.yandex.mapkit), which is not on the build path: only the members the app calls. */
package com.yandex.mapkit.user_location;

import android.graphics.PointF;

import com.yandex.mapkit.map.MapWindow;

public class UserLocationLayer {
    private final MapWindow window;
    private boolean visible;
    private boolean headingEnabled;
    private boolean autoZoomEnabled;
    private UserLocationObjectListener objectListener;
    private PointF anchorNormal;
    private PointF anchorCourse;

    public UserLocationLayer(MapWindow window) {
        this.window = window;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setHeadingEnabled(boolean headingEnabled) {
        this.headingEnabled = headingEnabled;
    }

    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        this.autoZoomEnabled = autoZoomEnabled;
    }

    public void setObjectListener(UserLocationObjectListener objectListener) {
        this.objectListener = objectListener;
    }

    public void setAnchor(PointF anchorNormal, PointF anchorCourse) {
        this.anchorNormal = anchorNormal;
        this.anchorCourse = anchorCourse;
    }
}
