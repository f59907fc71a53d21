package app.settings;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import common.StatisticDbHelper;

import java.util.Calendar;

/** "Да" of the delete question: removes the trip, or every trip of the day in the grouped view, and reloads. */
public final class RecordDeleteListener implements DialogInterface.OnClickListener {

    public final HistoryFragment fragment;
    public final long timeMillis;
    public final String record;

    public RecordDeleteListener(HistoryFragment fragment, long timeMillis, String record) {
        this.fragment = fragment;
        this.timeMillis = timeMillis;
        this.record = record;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatisticDbHelper helper = new StatisticDbHelper(fragment.activity);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (HistoryFragment.groupByDay) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(timeMillis);
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            long dayStart = day.getTimeInMillis();
            day.add(Calendar.DAY_OF_MONTH, 1);
            db.delete("Statistic_base", "date_start >= ? AND date_start < ?",
                    new String[]{String.valueOf(dayStart), String.valueOf(day.getTimeInMillis())});
        } else {
            db.delete("Statistic_base", "_id = ?", new String[]{record});
        }
        db.close();
        helper.close();
        fragment.loadStatistics(fragment.periodStartMillis, fragment.periodEndMillis);
    }
}
