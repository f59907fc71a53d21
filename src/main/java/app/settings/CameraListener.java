package app.settings;

import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import welsafen.VXR.MainService;

/** GPS fixes and satellite counts for the radar: position, bearing and speed, then the nearest camera. */
public final class CameraListener extends GnssStatus.Callback implements LocationListener {

    public final CameraRadar radar;

    public CameraListener(CameraRadar radar) {
        this.radar = radar;
    }

    @Override
    public void onLocationChanged(Location location) {
        MainService.latitude = (float) location.getLatitude();
        MainService.longitude = (float) location.getLongitude();
        if (location.hasBearing()) {
            MainService.bearing = location.getBearing();
        }
        CameraRadar.currentSpeed = location.getSpeed() * 3.6f;
        CameraRadar.selectNearest(radar);
    }

    @Override
    public void onSatelliteStatusChanged(GnssStatus status) {
        int used = 0;
        for (int i = 0; i < status.getSatelliteCount(); i++) {
            if (status.usedInFix(i)) {
                used++;
            }
        }
        CameraRadar.satellitesInfo = used + "/" + status.getSatelliteCount();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
