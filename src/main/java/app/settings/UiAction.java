package app.settings;

import android.content.Intent;
import android.view.View;

import com.yandex.mapkit.Animation;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.directions.DirectionsFactory;
import com.yandex.mapkit.directions.driving.DrivingRouterType;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.mapview.MapView;

import kotlin.jvm.internal.Intrinsics;

import welsafen.VXR.MainService;
import welsafen.VXR.Main_district_9;
import welsafen.VXR.R;

/**
 * Main_district_9's counterpart of MapInitTask: 0 starts the map in the central card, 1 launches
 * the PiP app (the last one, or "package_name_pip_start") and shows or hides the "back" text,
 * 2 opens the Wi-Fi settings.
 */
public final class UiAction implements Runnable {
    public final Main_district_9 activity;
    public final int kind;

    public UiAction(Main_district_9 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        final Main_district_9 d9 = this.activity;
        switch (kind) {
            case 0: {
                MapView mapView = d9.getMapView();
                Intrinsics.checkNotNull(mapView);
                if (MainService.displayMode == 2 && AppHolder.mapKey.length() == 0) {
                    mapView.setVisibility(View.INVISIBLE);
                    d9.getWarningText2().setVisibility(View.VISIBLE);
                    d9.getWarningText2().setText(d9.getString(R.string.setting32));
                }
                try {
                    mapView.onStart();
                    MapKitFactory.getInstance().onStart();
                    d9.setMapKit(MapKitFactory.getInstance());
                    mapView.getMap().move(new CameraPosition(new Point(MainService.latitude, MainService.longitude),
                            WeatherUtils.getFloatPref("_start_zoom_ya", 18.0f), MainService.bearing, 100.0f),
                            new Animation(Animation.Type.SMOOTH, 0.0f), null);
                    d9.setTrafficLayer(d9.getMapKit().createTrafficLayer(mapView.getMapWindow()));
                    d9.getTrafficLayer().setTrafficVisible(true);
                    d9.setUserLocationLayer(d9.getMapKit().createUserLocationLayer(mapView.getMapWindow()));
                    d9.getUserLocationLayer().setVisible(true);
                    d9.getUserLocationLayer().setHeadingEnabled(true);
                    d9.getUserLocationLayer().setObjectListener(d9);
                    d9.getUserLocationLayer().setAutoZoomEnabled(WeatherUtils.getBooleanPref("use_autozoom_petrov", false));
                    d9.setDrivingRouter(DirectionsFactory.getInstance().createDrivingRouter(DrivingRouterType.ONLINE));
                    d9.setMapCollection(mapView.getMap().getMapObjects().addCollection());
                    d9.setExtraCollection(mapView.getMap().getMapObjects().addCollection());
                    d9.setMarkerCollection(mapView.getMap().getMapObjects().addCollection());
                    d9.setNightModeSetting(WeatherUtils.getIntPref(1, "_map_multipip24"));
                    if (d9.getNightModeSetting() == 1) {
                        mapView.getMap().setNightModeEnabled(false);
                    } else if (d9.getNightModeSetting() == 2) {
                        mapView.getMap().setNightModeEnabled(true);
                    } else if (d9.getNightModeSetting() == 3) {
                        mapView.getMap().setNightModeEnabled(MainService.pageIndex != 4);
                    }
                    d9.updateMapObjects();
                } catch (Throwable ignored) {
                }
                return;
            }
            case 1: {
                final String last = WeatherUtils.getStringPref("Последнее приложение pip D9", "");
                if (last.equals("")) {
                    final String start = WeatherUtils.getStringPref("package_name_pip_start", "");
                    WeatherUtils.launchPipApp(d9, start, StartupTask.appLabel(d9, start));
                    d9.getBackAppText().setVisibility(View.GONE);
                } else {
                    WeatherUtils.launchPipApp(d9, last, StartupTask.appLabel(d9, last));
                    d9.getBackAppText().setVisibility(View.VISIBLE);
                }
                return;
            }
            default:
                d9.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        }
    }
}
