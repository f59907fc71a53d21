package app.settings;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.notification.NotificationListenerService;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.yandex.mapkit.MapKitFactory;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import welsafen.VXR.MainService;
import welsafen.VXR.Main_district_9;
import welsafen.VXR.Main_multi_pip24;
import welsafen.VXR.NotificationService;
import welsafen.VXR.R;
import welsafen.VXR.SplashMain;

/**
 * The app's shared helper: preferences (the default SharedPreferences), the journal, toasts,
 * storage paths, dates, app slots and the weather fetch.
 */
public class WeatherUtils {
    public static final long TRIAL_SECONDS = 2419200L;
    public static final String FIRST_START_KEY = "_first_start_time";
    public static final String WEATHER_URL_KEY = "_weather_url";
    static final long WEATHER_INTERVAL_MS = 30 * 60 * 1000L;

    private static SharedPreferences prefs;
    static volatile Thread weatherThread;
    private static volatile long lastWeatherAttempt;
    static volatile long lastWeatherSuccess;

    public WeatherUtils(int flags, int mode) {
    }

    // ---------------------------------------------------------------- preferences

    private static SharedPreferences store() {
        if (prefs == null) throw new IllegalStateException("WeatherUtils.loadSettings(context) was not called");
        return prefs;
    }

    public static boolean getBooleanPref(String key, boolean def) {
        return store().getBoolean(key, def);
    }

    public static String getStringPref(String key, String def) {
        return store().getString(key, def);
    }

    public static long getLongPref(String key, long def) {
        return store().getLong(key, def);
    }

    public static float getFloatPref(String key, float def) {
        return store().getFloat(key, def);
    }

    public static int getIntPref(int def, String key) {
        return store().getInt(key, def);
    }

    public static void putBooleanPref(String key, boolean value) {
        store().edit().putBoolean(key, value).apply();
    }

    public static void putStringPref(String key, String value) {
        store().edit().putString(key, value).apply();
    }

    public static void putLongPref(String key, long value) {
        store().edit().putLong(key, value).apply();
    }

    public static void putFloatPref(String key, float value) {
        store().edit().putFloat(key, value).apply();
    }

    public static void putIntPref(int value, String key) {
        store().edit().putInt(key, value).apply();
    }

    /**
     * Opens the store and loads the values other classes read as statics: licence state and
     * trial time, app slots, statistics text size, map key.
     */
    public static void loadSettings(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        long now = System.currentTimeMillis();
        long firstStart = getLongPref(FIRST_START_KEY, 0L);
        if (firstStart == 0L) {
            firstStart = now;
            putLongPref(FIRST_START_KEY, firstStart);
        }
        MainService.trialElapsed = (now - firstStart) / 1000L;
        if (MainService.displayMode != 2) {
            MainService.displayMode = MainService.trialElapsed < TRIAL_SECONDS ? 1 : 0;
        }
        loadAppPackageNames();
        for (int i = 1; i < MainService.autostartPackages.length; i++) {
            MainService.autostartPackages[i] = getStringPref("autostart_app_" + i + "_package_name", "");
            MainService.autostartNames[i] = getStringPref("autostart_app_" + i + "_name", "");
        }
        HistoryFragment.textSize = getIntPref(16, "_text_size_stat");
        MainService.autostartEnabled = getBooleanPref("_run_app_start", false);
        AppHolder.mapKey = getStringPref(context.getString(R.string.setting35), "");
    }

    /** Reloads the quick-launch slots: packages into quickLaunchPackages, names into quickLaunchNames. */
    public static void loadAppPackageNames() {
        for (int i = 1; i < MainService.quickLaunchPackages.length; i++) {
            MainService.quickLaunchPackages[i] = getStringPref("app_" + i + "_package_name", "");
            MainService.quickLaunchNames[i] = getStringPref("app_" + i + "_name", "");
        }
    }

    public static void saveScreenOnDate(Context context, Date date) {
        putLongPref("_screen_on_date", date.getTime());
    }

    // ---------------------------------------------------------------- messages and journal

    public static void showToast(Context context, String text, int iconRes) {
        Runnable show = () -> {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(pad, pad, pad, pad);
            layout.setBackgroundResource(R.drawable.back_white_toast_d9);
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            layout.addView(icon);
            TextView message = new TextView(context);
            message.setText(text);
            message.setPadding(pad, 0, 0, 0);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            layout.addView(message);
            toast.setView(layout);
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else new Handler(Looper.getMainLooper()).post(show);
    }

    /** Appends "HH:mm:ss title: text" to today's journal file. */
    public static void showNotification(Context context, String title, String text) {
        writeJournal(context, title + ": " + text);
    }

    public static void logError(Context context, String title, String stackTrace) {
        writeJournal(context, title + "\n" + stackTrace);
    }

    public static File journalFile(Context context, long timeMillis) {
        return new File(getStoragePath(context).append(context.getString(R.string.setting1)).append(" ")
                .append(formatDate(timeMillis)).append(context.getString(R.string.setting2)).toString());
    }

    private static synchronized void writeJournal(Context context, String line) {
        long now = System.currentTimeMillis();
        String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(now));
        try (Writer writer = new FileWriter(journalFile(context, now), true)) {
            writer.write(time + " " + line + "\n");
        } catch (IOException ignored) {
        }
    }

