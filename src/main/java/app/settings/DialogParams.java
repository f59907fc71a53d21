package app.settings;

import android.content.DialogInterface;

/**
 * Parameters of a multi-choice alert list: the checked flags and the listener told of each change.
 */
public final class DialogParams {
    public boolean[] checkedItems;
    public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
}
