/*
 * Loads speed-camera rows from the "speedcam_base" SQLite table inside a latitude/longitude box
 * around MainService's position into static parallel arrays. It then picks the nearest relevant
 * camera ahead of the car and draws placemarks and a viewing sector on a map. loadCameras fills
 * two array sets: cam* for rows of types 1, 3, 5 and 11, and all* for every row in the box.
 * selectNearest resets the per-pass state and calls checkCamera for each cam* index; checkCamera
 * filters by distance and bearing and hands survivors to handleCamera, which calls selectCamera to
 * keep the smallest distance. results, carLocation and camLocation must be non-null before
 * selectNearest runs.
 */
package app.settings;

import static java.lang.Math.cos;
import static java.lang.Math.sin;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.yandex.mapkit.geometry.LinearRing;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.Polygon;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.map.PolygonMapObject;
import com.yandex.runtime.image.ImageProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ScheduledExecutorService;

import welsafen.VXR.MainService;
import welsafen.VXR.R;

public final class CameraRadar {

    /**
     * Set by selectNearest to whether the chosen camera's description contains "В спину"; it keeps
     * its previous value when no camera is chosen.
     */
    public static boolean backwards;


    //--- Движок и основной управляющий класс
    public LocationManager locationManager;
    public CameraListener listener;
    public ScheduledExecutorService scheduler;
    /**
     * dbHelper, database and cursor are opened and closed inside one loadCameras pass and are not
     * reused after it.
     */
    public SpeedCamDatabase dbHelper;
    public SQLiteDatabase database;
    public Cursor cursor;
    /**
     * Reused on every selectNearest pass: its coordinates are overwritten with MainService's
     * position, so it must be created before the first pass.
     */
    public Location carLocation;
    /**
     * Reused by checkCamera for each candidate within alertDistance, so it only ever holds the
     * last camera examined.
     */
    public Location camLocation;

    //---
    public static float currentSpeed = 0f;
    /**
     * Metres; checkCamera only examines cameras whose offset-adjusted distance is below this, and
     * selectNearest overwrites it when autoDistance is on.
     */
    public static int alertDistance = 500;
    /**
     * When true, selectNearest derives alertDistance from currentSpeed on each pass instead of
     * keeping the stored preference.
     */
    public static boolean autoDistance = true;
    /**
     * When true, handleCamera drops cameras whose Speed value is above currentSpeed.
     */
    public static boolean skipBelowLimit = false;
    public static boolean showBearingCamera = false;
    public static boolean showWindowCamInfo = false;
    /**
     * Instance flag read by the instance methods; the static map methods read the
     * "_use_logger_radar" preference directly instead.
     */
    public boolean logEnabled = false;
    /**
     * Selects the branch in selectNearest, handleCamera and createMapObjects; only "RUS", "KAZ",
     * "8", "BLR" and "UZB" match the special case, so the preference default "RUS (SCOL)" takes
     * the default branch.
     */
    public static String countryCode;
    public static int addedSpeed = 0;
    public static boolean shadowLimitSpeed = false;
    public static boolean soundEnabled = false;
    public boolean speedcamEnabled;

    /**
     * Cleared at the start of loadCameras; while it is false, later calls log and return without
     * touching the database.
     */
    public static boolean baseFree = true;
    /**
     * laneWarning and laneDistance are reset each selectNearest pass and set by handleCamera when
     * a lane-type camera is seen.
     */
    public static boolean laneWarning = false;
    public static float laneDistance = 0;

