/*
 * Returns the ICU decimal formatting symbols for a given locale through one static call.
 */
package app.settings;

import android.icu.text.DecimalFormatSymbols;

import java.util.Locale;

public abstract class NumberFormats {
    
    public static DecimalFormatSymbols getDecimalSymbols(Locale locale) {
        return DecimalFormatSymbols.getInstance(locale);
    }
}
