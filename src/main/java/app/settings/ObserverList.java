package app.settings;

import android.database.Observable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The data observers registered on an ItemListAdapter.
 */
public final class ObserverList extends Observable<RecyclerView.AdapterDataObserver> {
}
