package app.settings;

import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * End icon of a dropdown text field: the icon is shown activated while the popup is showing.
 */
public final class DropdownMenuController {
    public final AutoCompleteTextView autoCompleteTextView;
    public final View endIconView;
    public boolean lastShowing;
    public boolean iconChecked;

    public DropdownMenuController(AutoCompleteTextView autoCompleteTextView, View endIconView) {
        this.autoCompleteTextView = autoCompleteTextView;
        this.endIconView = endIconView;
    }

    public void setPopupShowing(boolean showing) {
        if (this.iconChecked != showing) {
            this.iconChecked = showing;
            this.endIconView.setActivated(showing);
        }
    }
}
