package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import welsafen.VXR.Main_district_9;
import welsafen.VXR.Main_multi_pip24;

/**
 * Long presses on both main screens. 0 (Wi-Fi icon) opens the Wi-Fi settings. Codes 4, 5, 6 are
 * apps 1-3; 7 (Main_multi_pip24) or 1 (Main_district_9), then 2, 3 are apps 4-6: they run the
 * screen's launch-only-in-PiP method. Code 1 on Main_multi_pip24 is the music icon: play/pause.
 */
public final class LongClickListener implements View.OnLongClickListener {
    public final Activity activity;
    public final int code;

    public LongClickListener(Activity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (code == 0) {
            activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            return true;
        }
        if (code == 1 && activity instanceof Main_multi_pip24) {
            Intent intent = new Intent("welsafen.VestaGP.MEDIA_ACTION");
            intent.putExtra("type", 0);
            activity.sendBroadcast(intent);
            return true;
        }
        int index;
        switch (code) {
            case 4: index = 0; break;
            case 5: index = 1; break;
            case 6: index = 2; break;
            case 1:
            case 7: index = 3; break;
            case 2: index = 4; break;
            case 3: index = 5; break;
            default: return false;
        }
        if (activity instanceof Main_multi_pip24) {
            ((Main_multi_pip24) activity).launchAppIfPip(index);
        } else {
            ((Main_district_9) activity).launchApp(index);
        }
        return true;
    }
}
