/*
 * Orders AccessibilityNodeInfoCompat nodes by their bounds in the parent: first by top, then by
 * left, then by bottom, then by right. When reverseHorizontal is set, the left and right
 * comparisons are flipped. The two Rect fields are reused on every compare call, so one instance
 * should serve only one sort at a time.
 */
package app.settings;

import android.graphics.Rect;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.Comparator;

public final class RectPositionComparator implements Comparator {
    public final Rect firstRect = new Rect();
    public final Rect secondRect = new Rect();
    public final boolean reverseHorizontal;
    public final Object sortContext;

    public RectPositionComparator(boolean reverseHorizontal, Object sortContext) {
        this.reverseHorizontal = reverseHorizontal;
        this.sortContext = sortContext;
    }

    @Override 
    public final int compare(Object first, Object second) {
        // getClass() on a null sortContext throws NullPointerException, so a null context fails on
        // the first comparison.
        this.sortContext.getClass();
        AccessibilityNodeInfoCompat nodeInfoCompat = (AccessibilityNodeInfoCompat) first;
        Rect rect1 = this.firstRect;
        nodeInfoCompat.getBoundsInParent(rect1);
        AccessibilityNodeInfoCompat nodeInfoCompat2 = (AccessibilityNodeInfoCompat) second;
        Rect rect2 = this.secondRect;
        nodeInfoCompat2.getBoundsInParent(rect2);
        int top1 = rect1.top;
        int top2 = rect2.top;
        if (top1 < top2) {
            return -1;
        }
        if (top1 > top2) {
            return 1;
        }
        int left1 = rect1.left;
        int left2 = rect2.left;
        // Example: A and B both have top 10, with left 5 and 20. Normally A sorts first (-1); with
        // reverseHorizontal set, B sorts first (1).
        boolean reverse = this.reverseHorizontal;
        if (left1 < left2) {
            return reverse ? 1 : -1;
        }
        if (left1 > left2) {
            return !reverse ? 1 : -1;
        }
        int bottom1 = rect1.bottom;
        int bottom2 = rect2.bottom;
        if (bottom1 < bottom2) {
            return -1;
        }
        if (bottom1 > bottom2) {
            return 1;
        }
        int right1 = rect1.right;
        int right2 = rect2.right;
        if (right1 < right2) {
            return reverse ? 1 : -1;
        }
        if (right1 > right2) {
            return !reverse ? 1 : -1;
        }
        // 0 only when all four edges match.
        return 0;
    }
}
