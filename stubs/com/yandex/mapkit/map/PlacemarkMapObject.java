/* Stand-in for Yandex MapKit (com.yandex.mapkit), which is not on the build path: only the members the app calls. */
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.image.ImageProvider;

public class PlacemarkMapObject extends MapObject {
    private final Point geometry;
    private float opacity = 1f;
    private boolean draggable;
    private ImageProvider icon;
    private CompositeIcon compositeIcon;

    public PlacemarkMapObject(Point geometry) {
        this.geometry = geometry;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setIcon(ImageProvider icon) {
        this.icon = icon;
    }

    public CompositeIcon useCompositeIcon() {
        if (compositeIcon == null) compositeIcon = new CompositeIcon();
        return compositeIcon;
    }
}
