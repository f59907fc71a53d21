/*
 * Fills the given Point with the display's real size through one static helper.
 */
package app.settings;

import android.graphics.Point;
import android.view.Display;

public abstract class DisplayUtils {
    public static void getRealSize(Display display, Point point) {
        display.getRealSize(point);
    }
}
