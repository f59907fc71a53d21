package app.settings;

import android.graphics.Typeface;

/**
 * Font state of a text view waiting for an asynchronously loaded typeface.
 */
public final class TypefaceState {
    public boolean asyncFontPending;
    public Typeface fontTypeface;
    public int style;
}
