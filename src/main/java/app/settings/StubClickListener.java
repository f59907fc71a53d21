package app.settings;

import android.view.View;

/**
 * Click listener of Main_multi_pip24's hidden button_set_start (1) and button_set_end (2): the
 * screen sets both buttons GONE, so a click has nothing to do.
 */
public final class StubClickListener implements View.OnClickListener {
    public final int code;

    public StubClickListener(int code) {
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
    }
}
