package app.settings;

/** District 9 twin of SettingTextWatcher (same codes, D9 keys). */
public final class FragmentTextWatcher extends SettingTextWatcher {
    public FragmentTextWatcher(PipDistrictSettingsFragment fragment, int code) {
        super(fragment, code);
    }
}
