/*
 * Declares one method that returns a PointF for an int argument.
 */
package app.settings;

import android.graphics.PointF;

public interface PointProvider {
    PointF getPoint(int i);
}
