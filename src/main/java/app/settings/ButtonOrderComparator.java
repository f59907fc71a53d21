/*
 * Orders objects in one of three ways, chosen by kind, and the context must have the type that
 * kind expects. Kind 0 sorts RouteItem by ascending priority. Kind 1 sorts MaterialButtons using
 * the toggle group passed as context. Any other kind sorts ResolveInfo entries by their app label,
 * ignoring case, using the package manager of the MainMenuFragment passed as context.
 */
package app.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonOrderComparator implements Comparator {
    public final int kind;
    public final Object context;

    public ButtonOrderComparator(int kind, Object context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        int compareTo;
        int kind = this.kind;
        Object context = this.context;
        switch (kind) {
            case 0:
                RouteItem item = (RouteItem) o1;
                RouteItem item2 = (RouteItem) o2;
                // The sign of the difference gives the order. Example: priorities 2 and 5 give -3,
                // so the item with priority 2 comes first.
                return item.priority - item2.priority;
            case 1:
                MaterialButton materialButton = (MaterialButton) o1;
                MaterialButton materialButton2 = (MaterialButton) o2;
                // Boolean.compareTo puts false before true, so unchecked buttons sort ahead of
                // checked ones, and unpressed ahead of pressed.
                compareTo = Boolean.valueOf(materialButton.isChecked()).compareTo(Boolean.valueOf(materialButton2.isChecked()));
                if (compareTo != 0) {
                    return compareTo;
                }
                compareTo = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()));
                if (compareTo != 0) {
                    return compareTo;
                }
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) context;
                // When both the checked and pressed states tie, the buttons keep their order as
                // children of the group.
                return Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton)).compareTo(Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton2)));
            default:
                ResolveInfo info = (ResolveInfo) o1;
                ResolveInfo info2 = (ResolveInfo) o2;
                // The fragment's activity supplies the PackageManager. checkNotNull throws if the
                // activity is null.
                Context context2 = ((MainMenuFragment) context).activity;
                Intrinsics.checkNotNull(context2);
                PackageManager packageManager = context2.getPackageManager();
                Comparator<String> comparator = String.CASE_INSENSITIVE_ORDER;
                Intrinsics.checkNotNull(info);
                String label = info.loadLabel(packageManager).toString();
                Intrinsics.checkNotNull(info2);
                // Labels are loaded again on every comparison. Example: "maps" and "Music" compare
                // as "maps" < "music", so "maps" comes first.
                compareTo = comparator.compare(label, info2.loadLabel(packageManager).toString());
                return compareTo;
        }
    }
}
