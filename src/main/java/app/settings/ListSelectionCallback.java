package app.settings;

import java.util.ListIterator;

/**
 * Callback bound to a host; both invoke and updateSelection branch on index.
 */
public final class ListSelectionCallback extends BaseTask implements Callback {

    public final int index;

    public ListSelectionCallback(androidx.activity.a callbackwrapper, int index) {
        this.index = index;
        this.host = callbackwrapper;
    }
    public final androidx.activity.a host;
    @Override
    public Object invoke(Object aroundDirection) {
        UnitValue unitvalue = UnitValue.INSTANCE;
        switch (this.index) {
            case 0:
                updateSelection(((BackEvent)aroundDirection));
                return unitvalue;
            default:
                updateSelection(((BackEvent)aroundDirection));
                return unitvalue;
        }
    }

    public final void updateSelection(BackEvent d) {
        SelectableItem selectableitem;
        switch (this.index) {
            case 0:
                androidx.activity.a callbackwrapper = this.host;
                Object found = null;
                {
                    // Walk the list backwards to find the last selected item.
                    ActionList actionlist = callbackwrapper.b;
                    // getClass() throws a NullPointerException here if the host's list is null.
                    actionlist.getClass();
                    // Starting at count makes the first previous() return the last element.
                    ListIterator listiterator = actionlist.listIterator(actionlist.count);
                    while (listiterator.hasPrevious()) {
                        Object item;
                        Object element;
                        item = listiterator.previous();
                        element = item;
                        // Every element must be a SelectableItem or the cast throws.
                        if (((SelectableItem)element).selected) {
                            found = element;
                            break;
                        }
                    }
                    (callbackwrapper).c = ((SelectableItem)found);
                }
                break;
            default:
                androidx.activity.a callbackwrapper1 = this.host;
                Object found1 = null;
                {
                    ActionList actionlist1 = callbackwrapper1.b;
                    actionlist1.getClass();
                    ListIterator listiterator1 = actionlist1.listIterator(actionlist1.count);
                    while (listiterator1.hasPrevious()) {
                        Object item1;
                        Object element1;
                        item1 = listiterator1.previous();
                        element1 = item1;
                        if (((SelectableItem)element1).selected) {
                            found1 = element1;
                            break;
                        }
                    }
                    // Runs the same search as index 0, but the result is not stored on the host.
                    SelectableItem selected1 = ((SelectableItem)found1);
                }
                break;
        }
    }
}
