/*
 * Shows records from the Statistic_base table (mileage, start and stop times, max speed) in a
 * RecyclerView, either merged into one row per formatted date or as one row per record, and fills
 * four header views with totals. onAttach keeps the host activity, and every later step uses it as
 * its context. onCreateView then finds the views, attaches the button and swipe listeners, and
 * loads a default period. loadStatistics empties the rows list that the adapter also holds, then
 * refills it from a query sorted newest first. onClick shows or hides the custom range inputs and
 * opens time and date pickers, whose four listener fields report the picks back to this fragment.
 */
package app.settings;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.StatisticDbHelper;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import welsafen.VXR.MainService;
import welsafen.VXR.R;

public class HistoryFragment extends Fragment implements View.OnClickListener {

    public StatisticsAdapter adapter;
    public TextView mileageTotalView;
    public TextView payTotalView;
    public FragmentActivity activity;
    public EditText startDateField;
    public EditText endDateField;
    /**
     * Bounds of the shown period in epoch milliseconds, set in onCreateView; a value of 0 is
     * treated by loadStatistics as "no bound".
     */
    public long periodStartMillis;
    public long periodEndMillis;
    /**
     * Static, so every instance shares one text size; initViews stores it under "_text_size_stat",
     * and the header views are styled at two units smaller.
     */
    public static int textSize;
    /**
     * Static switch read on each pass of the loadStatistics loop: true merges records into one row
     * per date, false gives one row per record. initViews and onCreateView both set it to true
     * before loading.
     */
    public static boolean groupByDay;
    public TextView fuelTotalView;
    public static String statusText;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public TextView timeTotalView;
    public TextView periodView;
    public LinearLayout rangeEndLayout;
    public LinearLayout rangeStartLayout;
    /**
     * Seeds the hour, minute and date shown when a picker opens, and is also what
     * refreshStartDateField and refreshEndDateField print.
     */
    public final Calendar calendar = Calendar.getInstance();
    /**
     * The same list instance is handed to StatisticsAdapter, so clearing or filling it here
     * changes what the adapter sees without building a new adapter.
     */
    public final ArrayList<StatisticsRow> rows = new ArrayList<>();

