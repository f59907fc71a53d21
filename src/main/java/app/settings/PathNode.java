package app.settings;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.android.material.shadow.ShadowRenderer;

/**
 * One shadow-drawing step of a shape path.
 */
public abstract class PathNode {
    public abstract void draw(Matrix matrix, ShadowRenderer drawState, int alpha, Canvas canvas);
}