    /**
     * True once selectCamera accepts any camera in the current pass; nearestCam is only meaningful
     * when this is set.
     */
    public boolean found;
    /**
     * Reset to 1000 each pass, so selectCamera never accepts a camera farther than 1000 m even
     * when alertDistance is larger, e.g. 1200 at speed 120.
     */
    public static float nearestDistance = 1000f;
    /**
     * Index into the cam* arrays, not an IDX value.
     */
    public int nearestCam;
    /**
     * Bounds of the search box computed by loadCameras, in degrees.
     */
    public float latMax = 0;
    public float latMin = 0;
    public float lonMax = 0;
    public float lonMin = 0;
    /**
     * Output buffer for Location.distanceBetween; index 0 holds the distance in metres, which
     * checkCamera reduces by distanceOffset and the other methods then read.
     */
    public float[] results;
    /**
     * angleTolerance is the half-width in degrees used by every isBetween check in checkCamera;
     * searchRadius is in metres.
     */
    public int angleTolerance, camCount, searchRadius;
    /**
     * Bearing from carLocation to camLocation as returned by Location.bearingTo, in the range -180
     * to 180, hence the normalize360 calls.
     */
    public float bearingToCam;


    //--- Список камер
    public static int[] camIds, camTypes, camSpeeds, camDirTypes, camDirections, allIds, allTypes, allSpeeds, camAngles;
    public static float[] camLatitudes, camLongitudes, allLatitudes, allLongitudes;
    /**
     * Start as three empty strings until loadCameras replaces them with arrays sized to the query
     * results.
     */
    public static String[] camDescriptions = {"", "", ""}, allDescriptions = {"", "", ""};
    /**
     * Metres subtracted from every computed distance before any comparison.
     */
    public static int distanceOffset = 0;
    public CameraCatalog catalog;

    /**
     * Index into cam* of the camera chosen by the last selectNearest pass, or -1 when there is
     * none.
     */
    public static int nearestIndex = -1;
    public static String satellitesInfo = "0/0";


    /**
     * lastDistanceInt and lastFoundTime track when the truncated nearest distance last changed;
     * selectNearest drops the result after 180000 ms without change.
     */
    public static int lastDistanceInt;
    public long lastFoundTime;

    /**
     * Copies the radar preferences into the static fields and MainService.showSpeedLimit, then
     * starts CameraLoader with this instance and the context only after every value has been read.
     */
    public final void loadSettings(Context context) {

        autoDistance = WeatherUtils.getBooleanPref("_auto_distance_to_cam", true);
        alertDistance = WeatherUtils.getIntPref(500, "_distance_to_cam2");
        skipBelowLimit = WeatherUtils.getBooleanPref("_not_view_cam_less_limit", false);
        showBearingCamera = WeatherUtils.getBooleanPref("_show_bearning_camera", false);
        showWindowCamInfo = WeatherUtils.getBooleanPref("show_window_cam_info", false);
        logEnabled = WeatherUtils.getBooleanPref("_use_logger_radar", false);
        speedcamEnabled = WeatherUtils.getBooleanPref("use_speedcam", true);
        WeatherUtils.getBooleanPref("уведомлять о потере спутников", false);
        countryCode = WeatherUtils.getStringPref("_source_update_cam", "RUS (SCOL)");
        addedSpeed = WeatherUtils.getIntPref(0, "_adding_speed");
        shadowLimitSpeed = WeatherUtils.getBooleanPref("shadow_screen_limit_speed", false);
        MainService.showSpeedLimit = WeatherUtils.getBooleanPref("show_window_speed_limit", false);
        soundEnabled = WeatherUtils.getBooleanPref("checkBox_sound_cam", false);

        new CameraLoader(this, context).start();

    }

