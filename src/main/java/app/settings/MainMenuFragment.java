/*
 * Settings screen for app lists: it shows the launchable apps in a four-column grid, wires its
 * buttons, the autostart checkbox and the pause-delay field, and shows a summary of the autostart
 * names. showAppPicker builds a multi-choice dialog from the launcher activities, pre-checking
 * apps whose packages already sit in MainService's autostart or quick-launch arrays, and hands
 * selection and button handling to AppPickerListener and DialogButtonListener. The fragment's
 * arrays appLabels, appPackages and appChecked are replaced on every picker call; the listeners
 * receive the fragment itself. activity must be set by onAttach before any method that reads it.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import welsafen.VXR.MainService;
import welsafen.VXR.R;

public final class MainMenuFragment extends Fragment {

  /**
   * Nine slots for quick-launch names; showAppPicker mode 1 fills slots 1 to 8 with the values
   * held before they are cleared, and slot 0 stays the empty string.
   */
  public final String[] savedNames;
  public boolean pending;
  /**
   * Package counterpart of savedNames, filled at the same indices and at the same time.
   */
  public final String[] savedPackages;
  /**
   * Checked flags for the picker rows; starts as eight false entries and is reallocated to the
   * listed-app count each time the picker opens.
   */
  public boolean[] appChecked;

  public static final int MODE_AUTOSTART = 0;
  /**
   * Labels of the apps in the current picker, index-aligned with appPackages and appChecked.
   */
  public String[] appLabels;
  public String[] appPackages;
  public FragmentActivity activity;
  public TextView appNamesView;
  public RecyclerView favorList;
  public Button deleteButton;
  /**
   * Main-looper handler, created lazily in onResume and null until then.
   */
  public Handler handler;
  public Button setScreenButton;
  public MainMenuFragment() {
    // Placeholder arrays of five empty strings until showAppPicker replaces them with exact-size
    // arrays.
    this.appLabels = new String[]{"", "", "", "", ""};
    this.appPackages = new String[]{"", "", "", "", ""};
    this.appChecked = new boolean[8];
    int i;
    for (i = 0; i < 8; i++) {
      appChecked[i] = false;
    }
    savedNames = new String[]{"", "", "", "", "", "", "", "", ""};
    this.savedPackages = new String[]{"", "", "", "", "", "", "", "", ""};
  }
  /**
   * Mode 0 marks apps found in MainService.autostartPackages slots 1 to 3. Mode 1 resets the
   * quick-launch slots and marks apps against quickLaunchPackages slots 1 to 8. Any other mode shows an
   * empty list with no message.
   */
  public final void showAppPicker(int mode) {
    MainMenuFragment fragment;
    int i1;
    String message;
    fragment = this;
    if (mode == MODE_AUTOSTART) {
      message = "Выбор приложений для автозапуска";
    } else if (mode == 1) {
      // Slots 1 to 8 are copied before the clear below, so the previous quick-launch choices
      // remain available in savedNames and savedPackages.
      for (i1 = 1; i1 < 9; i1++) {
        savedNames[i1] = MainService.quickLaunchNames[i1];
        savedPackages[i1] = MainService.quickLaunchPackages[i1];
      }
      // Blanks the stored quick-launch entries for slots 1 to 8 in preferences, matching the
      // in-memory clear that follows.
      WeatherUtils.putStringPref("app_1_package_name", "");
      WeatherUtils.putStringPref("app_1_name", "");
      WeatherUtils.putStringPref("app_2_package_name", "");
      WeatherUtils.putStringPref("app_2_name", "");
      WeatherUtils.putStringPref("app_3_package_name", "");
      WeatherUtils.putStringPref("app_3_name", "");
      WeatherUtils.putStringPref("app_4_package_name", "");
      WeatherUtils.putStringPref("app_4_name", "");
      WeatherUtils.putStringPref("app_5_package_name", "");
      WeatherUtils.putStringPref("app_5_name", "");
      WeatherUtils.putStringPref("app_6_package_name", "");
      WeatherUtils.putStringPref("app_6_name", "");
      WeatherUtils.putStringPref("app_7_package_name", "");
      WeatherUtils.putStringPref("app_7_name", "");
      WeatherUtils.putStringPref("app_8_package_name", "");
      WeatherUtils.putStringPref("app_8_name", "");
      for (i1 = 1; i1 < 9; i1++) {
        MainService.quickLaunchPackages[i1] = "";
        MainService.quickLaunchNames[i1] = "";
      }
      WeatherUtils.loadAppPackageNames();
      message = "Выберите приложения для быстрого запуска в нужном порядке";
    } else {
      message = "";
    }
    Arrays.fill(fragment.appChecked, 0, fragment.appChecked.length, false);
    Context context = fragment.activity;
    Intrinsics.checkNotNull(context);
    PackageManager pm = context.getPackageManager();
    // Lists every activity that answers the launcher MAIN intent; an app with several launcher
    // activities appears once per activity.
    Intent intent = new Intent("android.intent.action.MAIN", null);
    intent.addCategory("android.intent.category.LAUNCHER");
    List resolveInfos = pm.queryIntentActivities(intent, 128);
    Intrinsics.checkNotNullExpressionValue(resolveInfos, "queryIntentActivities(...)");
    int chosenIndex = 0;
    // Scratch arrays with room for 400 entries; only the first chosenIndex positions are used and
    // copied into the fragment fields below.
    String[] names = new String[400];
    String[] names2 = new String[400];
    boolean[] chosen = new boolean[400];
    if (mode == MODE_AUTOSTART) {
      for (Object obj : resolveInfos) {
        String expression = "packageName";
        Intrinsics.checkNotNullExpressionValue(((ResolveInfo) obj).activityInfo.packageName, expression);
        // Skip this app's own packages.
        if (!((ResolveInfo) obj).activityInfo.packageName.contains("welsafen")) {

          // The label comes from the owning application, not the activity, so two launcher
          // activities of one app get the same label.
          names[chosenIndex] = ((ResolveInfo) obj).activityInfo.applicationInfo.loadLabel(pm).toString();
          names2[chosenIndex] = ((ResolveInfo) obj).activityInfo.packageName;
          chosen[chosenIndex] = false;
          // Slot 0 of autostartPackages is not compared.
          for (int i = 1; i < 4; i++) {
            // Pre-checked when the package equals any of autostartPackages[1..3], e.g. a package
            // stored in slot 2.
            if (Intrinsics.areEqual(((ResolveInfo) obj).activityInfo.packageName, MainService.autostartPackages[i])) {
              chosen[chosenIndex] = true;
              break;
            }

          }
          chosenIndex++;
        }

      }

    }
    if (mode == 1) {
      for (Object o : resolveInfos) {
        String packageName = ((ResolveInfo) o).activityInfo.packageName;

        // Uses the same filter as mode 0: any package name containing "welsafen" is left out.
        if (!packageName.contains("welsafen")) {
          names[chosenIndex] = ((ResolveInfo) o).activityInfo.applicationInfo.loadLabel(pm).toString();
          names2[chosenIndex] = ((ResolveInfo) o).activityInfo.packageName;
          chosen[chosenIndex] = false;
          // Pre-checks against quickLaunchPackages slots 1 to 8 as they stand after the clearing
          // and reload above.
          for (int i = 1; i < 9; i++) {
            if (Intrinsics.areEqual(((ResolveInfo) o).activityInfo.packageName, MainService.quickLaunchPackages[i])) {
              chosen[chosenIndex] = true;
              break;
            }
          }

          chosenIndex++;
        }
      }
    }
    // Shrinks the results to exact-size arrays, e.g. 37 matching apps give three arrays of length
    // 37 with aligned indices.
    fragment.appLabels = new String[chosenIndex];
    fragment.appChecked = new boolean[chosenIndex];
    int clearIndex = 0;
    while (clearIndex < chosenIndex) {
      fragment.appChecked[clearIndex] = false;
      clearIndex++;
    }
    fragment.appPackages = new String[chosenIndex];
    int copyIndex;
    for (copyIndex = 0; copyIndex < chosenIndex; copyIndex++) {
      fragment.appLabels[copyIndex] = names[copyIndex];
      fragment.appPackages[copyIndex] = names2[copyIndex];
      fragment.appChecked[copyIndex] = chosen[copyIndex];
    }
    // One counter object per dialog, handed to the multi-choice listener; a new one is made each
    // time the picker opens.
    SelectionCounter intRef0 = new SelectionCounter();
    Context context2 = fragment.activity;
    Intrinsics.checkNotNull(context2);
    AlertDialog.Builder builder = new AlertDialog.Builder(context2, R.style.AlertDialog);
    builder.setTitle(message);
    CharSequence[] charSequenceArr = (CharSequence[]) fragment.appLabels;
    boolean[] checkedFlags = fragment.appChecked;
    AppPickerListener callback0 = new AppPickerListener(fragment,mode, intRef0);
    // The dialog's initial check marks come from fragment.appChecked, the same array object the
    // field holds.
    builder.setMultiChoiceItems(charSequenceArr, checkedFlags, callback0);
    // Both buttons share DialogButtonListener; the last argument, 0 for the positive button and 1
    // for the negative, is the only difference between the two instances.
    DialogButtonListener onClick0 = new DialogButtonListener(mode,fragment, 0);
    builder.setPositiveButton("Готово", onClick0);
    DialogButtonListener onClick1 = new DialogButtonListener(mode,fragment, 1);
    builder.setNegativeButton("Отмена", onClick1);
    AlertDialog alert0 = builder.create();
    Window window = alert0.getWindow();
    Intrinsics.checkNotNull(window);
    // The window flags and, on API 26 and later, the window type are set before show(), while the
    // dialog is not yet displayed.
    window.setFlags(8, 8);
    if (Build.VERSION.SDK_INT >= 26) {
      Window window0 = alert0.getWindow();
      Intrinsics.checkNotNull(window0);
      window0.setType(2038);
    }
    alert0.show();
    Window window1 = alert0.getWindow();
    Intrinsics.checkNotNull(window1);
    window1.getAttributes();

    // Buttons are looked up only after show(), since an AlertDialog creates its button views when
    // it is shown.
    alert0.getButton(-2).setTextSize(14.0f);
    alert0.getButton(-1).setTextSize(14.0f);
    alert0.getButton(-3).setTextSize(14.0f);


  }

  /**
   * Joins the non-empty MainService.autostartNames slots 1 to 3 with " / " and ignores slot 0.
   * For example, {"", "A", "", "C"} gives "A / C"; if all slots are empty the text is empty.
   */
  public final void updateSummary() {
    String summary = "";
    for (int i = 1; i < 4; i++) {
      if (!MainService.autostartNames[i].equals("")) {
        if (Intrinsics.areEqual(summary, "")) {
          summary = MainService.autostartNames[i];
        } else {
          summary = summary + " / " + MainService.autostartNames[i];
        }
      }
    }
    // appNamesView is assigned in onCreateView; calling this earlier fails the null check.
    TextView textView = this.appNamesView;
    Intrinsics.checkNotNull(textView);
    textView.setText(summary);
  }



  @Override // androidx.fragment.app.Fragment
  public void onAttach(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    super.onAttach(context);
    // Throws ClassCastException if the host context is not a FragmentActivity.
    this.activity = (FragmentActivity) context;
  }

  @Override // androidx.fragment.app.Fragment
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
    View root = layoutInflater.inflate(R.layout.package_manager, viewGroup, false);
    Intrinsics.checkNotNullExpressionValue(root, "inflate(...)");
    this.favorList = (RecyclerView) root.findViewById(R.id.list_favor);
    // Four-column grid of launchable apps.
    GridLayoutManager layout = new GridLayoutManager(this.activity, 4);
    RecyclerView recyclerView = this.favorList;
    Intrinsics.checkNotNull(recyclerView);
    recyclerView.setLayoutManager(layout);
    ConstraintLayout background = (ConstraintLayout) root.findViewById(R.id.linearLayout_0);
    // Values 1 and 2 pick a background file name; any other value leaves skin_path empty, so the
    // bare storage path is used.
    int theme_index = WeatherUtils.getIntPref(1, "Главный экран");
    String skin_path = "";
    if (theme_index == 1) {
      skin_path = "/background_pip_24.jpg";
    } else if (theme_index == 2) {
      skin_path = "/background_D9.jpg";
    }
    // If the custom file is missing, nothing is set and the layout's own background stays; any
    // Throwable while resolving or decoding falls back to back_0421, the same resource used when
    // the option is off.
    if (WeatherUtils.getBooleanPref("Фоновый рисунок мультипип", false)) {
      try {
        File file = new File(MainService.logger.getStoragePath(this.activity).append(skin_path).toString());
        if (file.exists()) {
          Bitmap customBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
          BitmapDrawable drawable = new BitmapDrawable(getResources(), customBitmap);
          Intrinsics.checkNotNull(background);
          background.setBackground(drawable);
        }
      }
      catch (Throwable e) {

        Intrinsics.checkNotNull(background);
        background.setBackgroundResource(R.drawable.back_0421);
      }
    } else {
      Intrinsics.checkNotNull(background);
      background.setBackgroundResource(R.drawable.back_0421);
    }
    TextView headView = (TextView) root.findViewById(R.id.textView_head);
    this.deleteButton = (Button) root.findViewById(R.id.button_delete);
    Button button = this.deleteButton;
    Intrinsics.checkNotNull(button);
    button.setOnClickListener(new ButtonClickListener(4, this));
    Intent queryIntent = new Intent("android.intent.action.MAIN");
    queryIntent.addCategory("android.intent.category.LAUNCHER");
    Context context = this.activity;
    Intrinsics.checkNotNull(context);
    PackageManager packageManager = context.getPackageManager();
    // Unlike the picker query, this one passes flag 0 and keeps every launcher activity, including
    // this app's own packages.
    List apps = packageManager.queryIntentActivities(queryIntent, 0);
    Intrinsics.checkNotNullExpressionValue(apps, "queryIntentActivities(...)");
    // Sorted in place before the adapter receives the list, so the grid shows the comparator's
    // order.
    Collections.sort(apps, new ButtonOrderComparator(2, this));

    RecyclerView recyclerView2 = this.favorList;
    Intrinsics.checkNotNull(recyclerView2);
    recyclerView2.setAdapter(new AppListAdapter(this, apps));
    this.setScreenButton = (Button) root.findViewById(R.id.button_set_app_screen);
    Button button2 = this.setScreenButton;
    Intrinsics.checkNotNull(button2);
    button2.setOnTouchListener(new DragTouchListener(4, this));
    CheckBox checkBox = (CheckBox) root.findViewById(R.id.checkBox_run_app);
    // The checkbox starts from MainService.autostartEnabled; its click listener receives the
    // checkbox itself.
    checkBox.setChecked(MainService.autostartEnabled);
    checkBox.setOnClickListener(new CheckBoxClickListener(checkBox,0));
    Button button3 = (Button) root.findViewById(R.id.button_app);
    button3.setOnTouchListener(new ViewTouchListener(button3, this, 2));
    this.appNamesView = (TextView) root.findViewById(R.id.textView4);
    // Runs after appNamesView is assigned, as updateSummary requires.
    updateSummary();
    EditText editText = (EditText) root.findViewById(R.id.edit_pause_autostart);
    // Fills the field from the stored autostart pause and passes later edits to
    // AutostartPauseWatcher.
    editText.setText(Integer.toString(WeatherUtils.getIntPref(5, "Пауза перед автозапуском")));
    editText.addTextChangedListener(new AutostartPauseWatcher(editText,0));
    return root;
  }

  @Override // androidx.fragment.app.Fragment
  public void onPause() {
    super.onPause();
  }

  @Override // androidx.fragment.app.Fragment
  public void onResume() {
    super.onResume();
    if (handler == null) {
      // Created only on the first resume and kept across later pause and resume cycles.
      handler = new Handler(Looper.getMainLooper());
    }
  }



}
