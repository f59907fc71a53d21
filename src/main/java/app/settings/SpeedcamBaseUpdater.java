/*
 * Downloads a speed-camera list from a URL built from the task parameter, saves it to a text file
 * in app storage, and replaces the rows of the speedcam_base table with the file's parsed lines.
 * doInBackground hands the parameter to downloadAndImport, which runs the whole pipeline on the
 * background thread. The pipeline runs in order: copy the stream to disk while a timer task
 * reports progress, read the file as windows-1251, delete and re-insert rows inside one
 * transaction, delete the file, then count rows and report status. onPostExecute then posts a
 * DelayedAction(3) to the main looper after 500 ms, whatever the result.
 */
package app.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Timer;

import welsafen.VXR.MainService;
import welsafen.VXR.R;

public final class SpeedcamBaseUpdater extends AsyncTask<String, Void, String> {

    public static final int ZERO_CODE = 0_0_0_0;

    /**
     * When true, each stage also raises a diagnostic notification; status updates to MainService
     * are sent either way.
     */
    public boolean verbose;
    /**
     * Assigned before the progress timer starts so the timer task, which receives this instance,
     * can reach the file being written; reassigned later only to delete it.
     */
    public File tempFile;
    public Context context;
    public float progressValue;

    // download base speedcamera from site in file and insert to database
    public String downloadAndImport(String bsurl) throws IOException {

        // run the update only while the flag is set, then clear it
        if (!CameraRadar.baseFree) {
            if (verbose) {
                WeatherUtils.showNotification(context, "VXR радар", "Обновление, _use_base_speedcam false");
            }
            return "";
        } else {
            CameraRadar.baseFree = false;
        }

        InputStream inputStream;
        BufferedReader reader;
        Timer timer;

        final String dirname = WeatherUtils.getStoragePath(context).append("/speedcambase.txt").toString();
        String fileurl = Prefs.buildBaseUrl(bsurl);

        String mMessage = context.getString(R.string.setting19);

        MainService.sendStatusUpdate(context, mMessage);
        if (verbose) {
            WeatherUtils.showNotification(context, "VXR радар", "Файл базы ");
        }

        if (verbose) {
            WeatherUtils.showNotification(context, "VXR радар",
                    "Обновление, файл_камер " + fileurl);
        }

        // A failed connection is not reported here: inputStream stays null and the failure
        // surfaces at the copy below.
        try {
            inputStream = new URL(fileurl).openStream();
        } catch (IOException e) {
            inputStream = null;
        }

        // java.nio.file (Files, Paths) exists only from API 26 (Android O), so older devices get a
        // toast instead and nothing is downloaded or changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (verbose) {
                WeatherUtils.showNotification(context, "VXR радар",
                        "Обновление, запуск скачивания " + dirname);
            }

            timer = new Timer();
            tempFile = new File(dirname);
            // The first progress tick comes 50 ms after start, then one every 500 ms until cancel;
            // both exits from the copy cancel the timer so it does not outlive the download.
            timer.scheduleAtFixedRate(new ProgressTimerTask(this), 50, 500);

            try {
                // REPLACE_EXISTING overwrites a file left by an earlier run. If the URL could not
                // be opened, Files.copy throws NullPointerException on the null stream and lands
                // in the same catch as an I/O error.
                Files.copy(inputStream, Paths.get(dirname), StandardCopyOption.REPLACE_EXISTING);
            } catch (NullPointerException | IOException ne) {
                WeatherUtils.showNotification(
                        context,
                        "VXR радар",
                        "Глобальная ошибка обновления"
                );
                timer.cancel();
                return "";
            }
            timer.cancel();

            if (verbose) {
                WeatherUtils.showNotification(context, "VXR радар", "Обновление, скачивание успешно " + dirname);
            }
            // m1 is the time of the last status message; the loops below compare against it to
            // send at most one progress update per 500 ms.
            long m1 = System.currentTimeMillis();
            mMessage = "База загружена. Идёт обработка";
            MainService.sendStatusUpdate(context, mMessage);

            // read from file
            try {
                // The file is decoded as windows-1251, the Cyrillic code page, so description text
                // reads correctly.
                reader = Files.newBufferedReader(Paths.get(dirname), Charset.forName("windows-1251"));
            } catch (IOException e) {
                reader = null;
            }

            if (verbose) {
                WeatherUtils.showNotification(context, "VXR радар", "Обновление, читаем файл камер");
            }

            SpeedCamDatabase mSpeedCamDatabase = new SpeedCamDatabase(context);
            SQLiteDatabase db = mSpeedCamDatabase.getWritableDatabase();
            ContentValues cv = new ContentValues();

            // j counts lines read and also supplies each row's _id, so ids follow file order
            // rather than being generated by SQLite.
            int j = 0, _id = 0;

            // begin transaction: the old base is cleaned inside it, so a failed import keeps it
            db.beginTransaction();

            // clean database
            db.delete("speedcam_base", null, null);

