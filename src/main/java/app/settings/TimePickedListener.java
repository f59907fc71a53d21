package app.settings;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

/** Time of the statistics range: 0 start, 1 end. */
public final class TimePickedListener implements TimePickerDialog.OnTimeSetListener {

    public final HistoryFragment fragment;
    public final int kind;

    public TimePickedListener(HistoryFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        fragment.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        fragment.calendar.set(Calendar.MINUTE, minute);
        if (kind == 0) {
            fragment.periodStartMillis = fragment.calendar.getTimeInMillis();
            fragment.refreshStartDateField();
        } else {
            fragment.periodEndMillis = fragment.calendar.getTimeInMillis();
            fragment.refreshEndDateField();
        }
    }
}
