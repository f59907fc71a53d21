package app.settings;

import com.yandex.mapkit.map.CameraListener;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.CameraUpdateReason;
import com.yandex.mapkit.map.Map;

import welsafen.VXR.Main_multi_pip24;

/** Map camera listener of Main_multi_pip24 (kind 1): redraws the speed cameras when a move ends. */
public final class ActionListener implements CameraListener {
    public final Main_multi_pip24 activity;
    public final int kind;

    public ActionListener(Main_multi_pip24 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCameraPositionChanged(Map map, CameraPosition cameraPosition, CameraUpdateReason reason, boolean finished) {
        if (kind == 1 && finished) {
            activity.updateMapOverlays();
        }
    }
}
