package app.settings;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The speed camera base: table speedcam_base, filled by SpeedcamBaseUpdater and read by CameraRadar. */
public final class SpeedCamDatabase extends SQLiteOpenHelper {

    public SpeedCamDatabase(Context context) {
        super(context, "speedcam.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE speedcam_base (_id INTEGER PRIMARY KEY, IDX INTEGER, Longitude REAL, Latitude REAL, "
                + "Type INTEGER, Speed INTEGER, Dir_type INTEGER, Direction INTEGER, Distance INTEGER, Angle INTEGER, "
                + "Description TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS speedcam_base");
        onCreate(db);
    }
}
