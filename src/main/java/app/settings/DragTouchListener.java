package app.settings;

import android.view.MotionEvent;
import android.view.View;

import welsafen.VXR.Main_multi_pip24;
import welsafen.VXR.Menu_act;
import welsafen.VXR.Screensaver;

/**
 * Touch actions chosen by kind, run on ACTION_DOWN: 2 opens the apps submenu from
 * Main_multi_pip24, 3 steps back in Menu_act, 4 opens the quick-launch picker of MainMenuFragment,
 * 5 leaves the Screensaver.
 */
public final class DragTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public DragTouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        switch (this.kind) {
            case 2:
                ((Main_multi_pip24) this.target).openSubmenu("приложения");
                return true;
            case 3:
                ((Menu_act) this.target).onBackPressed();
                return true;
            case 4:
                ((MainMenuFragment) this.target).showAppPicker(1);
                return true;
            case 5:
                ((Screensaver) this.target).exitScreensaver();
                return true;
            default:
                return false;
        }
    }
}
