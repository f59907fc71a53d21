/*
 * Builds a notification action from an icon resource id, a title and a PendingIntent. A nonzero id
 * becomes an IconCompat; when its type resolves to 2, its resource id is also kept in iconResId,
 * and the title passes through NotificationBuilder.of. The action starts enabled, with an empty
 * extras Bundle and generated replies allowed.
 */
package app.settings;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

public final class NotificationAction {

  public boolean enabled;

  public IconCompat icon;
  public final CharSequence title;

  public NotificationAction(
      int icon, String title, PendingIntent actionIntent) {
    Bundle bundle = new Bundle();
    this.enabled = true;
    IconCompat iconCompat = null;
    // An id of 0 means no icon, leaving icon null and iconResId at 0.
    if (icon != 0) {
      iconCompat = IconCompat.createWithResource(null, "", icon);
    }
    this.icon = iconCompat;
    // Resolve the icon type; below API 28 it is read by reflection and skipped on failure.
    typeCheck:
    if (iconCompat != null) {
      int type = iconCompat.mType;
      // A type of -1 is resolved from the platform Icon built by toIcon.
      if (type == -1) {
        Object iconObject = iconCompat.toIcon(null);
        if (Build.VERSION.SDK_INT >= 28) {
          type = ((Icon) iconObject).getType();
        } else {
          try {
            type = (Integer) iconObject.getClass().getMethod("getType").invoke(iconObject);
          } catch (IllegalAccessException e) {
            Objects.toString(iconObject);
            break typeCheck;
          } catch (InvocationTargetException e) {
            Objects.toString(iconObject);
            break typeCheck;
          } catch (NoSuchMethodException e) {
            Objects.toString(iconObject);
            break typeCheck;
          }
        }
      }
      // Any other type, or a failed reflection lookup, leaves iconResId unset.
      if (type == 2) {
        this.iconResId = iconCompat.getResId();
      }
    }
    this.title = NotificationBuilder.of(title);
    this.actionIntent = actionIntent;
    this.extras = bundle;
    this.allowGeneratedReplies = true;
    this.enabled = true;
  }
  public int iconResId;
  public final PendingIntent actionIntent;

  public final boolean allowGeneratedReplies;
  public final Bundle extras;

}
