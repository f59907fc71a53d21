/* Stand-in for Yandex MapKit (com.yandex.mapkit), which is not on the build path: only the members the app calls. */
package com.yandex.mapkit;

public class Animation {
    public enum Type { SMOOTH, LINEAR }

    private final Type type;
    private final float duration;

    public Animation(Type type, float duration) {
        this.type = type;
        this.duration = duration;
    }
}