    /**
     * Runs two queries over the same box: the first only counts typed rows to size the cam*
     * arrays, the second reads every row into all* and copies typed rows into cam* at a separate
     * index.
     */
    public final void loadCameras(Context context) {
        // Guard against overlapping database passes; a call while baseFree is false only logs when
        // logging is on.
        if (!baseFree) {

            String message = "Поиск камер поблизости выход. Запрет обращения к базе";
            if (logEnabled)
                MainService.logger.showNotification(context, "VXR", message);
            return;
        }

        baseFree = false;

        dbHelper = new SpeedCamDatabase(context);
        database = dbHelper.getWritableDatabase();

        //--- существующие камеры
        //--- Зона поиска камер по квадрату широта /долгота.

        searchRadius = 4500;
        // Speed tiers: up to 60 gives 2500 m, above 60 up to 180 gives 3500 m, above 180 keeps
        // 4500 m.
        if (currentSpeed <= 60f) searchRadius = 2500;
        if (currentSpeed > 60f && currentSpeed <= 180f) searchRadius = 3500;


        // Longitude half-width is the radius over the metres per degree of longitude at this
        // latitude; at latitude 55 and radius 2500, cos 55° × 111111 ≈ 63731 m, giving about
        // 0.0392°.
        lonMin = MainService.longitude - searchRadius / ((float) cos(Math.toRadians(MainService.latitude)) * 40000f / 360f * 1000f); //  долгота

        lonMax = searchRadius / ((float) cos(Math.toRadians(MainService.latitude)) * 40000f / 360f * 1000f) + MainService.longitude; // долгота

        // Latitude half-width uses latMeters; at latitude 55 that is 111133, so 2500 m gives about
        // 0.0225°.
        latMin = MainService.latitude - searchRadius / latMeters(); // широта

        latMax = searchRadius / latMeters() + MainService.latitude; // широта

        // The filter is built by concatenating the float bounds into SQL text; the type list must
        // match the check in the read loop, otherwise camidx could run past the cam* arrays.
        String search = "(Longitude between " + lonMin + " AND " + lonMax + ")" + // долгота
                " AND (Latitude between " + latMin + " AND " + latMax + ")" + // широта
                " AND (Type = 1 OR Type = 3 OR Type = 11 OR Type = 5)";

        // This query is used only for its row count, which sizes the cam* arrays.
        cursor = database.query("speedcam_base", null, search, null, null, null, null);
        camCount = cursor.getCount();
        cursor.close();

        camLongitudes = new float[camCount];
        camLatitudes = new float[camCount];
        int[] camNumbersThird = new int[camCount];
        Arrays.fill(camNumbersThird, 0);
        camSpeeds = new int[camCount];
        camIds = new int[camCount];
        camTypes = new int[camCount];
        camDirTypes = new int[camCount];
        camDirections = new int[camCount];
        camDescriptions = new String[camCount];
        Arrays.fill(camDescriptions, "-");
        camAngles = new int[camCount];

        //--- все камеры
        search = "(Longitude between " + lonMin + " AND " + lonMax + ")" + // долгота
                " AND (Latitude between " + latMin + " AND " + latMax + ")"; // широта

        // camCount is reassigned here to the count of all rows in the box, so after this pass it
        // no longer equals the cam* length.
        cursor = database.query("speedcam_base", null, search, null, null, null, null);
        camCount = cursor.getCount();
        allLongitudes = new float[camCount];
        allLatitudes = new float[camCount];
        allSpeeds = new int[camCount];
        allIds = new int[camCount];
        allTypes = new int[camCount];
        allDescriptions = new String[camCount];
        Arrays.fill(allDescriptions, "-");
        //--- ключи для структуры
        int idColumnIndex, longitudeColumnIndex, latitudeColumnIndex, speedColumnIndex, typeColumnIndex,
                directionColumnIndex, descriptionColumnIndex, angleColumnIndex;

        int idx = 0;
        int camidx = 0;
        // With no rows the loop is skipped and every array stays at length zero, which
        // selectNearest and createMapObjects then treat as nothing to show.
        if (cursor.moveToFirst()) {


            do {

                // Column indexes are looked up again for every row; each field is read by name, so
                // column order in the table does not matter.
                idColumnIndex = cursor.getColumnIndex("IDX");
                allIds[idx] = cursor.getInt(idColumnIndex);


                longitudeColumnIndex = cursor.getColumnIndex("Longitude");
                allLongitudes[idx] = cursor.getFloat(longitudeColumnIndex);


                latitudeColumnIndex = cursor.getColumnIndex("Latitude");
                allLatitudes[idx] = cursor.getFloat(latitudeColumnIndex);


                speedColumnIndex = cursor.getColumnIndex("Speed");
                allSpeeds[idx] = cursor.getInt(speedColumnIndex);


                typeColumnIndex = cursor.getColumnIndex("Type");
                allTypes[idx] = cursor.getInt(typeColumnIndex);


                descriptionColumnIndex = cursor.getColumnIndex("Description");
                allDescriptions[idx] = cursor.getString(descriptionColumnIndex);

                // Same type set as the first query, so on unchanged data camidx ends equal to the
                // first count.
                if (allTypes[idx] == 1 || allTypes[idx] == 3 || allTypes[idx] == 5 || allTypes[idx] == 11) {

                    idColumnIndex = cursor.getColumnIndex("IDX");
                    camIds[camidx] = cursor.getInt(idColumnIndex);


                    longitudeColumnIndex = cursor.getColumnIndex("Longitude");
                    camLongitudes[camidx] = cursor.getFloat(longitudeColumnIndex);


                    latitudeColumnIndex = cursor.getColumnIndex("Latitude");
                    camLatitudes[camidx] = cursor.getFloat(latitudeColumnIndex);


                    directionColumnIndex = cursor.getColumnIndex("Dir_type");
                    camDirTypes[camidx] = cursor.getInt(directionColumnIndex);


                    directionColumnIndex = cursor.getColumnIndex("Direction");
                    camDirections[camidx] = cursor.getInt(directionColumnIndex);

                    speedColumnIndex = cursor.getColumnIndex("Speed");
                    camSpeeds[camidx] = cursor.getInt(speedColumnIndex);

                    typeColumnIndex = cursor.getColumnIndex("Type");
                    camTypes[camidx] = cursor.getInt(typeColumnIndex);

                    descriptionColumnIndex = cursor.getColumnIndex("Description");
                    camDescriptions[camidx] = cursor.getString(descriptionColumnIndex);

                    angleColumnIndex = cursor.getColumnIndex("Angle");
                    camAngles[camidx] = cursor.getInt(angleColumnIndex);

                    camidx++;
                }
                idx++;
            } while (cursor.moveToNext());

        }
        // The cursor, database and helper are all closed here; the next pass opens fresh ones.
        cursor.close();
        database.close();
        dbHelper.close();

        // Logs both counts: camidx is the number of typed cameras and idx is the number of all
        // rows.
        if (logEnabled) {
            String message = "Найдено точек камер " + camidx;
            MainService.logger.showNotification(context, "VXR радар", message);
            MainService.logger.showNotification(context, "VXR радар", "Найдено точек всего " + idx);
        }

        // Posts DelayedAction(0) to the main thread 500 ms after the arrays are filled.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedAction(0), 500);
    }

