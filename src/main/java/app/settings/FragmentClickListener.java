package app.settings;

/** District 9 twin of SettingClickListener (same codes, D9 keys). */
public final class FragmentClickListener extends SettingClickListener {
    public FragmentClickListener(PipDistrictSettingsFragment fragment, int code) {
        super(fragment, code);
    }
}
