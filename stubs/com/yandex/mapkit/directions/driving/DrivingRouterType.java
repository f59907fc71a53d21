/* Stand-in for Yandex MapKit (com.yandex.mapkit), which is not on the build path: only the members the app calls. */
package com.yandex.mapkit.directions.driving;

public enum DrivingRouterType { ONLINE, OFFLINE, COMBINED }