    // длина градуса широты в метрах для текущей широты
    public static float latMeters() {
        // Returns a fixed value per 15° band; latitude 0 or below falls through to 111694, and 55
        // gives 111133.
        float latitude = MainService.latitude;
        if (latitude > 0 && latitude <= 15)
            return 110574;
        if (latitude > 15 && latitude <= 30)
            return 110649;
        if (latitude > 30 && latitude <= 45)
            return 110852;
        if (latitude > 45 && latitude <= 60)
            return 111133;
        if (latitude > 60 && latitude <= 75)
            return 111412;
        if (latitude > 75 && latitude <= 90)
            return 111618;

        return 111694;
    }

    //--- выбираем ближайшую камеру
    public static void selectNearest(CameraRadar camera) {
        // Nothing has been loaded yet, so the pass is skipped and the previous nearestIndex
        // remains.
        if (camIds == null) return;

        nearestDistance = 1000;

        // Example: speed 70 gives alertDistance 700, while speed 30 gives the floor of 400.
        if (autoDistance) {
            if (CameraRadar.currentSpeed > 40f)
                alertDistance = (int) (CameraRadar.currentSpeed * 10);
            else
                alertDistance = 400;
        }
        nearestIndex = -1;
        camera.found = false;
        laneWarning = false;
        laneDistance = 0;

        camera.carLocation.setLatitude(MainService.latitude);  // широта
        camera.carLocation.setLongitude(MainService.longitude);// долгота

        // In the listed countries only types 11, 1, 3 and 5 are checked; otherwise every index is
        // checked except types 101 to 106.
        switch (countryCode) {

            case "RUS":
            case "KAZ":
            case "8":
            case "BLR":
            case "UZB":
                for (int i = 0; i < camIds.length; i++) {
                    if (camTypes[i] == 11 || camTypes[i] == 1 || camTypes[i] == 3 || camTypes[i] == 5)
                        camera.checkCamera(i);
                }
                break;
            default:

                for (int i = 0; i < camIds.length; i++) {
                    if (camTypes[i] >= 101 && camTypes[i] <= 106)
                        continue;
                    camera.checkCamera(i);
                }
        }


        //--- заполняем исходными данными шаблон результата
        if (camera.found && camIds[camera.nearestCam] != 0) {
            nearestIndex = camera.nearestCam;

            backwards = camDescriptions[nearestIndex].contains("В спину"); // камера работает на попутные направление

        } else
            nearestIndex = -1;

        // A selection is dropped when its truncated distance has not changed for more than 180000
        // ms.
        if (nearestIndex != -1 && System.currentTimeMillis() - camera.lastFoundTime > 180000L) {
            nearestIndex = -1;
        }
    }

