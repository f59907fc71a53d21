package app.settings;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.fragment.app.Fragment;

import welsafen.VXR.R;

/**
 * Text fields of the Мультипип settings screen: 0 info-field offset, 1 start zoom, 2 Yandex key. The
 * District 9 twin FragmentTextWatcher shares this logic.
 */
public class SettingTextWatcher implements TextWatcher {
    public final Fragment fragment;
    public final int code;

    public SettingTextWatcher(MultiPipSettingsFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    SettingTextWatcher(PipDistrictSettingsFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String text = s.toString();
        try {
            switch (code) {
                case 0:
                    WeatherUtils.putIntPref(Integer.parseInt(text.trim()),
                            fragment instanceof PipDistrictSettingsFragment ? "Смещение инфополя D9" : "Смещение инфополя мультипип");
                    break;
                case 1:
                    WeatherUtils.putFloatPref("_start_zoom_ya", Float.parseFloat(text.trim()));
                    break;
                case 2:
                    WeatherUtils.putStringPref(fragment.getString(R.string.setting35), text);
                    if (text.contains(" ")) {
                        WeatherUtils.showToast(fragment.requireContext(), fragment.getString(R.string.setting48), R.drawable.error64);
                    }
                    break;
            }
        } catch (NumberFormatException ignored) {
        }
    }
}
