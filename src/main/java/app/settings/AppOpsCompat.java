/*
 * Static pass-throughs to Context.getSystemService and AppOpsManager: look up a typed system
 * service, map a permission to its app-op name, and note an op on behalf of a proxied package.
 */
package app.settings;

import android.app.AppOpsManager;
import android.content.Context;

/**
 * Вспомогательные методы для AppOpsManager и системных служб.
 */
public abstract class AppOpsCompat {

    public static <T> T getSystemService(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }

    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    public static int noteProxy(AppOpsManager appOpsManager, String op, String proxiedPackageName) {
        return appOpsManager.noteProxyOp(op, proxiedPackageName);
    }

    /**
     * Unlike noteProxy, a denied op comes back as a mode value instead of being thrown as a
     * SecurityException.
     */
    public static int noteProxyNoThrow(AppOpsManager appOpsManager, String op, String proxiedPackageName) {
        return appOpsManager.noteProxyOpNoThrow(op, proxiedPackageName);
    }

}