    /**
     * Example: from 30, to 10, check 350; to minus from is negative, so the second range starts at
     * 340 and 350 matches. With to 350, 350 + 30 reaches 360, so check 5 matches the wrapped range
     * up to 20.
     */
    public static boolean isBetween(float from, float to, float check) {

        //Return true if 'check' lies within 'from' degrees of 'to' on the 0..360 circle.

        if (to - from < 0)
            return (0 <= check && check <= to + from) || (to + 360 - from <= check && check < 360);
        else if (to + from >= 360)
            return (0 <= check && check <= to + from - 360) || (to - from <= check && check < 360);
        else
            return (to - from <= check && check <= to + from);
    }

    /**
     * Draws a triangle with its apex at the camera and two corners 100 m away at direction ± half
     * of camAngles[i], turned by 180° for "В спину" descriptions. The x_ values hold latitudes and
     * the y_ values hold longitudes.
     */
    public static void drawCameraDirection(AppCompatActivity activity, int i, int direction, float latitudeCamY, float longitudeCamX,  MapObjectCollection mapObjectCollection) {

        try {

            if (!showBearingCamera) return;

            if (i == -1) return;

            if (WeatherUtils.getBooleanPref("_use_logger_radar", false))
                MainService.logger.showNotification(activity, "VXR радар", "рисуем_направление_камеры");

            PolygonMapObject poly;
            // Integer division: an odd angle such as 45 gives 22.
            int cameraAngle = camAngles[i] / 2; // половина угла обзора камеры
            double x_first_position, y_first_position, x_second_position, y_second_position;   // вершины сектора обзора
            int height_radius = 100; //метров

            // Adding 180 points the sector opposite to the stored direction.
            if (camDescriptions[i].contains("В спину")) {
                x_first_position = latitudeCamY + (height_radius * cos((direction + 180 + cameraAngle)
                        * Math.PI / 180)) / 111194.92664455873;
                // The longitude offset is also divided by cos(latitude) because degrees of
                // longitude shrink towards the poles.
                y_first_position = longitudeCamX + (height_radius * sin((direction + 180 + cameraAngle)
                        * Math.PI / 180)) / cos(latitudeCamY * Math.PI / 180) / 111194.92664455873;
                x_second_position = latitudeCamY + (height_radius * cos((direction + 180 - cameraAngle)
                        * Math.PI / 180)) / 111194.92664455873;
                y_second_position = longitudeCamX + (height_radius * sin((direction + 180 - cameraAngle)
                        * Math.PI / 180)) / cos(latitudeCamY * Math.PI / 180) / 111194.92664455873;

            } else {
                x_first_position = latitudeCamY + (height_radius * cos((direction + cameraAngle)
                        * Math.PI / 180)) / 111194.92664455873;
                y_first_position = longitudeCamX + (height_radius * sin((direction + cameraAngle)
                        * Math.PI / 180)) / cos(latitudeCamY * Math.PI / 180) / 111194.92664455873;
                x_second_position = latitudeCamY + (height_radius * cos((direction - cameraAngle)
                        * Math.PI / 180)) / 111194.92664455873;
                y_second_position = longitudeCamX + (height_radius * sin((direction - cameraAngle)
                        * Math.PI / 180)) / cos(latitudeCamY * Math.PI / 180) / 111194.92664455873;
            }
            Point ls = new Point(latitudeCamY, longitudeCamX);
            Point lf = new Point(x_first_position, y_first_position);
            Point ls2 = new Point(x_second_position, y_second_position);

            ArrayList<Point> coordinates = new ArrayList<>();
            coordinates.add(new Point(ls.getLatitude(), ls.getLongitude()));
            coordinates.add(new Point(lf.getLatitude(), lf.getLongitude()));
            coordinates.add(new Point(ls2.getLatitude(), ls2.getLongitude()));
            // The first point is repeated so the ring is closed.
            coordinates.add(new Point(ls.getLatitude(), ls.getLongitude()));

            // Clearing first leaves at most one sector in this collection.
            mapObjectCollection.clear();
            poly = mapObjectCollection.addPolygon(new Polygon(new LinearRing(coordinates), new ArrayList<>()));
            poly.setStrokeColor(ContextCompat.getColor(activity, R.color.red2));
            poly.setFillColor(Color.argb(120, 255, 0, 0));
            poly.setStrokeWidth(1);
            poly.setZIndex(1f);

            int imageCamId = camIds[i];

        } catch (NullPointerException ignored) {
            if (WeatherUtils.getBooleanPref("_use_logger_radar", false))
                MainService.logger.showNotification(activity, "VXR радар", "рисуем_направление_камеры NullPointerException");
        }
    }

