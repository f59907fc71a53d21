package common

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** Trip statistics database: table Statistic_base, written by MainService and read by HistoryFragment. */
class StatisticDbHelper(context: Context) : SQLiteOpenHelper(context, "statistic.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE Statistic_base (_id INTEGER PRIMARY KEY AUTOINCREMENT, mileage REAL, " +
                "date_start INTEGER, date_stop INTEGER, max_speed REAL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
