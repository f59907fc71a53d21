package app.settings;

/** A swiped or long-pressed statistics row asks whether to delete it. */
public final class StatisticsSwipeCallback {

    public final HistoryFragment fragment;

    public StatisticsSwipeCallback(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    public void onRowSelected(int position) {
        if (position < 0 || position >= fragment.rows.size()) {
            return;
        }
        StatisticsRow row = fragment.rows.get(position);
        HistoryFragment.showConfirmDialog(fragment, "Удалить?\n" + row.line1 + "\n" + row.line2, row.rowId, row.timeMillis);
    }
}
