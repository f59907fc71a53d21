package app.settings;

/** Process-wide switches of the service tick and the settings screens. */
public class RuntimeFlags {
    public static boolean enabled = true;
    public static boolean syncDisabled;
    public static StringBuffer buffer = new StringBuffer();
    /** The night level was re-applied after the last change of "_night_background". */
    public static boolean nightBackgroundApplied;
}
