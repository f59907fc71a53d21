/*
 * Builds a LocaleList from a comma-separated string of language tags.
 */
package app.settings;

import android.os.LocaleList;

public abstract class LocaleUtils {
    public static LocaleList toLocaleList(String str) {
        return LocaleList.forLanguageTags(str);
    }
}
