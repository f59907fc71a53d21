package app.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import java.io.File;

import welsafen.VXR.MainService;
import welsafen.VXR.R;

/**
 * Clicks of the Мультипип settings screen (codes 0-19 checkboxes, 20-23 image buttons); the District 9
 * twin FragmentClickListener shares this logic with its own keys.
 */
public class SettingClickListener implements View.OnClickListener {
    private static final String[] MULTIPIP_KEYS = {
            "Фон часов в пип мультипип", "checkBox_persist_launcher_packagename", "checkBox_sys_lsec_force_pip",
            "Фоновый рисунок мультипип", "Открывать приложения в пип мультипип", "показывать левую панель мультипип",
            "Подложка левых полей мыльтипип", "checkBox_persist_syu_launcher_haspip", "_use_white_loridan",
            "use_autochange_color_loridan", "use_autozoom_loridan", "Избегать плохих дорог", "Избегать платных дорог",
            "Избегать грунтовые дороги", "Использовать звуки навигатора", "Показывать температуру ММС Лоридан",
            "Цветные иконки Лоридан", "Цветовая инверсия рамки карты Лоридан",
            "Показывать температуру воздуха на впуске Лоридан", "_show_average_now_loridan",
    };
    private static final String[] D9_KEYS = {
            "Фон часов в пип D9", "checkBox_persist_launcher_packagename", "checkBox_sys_lsec_force_pip",
            "Фоновый рисунок D9", "Открывать приложения в пип D9", "показывать левую панель D9",
            "Подложка левых полей мыльтипип", "checkBox_persist_syu_launcher_haspip", "_use_white_ivanov",
            "use_autochange_color_ivanov", "use_autozoom_ivanov", "Избегать плохих дорог", "Избегать платных дорог",
            "Избегать грунтовые дороги", "Использовать звуки навигатора", "Показывать температуру ММС D9",
            "Цветные иконки Иванов", "Цветовая инверсия рамки карты Иванов",
            "Показывать температуру воздуха на впуске Иванов", "_show_average_now_ivanov",
    };
    private static final int[] NIGHT_IDS = {R.id.radioButton_night_0, R.id.radioButton_night_1, R.id.radioButton_night_2,
            R.id.radioButton_night_3, R.id.radioButton_night_4, R.id.radioButton_night_5, R.id.radioButton_night_6,
            R.id.radioButton_night_7, R.id.radioButton_night_8};
    private static final float[] NIGHT_LEVELS = {0f, 0.05f, 0.1f, 0.15f, 0.2f, 0.25f, 0.3f, 0.35f, 0.4f};
    private static final int[] COLOR_ICON_IDS = {R.id.radioButton_color_icon_1, R.id.radioButton_color_icon_2,
            R.id.radioButton_color_icon_3, R.id.radioButton_color_icon_4, R.id.radioButton_color_icon_5,
            R.id.radioButton_color_icon_6, R.id.radioButton_color_icon_7};
    private static final int[] COLOR_ICON_COLORS = {R.color.white, R.color.black, R.color.orange1, R.color.red3,
            R.color.hint, R.color.green, R.color.blue2};
    public final Fragment fragment;
    public final int code;

    /** Wires the night-level and icon-colour radios of both picture settings screens and checks the stored ones. */
    static void bindNightAndColorRadios(Fragment owner, View root) {
        MainService.nightDimLevel = WeatherUtils.getFloatPref("_night_background", 0f);
        int iconColor = WeatherUtils.getIntPref(-1, "radioButton_color_icon");
        for (int i = 0; i < NIGHT_IDS.length; i++) {
            RadioButton radio = root.findViewById(NIGHT_IDS[i]);
            radio.setOnClickListener((View.OnClickListener) owner);
            radio.setChecked(MainService.nightDimLevel == NIGHT_LEVELS[i]);
        }
        for (int i = 0; i < COLOR_ICON_IDS.length; i++) {
            RadioButton radio = root.findViewById(COLOR_ICON_IDS[i]);
            radio.setOnClickListener((View.OnClickListener) owner);
            radio.setChecked(owner.getResources().getColor(COLOR_ICON_COLORS[i], null) == iconColor);
        }
    }

    public SettingClickListener(MultiPipSettingsFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    SettingClickListener(PipDistrictSettingsFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        boolean d9 = fragment instanceof PipDistrictSettingsFragment;
        MultiPipSettingsFragment multiPip = d9 ? null : (MultiPipSettingsFragment) fragment;
        PipDistrictSettingsFragment district = d9 ? (PipDistrictSettingsFragment) fragment : null;
        if (code < 20) {
            boolean checked = ((CheckBox) view).isChecked();
            WeatherUtils.putBooleanPref((d9 ? D9_KEYS : MULTIPIP_KEYS)[code], code == 5 ? !checked : checked);
            if (code == 3) {
                LinearLayout layout = d9 ? district.imageRadioLayoutAll : multiPip.imageRadioAllLayout;
                layout.setVisibility(checked ? View.VISIBLE : View.GONE);
            }
            if (!d9) {
                multiPip.needsReload = true;
            } else if (code == 5) {
                district.panelSideChanged = true;
            } else {
                district.reloadPending = true;
            }
            return;
        }
        switch (code) {
            case 20:
                if (d9) district.openImagePicker(3); else multiPip.openImagePicker(3);
                break;
            case 21:
                new File(WeatherUtils.getStoragePath(fragment.requireContext()).append("/center_clock_modern_2.png").toString()).delete();
                ImageView clock = d9 ? district.clockImage : multiPip.clockImageView;
                clock.setImageDrawable(null);
                break;
            case 22:
                if (d9) district.openImagePicker(2); else multiPip.openImagePicker(2);
                break;
            case 23:
                if (d9) district.openImagePicker(1); else multiPip.openImagePicker(1);
                break;
        }
    }
}
