package app.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import welsafen.VXR.MainService;

/** Number fields: 0 "Пауза перед автозапуском" (int), 1 "Время включения screensaver" (long, seconds). */
public final class AutostartPauseWatcher implements TextWatcher {
    public final EditText field;
    public final int kind;

    public AutostartPauseWatcher(EditText field, int kind) {
        this.field = field;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        try {
            if (kind == 0) {
                WeatherUtils.putIntPref(Integer.parseInt(s.toString().trim()), "Пауза перед автозапуском");
            } else {
                long seconds = Long.parseLong(s.toString().trim());
                WeatherUtils.putLongPref("Время включения screensaver", seconds);
                MainService.screensaverDelaySec = seconds;
            }
        } catch (NumberFormatException ignored) {
        }
    }
}
