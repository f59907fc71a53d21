package app.settings;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import common.StatisticDbHelper;

import welsafen.VXR.R;

/** 0: "button_erase" of HistoryFragment: after a confirmation, clears the whole statistics table. */
public final class EraseClickListener implements View.OnClickListener {

    public final int kind;

    public EraseClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        final Fragment fragment = FragmentManager.findFragment(view);
        new AlertDialog.Builder(view.getContext(), R.style.AlertDialog)
                .setTitle("Удалить всю статистику?")
                .setNegativeButton("Нет", new DialogClickListener(2))
                .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticDbHelper helper = new StatisticDbHelper(view.getContext());
                        SQLiteDatabase db = helper.getWritableDatabase();
                        db.delete("Statistic_base", null, null);
                        db.close();
                        helper.close();
                        if (fragment instanceof HistoryFragment) {
                            HistoryFragment history = (HistoryFragment) fragment;
                            history.loadStatistics(history.periodStartMillis, history.periodEndMillis);
                        }
                    }
                })
                .create().show();
    }
}