    /**
     * Called by checkCamera with results[0] already holding the adjusted distance to camera i.
     * Decides from countryCode, type and description whether the camera can be selected, or
     * whether it only sets the lane warning.
     */
    public final void handleCamera(int i) {
        // The cast truncates, so any distance below 1 m, including negative values after the
        // offset, stops here.
        if ((int) results[0] <= 0) return;

        if (skipBelowLimit && currentSpeed < camSpeeds[i]) return;

        switch (countryCode) {

            case "RUS":
            case "KAZ":
            case "8":
            case "BLR":
            case "UZB":

                // Type 5 is only selected when its description contains "Тренога"; otherwise it is
                // ignored without reaching the lane check.
                if (camTypes[i] == 5) {  // тренога
                    if (camDescriptions[i].contains("Тренога"))
                        selectCamera(i);
                    break;
                }

                if (camTypes[i] != 1 && camTypes[i] != 3 && camTypes[i] != 11) break;

                if (logEnabled) {
                    Log.i("VXR", "контроль_полосы скорость - " + camSpeeds[i]);
                    Log.i("VXR", "контроль_полосы тип - " + camTypes[i]);
                }

                // Lane-control descriptions raise the warning and are still passed on to
                // selection.
                if ((camDescriptions[i].contains("Полоса ОТ") || camDescriptions[i].contains("Движение по полосе"))) {

                    laneWarning = true;
                    laneDistance = results[0];
                }
                selectCamera(i); // определяем ближайший нужный тип камеры
                break;
            default:
                // Outside the listed countries, a Speed value of 5 or 0 marks a lane camera: it
                // raises the warning with the truncated distance and is never selected.
                int speedLimitCam = camSpeeds[i]; // скорость
                if (speedLimitCam != 5 && speedLimitCam != 0) {
                    if (camTypes[i] < 101 || camTypes[i] > 106)
                        selectCamera(i); // определяем ближайший нужный тип камеры
                    return;
                }
                laneWarning = true;
                laneDistance = (int) results[0];
                if (logEnabled) {
                    Log.i("VXR", "контроль_полосы скорость - " + camSpeeds[i]);
                    Log.i("VXR", "контроль_полосы тип - " + camTypes[i]);
                }
                break;
        }
    }

