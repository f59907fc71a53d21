package app.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** App-wide state of the registration, the map key and the signature check. */
public class AppHolder {
    /** Yandex MapKit key, preference R.string.setting35. */
    public static String mapKey = "";
    /** The e-mail dialog was shown in this process. */
    public static boolean initialized;
    public static boolean isRunning = true;
    public static boolean checkRight;
    public static final LicenceChecker checker = new LicenceChecker();

    /** True when the Base64 (no wrap) SHA-1 of a signing certificate of this package equals base64Sha1. */
    public static boolean verifySignature(Context context, String base64Sha1) {
        try {
            PackageManager pm = context.getPackageManager();
            Signature[] signatures;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = info.signingInfo == null ? null
                        : info.signingInfo.hasMultipleSigners() ? info.signingInfo.getApkContentsSigners()
                        : info.signingInfo.getSigningCertificateHistory();
            } else {
                signatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            }
            if (signatures == null) return false;
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            for (Signature signature : signatures) {
                String digest = Base64.encodeToString(sha1.digest(signature.toByteArray()), Base64.NO_WRAP);
                if (digest.equals(base64Sha1)) return true;
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) {
        }
        return false;
    }

    public static String formatDateTime(long timeMillis) {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(new Date(timeMillis));
    }

    /** Local midnight of today plus offsetDays, in ms. */
    public static long dayStart(int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays);
        return calendar.getTimeInMillis();
    }
}
