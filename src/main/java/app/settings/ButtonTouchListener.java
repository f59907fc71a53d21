package app.settings;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import welsafen.VXR.Main_district_9;

/**
 * Touch on Main_district_9's media buttons: 0 back, 1 forward, 2 play/pause. On press it sends the
 * MEDIA_ACTION broadcast with NotificationService's type: 2 previous, 1 next, 0 play/pause.
 */
public final class ButtonTouchListener implements View.OnTouchListener {
    public final Main_district_9 activity;
    public final int code;

    public ButtonTouchListener(Main_district_9 activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        Intent intent = new Intent("welsafen.VestaGP.MEDIA_ACTION");
        intent.putExtra("type", 2 - code);
        activity.sendBroadcast(intent);
        return true;
    }
}
