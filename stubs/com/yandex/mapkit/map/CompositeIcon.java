/* Stand-in for Yandex MapKit (com.yandex.mapkit), which is not on the build path: only the members the app calls. */
package com.yandex.mapkit.map;

import com.yandex.runtime.image.ImageProvider;

import java.util.HashMap;

public class CompositeIcon {
    private final HashMap<String, ImageProvider> icons = new HashMap<>();
    private final HashMap<String, IconStyle> styles = new HashMap<>();

    public void setIcon(String name, ImageProvider image, IconStyle style) {
        icons.put(name, image);
        styles.put(name, style);
    }
}