            int savedVersion, newVersion;
            // onUpgrade is called with the current schema version as both the old and the new
            // version.
            savedVersion = newVersion = db.getVersion();
            mSpeedCamDatabase.onUpgrade(db, savedVersion, newVersion);

            String currstate;
            final String insertSql = "INSERT INTO speedcam_base (_id, IDX, Longitude, Latitude, Type, Speed, Dir_type, Direction, Distance, Angle, Description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

            try {
                // Set true before parsing; any row that fails sets it false, but the transaction
                // is still committed with the rows that did parse.
                Prefs.baseUpdateOk = true;
                // A country code matching no case inserts nothing, yet the delete above still
                // commits, leaving an empty table and baseUpdateOk true.
                switch (CameraRadar.countryCode) {
                    // rows: longitude, latitude, type, speed, dir_type, direction
                    case "RUS (SCOL)"  :
                    case "BLR (SCOL)"  :
                    case "UZB (SCOL)"  :
                    case "KAZ (SCOL)"  :
                        if (verbose) {
                            WeatherUtils.showNotification(context, "VXR радар", "Обновление, обновление 7");
                        }
                        while ((currstate = reader.readLine()) != null) {
                            try {
                                String[] mCells = currstate.split(",");
                                j++;
                                // j is incremented before this test, so the header line (j = 1) is
                                // skipped and the first data row gets _id 2. For example, a header
                                // plus three camera lines produce ids 2, 3 and 4.
                                if (j > 1) {
                                    // write some data if want to check the progress
                                    if (System.currentTimeMillis() - m1 > 500L) {
                                        mMessage = "Идёт обработка базы. Записей " + j;
                                        MainService.sendStatusUpdate(context, mMessage);
                                        if (verbose) {
                                            WeatherUtils.showNotification(context, "VXR радар", "Обновление, Записей " + j);
                                        }
                                        m1 = System.currentTimeMillis();
                                    }

                                    // empty cells default to 1
                                    for (int i = 0; i < 5; i++) {
                                        if (mCells[i].equals("")) {
                                            mCells[i] = "1";
                                        }
                                    }

                                    _id = j;
                                    cv.put("_id", _id);
                                    cv.put("Longitude", mCells[0]);
                                    cv.put("Latitude", mCells[1]);
                                    cv.put("Type", mCells[2]);
                                    cv.put("Speed", mCells[3]);
                                    cv.put("Dir_type", mCells[4]);
                                    cv.put("Direction", mCells[5]);

                                    // IDX takes the same value as _id in this format, and
                                    // Distance, Angle and Description are filled with a single
                                    // space.
                                    db.execSQL(insertSql, new Object[]{_id, _id, mCells[0], mCells[1], mCells[2],
                                            mCells[3], mCells[4], mCells[5], " ", " ", " "});
                                }
                            } catch (OutOfMemoryError | RuntimeException e) {
                                if (verbose) {
                                    WeatherUtils.showNotification(context, "VXR радар", "Обновление, ошибка обновления " + "8 OutOfMemoryError | RuntimeException " + j);
                                }
                                Prefs.baseUpdateOk = false;
                            }
                        }
                        MainService.sendStatusUpdate(context, "Закругляемся...");
                        break;

                    // rows: idx, longitude, latitude, type, speed, dir_type, direction, distance, "angle // ... | description"
                    case "RUS":
                    case "BLR":
                    case "UZB":
                    case "KAZ":
                    case "8":
                        // Both counters are reset here, and j is incremented at the bottom of the
                        // loop, so the header is read at j = 0 and the first data row gets _id 1.
                        j = 0;
                        _id = 0;
                        if (verbose) {
                            WeatherUtils.showNotification(context, "VXR радар", "Обновление, обновление 8");
                        }
                        while ((currstate = reader.readLine()) != null) {
                            // the first line is the header; a failed row does not advance the counter
                            if (j > 0) {
                                try {
                                    if (System.currentTimeMillis() - m1 > 500L) {
                                        mMessage = "Идёт обработка базы. Записей " + j;
                                        MainService.sendStatusUpdate(context, mMessage);
                                        if (verbose) {
                                            WeatherUtils.showNotification(context, "VXR радар", "Обновление, Записей " + j);
                                        }
                                        m1 = System.currentTimeMillis();
                                    }

                                    String[] mCells = currstate.split(",");
                                    // Cells 0 to 6 get the "1" default; cells 7 and 8 must exist
                                    // or the row throws and is skipped.
                                    for (int i = 0; i < 7; i++) {
                                        if (mCells[i].equals("")) {
                                            mCells[i] = "1";
                                        }
                                    }

                                    _id = j;
                                    cv.put("_id", _id);
                                    cv.put("IDX", mCells[0]);
                                    cv.put("Longitude", mCells[1]);
                                    cv.put("Latitude", mCells[2]);
                                    cv.put("Type", mCells[3]);
                                    cv.put("Speed", mCells[4]);
                                    cv.put("Dir_type", mCells[5]);
                                    cv.put("Direction", mCells[6]);
                                    cv.put("Distance", mCells[7]);
                                    // Cell 8 holds the angle, then " //", then text whose part
                                    // after the first " | " is the description. For "45 // x |
                                    // Fixed camera | Нет в списке" the Angle is "45" and the
                                    // Description "Fixed camera". Without " //", indexOf returns
                                    // -1 and substring throws, so the row is skipped.
                                    int angleEnd = mCells[8].indexOf(" //");

                                    cv.put("Angle", mCells[8].substring(0, angleEnd));
                                    int descPlusDir = mCells[8].indexOf(" | ");
                                    String mNewDescription = mCells[8].substring(descPlusDir + 3);
                                    cv.put("Description", mNewDescription.replace(" | Нет в списке", ""));

                                    db.execSQL(insertSql, new Object[]{_id, mCells[0], mCells[1], mCells[2], mCells[3],
                                            mCells[4], mCells[5], mCells[6], mCells[7], mCells[8].substring(0, angleEnd),
                                            mNewDescription.replace(" | Нет в списке", "")});
                                } catch (OutOfMemoryError | RuntimeException e) {
                                    if (verbose) {
                                        WeatherUtils.showNotification(context, "VXR радар", "Обновление, ошибка обновления " + "8 OutOfMemoryError | RuntimeException " + j);
                                    }
                                    Prefs.baseUpdateOk = false;
                                    // continue bypasses j++ below, so the next good row reuses
                                    // this row's _id.
                                    continue;
                                }
                            }
                            j++;
                        }
                        MainService.sendStatusUpdate(context, "Закругляемся...");
                        break;
                }
                // Reached only if reading finished without an IOException. Otherwise
                // endTransaction in finally rolls back, undoing the delete as well.
                db.setTransactionSuccessful();
            } catch (IOException e) {
                Prefs.baseUpdateOk = false;
                if (verbose) {
                    WeatherUtils.showNotification(context, "VXR радар", "Обновление, ошибка скачивания " + "IOException");
                }
            } finally {
                db.endTransaction();
            }
            try {
                // close the file
                reader.close();
            } catch (IOException e) {
                if (verbose) {
                    WeatherUtils.showNotification(context, "VXR радар", "Обновление, ошибка скачивания " + " 2 IOException");
                }
            }

