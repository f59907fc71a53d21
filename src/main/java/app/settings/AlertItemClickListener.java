/*
 * Forwards taps on a multi-choice list to the dialog's multi-choice listener. Before that, it
 * copies the tapped row's checked state into params.checkedItems when that array exists, so the
 * stored array matches the list.
 */
package app.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public final class AlertItemClickListener implements AdapterView.OnItemClickListener {
    public final DialogParams params;
    public final ListView listView;
    public final AlertAdapter adapter;

    public AlertItemClickListener(DialogParams dialogParams, ListView recycleListView, AlertAdapter alertAdapter) {
        this.params = dialogParams;
        this.listView = recycleListView;
        this.adapter = alertAdapter;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        if (this.params.checkedItems != null) {
            this.params.checkedItems[i] = this.listView.isItemChecked(i);
        }
        // The checked state is read from the list after the tap has toggled it. The listener gets
        // the adapter's dialog, the row index and that new state.
        this.params.multiChoiceListener.onClick(this.adapter.dialog, i, this.listView.isItemChecked(i));
    }
}
