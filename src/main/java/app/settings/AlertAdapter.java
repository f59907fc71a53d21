package app.settings;

import android.content.DialogInterface;

/**
 * Controller of an alert dialog; holds the dialog its list reports to.
 */
public final class AlertAdapter {
    public final DialogInterface dialog;

    public AlertAdapter(DialogInterface dialog) {
        this.dialog = dialog;
    }
}