            if (verbose) {
                WeatherUtils.showNotification(context, "VXR радар", "Обновление, Обработка закончена");
            }
            // The downloaded file is removed once parsed, whether or not the import succeeded.
            tempFile = new File(dirname);
            if (tempFile.exists()) {
                // if file exist delete it
                tempFile.delete();
            }

            // see how many cameras
            Cursor cursor = db.query("speedcam_base", null, null, null, null, null, null);
            int mCameraNumbers = cursor.getCount();
            cursor.close();

            if (verbose) {
                WeatherUtils.showNotification(context, context.getClass().getSimpleName(), "Обновление камер. Записей камер в файле " + mCameraNumbers);
            }

            if (mCameraNumbers == 0) {
                // An empty table after the import posts DelayedAction(4) to the main thread after
                // 500 ms.
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedAction(4, context), 500L);
            }

            if (!Prefs.baseUpdateOk) {
                WeatherUtils.showNotification(context, context.getClass().getSimpleName(), "Ошибка обновления баз камер");
            } else {
                // The timestamp and the row count preference are stored only when every row
                // parsed.
                MainService.baseUpdatedAt = System.currentTimeMillis();
                WeatherUtils.putLongPref("_date_read_speedcam", MainService.baseUpdatedAt);
                WeatherUtils.showToast(
                        context,
                        "Обновление базы камер готово",
                        R.drawable.yes64
                );
                // schreiben preference mCameraNumbers
                Prefs.putInt(mCameraNumbers, "_rec_speedcam");
            }
            // After a failed import baseUpdatedAt still holds the previous successful time, so the
            // status line shows that date with the current row count.
            final String currentDate = WeatherUtils.formatDate(MainService.baseUpdatedAt);
            MainService.sendStatusUpdate(context, String.format("Текущее обновление от %s. Записей в базе %s", currentDate, mCameraNumbers));

            // The database is closed only on this path; the early returns above come before it was
            // opened.
            db.close();
            mSpeedCamDatabase.close();

            if (verbose) {
                WeatherUtils.showNotification(context, context.getClass().getSimpleName(), "Обновление камер. Обработка закончена успешно 2");
            }
        }
        else {
            WeatherUtils.showToast(context, "Скачивание не поддерживается", R.drawable.error64);
            if (verbose) {
                WeatherUtils.showNotification(context, context.getClass().getSimpleName(), "Обновление камер. Скачивание не поддерживается");
            }
        }
        return "true";
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // Only the first parameter is used, as the base URL argument; an IOException becomes
            // the task result as its message string.
            return downloadAndImport(params[0]);
        } catch (IOException e) {
            return e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // DelayedAction(3) is posted after 500 ms on every completion, including the early ""
        // returns, and the result string is not inspected.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedAction(3), 500L);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
