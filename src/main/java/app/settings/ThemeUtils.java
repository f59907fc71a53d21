/*
 * Calls Resources.Theme.rebase on the given theme through one static helper.
 */
package app.settings;

import android.content.res.Resources;

public abstract class ThemeUtils {
    public static void rebaseTheme(Resources.Theme theme) {
        theme.rebase();
    }
}
