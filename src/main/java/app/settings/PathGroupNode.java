/*
 * Draws a group of path nodes by passing each child this group's own matrix together with the
 * caller's draw state, alpha and canvas.
 */
package app.settings;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.android.material.shadow.ShadowRenderer;

import java.util.ArrayList;
import java.util.List;

public final class PathGroupNode extends PathNode {
    public final List<PathNode> children;
    public final Matrix matrix;

    public PathGroupNode(ArrayList arrayList, Matrix matrix) {
        this.children = arrayList;
        this.matrix = matrix;
    }

    @Override
    public final void draw(Matrix parentMatrix, ShadowRenderer drawState, int alpha, Canvas canvas) {
        // Children draw in list order, so later ones paint over earlier ones.
        for (PathNode child : this.children) {
            child.draw(this.matrix, drawState, alpha, canvas);
        }
    }
}
