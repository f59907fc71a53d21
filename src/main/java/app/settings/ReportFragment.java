/*
 * Builds a settings screen and keeps it in step with both stored preferences and static fields on
 * MainService. onCreateView inflates the layout and fills each check box and the screensaver time
 * field from WeatherUtils preferences, except two boxes that are filled from MainService fields.
 * It gives each box its own CheckBoxClickListener with an integer code, and registers this
 * fragment as the click listener for the model, night level and main screen radio buttons. It also
 * copies the stored night level and main screen into MainService.nightDimLevel and
 * mainScreenIndex. onClick later updates those fields, turns the level into
 * MainService.nightDimStep and writes both back to preferences.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import welsafen.VXR.MainService;
import welsafen.VXR.R;

public final class ReportFragment extends Fragment implements View.OnClickListener {
    /**
     * Nine buttons for the night levels 0, 0.05 and so on up to 0.4 in steps of 0.05, in that
     * order. In this class only onCreateView reads them, to check the one matching the stored
     * level.
     */
    public RadioButton radioNight0;
    public RadioButton radioNight1;
    public RadioButton radioNight2;
    public RadioButton radioNight3;
    public RadioButton radioNight4;
    public RadioButton radioNight5;
    public RadioButton radioNight6;
    public RadioButton radioNight7;
    public RadioButton radioNight8;
    /**
     * Buttons for main screen 1 and 2, checked in onCreateView from the stored index.
     */
    public RadioButton radioScreen1;
    public RadioButton radioScreen2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kotlin null check: a null inflater fails at once with an exception naming the parameter,
        // before any view is touched.
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Attaching it here as well would give the view a parent twice.
        View view = inflater.inflate(R.layout.fragment_setting_all, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        // Only some of the lookups below are followed by checkNotNull. For those, a layout without
        // the id fails here with a clear message rather than later at setChecked.
        CheckBox checkBox1 = (CheckBox) view.findViewById(R.id.checkBox_use_screensaver_top_app);
        Intrinsics.checkNotNull(checkBox1);
        // This box shows the in-memory MainService.screensaverAlways field, not a stored preference.
        checkBox1.setChecked(MainService.screensaverAlways);
        // Each box gets its own code for CheckBoxClickListener. Across this method the codes 1 to
        // 12 are each used once, though not in the order the boxes are set up here.
        checkBox1.setOnClickListener(new CheckBoxClickListener(checkBox1, 1));
        ((LinearLayout) view.findViewById(R.id.LL_select_type_mmc)).setVisibility(View.GONE);
        CheckBox checkBox2 = (CheckBox) view.findViewById(R.id.checkBox_side_info_cam);
        // This boolean preference defaults to false when unset, as do the next four boxes. The
        // seconds, temperature, two music and speed boxes further down default to true.
        checkBox2.setChecked(WeatherUtils.getBooleanPref("\u041f\u043e\u043a\u0430\u0437\u044b\u0432\u0430\u0442\u044c \u043a\u0430\u043c\u0435\u0440\u0443 \u0441\u043f\u0440\u0430\u0432\u0430", false));
        checkBox2.setOnClickListener(new CheckBoxClickListener(checkBox2, 4));
        CheckBox checkBox3 = (CheckBox) view.findViewById(R.id.checkBox_show_icon_ss);
        checkBox3.setChecked(WeatherUtils.getBooleanPref("\u041f\u043e\u043a\u0430\u0437\u044b\u0432\u0430\u0442\u044c \u0438\u043a\u043e\u043d\u043a\u0443 S\u0441reensaver", false));
        checkBox3.setOnClickListener(new CheckBoxClickListener(checkBox3, 5));
        CheckBox checkBox4 = (CheckBox) view.findViewById(R.id.checkBox_use_screensaver);
        checkBox4.setChecked(WeatherUtils.getBooleanPref("S\u0441reensaver \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u044c", false));
        checkBox4.setOnClickListener(new CheckBoxClickListener(checkBox4, 6));
        CheckBox checkBox5 = (CheckBox) view.findViewById(R.id.checkBox_use_screensaver_only_night);
        checkBox5.setChecked(WeatherUtils.getBooleanPref("S\u0441reensaver \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u044c \u0442\u043e\u043b\u044c\u043a\u043e \u043d\u043e\u0447\u044c\u044e", false));
        checkBox5.setOnClickListener(new CheckBoxClickListener(checkBox5, 7));
        EditText edittext_time_screensaver = (EditText) view.findViewById(R.id.edittext_time_screensaver);
        // The stored long, or 15 when nothing is stored, is shown as plain decimal text, so 15
        // appears as "15".
        edittext_time_screensaver.setText(String.valueOf(WeatherUtils.getLongPref("\u0412\u0440\u0435\u043c\u044f \u0432\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u044f screensaver", 15L)));
        // The watcher gets the field and code 1. Nothing in this method parses the edited text.
        edittext_time_screensaver.addTextChangedListener(new AutostartPauseWatcher(edittext_time_screensaver, 1));
        CheckBox checkBox6 = (CheckBox) view.findViewById(R.id.checkBox_start_screen_off);
        Intrinsics.checkNotNull(checkBox6);
        checkBox6.setChecked(WeatherUtils.getBooleanPref("\u041f\u043e\u0441\u043b\u0435 \u0441\u043d\u0430 \u0441\u0442\u0430\u0440\u0442 \u0441 \u0432\u044b\u043a\u043b\u044e\u0447\u0435\u043d\u043d\u044b\u043c \u044d\u043a\u0440\u0430\u043d\u043e\u043c", false));
        checkBox6.setOnClickListener(new CheckBoxClickListener(checkBox6, 8));
        CheckBox checkBox7 = (CheckBox) view.findViewById(R.id.checkBox_show_seconds);
        Intrinsics.checkNotNull(checkBox7);
        checkBox7.setChecked(WeatherUtils.getBooleanPref("\u041f\u043e\u043a\u0430\u0437\u044b\u0432\u0430\u0442\u044c \u0441\u0435\u043a\u0443\u043d\u0434\u044b", true));
        checkBox7.setOnClickListener(new CheckBoxClickListener(checkBox7, 9));
        CheckBox checkBox8 = (CheckBox) view.findViewById(R.id.checkBox_show_panel_temp_teyes);
        Intrinsics.checkNotNull(checkBox8);
        checkBox8.setChecked(WeatherUtils.getBooleanPref("\u043f\u043e\u043a\u0430\u0437\u044b\u0432\u0430\u0442\u044c \u0442\u0435\u043c\u043f\u0435\u0440\u0430\u0442\u0443\u0440\u0443 \u0413\u0423 \u043c\u0443\u043b\u044c\u0442\u0438\u043f\u0438\u043f", true));
        checkBox8.setOnClickListener(new CheckBoxClickListener(checkBox8, 10));
        CheckBox checkBox9 = (CheckBox) view.findViewById(R.id.checkBox_auto_play_music);
        // This key is the ASCII name of the view id, unlike the escaped keys used for the other
        // boxes.
        checkBox9.setChecked(WeatherUtils.getBooleanPref("checkBox_auto_play_music", true));
        checkBox9.setOnClickListener(new CheckBoxClickListener(checkBox9, 11));
        CheckBox checkBox10 = (CheckBox) view.findViewById(R.id.checkBox_show_toast_music);
        checkBox10.setChecked(WeatherUtils.getBooleanPref("\u043f\u043e\u043a\u0430\u0437\u044b\u0432\u0430\u0442\u044c \u0443\u0432\u0435\u0434\u043e\u043c\u043b\u0435\u043d\u0438\u044f \u043f\u0435\u0441\u0435\u043d", true));
        checkBox10.setOnClickListener(new CheckBoxClickListener(checkBox10, 12));
        // Both model buttons are looked up twice: once for the local reference used to check one,
        // and once to attach this fragment as click listener.
        CompoundButton radioButtonTeyesModel = (RadioButton) view.findViewById(R.id.radioButton_teyes);
        CompoundButton radioButtonTsModel = (RadioButton) view.findViewById(R.id.radioButton_TS);
        view.findViewById(R.id.radioButton_teyes).setOnClickListener(this);
        view.findViewById(R.id.radioButton_TS).setOnClickListener(this);
        // Defaults to "Teyes" when unset. Only the exact strings "Teyes" and "TS10/18", the same
        // two values onClick writes, check a button; any other stored string leaves both
        // unchecked.
        String model = WeatherUtils.getStringPref("\u041c\u043e\u0434\u0435\u043b\u044c \u043c\u0430\u0433\u043d\u0438\u0442\u043e\u043b\u044b", "Teyes");
        if (Intrinsics.areEqual(model, "Teyes")) {
            Intrinsics.checkNotNull(radioButtonTeyesModel);
            radioButtonTeyesModel.setChecked(true);
        } else if (Intrinsics.areEqual(model, "TS10/18")) {
            Intrinsics.checkNotNull(radioButtonTsModel);
            radioButtonTsModel.setChecked(true);
        }
        radioNight0 = (RadioButton) view.findViewById(R.id.radioButton_night_0);
        radioNight1 = (RadioButton) view.findViewById(R.id.radioButton_night_1);
        radioNight2 = (RadioButton) view.findViewById(R.id.radioButton_night_2);
        radioNight3 = (RadioButton) view.findViewById(R.id.radioButton_night_3);
        radioNight4 = (RadioButton) view.findViewById(R.id.radioButton_night_4);
        radioNight5 = (RadioButton) view.findViewById(R.id.radioButton_night_5);
        radioNight6 = (RadioButton) view.findViewById(R.id.radioButton_night_6);
        radioNight7 = (RadioButton) view.findViewById(R.id.radioButton_night_7);
        radioNight8 = (RadioButton) view.findViewById(R.id.radioButton_night_8);
        view.findViewById(R.id.radioButton_night_0).setOnClickListener(this);
        view.findViewById(R.id.radioButton_night_1).setOnClickListener(this);
        view.findViewById(R.id.radioButton_night_2).setOnClickListener(this);
        view.findViewById(R.id.radioButton_night_3).setOnClickListener(this);
        view.findViewById(R.id.radioButton_night_4).setOnClickListener(this);
        view.findViewById(R.id.radioButton_night_5).setOnClickListener(this);
        view.findViewById(R.id.radioButton_night_6).setOnClickListener(this);
        view.findViewById(R.id.radioButton_night_7).setOnClickListener(this);
        view.findViewById(R.id.radioButton_night_8).setOnClickListener(this);
        // Exact float comparisons work because onClick stores the same float literals tested here.
        // A stored 0.12, for instance, checks no button but still becomes
        // MainService.nightDimLevel.
        float nightBackground = WeatherUtils.getFloatPref("_night_background", 0f);
        // This seeding matters because onClick writes MainService.nightDimLevel back to the
        // preference on every click. Without it, a screen or model click would store whatever
        // value the field held before.
        MainService.nightDimLevel = nightBackground;
        if (nightBackground == 0f) {
            CompoundButton compoundButton = radioNight0;
            Intrinsics.checkNotNull(compoundButton);
            compoundButton.setChecked(true);
        } else if (nightBackground == 0.05f) {
            CompoundButton compoundButton2 = radioNight1;
            Intrinsics.checkNotNull(compoundButton2);
            compoundButton2.setChecked(true);
        } else if (nightBackground == 0.1f) {
            CompoundButton compoundButton3 = radioNight2;
            Intrinsics.checkNotNull(compoundButton3);
            compoundButton3.setChecked(true);
        } else if (nightBackground == 0.15f) {
            CompoundButton compoundButton4 = radioNight3;
            Intrinsics.checkNotNull(compoundButton4);
            compoundButton4.setChecked(true);
        } else if (nightBackground == 0.2f) {
            CompoundButton compoundButton5 = radioNight4;
            Intrinsics.checkNotNull(compoundButton5);
            compoundButton5.setChecked(true);
        } else if (nightBackground == 0.25f) {
            CompoundButton compoundButton6 = radioNight5;
            Intrinsics.checkNotNull(compoundButton6);
            compoundButton6.setChecked(true);
        } else if (nightBackground == 0.3f) {
            CompoundButton compoundButton7 = radioNight6;
            Intrinsics.checkNotNull(compoundButton7);
            compoundButton7.setChecked(true);
        } else if (nightBackground == 0.35f) {
            CompoundButton compoundButton8 = radioNight7;
            Intrinsics.checkNotNull(compoundButton8);
            compoundButton8.setChecked(true);
        } else if (nightBackground == 0.4f) {
            CompoundButton compoundButton9 = radioNight8;
            Intrinsics.checkNotNull(compoundButton9);
            compoundButton9.setChecked(true);
        }
        radioScreen1 = (RadioButton) view.findViewById(R.id.radioButton_screen_1);
        radioScreen2 = (RadioButton) view.findViewById(R.id.radioButton_screen_2);
        view.findViewById(R.id.radioButton_screen_1).setOnClickListener(this);
        view.findViewById(R.id.radioButton_screen_2).setOnClickListener(this);
        // getIntPref takes the default first and the key second, the reverse of the other getters
        // used here; if the key is unset the result is 1.
        int mainScreen = WeatherUtils.getIntPref(1, "Главный экран");
        // Seeded for the same reason as nightDimLevel above, since onClick also rewrites this
        // preference on every click.
        MainService.mainScreenIndex = mainScreen;
        // 1 checks the first button and 2 the second. Any other stored index checks neither button
        // but is still kept in MainService.mainScreenIndex.
        if (mainScreen != 1) {
            if (mainScreen == 2) {
                CompoundButton compoundButton10 = radioScreen2;
                Intrinsics.checkNotNull(compoundButton10);
                compoundButton10.setChecked(true);
            }
        } else {
            CompoundButton compoundButton11 = radioScreen1;
            Intrinsics.checkNotNull(compoundButton11);
            compoundButton11.setChecked(true);
        }
        CheckBox checkBox11 = (CheckBox) view.findViewById(R.id.checkBox_night);
        // This box shows the in-memory MainService.dimEnabled field, not a stored preference.
        checkBox11.setChecked(MainService.dimEnabled);
        checkBox11.setOnClickListener(new CheckBoxClickListener(checkBox11, 2));
        CheckBox checkBox12 = (CheckBox) view.findViewById(R.id.checkBox_show_speed);
        checkBox12.setChecked(WeatherUtils.getBooleanPref("\u041f\u043e\u043a\u0430\u0437\u044b\u0432\u0430\u0442\u044c \u0441\u043a\u043e\u0440\u043e\u0441\u0442\u044c", true));
        checkBox12.setOnClickListener(new CheckBoxClickListener(checkBox12, 3));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString("param1");
            arguments.getString("param2");
        }
    }

    /**
     * Every click, including a model button, recomputes the step and rewrites both the night
     * background and main screen preferences from the current MainService fields. For example,
     * nightDimLevel 0.1 gives a step of 0.6 / 3600 ≈ 0.000167, and 0.4 gives 0.3 / 3600 ≈ 0.0000833.
     */
    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Model buttons are handled first and only store the model string. Every other id goes to
        // the switch, which changes only MainService fields.
        int id = view.getId();
        if (id != R.id.radioButton_TS) {
            if (id != R.id.radioButton_teyes) {
                // An id matching none of the cases changes nothing here, but still reaches the
                // shared writes after the branches.
                switch (id) {
                    case R.id.radioButton_night_0:
                        MainService.nightDimLevel = 0.0f;
                        break;
                    case R.id.radioButton_night_1:
                        MainService.nightDimLevel = 0.05f;
                        break;
                    case R.id.radioButton_night_2:
                        MainService.nightDimLevel = 0.1f;
                        break;
                    case R.id.radioButton_night_3:
                        MainService.nightDimLevel = 0.15f;
                        break;
                    case R.id.radioButton_night_4:
                        MainService.nightDimLevel = 0.2f;
                        break;
                    case R.id.radioButton_night_5:
                        MainService.nightDimLevel = 0.25f;
                        break;
                    case R.id.radioButton_night_6:
                        MainService.nightDimLevel = 0.3f;
                        break;
                    case R.id.radioButton_night_7:
                        MainService.nightDimLevel = 0.35f;
                        break;
                    case R.id.radioButton_night_8:
                        MainService.nightDimLevel = 0.4f;
                        break;
                    case R.id.radioButton_screen_1:
                        MainService.mainScreenIndex = 1;
                        break;
                    case R.id.radioButton_screen_2:
                        MainService.mainScreenIndex = 2;
                        break;
                }
            } else {
                // Stored at once. The model is kept in no MainService field, unlike the night
                // level and screen index.
                WeatherUtils.putStringPref("\u041c\u043e\u0434\u0435\u043b\u044c \u043c\u0430\u0433\u043d\u0438\u0442\u043e\u043b\u044b", "Teyes");
            }
        } else {
            WeatherUtils.putStringPref("\u041c\u043e\u0434\u0435\u043b\u044c \u043c\u0430\u0433\u043d\u0438\u0442\u043e\u043b\u044b", "TS10/18");
        }
        // Шаг: разница до 0.7, делённая на 3600
        MainService.nightDimStep = (0.7f - MainService.nightDimLevel) / 3600.0f;
        // Cleared after the new step is set, on every click, including model and screen clicks.
        RuntimeFlags.nightBackgroundApplied = false;
        // For a model or screen click this rewrites the level unchanged. With level 0, the step
        // above is 0.7 / 3600 ≈ 0.000194.
        WeatherUtils.putFloatPref("_night_background", MainService.nightDimLevel);
        // Argument order is value then key, matching getIntPref's default-then-key order.
        WeatherUtils.putIntPref(MainService.mainScreenIndex, "Главный экран");
    }
}
