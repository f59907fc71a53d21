/* Stand-in for Yandex MapKit (com.yandex.mapkit), which is not on the build path: only the members the app calls. */
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Polygon;

public class PolygonMapObject extends MapObject {
    private final Polygon geometry;
    private int strokeColor;
    private int fillColor;
    private float strokeWidth;

    public PolygonMapObject(Polygon geometry) {
        this.geometry = geometry;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
