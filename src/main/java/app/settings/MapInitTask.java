/*
 * Runs one of eight actions on the multi-pip activity, chosen by kind. Kind 0 sets up the map.
 * Kind 1 opens Wi-Fi settings, and kind 2 recreates the activity. Kind 3 launches a pip app. Kinds
 * 5, 6 and the default change the visibility of warning texts and of backAppText. Kinds 3 and 4
 * post a new MapInitTask with another kind via runOnUiThread, so one task can lead into another on
 * the UI thread.
 */
package app.settings;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yandex.mapkit.Animation;
import com.yandex.mapkit.MapKit;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.directions.DirectionsFactory;
import com.yandex.mapkit.directions.driving.DrivingRouterType;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.mapkit.traffic.TrafficLayer;
import com.yandex.mapkit.user_location.UserLocationLayer;

import kotlin.jvm.internal.Intrinsics;

import welsafen.VXR.MainService;
import welsafen.VXR.Main_multi_pip24;
import welsafen.VXR.R;

public final class MapInitTask implements Runnable {
    public final int kind;
    public final Main_multi_pip24 activity;

    public MapInitTask(Main_multi_pip24 multipip, int i) {
        this.kind = i;
        this.activity = multipip;
    }

    @Override
    public final void run() {
        int i = this.kind;
        boolean z = true;
        Main_multi_pip24 main_multi_pip24 = this.activity;
        TrafficLayer trafficLayer;
        UserLocationLayer userLocationLayer;
        switch (i) {
            case 0:
                int i2 = Main_multi_pip24.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(main_multi_pip24, "this$0");
                // This branch hides the map (visibility 4, INVISIBLE) and shows warningText2 with
                // setting32. It does not return, so the map setup below still runs.
                if (MainService.displayMode == 2 && AppHolder.mapKey.length() == 0) {
                    View view = main_multi_pip24.mapView;
                    Intrinsics.checkNotNull(view);
                    view.setVisibility(4);
                    view = main_multi_pip24.warningText2;
                    Intrinsics.checkNotNull(view);
                    view.setVisibility(0);
                    TextView textView = main_multi_pip24.warningText2;
                    Intrinsics.checkNotNull(textView);
                    textView.setText(main_multi_pip24.getString(R.string.setting32));
                }
                // The whole setup sits in one try block. Any Throwable ends it silently, so a
                // failure partway leaves later fields such as drivingRouter or the object
                // collections unassigned, and updateMapOverlays is skipped.
                try {
                    MapView mapView = main_multi_pip24.mapView;
                    Intrinsics.checkNotNull(mapView);
                    // The view and the shared MapKit instance are started before the map is used.
                    // The mapKit field then holds that instance for creating the layers below.
                    mapView.onStart();
                    MapKitFactory.getInstance().onStart();
                    main_multi_pip24.mapKit = MapKitFactory.getInstance();
                    mapView = main_multi_pip24.mapView;
                    Intrinsics.checkNotNull(mapView);
                    Map map = mapView.getMap();
                    // The camera starts at MainService's latitude and longitude. Zoom comes from a
                    // preference that defaults to 18. Azimuth is MainService.bearing and tilt is
                    // 100.0.
                    CameraPosition cameraPosition = new CameraPosition(new Point(MainService.latitude, MainService.longitude), WeatherUtils.getFloatPref("_start_zoom_ya", 18.0f), MainService.bearing, 100.0f);
                    // A SMOOTH animation with duration 0.
                    Animation animation = new Animation(Animation.Type.SMOOTH, 0.0f);
                    map.move(cameraPosition, animation, null);
                    mapView = main_multi_pip24.mapView;
                    Intrinsics.checkNotNull(mapView);
                    mapView.getMap().addCameraListener(main_multi_pip24.actionListener);
                    mapView = main_multi_pip24.mapView;
                    Intrinsics.checkNotNull(mapView);
                    // This JSON style turns off visibility for the transit_stop, shopping, medical
                    // and food_and_drink tags.
                    mapView.getMap().setMapStyle("[\n{\n\"tags\": {\n\"any\": [\"transit_stop\", \"shopping\", \"medical\", \"food_and_drink\"]\n},\n\"stylers\": {\n\"visibility\": \"off\"\n}\n}\n]");
                    // A failure here is swallowed so setup can go on, and trafficLayer keeps
                    // whatever value it held before.
                    try {
                        MapKit mapKit = main_multi_pip24.mapKit;
                        Intrinsics.checkNotNull(mapKit);
                        MapView view3 = main_multi_pip24.mapView;
                        Intrinsics.checkNotNull(view3);
                        main_multi_pip24.trafficLayer = mapKit.createTrafficLayer(view3.getMapWindow());
                    } catch (Throwable ignored) {
                    }
                    trafficLayer = main_multi_pip24.trafficLayer;
                    if (trafficLayer != null) trafficLayer.setTrafficVisible(true);   // the map works without traffic
                    try {
                        MapKit mapKit2 = main_multi_pip24.mapKit;
                        Intrinsics.checkNotNull(mapKit2);
                        MapView view4 = main_multi_pip24.mapView;
                        Intrinsics.checkNotNull(view4);
                        main_multi_pip24.userLocationLayer = mapKit2.createUserLocationLayer(view4.getMapWindow());
                    } catch (Throwable ignored) {
                    }
                    // The location layer is handled differently from traffic. If creating it
                    // failed and the field is null, checkNotNull throws and the outer catch ends
                    // the setup.
                    userLocationLayer = main_multi_pip24.userLocationLayer;
                    Intrinsics.checkNotNull(userLocationLayer);
                    userLocationLayer.setVisible(true);
                    userLocationLayer = main_multi_pip24.userLocationLayer;
                    Intrinsics.checkNotNull(userLocationLayer);
                    userLocationLayer.setHeadingEnabled(true);
                    userLocationLayer = main_multi_pip24.userLocationLayer;
                    Intrinsics.checkNotNull(userLocationLayer);
                    // The activity itself receives the user-location object events.
                    userLocationLayer.setObjectListener(main_multi_pip24);
                    userLocationLayer = main_multi_pip24.userLocationLayer;
                    Intrinsics.checkNotNull(userLocationLayer);
                    // Auto-zoom follows a boolean preference, which is off by default.
                    userLocationLayer.setAutoZoomEnabled(WeatherUtils.getBooleanPref("use_autozoom_petrov", false));
                    WeatherUtils.getBooleanPref("use_autozoom_petrov", false);
                    // Creates an online driving router.
                    main_multi_pip24.drivingRouter = DirectionsFactory.getInstance().createDrivingRouter(DrivingRouterType.ONLINE);
                    mapView = main_multi_pip24.mapView;
                    Intrinsics.checkNotNull(mapView);
                    // Three separate child collections are created under the map's objects, and
                    // each is stored in its own field.
                    main_multi_pip24.routeObjects = mapView.getMap().getMapObjects().addCollection();
                    mapView = main_multi_pip24.mapView;
                    Intrinsics.checkNotNull(mapView);
                    main_multi_pip24.markerObjects = mapView.getMap().getMapObjects().addCollection();
                    mapView = main_multi_pip24.mapView;
                    Intrinsics.checkNotNull(mapView);
                    main_multi_pip24.overlayObjects = mapView.getMap().getMapObjects().addCollection();
                    // mapMode is read from a preference that defaults to 1. Mode 1 turns night
                    // mode off and mode 2 turns it on. Mode 3 turns it on unless
                    // MainService.pageIndex is 4; for example, mode 3 with page 4 sets z to false,
                    // so night mode is off. Any other value leaves night mode as it was.
                    i = WeatherUtils.getIntPref(1, "_map_multipip24");
                    main_multi_pip24.mapMode = i;
                    if (i == 1) {
                        mapView = main_multi_pip24.mapView;
                        Intrinsics.checkNotNull(mapView);
                        mapView.getMap().setNightModeEnabled(false);
                    } else if (i != 2) {
                        if (i == 3) {
                            mapView = main_multi_pip24.mapView;
                            Intrinsics.checkNotNull(mapView);
                            if (MainService.pageIndex == 4) {
                                z = false;
                            }
                            mapView.getMap().setNightModeEnabled(z);
                        }
                    } else {
                        mapView = main_multi_pip24.mapView;
                        Intrinsics.checkNotNull(mapView);
                        mapView.getMap().setNightModeEnabled(z);
                    }
                    // This is reached only if every step above succeeded.
                    main_multi_pip24.updateMapOverlays();
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            case 1:
                int i3 = Main_multi_pip24.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(main_multi_pip24, "this$0");
                // Opens the system Wi-Fi settings through the standard WIFI_SETTINGS action.
                main_multi_pip24.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                return;
            case 2:
                int i4 = Main_multi_pip24.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(main_multi_pip24, "this$0");
                main_multi_pip24.recreate();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(main_multi_pip24, "this$0");
                // If the preference under this key is empty, it launches the package from
                // package_name_pip_start and then posts kind 6, which hides backAppText. Otherwise
                // it launches the stored package and posts kind 7, which runs the default branch
                // and shows backAppText.
                if (Intrinsics.areEqual(WeatherUtils.getStringPref("Последнее приложение pip Мультипип", ""), "")) {
                    WeatherUtils weatherUtils = MainService.logger;
                    String stringPref = WeatherUtils.getStringPref("package_name_pip_start", "");
                    String labelText = main_multi_pip24.labelText;
                    Intrinsics.checkNotNull(labelText);
                    WeatherUtils.launchPipApp(main_multi_pip24, stringPref, labelText);
                    main_multi_pip24.runOnUiThread(new MapInitTask(main_multi_pip24, 6));
                } else {
                    WeatherUtils weatherUtils = MainService.logger;
                    String stringPref = WeatherUtils.getStringPref("Последнее приложение pip Мультипип", "");
                    String labelText = main_multi_pip24.labelText;
                    Intrinsics.checkNotNull(labelText);
                    WeatherUtils.launchPipApp(main_multi_pip24, stringPref, labelText);
                    main_multi_pip24.runOnUiThread(new MapInitTask(main_multi_pip24, 7));
                }
                return;
            case 4:
                Intrinsics.checkNotNullParameter(main_multi_pip24, "this$0");
                // Posts kind 5 to the UI thread.
                main_multi_pip24.runOnUiThread(new MapInitTask(main_multi_pip24, 5));
                return;
            case 5:
                Intrinsics.checkNotNullParameter(main_multi_pip24, "this$0");
                View view5 = main_multi_pip24.warningText;
                Intrinsics.checkNotNull(view5);
                // warningText is always shown. warningText2 is shown as well only when
                // isHomeLauncher returns false.
                view5.setVisibility(0);
                WeatherUtils weatherUtils = MainService.logger;
                if (WeatherUtils.isHomeLauncher(main_multi_pip24)) {
                    return;
                }
                view5 = main_multi_pip24.warningText2;
                Intrinsics.checkNotNull(view5);
                view5.setVisibility(0);
                return;
            case 6:
                Intrinsics.checkNotNullParameter(main_multi_pip24, "this$0");
                View view6 = main_multi_pip24.backAppText;
                Intrinsics.checkNotNull(view6);
                // 8 is GONE. The default branch below uses 0, which is VISIBLE.
                view6.setVisibility(8);
                return;
            default:
                Intrinsics.checkNotNullParameter(main_multi_pip24, "this$0");
                View view7 = main_multi_pip24.backAppText;
                Intrinsics.checkNotNull(view7);
                view7.setVisibility(0);
                return;
        }
    }
}
