/*
 * Function1 that reacts to a BackEventCompat by searching the host's ArrayDeque of
 * OnBackPressedCallback entries from its tail for the last enabled one. The index given at
 * construction picks the branch: index 0 stores the match in host.c, or null when no callback is
 * enabled, and any other index runs the same search without that assignment. Both invoke branches
 * call updateSelection and return Unit.
 */
package app.settings;

import androidx.activity.BackEventCompat;
import androidx.activity.OnBackPressedCallback;

import java.util.ListIterator;

import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ListSelectionCallback extends Lambda implements Function1 {

    /**
     * Fixed at construction, so the same callback object always takes the same branch.
     */
    public final int index;

    public ListSelectionCallback(BackDispatcherState callbackwrapper, int index) {
        super(1);
        this.index = index;
        this.host = callbackwrapper;
    }
    public final BackDispatcherState host;
    @Override
    public Object invoke(Object aroundDirection) {
        Unit unitvalue = Unit.INSTANCE;
        // The argument is cast to BackEventCompat, so any other argument type throws
        // ClassCastException.
        switch (this.index) {
            case 0:
                updateSelection(((BackEventCompat)aroundDirection));
                return unitvalue;
            default:
                updateSelection(((BackEventCompat)aroundDirection));
                return unitvalue;
        }
    }

    public final void updateSelection(BackEventCompat d) {
        OnBackPressedCallback selectableitem;
        switch (this.index) {
            case 0:
                BackDispatcherState callbackwrapper = this.host;
                Object found = null;
                {
                    // Walk the list backwards to find the last selected item.
                    ArrayDeque actionlist = callbackwrapper.b;
                    // Throws NullPointerException here if host.b is null, before the iterator is
                    // created.
                    actionlist.getClass();
                    // Starting the iterator at size() places it after the last element, so
                    // previous() walks from newest to oldest; an empty deque leaves found null.
                    ListIterator listiterator = actionlist.listIterator(actionlist.size());
                    while (listiterator.hasPrevious()) {
                        Object item;
                        Object element;
                        item = listiterator.previous();
                        element = item;
                        // Every element must be an OnBackPressedCallback or the cast throws.
                        if (((OnBackPressedCallback)element).isEnabled()) {
                            // The first hit from the tail wins, e.g. with callbacks [A enabled, B
                            // enabled, C disabled] the result is B.
                            found = element;
                            break;
                        }
                    }
                    (callbackwrapper).c = ((OnBackPressedCallback)found);
                }
                break;
            default:
                BackDispatcherState callbackwrapper1 = this.host;
                Object found1 = null;
                {
                    ArrayDeque actionlist1 = callbackwrapper1.b;
                    actionlist1.getClass();
                    ListIterator listiterator1 = actionlist1.listIterator(actionlist1.size());
                    while (listiterator1.hasPrevious()) {
                        Object item1;
                        Object element1;
                        item1 = listiterator1.previous();
                        element1 = item1;
                        if (((OnBackPressedCallback)element1).isEnabled()) {
                            found1 = element1;
                            break;
                        }
                    }
                    OnBackPressedCallback selected1 = ((OnBackPressedCallback)found1);
                }
                break;
        }
    }
}