    /**
     * Keeps the strictly smallest results[0] seen in this pass, so on an exact tie the earlier
     * index stays.
     */
    public final void selectCamera(int i) { // определяем ближайший нужный тип камеры
        if (nearestDistance > results[0]) {

            nearestDistance = results[0];
            found = true;
            nearestCam = i;
            if (logEnabled) {
                int m = camSpeeds[i]; // скорость
                int t = camTypes[i]; // тип
            }


            // The timestamp moves only when the whole-metre distance changes; this is what the
            // 180000 ms check in selectNearest measures.
            if (lastDistanceInt != (int) results[0]) {
                lastDistanceInt = (int) results[0];
                lastFoundTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Works out the distance to camera i and, when it is under alertDistance, checks that the
     * camera faces the car and that the bearing to it agrees with the car's heading.
     */
    public final void checkCamera(int i) {

        Location.distanceBetween(MainService.latitude, MainService.longitude, camLatitudes[i], camLongitudes[i], results);

        // Example: 520 m with distanceOffset 30 becomes 490, which passes an alertDistance of 500.
        results[0] = results[0] - distanceOffset;

        if (results[0] < alertDistance) {

            camLocation.setLatitude(camLatitudes[i]);
            camLocation.setLongitude(camLongitudes[i]);
            bearingToCam = carLocation.bearingTo(camLocation);
            if (logEnabled) {

                Log.i("VXR радар", "Найденное_расстояние_до_камеры[" + i + "] " + results[0]);
                Log.i("VXR радар", "Скорость_камера[" + i + "] " + camSpeeds[i]);
                // напровление машины
                Log.i("VXR радар", "MainService.Направление_машины " + normalize360(MainService.bearing));
                Log.i("VXR радар 2", "normalize360 MainService.Направление_машины + 180 " +
                        normalize360(MainService.bearing + 180));
                Log.i("VXR радар", "normalize360 bearing " + normalize360(bearingToCam));
                Log.i("VXR радар", "bearing " + bearingToCam);
                Log.i("VXR радар", "type_cam " + camTypes[i]);
                Log.i("VXR радар", "Описание_камеры " + camDescriptions[i]);
                Log.i("VXR радар", "Направление_камеры[" + i + "] " + camDirections[i] +
                        "; Координаты камеры: latitude_cam_y " + camLatitudes[i] + " longitude_cam_x " + camLongitudes[i]);
            }

            // направление камеры должно быть встречным направлению машины
            if (isBetween((angleTolerance), normalize360(MainService.bearing + 180), (camDirections[i]))) {

                // The camera lies ahead when the bearing to it is within tolerance of the car's
                // heading, e.g. 95 against 90.
                if (isBetween((angleTolerance), normalize360(MainService.bearing), normalize360(bearingToCam))) { // проверка вхождения угла

                    if (logEnabled) Log.i("VXR радар", "Камера в лицо 1");
                    handleCamera(i);
                }  else if (isBetween((angleTolerance), normalize360(MainService.bearing), normalize360(bearingToCam + 180))) {

                    if ((camDescriptions[i].contains("В спину"))) {
                        if ((results[0] < 150)) {
                            if (logEnabled) Log.i("VXR радар", "В спину показываем");
                            handleCamera(i);
                        } else {
                            if (logEnabled) Log.i("VXR радар", "Ошибка 3");
                        }
                    } else {
                        if (logEnabled) Log.i("VXR радар", "Ошибка 3");
                    }
                }else {
                    if (logEnabled) Log.i("VXR радар", "Ошибка 2");
                }

            } else {
                if(logEnabled)Log.i("VXR радар", "Ошибка 1. Несовпадение направлений камеры и машины и не в спину");
            }
        }

    }

    /**
     * Java's % keeps the sign of x, so negatives are shifted up: -30 becomes 330. The cast
     * truncates, so 725.5 becomes 5.
     */
    public static int normalize360(double x) {
        x = x % 360;
        return (int) (x + (x < 0 ? 360 : 0));
    }

    /**
     * With isPoly true it only clears the collection. Otherwise it replaces the collection with
     * one draggable placemark per all* row, choosing the icon from countryCode, type and
     * description.
     */
    public static void createMapObjects(Activity activity, MapObjectCollection mapObjectCollection, boolean isPoly) {

        if (isPoly) {
            mapObjectCollection.clear();
            return;
        }

        try {
            // With no rows the existing markers are left in place; the collection is only cleared
            // once there is something to draw.
            if (allIds == null || allIds.length == 0) {
                if (WeatherUtils.getBooleanPref("_use_logger_radar", false))
                    MainService.logger.showNotification(activity, "VXR радар", "createMapObjects (IDX_cam_object == null || IDX_cam_object.length == 0)");
                return;
            }

            mapObjectCollection.clear(); //--- очищаем перед новой расстановкой меток
            PlacemarkMapObject mark;

            for (int i = 0; i < allIds.length; i++) {

                mark = mapObjectCollection.addPlacemark(new Point(allLatitudes[i], allLongitudes[i]));
                mark.setOpacity(1f);

                mark.setDraggable(true);

                switch (countryCode) {

                    case "RUS":
                    case "KAZ":
                    case "8":
                    case "BLR":
                    case "UZB":
                        switch (allTypes[i]) {
                            case 1:
                                // For type 1 the description checks run in order, so a lane
                                // description wins over "Пешеходы" and "Контроль остановки".
                                if (allDescriptions[i].contains("Полоса ОТ") ||
                                        allDescriptions[i].contains("Движение по полосе")) {
                                    mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_polosa_ot));
                                } else if ((allDescriptions[i].contains("Пешеходы"))) {
                                    mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_human));
                                } else if (allDescriptions[i].contains("Контроль остановки")) {
                                    mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_no_stop));
                                } else {
                                    mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_navi_small));
                                }
                                break;
                            case 3:
                                if (allDescriptions[i].contains("Контроль остановки")) {
                                    mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_no_stop));
                                } else {
                                    mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_navi_small));
                                }
                                break;
                            case 5:
                                if (allDescriptions[i].contains("Тренога")) {
                                    mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_radar));
                                } else {
                                    mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_danger_small));
                                }
                                break;
                            case 11:
                                if (allDescriptions[i].contains("Полоса ОТ") ||
                                        allDescriptions[i].contains("Движение по полосе")) {
                                    mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_bus_small));
                                } else {
                                    mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_line_small));
                                }
                                break;
                            case 107:
                                mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_no_obgon_small));
                                break;
                            case 21:
                                mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_poezd_small));
                                break;
                            case 22:
                                mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_pesik_small));
                                break;
                            case 100:
                                mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_sity_small));
                                break;
                            case 101:
                                mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_speed_small));
                                break;
                            case 102:
                                mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_unevenness_small));
                                break;
                            case 103:
                                mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_bad_road_small));
                                break;
                            default:
                                mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_danger_small));
                                break;
                        }
                        break;

                    default:
                        // Outside the listed countries a Speed of 5 or 0 gives the bus icon
                        // whatever the type, matching the lane case in handleCamera.
                        if (allSpeeds[i] == 5 || allSpeeds[i] == 0) {
                            mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_bus_small));
                        } else {
                            switch (allTypes[i]) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 100:
                                    mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_navi_small));
                                    break;
                                case 101:
                                    mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_sity_small));
                                    break;
                                case 102:
                                    mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_unevenness_small));
                                    break;
                                case 103:
                                    mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_bad_road_small));
                                    break;
                                default:
                                    mark.setIcon(ImageProvider.fromResource(activity, R.drawable.camera_danger_small));
                                    break;
                            }
                        }
                }
            }
        } catch (NullPointerException ignored) {

        }
    }

}
