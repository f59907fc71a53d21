/*
 * Abstract base for list adapters: subclasses supply the item count, view creation and binding,
 * while each instance keeps its own ObserverList.
 */
package app.settings;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemListAdapter {

    public final ObserverList observers;
    public boolean hasStableIds;
    public ItemListAdapter() {
        super();
        this.observers = new ObserverList();

    }
    public abstract int getItemCount();
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent);
    /**
     * Returns -1 for every position unless overridden.
     */
    public long getItemId(int position) {
        return -1L;
    }

}
