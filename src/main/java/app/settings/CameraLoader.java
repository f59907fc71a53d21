package app.settings;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Sets up the radar (locations, angular tolerance, GPS listener, reload every 30 s), then either starts
 * the camera base update when the base is older than a week, or loads the cameras around the car.
 */
public final class CameraLoader extends Thread {

    public static final long BASE_MAX_AGE = 7L * 24 * 60 * 60 * 1000;

    public final CameraRadar radar;
    public final Context context;

    public CameraLoader(CameraRadar radar, Context context) {
        this.radar = radar;
        this.context = context;
    }

    @Override
    public void run() {
        radar.results = new float[3];
        radar.carLocation = new Location(LocationManager.GPS_PROVIDER);
        radar.camLocation = new Location(LocationManager.GPS_PROVIDER);
        radar.angleTolerance = 30;
        radar.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        radar.listener = new CameraListener(radar);
        radar.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, radar.listener, Looper.getMainLooper());
        radar.locationManager.registerGnssStatusCallback(radar.listener, new Handler(Looper.getMainLooper()));

        if (System.currentTimeMillis() - WeatherUtils.getLongPref("_date_read_speedcam", 0) > BASE_MAX_AGE) {
            SpeedcamBaseUpdater updater = new SpeedcamBaseUpdater();
            updater.context = context;
            updater.verbose = radar.logEnabled;
            updater.execute(WeatherUtils.getStringPref("_url_update_cam", "") + "/" + Uri.encode(CameraRadar.countryCode));
        } else {
            radar.loadCameras(context);
        }
        radar.scheduler = Executors.newSingleThreadScheduledExecutor();
        radar.scheduler.scheduleWithFixedDelay(() -> radar.loadCameras(context), 30, 30, TimeUnit.SECONDS);
    }
}