    // ---------------------------------------------------------------- storage

    /** The app's storage directory, without a trailing "/", in a new buffer on every call. */
    public static StringBuffer getStoragePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getFilesDir();
        if (!dir.exists()) dir.mkdirs();
        return new StringBuffer(dir.getAbsolutePath());
    }

    public static File getWeatherImageFile(Context context, String name) {
        return new File(getStoragePath(context).append("/").append(name).append(".png").toString());
    }

    /** Saves the picked image to path (scaled to the screen as JPEG, or as-is PNG) and shows it. */
    public void saveScaledBitmap(Activity activity, Bitmap bitmap, String path, boolean scale, ImageView view) {
        Bitmap out = bitmap;
        if (scale) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            if (bitmap.getWidth() > width && width > 0) {
                out = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
            }
        }
        try (FileOutputStream stream = new FileOutputStream(path)) {
            out.compress(scale ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, stream);
        } catch (IOException e) {
            showNotification(activity, "VXR", "saveScaledBitmap " + e);
        }
        view.setImageBitmap(out);
    }

    // ---------------------------------------------------------------- dates

    public static String formatDate(long timeMillis) {
        return new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date(timeMillis));
    }

    /** Local midnight of a "dd.MM.yyyy" day in ms, 0 if the text is no such date. */
    public static long parseDate(String day) {
        try {
            Date date = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).parse(day);
            return date == null ? 0L : date.getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /** "[d д. ]HH:mm:ss" of a number of seconds. */
    public static String formatDuration(long seconds) {
        long days = seconds / 86400L;
        long rest = seconds % 86400L;
        String time = String.format(Locale.US, "%02d:%02d:%02d", rest / 3600L, rest % 3600L / 60L, rest % 60L);
        return days > 0 ? days + " д. " + time : time;
    }

    public static void sleepMillis(long millis) {
        SystemClock.sleep(millis);
    }

    // ---------------------------------------------------------------- apps and screens

    public static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) return true;
        }
        return false;
    }

    public static boolean isHomeLauncher(Activity activity) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = activity.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && activity.getPackageName().equals(info.activityInfo.packageName);
    }

    /** A package that is not started in the central PiP window: this app itself. */
    public static boolean isBlockedPackage(Context context, String packageName) {
        return context.getPackageName().equals(packageName);
    }

    public static boolean isSplashRequired(Activity activity) {
        return activity.isTaskRoot();
    }

    /** Starts the app of quick-launch slot (1-based). */
    public static void launchApp(Activity activity, int slot) {
        String packageName = MainService.quickLaunchPackages[slot];
        Intent intent = packageName.isEmpty() ? null : activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            showToast(activity, "Приложение не выбрано", R.drawable.error64);
            return;
        }
        activity.startActivity(intent);
    }

    /** The preference of the screen's central card size, "x y right bottom width height", by the side of its panel. */
    public static String cardSizeKey(Activity screen) {
        if (screen instanceof Main_district_9) {
            return getBooleanPref("показывать левую панель D9", true) ? "строка размеров v2 D9" : "строка размеров правая v2 D9";
        }
        return getBooleanPref("показывать левую панель мультипип", true)
                ? "строка размеров v2 Мультипип" : "строка размеров правая v2 Мультипип";
    }

    /** Starts packageName in the bounds of the central window of the main screen. */
    public static void launchPipApp(Activity activity, String packageName, String label) {
        Intent intent = packageName.isEmpty() ? null : activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            showNotification(activity, "VXR pip", "нет приложения " + label + " " + packageName);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
        String[] size = getStringPref(cardSizeKey(activity), "").split(" ");
        ActivityOptions options = ActivityOptions.makeBasic();
        if (size.length >= 4) {
            options.setLaunchBounds(new Rect(Integer.parseInt(size[0]), Integer.parseInt(size[1]),
                    Integer.parseInt(size[2]), Integer.parseInt(size[3])));
        }
        activity.startActivity(intent, options.toBundle());
    }

    public static void setAppIcons(Activity activity, ImageButton[] buttons) {
        PackageManager pm = activity.getPackageManager();
        for (int i = 0; i < buttons.length; i++) {
            String packageName = MainService.quickLaunchPackages[i + 1];
            if (packageName.isEmpty()) continue;
            try {
                buttons[i].setImageDrawable(pm.getApplicationIcon(packageName));
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
    }

    public static void setTextStyle(Context context, int sizeSp, int color, TextView... views) {
        for (TextView view : views) {
            if (view == null) continue;
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            view.setTextColor(color);
        }
    }

    public static int getNetworkIconRes(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? R.drawable.wifi_on : R.drawable.wifi_off;
    }

    /** Renders src (or fallbackRes when src is null) as a size x size bitmap with rounded corners. */
    public Bitmap createRoundedBitmap(Context context, int size, int fallbackRes, Bitmap src) {
        Bitmap source = src;
        if (source == null) {
            source = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Drawable drawable = fallbackRes == 0 ? null : ContextCompat.getDrawable(context, fallbackRes);
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
                drawable.draw(new Canvas(source));
            }
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, size, size, true);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, size, size), size / 8f, size / 8f, paint);
        return out;
    }

    public static void showSendEmailDialog(Activity activity) {
        EditText email = new EditText(activity);
        email.setHint("E-mail");
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("E-mail")
                .setView(email)
                .setPositiveButton("OK", null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new EmailSaveListener(email, (AppCompatActivity) activity, dialog));
    }

    /** Asks the notification listener (media sessions) to connect again. */
    public static void connectMediaSession(Context context) {
        NotificationListenerService.requestRebind(new ComponentName(context, NotificationService.class));
    }

    /** Restarts the app: SplashMain in a second, then this process ends. Never returns. */
    public static void terminate(Context context) {
        Intent intent = new Intent(context, SplashMain.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent restart = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC, System.currentTimeMillis() + 1000L, restart);
        if (context instanceof Activity) ((Activity) context).finishAffinity();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    // ---------------------------------------------------------------- service tick

    /** No good weather answer yet in this process, and the last try is a minute old. */
    public boolean shouldRefresh(MainService service) {
        return lastWeatherSuccess == 0L && System.currentTimeMillis() - lastWeatherAttempt > 60_000L;
    }

    public static void update(Context context) {
    }

    public static void updateDate(Context context, Date date) {
    }

    public static void syncData(Context context) {
    }

    // ---------------------------------------------------------------- weather

    /** Loads the user's MapKit key (R.string.setting35) and starts MapKit before a MapView is inflated. */
    public static void initMapKit(Activity activity) {
        AppHolder.mapKey = getStringPref(activity.getString(R.string.setting35), "");
        if (!AppHolder.mapKey.isEmpty()) MapKitFactory.setApiKey(AppHolder.mapKey);
        MapKitFactory.initialize(activity);
    }

    /** Fetches the weather unless the last good answer is younger than WEATHER_INTERVAL_MS. */
    public static void fetchWeatherData(Context context) {
        if (System.currentTimeMillis() - lastWeatherSuccess < WEATHER_INTERVAL_MS) return;
        refreshWeatherForced(context);
    }

    /**
     * Fetches the weather for (MainService.latitude, longitude) from the URL in
     * preference WEATHER_URL_KEY on a worker thread, then refreshes the screen that asked.
     * On an error the last values stay and a journal line is written.
     */
    public static void refreshWeatherForced(Context context) {
        Thread running = weatherThread;
        if (running != null && running.isAlive()) return;
        final String base = getStringPref(WEATHER_URL_KEY, "");
        final float lat = MainService.latitude;
        final float lon = MainService.longitude;
        final Context appContext = context.getApplicationContext();
        lastWeatherAttempt = System.currentTimeMillis();
        Thread thread = new Thread(() -> {
            try {
                JSONObject answer = new JSONObject(httpGet(base + (base.contains("?") ? "&" : "?")
                        + "lat=" + lat + "&lon=" + lon));
                int temperature = (int) Math.round(answer.getDouble("temp"));
                String description = answer.getString("description");
                String icon = answer.getString("icon");
                WeatherData.temperatureValue = temperature;
                WeatherData.weatherDescription = description;
                WeatherData.weatherIconName = icon;
                lastWeatherSuccess = System.currentTimeMillis();
            } catch (Exception e) {
                showNotification(appContext, "VXR погода", "Ошибка получения погоды: " + e);
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (context instanceof Main_district_9) ((Main_district_9) context).updateWeather();
                if (context instanceof Main_multi_pip24) ((Main_multi_pip24) context).updateWeather();
            });
        });
        weatherThread = thread;
        thread.start();
    }

    private static String httpGet(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The weather drawable of an icon name: clear, clouds, rain, snow, storm, fog. */
    public static int getWeatherIconRes(String iconName) {
        switch (iconName) {
            case "clear": return R.drawable.weather_clear;
            case "clouds": return R.drawable.weather_clouds;
            case "rain": return R.drawable.weather_rain;
            case "snow": return R.drawable.weather_snow;
            case "storm": return R.drawable.weather_storm;
            case "fog": return R.drawable.weather_fog;
            default: return R.drawable.weather_unknown;
        }
    }
}
