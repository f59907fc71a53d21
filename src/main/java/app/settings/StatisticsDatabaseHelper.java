package app.settings;

import android.content.Context;

import common.StatisticDbHelper;

/** The statistics database as HistoryFragment opens it: the same file and table as StatisticDbHelper. */
public class StatisticsDatabaseHelper extends StatisticDbHelper {
    public StatisticsDatabaseHelper(Context context) {
        super(context);
    }
}