    /**
     * Static helper that needs the fragment only for its activity and for the delete listener. The
     * negative button uses DialogClickListener(2), while the positive button passes the fragment,
     * the time and the record string to RecordDeleteListener. The message is a single space.
     */
    public static void showConfirmDialog(final HistoryFragment fragment, String title, final String record, final long timeMillis) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity, R.style.AlertDialog);
        builder.setTitle(title);
        builder.setMessage(" ");
        builder.setNegativeButton("Нет", new DialogClickListener(2));
        builder.setPositiveButton("Да", new RecordDeleteListener(fragment, timeMillis, record));
        builder.create().show();
    }

    @Override
    public final void onAttach(Context context) {

        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws ClassCastException; the field
        // stays null until attach, so no view work may run before it.
        activity = (FragmentActivity) context;
    }

    /**
     * Persists the current textSize, restyles the header views, replaces the adapter with a new
     * one over the same rows list, and reloads every record grouped by day.
     */
    public final void initViews() {

        WeatherUtils.putIntPref(textSize, "_text_size_stat");
        FragmentActivity fragmentActivity = activity;
        int size = textSize;
        MainService.logger.setTextStyle(fragmentActivity, size - 2, -1, timeTotalView, mileageTotalView, payTotalView, periodView, fuelTotalView);
        adapter = new StatisticsAdapter(activity, rows);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        groupByDay = true;
        // Passing 0 for both bounds makes loadStatistics query with no selection, so the whole
        // table is loaded.
        loadStatistics(0, 0);
    }

    @Override
    public final void onClick(View view) {

        // The range button only reveals the start and end inputs. Each preset period button hides
        // them again. None of these branches reloads data in this method.
        int id = view.getId();
        Calendar calendar = this.calendar;
        switch (id) {
            case R.id.range:
                rangeStartLayout.setVisibility(View.VISIBLE);
                rangeEndLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.all:
            case R.id.year:
            case R.id.month:
            case R.id.month6:
            case R.id.day30:
            case R.id.day7:
                rangeStartLayout.setVisibility(View.GONE);
                rangeEndLayout.setVisibility(View.GONE);
                break;
            case R.id.data_start:
                // The time picker and the date picker both open at once, because show() does not
                // block. The field is then refreshed from this.calendar right away, so it shows
                // the calendar's value at the moment of the click, not the user's pick.
                Dialog startTimeDialog = new TimePickerDialog(activity, R.style.DateDialog, startTimeListener, calendar.get(11), calendar.get(12), true);
                // On API 26 and higher the window type is changed before show(); changing it after
                // the window is shown would not apply to that showing.
                if (Build.VERSION.SDK_INT >= 26) {
                    startTimeDialog.getWindow().setType(2038);
                }
                startTimeDialog.show();
                Dialog startDateDialog = new DatePickerDialog(activity, R.style.DateDialog, startDateListener, calendar.get(1), calendar.get(2), calendar.get(5));
                if (Build.VERSION.SDK_INT >= 26) {
                    startDateDialog.getWindow().setType(2038);
                }
                startDateDialog.show();
                refreshStartDateField();
                break;
            case R.id.data_end:
                // Mirrors the data_start branch, but uses the end listeners and refreshes the end
                // field.
                Dialog endTimeDialog = new TimePickerDialog(activity, R.style.DateDialog, endTimeListener, calendar.get(11), calendar.get(12), true);
                if (Build.VERSION.SDK_INT >= 26) {
                    endTimeDialog.getWindow().setType(2038);
                }
                endTimeDialog.show();
                Dialog endDateDialog = new DatePickerDialog(activity, R.style.DateDialog, endDateListener, calendar.get(1), calendar.get(2), calendar.get(5));
                if (Build.VERSION.SDK_INT >= 26) {
                    endDateDialog.getWindow().setType(2038);
                }
                endDateDialog.show();
                refreshEndDateField();
                break;
            default:
                break;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates the layout, caches the header and list views, and styles the headers before the
        // adapter exists, because loadStatistics at the end writes into them.
        View inflate = layoutInflater.inflate(R.layout.fragment_statistika, viewGroup, false);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.list_statistika);
        mileageTotalView = (TextView) inflate.findViewById(R.id.all_mileage);
        timeTotalView = (TextView) inflate.findViewById(R.id.all_time);
        payTotalView = (TextView) inflate.findViewById(R.id.all_pay);
        fuelTotalView = (TextView) inflate.findViewById(R.id.all_fuel);
        TextView textView = (TextView) inflate.findViewById(R.id.period);
        this.periodView = textView;
        FragmentActivity fragmentActivity = activity;
        int size = textSize;
        MainService.logger.setTextStyle(fragmentActivity, size - 2, -1, timeTotalView, mileageTotalView, payTotalView, textView, fuelTotalView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        layoutManager = linearLayoutManager;
        // Fixed size lets RecyclerView skip remeasuring itself when the adapter contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        ((ImageButton) inflate.findViewById(R.id.button_diap))
            .setOnClickListener(new IndexedClickListener(this, 0));

        ((ImageButton) inflate.findViewById(R.id.button_up))
            .setOnClickListener(new IndexedClickListener(this, 1));

        ((ImageButton) inflate.findViewById(R.id.button_fonts_up))
            .setOnClickListener(new IndexedClickListener(this, 2));

        ((ImageButton) inflate.findViewById(R.id.button_fonts_down))
            .setOnClickListener(new IndexedClickListener(this, 3));

        ((ImageButton) inflate.findViewById(R.id.button_erase))
            .setOnClickListener(new EraseClickListener(0));

        layoutManager.findFirstVisibleItemPosition();
        View childAt = recyclerView.getChildAt(0);
        if (childAt != null) {
            childAt.getTop();
            recyclerView.getPaddingTop();
        }
        FragmentActivity fragmentActivity2 = activity;
        ArrayList<StatisticsRow> arrayList = rows;
        // Adapter creation comes after the layout manager is set and before loadStatistics, which
        // calls adapter.notifyDataSetChanged and would fail on a null adapter.
        adapter = new StatisticsAdapter(fragmentActivity2, arrayList);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        RecyclerView recyclerView = this.recyclerView;
        FragmentActivity fragmentActivity3 = activity;
        // The swipe callback reaches the touch handler by two paths: it is stored directly on the
        // handler, and it is also given to the SwipeGestureListener inside the handler's
        // GestureDetector. The handler then receives every item touch on the list.
        StatisticsSwipeCallback swipeCallback = new StatisticsSwipeCallback(this);
        TouchHandler touchHandler = new TouchHandler();
        touchHandler.callback = swipeCallback;
        SwipeGestureListener gestureListener = new SwipeGestureListener(recyclerView, swipeCallback);
        touchHandler.gestureDetector = new GestureDetector(fragmentActivity3, gestureListener);
        recyclerView.addOnItemTouchListener(touchHandler);
        // The default period ends at dayStart(0) plus 86,399,000 ms (23 h 59 min 59 s) and starts
        // at dayStart(-6).
        periodEndMillis = AppHolder.dayStart(0) + 86399000;
        long startMillis = AppHolder.dayStart(-6);
        periodStartMillis = startMillis;
        groupByDay = true;
        loadStatistics(startMillis, periodEndMillis);
        return inflate;
    }

    public final void refreshEndDateField() {

        // The calendar is copied into a fresh instance before formatting, so the shared calendar
        // is only read. The pattern yields day.month.year and a 24-hour time with seconds.
        DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(calendar.getTimeInMillis());
        endDateField.setText(format.format(instance.getTime()));
    }

    public final void refreshStartDateField() {

        DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(calendar.getTimeInMillis());
        startDateField.setText(format.format(instance.getTime()));
    }

    /**
     * Rebuilds rows and the header totals for records whose date_start lies in [startMillis,
     * endMillis]. When both bounds are 0 it uses every record. A new helper and database are
     * opened on each call and closed at the end.
     */
    public final void loadStatistics(long startMillis, long endMillis) {

        SQLiteOpenHelper helper = new StatisticDbHelper(activity);
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        // The bounds are concatenated straight into the SQL text; BETWEEN includes both ends. Only
        // the 0/0 pair drops the filter, so start 0 with a real end selects from epoch 0 up to
        // that end.
        String selection = (startMillis == 0 && endMillis == 0) ? null : "(date_start between " + startMillis + " AND " + endMillis + ")";
        // These three checks choose the period caption: start 0 with an end shows only the end
        // date, both 0 shows the all-time text, and both set shows "start - end". Start set with
        // end 0 leaves the caption unchanged.
        if (startMillis == 0 && endMillis != 0) {
            TextView textView = periodView;
            textView.setText("Период 1\nсначала по ".concat(MainService.logger.formatDate(endMillis)));
        }
        if (startMillis == 0 && endMillis == 0) {
            periodView.setText("Период 2\nПериод 4");
        }
        if (startMillis != 0 && endMillis != 0) {
            TextView textView2 = periodView;
            textView2.setText("Период\n" + MainService.logger.formatDate(startMillis) + " - " + WeatherUtils.formatDate(endMillis));
        }
        // Old rows are dropped and the adapter is notified before the query runs, so the list is
        // already empty if the query finds nothing new.
        recyclerView.removeAllViews();
        ArrayList<StatisticsRow> arrayList = rows;
        arrayList.clear();
        adapter.notifyDataSetChanged();
        // Newest first matters for grouping: records of one date arrive together, and the last one
        // read for a date has that date's earliest start.
        Cursor query = writableDatabase.query("Statistic_base", null, selection, null, null, null, "date_start DESC");
        NumberFormat decimalFormat = new DecimalFormat("0.00");
        query.getCount();
        if (query.moveToFirst()) {
            int recordCount = 0;
            // "0" marks "no date seen yet", so the first record never emits a row.
            String currentDay = "0";
            long totalDuration = 0;
            long dayDuration = 0;
            // previousStart and previousRowId hold the previous record's values, so when the date
            // changes the emitted day row carries the last-read record of the closed day.
            long previousStart = 0;
            float totalMileage = 0.0f;
            float dayMileage = 0.0f;
            float dayMaxSpeed = 0.0f;
            String previousRowId = "";
            while (true) {
                String rowId = query.getString(query.getColumnIndex("_id"));
                float mileage = query.getFloat(query.getColumnIndex("mileage"));
                long dateStart = query.getLong(query.getColumnIndex("date_start"));
                long dateStop = query.getLong(query.getColumnIndex("date_stop"));
                float maxSpeed = query.getFloat(query.getColumnIndex("max_speed"));
                // Grouping trace with dates read newest first: A (D2), B (D2), C (D1). A:
                // currentDay is "0", so the count becomes 1. B: same date, so the count becomes 2.
                // C: the date changes, so a D2 row with count 2 is emitted and the counters
                // restart. At the end a D1 row with count 1 is added.
                if (groupByDay) {
                    long duration = dateStop - dateStart;
                    totalDuration += duration;
                    totalMileage += mileage;
                    // a new day starts: emit the row of the previous day
                    if (!currentDay.equals(MainService.logger.formatDate(dateStart)) && !currentDay.equals("0")) {
                        double fuel = 0.0;
                        String fuelLiters = "Бензин, л: " + decimalFormat.format(fuel);
                        String fuelCost = "Бензин, руб: " + decimalFormat.format(fuel);
                        String dateText = "Дата: ".concat(currentDay);
                        String countText = "Записей: " + recordCount;
                        String durationText = "ВРД: ".concat(WeatherUtils.formatDuration(dayDuration / 1000));
                        arrayList.add(new StatisticsRow(dayMileage, previousStart, dayMaxSpeed, dateText, countText, durationText, fuelLiters, fuelCost, previousRowId));
                        // The count restarts at 1, not 0, because the current record already
                        // belongs to the new date; its mileage, duration and speed are added just
                        // below.
                        recordCount = 1;
                        dayDuration = 0;
                        dayMileage = 0.0f;
                        dayMaxSpeed = 0.0f;
                    } else {
                        recordCount++;
                    }
                    dayMileage += mileage;
                    dayDuration += duration;
                    // The day row shows the highest max_speed among the day's records, not their
                    // sum.
                    dayMaxSpeed = Math.max(dayMaxSpeed, maxSpeed);
                    // The date is stored after the comparison, so the next record is checked
                    // against this record's date.
                    currentDay = WeatherUtils.formatDate(dateStart);
                } else {
                    totalMileage += mileage;
                    long duration = dateStop - dateStart;
                    totalDuration += duration;
                    double fuel = 0.0;
                    String fuelLiters = "Бензин, л: " + decimalFormat.format(fuel);
                    String fuelCost = "Бензин, руб: " + decimalFormat.format(fuel);
                    String startText = "Старт: " + AppHolder.formatDateTime(dateStart);
                    String stopText = "Стоп: " + AppHolder.formatDateTime(dateStop);
                    // Durations are stored in milliseconds and formatted as seconds; for example,
                    // 90,500 ms becomes 90 s, because integer division drops the remainder.
                    long durationSeconds = duration / 1000;
                    String durationText = "ВРД: ".concat(MainService.logger.formatDuration(durationSeconds));
                    arrayList.add(new StatisticsRow(mileage, dateStart, maxSpeed, startText, stopText, durationText, fuelLiters, fuelCost, rowId));
                    mileageTotalView.setText("Всего км\n" + decimalFormat.format(totalMileage));
                    timeTotalView.setText("Всего времени\n".concat(WeatherUtils.formatDuration(totalDuration / 1000)));
                    payTotalView.setText("Рублей\n" + decimalFormat.format(fuel));
                    fuelTotalView.setText("Литров:\n" + decimalFormat.format(fuel));
                    dateStart = previousStart;
                }
                // The last group has no later date change to close it, so it is emitted here with
                // the current record's start and id, and only then are the grouped totals written.
                if (!query.moveToNext()) {
                    if (groupByDay) {
                        double fuel = 0.0;
                        String fuelLiters = "Бензин, л: " + decimalFormat.format(fuel);
                        String fuelCost = "Бензин, руб: " + decimalFormat.format(fuel);
                        String dateText = "Дата: " + currentDay;
                        String countText = "Записей: " + recordCount;
                        long durationSeconds = dayDuration / 1000;
                        String durationText = "ВРД: ".concat(MainService.logger.formatDuration(durationSeconds));
                        arrayList.add(new StatisticsRow(dayMileage, dateStart, dayMaxSpeed, dateText, countText, durationText, fuelLiters, fuelCost, rowId));
                        mileageTotalView.setText("Всего км\n" + decimalFormat.format(totalMileage));
                        timeTotalView.setText("Всего времени\n".concat(WeatherUtils.formatDuration(totalDuration / 1000)));
                        payTotalView.setText("Рублей\n" + decimalFormat.format(fuel));
                        fuelTotalView.setText("Литров:\n" + decimalFormat.format(fuel));
                    }
                    break;
                }
                // This runs only when another record follows, which keeps the carried values one
                // record behind.
                previousStart = dateStart;
                previousRowId = rowId;
            }
        } else {
            // With no matching records the totals show a dash, and a single N/A placeholder row is
            // added, so the list is never empty.
            mileageTotalView.setText("Всего км\n-");
            timeTotalView.setText("Всего времени\n-");
            payTotalView.setText("Рублей\n-");
            fuelTotalView.setText("Литров:\n-");
            arrayList.add(new StatisticsRow(0.0f, 0L, 0.0f, "N/A", "N/A", "N/A", "N/A", "N/A", "N/A"));
        }
        // The cursor closes before the database, and the database before its helper, so nothing
        // stays open after each call.
        query.close();
        writableDatabase.close();
        helper.close();
    }

    /**
     * Index 0 marks the start pickers and 1 the end pickers. These field initializers run before
     * onCreateView, so the listeners exist by the time onClick can use them.
     */
    public final TimePickedListener startTimeListener = new TimePickedListener(this, 0);

    public final DatePickedListener startDateListener = new DatePickedListener(this, 0);

    public final TimePickedListener endTimeListener = new TimePickedListener(this, 1);

    public final DatePickedListener endDateListener = new DatePickedListener(this, 1);
}
