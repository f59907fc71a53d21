package app.settings;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/** Date of the statistics range: 0 start, 1 end. */
public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {

    public final HistoryFragment fragment;
    public final int kind;

    public DatePickedListener(HistoryFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        fragment.calendar.set(Calendar.YEAR, year);
        fragment.calendar.set(Calendar.MONTH, month);
        fragment.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        if (kind == 0) {
            fragment.periodStartMillis = fragment.calendar.getTimeInMillis();
            fragment.refreshStartDateField();
        } else {
            fragment.periodEndMillis = fragment.calendar.getTimeInMillis();
            fragment.refreshEndDateField();
        }
    }
}
