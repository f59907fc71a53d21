/*
 * Plain holder for a RecyclerView anchor position, offset, item count and validity flag.
 */
package app.settings;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollState {
    public boolean isValid;
    public int anchorPosition;
    public int anchorOffset;
    public RecyclerView recyclerView;
    public int itemCount;
}
