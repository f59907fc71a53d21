package app.settings;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;

import welsafen.VXR.R;

/**
 * HistoryFragment's buttons: 0 period dialog, 1 day/record view, 2 and 3 font size up and down.
 * Kind 0 is also the "Готово" listener of the period dialog it opens.
 */
public final class IndexedClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

    public final HistoryFragment fragment;
    public final int kind;
    public View dialogView;

    public IndexedClickListener(HistoryFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                dialogView = LayoutInflater.from(fragment.activity).inflate(R.layout.dialog_period, null);
                fragment.rangeStartLayout = dialogView.findViewById(R.id.layout_range_start);
                fragment.rangeEndLayout = dialogView.findViewById(R.id.layout_range_end);
                fragment.startDateField = dialogView.findViewById(R.id.edit_date_start);
                fragment.endDateField = dialogView.findViewById(R.id.edit_date_end);
                for (int id : new int[]{R.id.range, R.id.all, R.id.year, R.id.month, R.id.month6, R.id.day30, R.id.day7, R.id.data_start, R.id.data_end}) {
                    dialogView.findViewById(id).setOnClickListener(fragment);
                }
                fragment.refreshStartDateField();
                fragment.refreshEndDateField();
                new AlertDialog.Builder(fragment.activity, R.style.AlertDialog)
                        .setTitle("Период")
                        .setView(dialogView)
                        .setNegativeButton("Отмена", new DialogClickListener(2))
                        .setPositiveButton("Готово", this)
                        .create().show();
                break;
            case 1:
                HistoryFragment.groupByDay = !HistoryFragment.groupByDay;
                fragment.loadStatistics(fragment.periodStartMillis, fragment.periodEndMillis);
                break;
            case 2:
                HistoryFragment.textSize++;
                fragment.initViews();
                break;
            default:
                HistoryFragment.textSize--;
                fragment.initViews();
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int checked = ((RadioGroup) dialogView.findViewById(R.id.period_group)).getCheckedRadioButtonId();
        long end = AppHolder.dayStart(0) + 86399000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(AppHolder.dayStart(0));
        long start;
        if (checked == R.id.all) {
            start = 0;
            end = 0;
        } else if (checked == R.id.year) {
            calendar.set(Calendar.DAY_OF_YEAR, 1);
            start = calendar.getTimeInMillis();
        } else if (checked == R.id.month) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            start = calendar.getTimeInMillis();
        } else if (checked == R.id.month6) {
            calendar.add(Calendar.MONTH, -6);
            start = calendar.getTimeInMillis();
        } else if (checked == R.id.day30) {
            start = AppHolder.dayStart(-29);
        } else if (checked == R.id.range) {
            start = fragment.periodStartMillis;
            end = fragment.periodEndMillis;
        } else {
            start = AppHolder.dayStart(-6);
        }
        fragment.periodStartMillis = start;
        fragment.periodEndMillis = end;
        fragment.loadStatistics(start, end);
    }
}
