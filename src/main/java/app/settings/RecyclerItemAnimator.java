package app.settings;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** Item animator of the statistics list. */
public final class RecyclerItemAnimator extends DefaultItemAnimator {
}
