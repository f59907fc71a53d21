/*
 * Builds and drives one settings screen. onCreateView inflates the layout, caches its widgets in
 * fields, sets each radio group, checkbox, text field and preview image from stored preferences,
 * and attaches listeners. Radio clicks come back to onClick, which writes the chosen value through
 * the WeatherUtils preference helpers, switches which central-window panel is visible, and then
 * updates the shared night-dimming level in MainService. Image choices start in openImagePicker
 * and finish in onActivityResult, which decodes the picked URI and saves it under one of three
 * fixed file names that onCreateView reads back as previews. hostActivity, set in onAttach, is
 * needed by almost every step, and onPause clears panel-size strings and schedules a delayed task
 * when a reload is flagged.
 */
package app.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

import welsafen.VXR.MainService;
import welsafen.VXR.R;

/**
 * Implements View.OnClickListener itself, so every radio button that onCreateView registers with
 * setOnClickListener(this) is handled by the single onClick switch, keyed by view id. Checkboxes,
 * buttons and text fields get separate helper listeners that receive this fragment and an integer
 * code.
 */
public final class PipDistrictSettingsFragment extends Fragment implements View.OnClickListener
{

    public static final int ZERO = 0;
    /**
     * Request code for the central wallpaper picker. onActivityResult maps it to wallpaperImage
     * and a fixed JPEG name. Callers of openImagePicker must pass one of these three constants,
     * because any other code reaches no case and is ignored.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    /**
     * Request code for the screen-wide background picture. It is saved under its own JPEG name and
     * shown in allImage.
     */
    private static final int REQUEST_PICK_IMAGE_ALL = 2;
    /**
     * Request code for the clock picture. It is the only target saved as PNG and the only one that
     * passes false as the fourth argument of saveScaledBitmap.
     */
    private static final int REQUEST_PICK_CLOCK = 3;
    /**
     * Panels of the central-window section. onCreateView, and each accepted central-window case in
     * onClick, leave at most one of centralWindowLayout1, centralWindowLayout2, imageRadioLayout,
     * imageLayout and weatherLayout visible.
     */
    public LinearLayout centralWindowLayout1;
    public LinearLayout centralWindowLayout2;
    /**
     * Host cached in onAttach. Code in this class reads it through checkNotNull, so any use before
     * attachment throws NullPointerException instead of skipping the step.
     */
    public FragmentActivity hostActivity;
    /**
     * Buttons for central-window modes 1 to 5. onCreateView checks the one that matches the stored
     * mode, and onClick stores the mode of the one pressed.
     */
    public RadioButton centralWindowRadio1;
    public RadioButton centralWindowRadio2;
    public RadioButton centralWindowRadio3;
    public RadioButton centralWindowRadio4;
    public RadioButton centralWindowRadio5;
    /**
     * Theme buttons 1 to 3, map buttons 1 to 3, info-layout buttons 1 to 2 and navigation-colour
     * buttons 1 to 3 follow the same pattern: onCreateView checks one by the stored int, and
     * onClick writes the new int.
     */
    public RadioButton themesRadio1;
    public RadioButton themesRadio2;
    public RadioButton themesRadio3;
    public RadioButton mapRadio1;
    public RadioButton mapRadio2;
    public RadioButton mapRadio3;
    public RadioButton infoLayoutRadio1;
    public RadioButton infoLayoutRadio2;
    public RadioButton colorNaviRadio1;
    public RadioButton colorNaviRadio2;
    public RadioButton colorNaviRadio3;
    public LinearLayout imageLayout;
    public LinearLayout imageRadioLayout;
    /**
     * Visibility follows backgroundImageBox. onCreateView shows this panel when that box starts
     * checked and hides it otherwise.
     */
    public LinearLayout imageRadioLayoutAll;
    public Button deleteWindowButton;
    public Button deleteLastButton;
    public Button pipAppButton;
    /**
     * Preview of the clock picture. onCreateView fills it from the stored PNG, and after a clock
     * pick onActivityResult passes it to saveScaledBitmap.
     */
    public ImageView clockImage;
    public Button wallpaperButton;
    /**
     * Preview of the central wallpaper, loaded from the JPEG that the REQUEST_PICK_IMAGE branch
     * writes. allImage plays the same role for the screen-wide background.
     */
    public ImageView wallpaperImage;
    public ImageView allImage;
    public Button wallpaperAllButton;
    public LinearLayout weatherLayout;
    /**
     * Public flag read in onPause. When it is true, both stored panel-size strings are emptied and
     * reloadPending is set.
     */
    public boolean panelSideChanged;
    /**
     * When this is true at onPause, a wait toast appears and DelayedTask 18 is posted 3 seconds
     * later. onPause sets this flag after a panel-side change and never clears it.
     */
    public boolean reloadPending;
    public RadioButton testRadio1;
    public RadioButton testRadio2;
    /**
     * Holds the text of the last picked image URI. Each successful pick in onActivityResult
     * replaces it with a new builder instead of appending to the old one.
     */
    public StringBuilder imageUriBuilder = new StringBuilder("");
    public final int columnCount=4;
    public String[] stringSlots = {"","","","",""};
    public String[] secondaryStringSlots = {"","","","",""};
    public int spareIndex = 0;
    public CheckBox leftPanelBackgroundBox;
    public CheckBox colorIconBox;
    public CheckBox autoChangeColorBox;
    public CheckBox whiteIconsBox;
    public CheckBox autoZoomBox;
    public EditText zoomStartEdit;
    public CheckBox backgroundImageBox;
    public CheckBox showAverageBox;
    public EditText offsetEdit;
    public CheckBox clockImageBox;
    public EditText yandexKeyEdit;
    public CheckBox inversionFrameBox;
    public CheckBox showAirTempBox;
    public CheckBox naviSoundBox;
    public CheckBox rightPanelBox;
    public CheckBox avoidPoorRoadsBox;
    public CheckBox avoidTollsBox;
    public CheckBox avoidUnpavedBox;
    public CheckBox showMmcTempBox;
    public CheckBox persistLauncherBox;
    public CheckBox forcePipBox;
    public CheckBox persistSyuBox;
    public CheckBox startAppBox;

    /**
     * Label showing the stored PiP launch text. It is filled once in onCreateView and is not
     * refreshed in this class.
     */
    public TextView appNameText;

    /**
     * The fragment framework recreates fragments through their public no-argument constructor, so
     * this constructor must stay public and take no parameters.
     */
    public PipDistrictSettingsFragment() {
        // сетка из нулей 6 x columnCount, нигде не сохраняется
        Integer[][] grid = new Integer[6][];
        for (int row = 0; row < 6; row++) {
            Integer[] cells = new Integer[columnCount];
            for (int col = 0; col < columnCount; col++) {
                cells[col] = 0;
            }
            grid[row] = cells;
        }
    }

    /**
     * Starts an image picker whose result returns to onActivityResult with the given code. The two
     * SDK tests do not overlap. API 24 and below run the nested fallbacks, and API 25 and above
     * run only the single chooser, so one launch path is taken per call.
     */
    public final void openImagePicker(int code) {
        // Up to API 24 the document picker is tried first. On ActivityNotFoundException or
        // SecurityException the code falls back to ACTION_GET_CONTENT. If that also throws, it
        // falls back again to a chooser that wraps GET_CONTENT with CATEGORY_OPENABLE.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.N){
            try {
                // ACTION_OPEN_DOCUMENT limited to image MIME types. A missing handler or a
                // permission refusal sends control to the catch blocks below, and no result is
                // delivered for that attempt.
                final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("image/*");
                startActivityForResult(intent, code);
            }catch (ActivityNotFoundException ignored){
                try {
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, code);
                }catch (ActivityNotFoundException ignored2) {
                    // setAction on the next line replaces ACTION_PICK, so the chooser actually
                    // wraps ACTION_GET_CONTENT. CATEGORY_OPENABLE limits the offered items to URIs
                    // that the content resolver can open as streams, which is what decodeBitmap
                    // needs.
                    final Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(Intent.createChooser(intent,"Select Picture"), code);
                }catch (SecurityException ignored2) {
                    final Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(Intent.createChooser(intent,"Select Picture"), code);
                }
            }
            catch (SecurityException ignored){
                try {
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, code);
                } catch (ActivityNotFoundException ignored2) {
                    final Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(Intent.createChooser(intent,"Select Picture"), code);
                }catch (SecurityException ignored2) {
                    final Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(Intent.createChooser(intent,"Select Picture"), code);
                }
            }
        }
        // From API 25 on, only this chooser runs. As in the fallbacks, setAction overwrites
        // ACTION_PICK with ACTION_GET_CONTENT before launch.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1){
            Intent intent = null;
            intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent,"Select Picture"), code);
        }
    }


    /**
     * Opens the URI through the content resolver and decodes it in one pass, and
     * try-with-resources closes the stream. It returns null when opening throws an IOException,
     * including FileNotFoundException, or when BitmapFactory cannot decode the data.
     * requireContext throws IllegalStateException when the fragment is detached, and that
     * exception is not caught here.
     */
    public final Bitmap decodeBitmap(Uri uri) {
        Bitmap decodedImage = null;
        try (InputStream imageStream = requireContext().getContentResolver().openInputStream(uri)) {
            decodedImage = BitmapFactory.decodeStream(imageStream);
        } catch (IOException ignored) {}
        return decodedImage;
    }
    /**
     * Handles the three picker codes in the same way. They differ only in the target file name,
     * the preview view and the boolean passed to saveScaledBitmap. A cancelled result or an
     * unknown request code does nothing. Any failure after the URI is read is swallowed by catch
     * Throwable, so a failure before saveScaledBitmap runs leaves the stored file and the preview
     * unchanged.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // Every listed SDK level falls through to default, so the URI is read the same
                    // way on every version.
                    switch (Build.VERSION.SDK_INT) {
                        case Build.VERSION_CODES.N:
                        case Build.VERSION_CODES.N_MR1:
                        case Build.VERSION_CODES.O:
                        case Build.VERSION_CODES.O_MR1:
                        case Build.VERSION_CODES.P:
                        case Build.VERSION_CODES.Q:
                        case Build.VERSION_CODES.R:
                        case Build.VERSION_CODES.S:
                        default: {
                            // This check sits outside the try below, so an OK result with a null
                            // Intent throws out of the method instead of being swallowed. A null
                            // getData() becomes the text null through String.valueOf.
                            Intrinsics.checkNotNull(data);
                            imageUriBuilder = new StringBuilder(String.valueOf(data.getData()));
                            break;
                        }
                    }
                    try{
                        // The WeatherUtils instance held by MainService supplies getStoragePath.
                        // That call returns a builder, so the slash and the file name are appended
                        // to it before toString.
                        final WeatherUtils utils = MainService.logger;
                        final FragmentActivity finalActivity = hostActivity;
                        Intrinsics.checkNotNull(finalActivity);
                        final Uri uri = Uri.parse(imageUriBuilder.toString());
                        final Bitmap decodedImage = decodeBitmap(uri);
                        // A null bitmap from decodeBitmap makes checkNotNull throw here. The catch
                        // below absorbs it, and saveScaledBitmap is never reached.
                        Intrinsics.checkNotNull(decodedImage);
                        final FragmentActivity finalActivity1 = hostActivity;
                        Intrinsics.checkNotNull(finalActivity1);
                        // This name must match the file onCreateView loads into wallpaperImage.
                        // Otherwise, on reopening, the preview would not show the picked picture.
                        final String filePath = utils.getStoragePath(finalActivity1).append("/").append("back_center_pip_24.jpg").toString();
                        final ImageView wallpaperImage1 = wallpaperImage;
                        Intrinsics.checkNotNull(wallpaperImage1);
                        // true is passed for both JPEG targets, and false only for the clock PNG
                        // further down.
                        utils.saveScaledBitmap(finalActivity, decodedImage, filePath, true, wallpaperImage1);
                    }catch (Throwable ignored){};
                }
                break;
            case REQUEST_PICK_IMAGE_ALL:
                if (resultCode == Activity.RESULT_OK) {
                    switch (Build.VERSION.SDK_INT) {
                        case Build.VERSION_CODES.N:
                        case Build.VERSION_CODES.N_MR1:
                        case Build.VERSION_CODES.O:
                        case Build.VERSION_CODES.O_MR1:
                        case Build.VERSION_CODES.P:
                        case Build.VERSION_CODES.Q:
                        case Build.VERSION_CODES.R:
                        case Build.VERSION_CODES.S:
                        default: {
                            Intrinsics.checkNotNull(data);
                            imageUriBuilder = new StringBuilder(String.valueOf(data.getData()));
                            break;
                        }
                    }
                    try{
                        final WeatherUtils utils = MainService.logger;
                        final FragmentActivity finalActivity = hostActivity;
                        Intrinsics.checkNotNull(finalActivity);
                        final Uri uri = Uri.parse(imageUriBuilder.toString());
                        final Bitmap decodedImage = decodeBitmap(uri);
                        Intrinsics.checkNotNull(decodedImage);
                        final FragmentActivity finalActivity1 = hostActivity;
                        Intrinsics.checkNotNull(finalActivity1);
                        // Same file name that onCreateView reads for allImage, so changing one
                        // requires changing the other.
                        final String filePath = utils.getStoragePath(finalActivity1).append("/").append("background_D9.jpg").toString();
                        final ImageView wallpaperImage2 = allImage;
                        Intrinsics.checkNotNull(wallpaperImage2);
                        // The screen-wide background preview allImage receives the result here,
                        // not wallpaperImage.
                        utils.saveScaledBitmap(finalActivity, decodedImage, filePath, true, wallpaperImage2);
                    }catch (Throwable ignored){};
                }
                break;
            case REQUEST_PICK_CLOCK:
                if (resultCode == Activity.RESULT_OK) {
                    switch (Build.VERSION.SDK_INT) {
                        case Build.VERSION_CODES.N:
                        case Build.VERSION_CODES.N_MR1:
                        case Build.VERSION_CODES.O:
                        case Build.VERSION_CODES.O_MR1:
                        case Build.VERSION_CODES.P:
                        case Build.VERSION_CODES.Q:
                        case Build.VERSION_CODES.R:
                        case Build.VERSION_CODES.S:
                        default: {
                            Intrinsics.checkNotNull(data);
                            imageUriBuilder = new StringBuilder(String.valueOf(data.getData()));
                            break;
                        }
                    }                    try{
                        final WeatherUtils utils = MainService.logger;
                        final FragmentActivity finalActivity = hostActivity;
                        Intrinsics.checkNotNull(finalActivity);
                        final Uri uri = Uri.parse(imageUriBuilder.toString());
                        final Bitmap decodedImage = decodeBitmap(uri);
                        Intrinsics.checkNotNull(decodedImage);
                        final FragmentActivity finalActivity1 = hostActivity;
                        Intrinsics.checkNotNull(finalActivity1);
                        // PNG name shared with the clock preview load in onCreateView.
                        final String filePath = utils.getStoragePath(finalActivity1).append("/").append("center_clock_modern_2.png").toString();
                        final ImageView clockImage1 = clockImage;
                        Intrinsics.checkNotNull(clockImage1);
                        // The fourth argument is false here, unlike the two wallpaper cases, and
                        // the clock preview is the target view.
                        utils.saveScaledBitmap(finalActivity, decodedImage, filePath, false, clockImage1);
                    }catch (Throwable ignored){};
                }
                break;
        }
    }

/**
 * Caches the context as hostActivity before the interface check. A host that is not a
 * FragmentActivity therefore fails first with ClassCastException. A FragmentActivity that does not
 * implement FragmentInteractionListener then fails with the RuntimeException below.
 */
@Override
public final void onAttach(Context context) {
    super.onAttach(context);
    hostActivity=(FragmentActivity) context;
    if (context instanceof FragmentInteractionListener) {
        final FragmentInteractionListener mListener = (FragmentInteractionListener) context;
    } else {
        throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
    }
}
    /**
     * Dispatches on view id. Each radio case stores one int through WeatherUtils.putIntPref, with
     * the value first and the key second. Central-window cases also change which panel is visible,
     * and night cases change only MainService.nightDimLevel. After the switch, the night step is
     * always recomputed, whichever case ran, including a refused one or an unknown id.
     */
    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            //задаём центральный интерфейс
            case R.id.radioButton_central_window_1: {
                // When MainService.displayMode is 0, modes 1, 2 and 5 are refused with an error
                // toast and are neither stored nor shown. Modes 3 and 4 have no such check. The
                // break leaves the switch, so the night-level code after it still runs.
                if (MainService.displayMode == 0) {
                    WeatherUtils utils = MainService.logger;
                    FragmentActivity activity = this.hostActivity;
                    Intrinsics.checkNotNull(activity);
                    Context context = this.hostActivity;
                    Intrinsics.checkNotNull(context);
                    String message = context.getString(R.string.setting26);
                    WeatherUtils.showToast(activity, message, R.drawable.error64);
                    break;
                }

                Context hostContext = this.hostActivity;
                Intrinsics.checkNotNull(hostContext);
                // The key comes from a string resource, while onCreateView restores the mode from
                // a literal key. Both must name the same preference for the choice to survive
                // reopening.
                WeatherUtils.putIntPref(1, hostContext.getString(R.string.setting57));
                LinearLayout layout = this.centralWindowLayout1;
                Intrinsics.checkNotNull(layout);
                // One panel ends visible: this case shows centralWindowLayout1 and hides the other
                // four. The cases below show panels 2 to 5 in the same way.
                layout.setVisibility(View.VISIBLE);
                layout = this.centralWindowLayout2;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.GONE);
                layout = this.imageRadioLayout;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.GONE);
                layout = this.imageLayout;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.GONE);
                layout = this.weatherLayout;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.GONE);
                break;
            }
            case R.id.radioButton_central_window_2: {
                if (MainService.displayMode == 0) {
                    WeatherUtils utils = MainService.logger;
                    FragmentActivity activity = this.hostActivity;
                    Intrinsics.checkNotNull(activity);
                    // Uses the fragment's own getString instead of the activity's. The resource is
                    // the same one that the other refused cases show.
                    String message = this.getString(R.string.setting26);
                    WeatherUtils.showToast(activity, message, R.drawable.error64);
                    break;
                }

                Context hostContext = this.hostActivity;
                Intrinsics.checkNotNull(hostContext);
                WeatherUtils.putIntPref(2, hostContext.getString(R.string.setting57));
                LinearLayout layout = this.centralWindowLayout1;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.GONE);
                layout = this.centralWindowLayout2;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.VISIBLE);
                layout = this.imageRadioLayout;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.GONE);
                layout = this.imageLayout;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.GONE);
                layout = this.weatherLayout;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.GONE);
                break;
            }
            // Mode 3 is accepted whatever displayMode is, and it reveals the image radio panel.
            case R.id.radioButton_central_window_3: {
                Context hostContext = this.hostActivity;
                Intrinsics.checkNotNull(hostContext);
                WeatherUtils.putIntPref(3, hostContext.getString(R.string.setting57));
                LinearLayout layout = this.centralWindowLayout1;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.GONE);
                layout = this.centralWindowLayout2;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.GONE);
                layout = this.imageRadioLayout;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.VISIBLE);
                layout = this.imageLayout;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.GONE);
                layout = this.weatherLayout;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.GONE);
                break;
            }
            // Mode 4 is also accepted without a displayMode check, and it reveals imageLayout.
            case R.id.radioButton_central_window_4: {
                Context hostContext = this.hostActivity;
                Intrinsics.checkNotNull(hostContext);
                WeatherUtils.putIntPref(4, hostContext.getString(R.string.setting57));
                LinearLayout layout = this.centralWindowLayout1;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.GONE);
                layout = this.centralWindowLayout2;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.GONE);
                layout = this.imageRadioLayout;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.GONE);
                layout = this.imageLayout;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.VISIBLE);
                layout = this.weatherLayout;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.GONE);
                break;
            }
            // Mode 5 is refused like modes 1 and 2 when displayMode is 0. Otherwise it reveals
            // weatherLayout.
            case R.id.radioButton_central_window_5: {
                if (MainService.displayMode == 0) {
                    WeatherUtils utils = MainService.logger;
                    FragmentActivity activity = this.hostActivity;
                    Intrinsics.checkNotNull(activity);
                    Context context = this.hostActivity;
                    Intrinsics.checkNotNull(context);
                    String message = context.getString(R.string.setting26);
                    WeatherUtils.showToast(activity, message, R.drawable.error64);
                    break;
                }

                Context hostContext = this.hostActivity;
                Intrinsics.checkNotNull(hostContext);
                WeatherUtils.putIntPref(5, hostContext.getString(R.string.setting57));
                LinearLayout layout = this.centralWindowLayout1;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.GONE);
                layout = this.centralWindowLayout2;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.GONE);
                layout = this.imageRadioLayout;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.GONE);
                layout = this.imageLayout;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.GONE);
                layout = this.weatherLayout;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.VISIBLE);
                break;
            }
            // Theme choices store 1 to 3 under one fixed key. onCreateView checks the matching
            // button and falls back to 1 when nothing is stored.
            case R.id.radioButton_themes_1:
                WeatherUtils.putIntPref(1,"_themes_ivanov");
                break;
            case R.id.radioButton_themes_2:
                WeatherUtils.putIntPref(2,"_themes_ivanov");
                break;
            case R.id.radioButton_themes_3:
                WeatherUtils.putIntPref(3,"_themes_ivanov");
                break;
            // Map choices store 1 to 3. The default on restore is 1.
            case R.id.radioButton_map_1:
                WeatherUtils.putIntPref(1,"_map_multipip24");
                break;
            case R.id.radioButton_map_2:
                WeatherUtils.putIntPref(2,"_map_multipip24");
                break;
            case R.id.radioButton_map_3:
                WeatherUtils.putIntPref(3,"_map_multipip24");
                break;
            // Info-field layout type, 1 or 2, restored with default 1.
            case R.id.radioButton_info_layout_1:
                WeatherUtils.putIntPref(1,"Тип отображения поля D9");
                break;
            case R.id.radioButton_info_layout_2:
                WeatherUtils.putIntPref(2,"Тип отображения поля D9");
                break;
            // Navigation-line colour index, 1 to 3. onCreateView restores it with default 2, so a
            // fresh install shows the second button checked.
            case R.id.radioButton_color_navi_1:
                WeatherUtils.putIntPref(1,"Цвет линии навигации");
                break;
            case R.id.radioButton_color_navi_2:
                WeatherUtils.putIntPref(2,"Цвет линии навигации");
                break;
            case R.id.radioButton_color_navi_3:
                WeatherUtils.putIntPref(3,"Цвет линии навигации");
                break;
            // Icon colour cases store the resolved ARGB colour int, not an index, so whatever
            // reads this key gets a colour value directly. Resources.getColor(int, Theme) needs
            // API 23 or later.
            case R.id.radioButton_color_icon_1:
                WeatherUtils.putIntPref(this.getResources().getColor(R.color.white,null),"radioButton_color_icon");
                break;
            case R.id.radioButton_color_icon_2:
                WeatherUtils.putIntPref(this.getResources().getColor(R.color.black,null),"radioButton_color_icon");
                break;
            case R.id.radioButton_color_icon_3:
                WeatherUtils.putIntPref(this.getResources().getColor(R.color.orange1,null),"radioButton_color_icon");
                break;
            case R.id.radioButton_color_icon_4:
                WeatherUtils.putIntPref(this.getResources().getColor(R.color.red3,null),"radioButton_color_icon");
                break;
            case R.id.radioButton_color_icon_5:
                WeatherUtils.putIntPref(this.getResources().getColor(R.color.hint,null),"radioButton_color_icon");
                break;
            case R.id.radioButton_color_icon_6:
                WeatherUtils.putIntPref(this.getResources().getColor(R.color.green,null),"radioButton_color_icon");
                break;
            case R.id.radioButton_color_icon_7:
                WeatherUtils.putIntPref(this.getResources().getColor(R.color.blue2,null),"radioButton_color_icon");
                break;
            // Test choice, 1 or 2. onCreateView hides the test radio group, but its buttons still
            // route here and are still restored.
            case R.id.radioButton_test_1:
                WeatherUtils.putIntPref(1,"тест пип 1");
                break;
            case R.id.radioButton_test_2:
                WeatherUtils.putIntPref(2, "тест пип 1");
                break;
            // Media background style, stored from 0: button 1 stores 0 and button 5 stores 4.
            // These values match the cases onCreateView restores.
            case R.id.style_media_1:
                WeatherUtils.putIntPref(0, "Стиль подложки медиа D9");
                break;
            case R.id.style_media_2:
                WeatherUtils.putIntPref(1, "Стиль подложки медиа D9");
                break;
            case R.id.style_media_3:
                WeatherUtils.putIntPref(2, "Стиль подложки медиа D9");
                break;
            case R.id.style_media_4:
                WeatherUtils.putIntPref(3, "Стиль подложки медиа D9");
                break;
            case R.id.style_media_5:
                WeatherUtils.putIntPref(4, "Стиль подложки медиа D9");
                break;
                // Media info background style, also stored from 0 through 4.
                case R.id.style_info_media_1:
                WeatherUtils.putIntPref(0, "Стиль подложки информации медиа D9");
                break;
                case R.id.style_info_media_2:
                WeatherUtils.putIntPref(1, "Стиль подложки информации медиа D9");
                break;
                case R.id.style_info_media_3:
                WeatherUtils.putIntPref(2, "Стиль подложки информации медиа D9");
                break;
                case R.id.style_info_media_4:
                WeatherUtils.putIntPref(3, "Стиль подложки информации медиа D9");
                break;
                case R.id.style_info_media_5:
                WeatherUtils.putIntPref(4, "Стиль подложки информации медиа D9");
                break;
            // Bottom panel style, stored from 0. The cases are out of id order, with 6 before 5,
            // but each value is still the button number minus one: style_bottom_6 stores 5 and
            // style_bottom_7 stores 6.
            case R.id.style_bottom_1:
                WeatherUtils.putIntPref(0, "Стиль подложки нижней панели D9");
                break;
            case R.id.style_bottom_2:
                WeatherUtils.putIntPref(1, "Стиль подложки нижней панели D9");
                break;
            case R.id.style_bottom_3:
                WeatherUtils.putIntPref(2, "Стиль подложки нижней панели D9");
                break;
            case R.id.style_bottom_4:
                WeatherUtils.putIntPref(3, "Стиль подложки нижней панели D9");
                break;
            case R.id.style_bottom_6:
                WeatherUtils.putIntPref(5, "Стиль подложки нижней панели D9");
                break;
            case R.id.style_bottom_5:
                WeatherUtils.putIntPref(4, "Стиль подложки нижней панели D9");
                break;
            case R.id.style_bottom_7:
                WeatherUtils.putIntPref(6, "Стиль подложки нижней панели D9");
                break;
            // Clock background in the bottom panel, 0 to 4, restored by onCreateView with default
            // 0.
            case R.id.style_clock_bottom_1:
                WeatherUtils.putIntPref(0, "Стиль подложки часов нижней панели D9");
                break;
            case R.id.style_clock_bottom_2:
                WeatherUtils.putIntPref(1, "Стиль подложки часов нижней панели D9");
                break;
            case R.id.style_clock_bottom_3:
                WeatherUtils.putIntPref(2, "Стиль подложки часов нижней панели D9");
                break;
            case R.id.style_clock_bottom_4:
                WeatherUtils.putIntPref(3, "Стиль подложки часов нижней панели D9");
                break;
            case R.id.style_clock_bottom_5:
                WeatherUtils.putIntPref(4, "Стиль подложки часов нижней панели D9");
                break;
            // Weather background in the bottom panel, 0 to 4, restored with default 0.
            case R.id.style_weather_bottom_1:
                WeatherUtils.putIntPref(0, "Стиль подложки погоды нижней панели D9");
                break;
            case R.id.style_weather_bottom_2:
                WeatherUtils.putIntPref(1, "Стиль подложки погоды нижней панели D9");
                break;
            case R.id.style_weather_bottom_3:
                WeatherUtils.putIntPref(2, "Стиль подложки погоды нижней панели D9");
                break;
            case R.id.style_weather_bottom_4:
                WeatherUtils.putIntPref(3, "Стиль подложки погоды нижней панели D9");
                break;
            case R.id.style_weather_bottom_5:
                WeatherUtils.putIntPref(4, "Стиль подложки погоды нижней панели D9");
                break;
            // Night dimming levels run from 0 to 0.40 in steps of 0.05 across nine buttons. They
            // set only the static MainService field. The value is saved to preferences after the
            // switch, and no radio case here restores it.
            case R.id.radioButton_night_0:
                MainService.nightDimLevel = 0f;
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
                MainService.nightDimLevel = 0.20f;
                break;
            case R.id.radioButton_night_5:
                MainService.nightDimLevel = 0.25f;
                break;
            case R.id.radioButton_night_6:
                MainService.nightDimLevel = 0.30f;
                break;
            case R.id.radioButton_night_7:
                MainService.nightDimLevel = 0.35f;
                break;
            case R.id.radioButton_night_8:
                MainService.nightDimLevel = 0.40f;
                break;

        }
        // после любого нажатия пересчитывается шаг ночного фона и сохраняется его уровень
        MainService.nightDimStep = ((0.7f - MainService.nightDimLevel) / 3600f);
        // Reset on every click, even when no night button was pressed, together with the
        // recomputed step.
        RuntimeFlags.nightBackgroundApplied = false;
        WeatherUtils.putFloatPref("_night_background", MainService.nightDimLevel);
    }

    /**
     * Inflates the layout, caches widgets into fields, and sets each control from preferences
     * before attaching listeners or watchers. Each restore switch checks a button only for the
     * values it lists, so a stored number outside that range leaves the whole group unchecked.
     * This method needs hostActivity, and the fragment lifecycle calls onAttach before
     * onCreateView.
     */
    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        final View view = inflater.inflate(R.layout.fragment_setting_district_9, container, false);
        centralWindowLayout1 = view.findViewById(R.id.linearLayout_select_pip_app);
        centralWindowLayout2 = view.findViewById(R.id.LL_grigoriev_1_1);
        imageRadioLayout = view.findViewById(R.id.linearLayout_Rbutt_image);
        imageRadioLayoutAll = view.findViewById(R.id.linearLayout_Rbutt_image_all);
        imageLayout = view.findViewById(R.id.set_image_layout);
        weatherLayout = view.findViewById(R.id.set_weather_layout);

        // The test group is hidden, but its buttons keep onClick, and their checked state is still
        // restored below.
        RadioGroup testGroup = view.findViewById(R.id.radioGroup_layout_test);
        Intrinsics.checkNotNull(testGroup);
        testGroup.setVisibility(View.GONE);
        testRadio1 = view.findViewById(R.id.radioButton_test_1);
        testRadio2 = view.findViewById(R.id.radioButton_test_2);
        view.findViewById(R.id.radioButton_test_1).setOnClickListener(this);
        view.findViewById(R.id.radioButton_test_2).setOnClickListener(this);

        // Defaults to 1 when nothing is stored, which checks testRadio1.
        switch (WeatherUtils.getIntPref(1, "тест пип 1")){
            case 1:
                Intrinsics.checkNotNull(testRadio1);
                testRadio1.setChecked(true);
                break;
            case 2:
                Intrinsics.checkNotNull(testRadio2);
                testRadio2.setChecked(true);
                break;
        }

        appNameText = view.findViewById(R.id.textView17);
        Intrinsics.checkNotNull(appNameText);
        // An empty preference leaves only the label text, because the default passed is an empty
        // string.
        appNameText.setText("В окне PiP запускается приложение: ".concat(WeatherUtils.getStringPref("app_name_pip_start", "")));
        TextView lastAppText = (TextView) view.findViewById(R.id.textView19);
        Intrinsics.checkNotNull(lastAppText);
        lastAppText.setText("Последнее запущенное приложение в окне PiP: ".concat(WeatherUtils.getStringPref("Последнее приложение pip D9", "")));
        Button deleteWindowApiButton = (Button) view.findViewById(R.id.button_pip_del_window_api);
        Intrinsics.checkNotNull(deleteWindowApiButton);
        // Touch listeners receive this fragment and an integer code. ViewTouchListener gets code 3
        // and the button itself, while FragmentTouchListener is given codes 0, 1 and 2 below.
        deleteWindowApiButton.setOnTouchListener( new ViewTouchListener(deleteWindowApiButton,this,3));

        deleteWindowButton = view.findViewById(R.id.button_pip_del_window);
        Intrinsics.checkNotNull(deleteWindowButton);
        deleteWindowButton.setOnTouchListener(new FragmentTouchListener(this,0));

        deleteLastButton = view.findViewById(R.id.button_del_last_pip_app);
        Intrinsics.checkNotNull(deleteLastButton);
        deleteLastButton.setOnTouchListener(new FragmentTouchListener(this,1));

        final View viewSUC= view.findViewById(R.id.set_image_clock);
        Intrinsics.checkNotNull(viewSUC);
        // Codes 20 and 21 go to the clock image set and delete views. Across this method,
        // FragmentClickListener is given every code from 0 to 23, with no repeats.
        viewSUC.setOnClickListener(new FragmentClickListener(this,20));

        final View viewDUC= view.findViewById(R.id.delete_image_clock);
        Intrinsics.checkNotNull(viewDUC);
        viewDUC.setOnClickListener(new FragmentClickListener(this,21));

        Context contextADEY = this.hostActivity;
        Intrinsics.checkNotNull(contextADEY);
        // The preference key for the stored API key is itself read from a string resource, so the
        // resource text names the preference.
        String yaKeyString = contextADEY.getString(R.string.setting35);

        String apiKey = WeatherUtils.getStringPref(yaKeyString, "");
        yandexKeyEdit = view.findViewById(R.id.edit_api_yandex_key);
        Intrinsics.checkNotNull(yandexKeyEdit);
        yandexKeyEdit.setText(apiKey);
        // проверка на корректность введённого ключа доступа к яндексу
        if (apiKey.contains(" ")) {
            // Only a space is tested. An unset key reads as an empty string and raises no toast.
            // The warning appears once per view creation, and the field still shows the text as
            // stored.
            WeatherUtils utils = MainService.logger;
            FragmentActivity activity = this.hostActivity;
            Intrinsics.checkNotNull(activity);
            String message = this.getString(R.string.setting48);
            WeatherUtils.showToast(activity, message, R.drawable.error64);
        }

        // Watcher code 2 handles the API key field. Codes 0 and 1 are used further down for the
        // offset and zoom fields.
        yandexKeyEdit.addTextChangedListener(new FragmentTextWatcher(this,2));

        wallpaperButton = view.findViewById(R.id.change_wallpaper);
        wallpaperImage = view.findViewById(R.id.imageView6);

        // A missing folder or any error is swallowed, and the layout's default image stays. A file
        // that exists but cannot be decoded gives a null bitmap, which clears the view. The file
        // name matches the target of the REQUEST_PICK_IMAGE branch.
        try{
            final WeatherUtils utils = MainService.logger;
            final FragmentActivity finalActivity = hostActivity;
            Intrinsics.checkNotNull(finalActivity);
            File imgFile2 = new File(utils.getStoragePath(finalActivity).append("/").append("back_center_pip_24.jpg").toString());
            if (imgFile2.exists()) {
                Bitmap myBitmap2 = BitmapFactory.decodeFile(imgFile2.getAbsolutePath());
                wallpaperImage.setImageBitmap(myBitmap2);
            }
        }catch (Throwable ignored){};

        // The clock preview loads the PNG written by the REQUEST_PICK_CLOCK branch, with the same
        // error handling.
        clockImage = view.findViewById(R.id.imageView_clock);
        try{
            final WeatherUtils utils = MainService.logger;
            final FragmentActivity finalActivity = hostActivity;
            Intrinsics.checkNotNull(finalActivity);
            File imgFile2 = new File(utils.getStoragePath(finalActivity).append("/").append("center_clock_modern_2.png").toString());
            if (imgFile2.exists()) {
                Bitmap myBitmap2 = BitmapFactory.decodeFile(imgFile2.getAbsolutePath());
                clockImage.setImageBitmap(myBitmap2);
            }
        }catch (Throwable ignored){};


        wallpaperAllButton = view.findViewById(R.id.change_wallpaper_all);
        allImage = view.findViewById(R.id.imageView_all);
        // The background preview loads the JPEG written by the REQUEST_PICK_IMAGE_ALL branch.
        try{
            final WeatherUtils utils = MainService.logger;
            final FragmentActivity finalActivity = hostActivity;
            Intrinsics.checkNotNull(finalActivity);
            File imgFile2 = new File(utils.getStoragePath(finalActivity).append("/").append("background_D9.jpg").toString());
            if (imgFile2.exists()) {
                Bitmap myBitmap2 = BitmapFactory.decodeFile(imgFile2.getAbsolutePath());
                allImage.setImageBitmap(myBitmap2);
            }
        }catch (Throwable ignored){};
        Intrinsics.checkNotNull(wallpaperAllButton);
        // Code 22 is set on the screen-wide background button, and code 23 on the central
        // wallpaper button.
        wallpaperAllButton.setOnClickListener(new FragmentClickListener(this,22));

        Intrinsics.checkNotNull(wallpaperButton);
        wallpaperButton.setOnClickListener(new FragmentClickListener(this,23));

        pipAppButton = view.findViewById(R.id.button_pip_app);
        Intrinsics.checkNotNull(pipAppButton);
        // FragmentTouchListener codes in this method are 0 for the delete-window button, 1 for the
        // delete-last button and 2 for this one.
        pipAppButton.setOnTouchListener( new FragmentTouchListener(this,2));

        colorNaviRadio1 = view.findViewById(R.id.radioButton_color_navi_1);
        colorNaviRadio2 = view.findViewById(R.id.radioButton_color_navi_2);
        colorNaviRadio3 = view.findViewById(R.id.radioButton_color_navi_3);
        view.findViewById(R.id.radioButton_color_navi_1).setOnClickListener(this);
        view.findViewById(R.id.radioButton_color_navi_2).setOnClickListener(this);
        view.findViewById(R.id.radioButton_color_navi_3).setOnClickListener(this);
        // Default 2 here differs from the default of 1 that the theme, map, info and test groups
        // use.
        switch (WeatherUtils.getIntPref(2, "Цвет линии навигации")){
            case 1:
                Intrinsics.checkNotNull(colorNaviRadio1);
                colorNaviRadio1.setChecked(true);
                break;
            case 2:
                Intrinsics.checkNotNull(colorNaviRadio2);
                colorNaviRadio2.setChecked(true);
                break;
            case 3:
                Intrinsics.checkNotNull(colorNaviRadio3);
                colorNaviRadio3.setChecked(true);
                break;
        }

        centralWindowRadio1 = view.findViewById(R.id.radioButton_central_window_1);
        centralWindowRadio2 = view.findViewById(R.id.radioButton_central_window_2);
        centralWindowRadio3 = view.findViewById(R.id.radioButton_central_window_3);
        centralWindowRadio4 = view.findViewById(R.id.radioButton_central_window_4);
        centralWindowRadio5 = view.findViewById(R.id.radioButton_central_window_5);
        view.findViewById(R.id.radioButton_central_window_1).setOnClickListener(this);
        view.findViewById(R.id.radioButton_central_window_2).setOnClickListener(this);
        view.findViewById(R.id.radioButton_central_window_3).setOnClickListener(this);
        view.findViewById(R.id.radioButton_central_window_4).setOnClickListener(this);
        view.findViewById(R.id.radioButton_central_window_5).setOnClickListener(this);
        // All five panels are hidden first, so at most one is visible after the restore switch. A
        // stored value outside 1 to 5 leaves all panels hidden and no mode button checked.
        LinearLayout layout = this.centralWindowLayout1;
        Intrinsics.checkNotNull(layout);
        layout.setVisibility(View.GONE);
        layout = this.centralWindowLayout2;
        Intrinsics.checkNotNull(layout);
        layout.setVisibility(View.GONE);
        layout = this.imageRadioLayout;
        Intrinsics.checkNotNull(layout);
        layout.setVisibility(View.GONE);
        layout = this.imageLayout;
        Intrinsics.checkNotNull(layout);
        layout.setVisibility(View.GONE);
        layout = this.weatherLayout;
        Intrinsics.checkNotNull(layout);
        layout.setVisibility(View.GONE);
        // Default 2 shows centralWindowLayout2. Unlike onClick, this restore makes no displayMode
        // check, so a stored 1, 2 or 5 is shown even when displayMode is 0.
        switch (WeatherUtils.getIntPref(2, "Отображение в центральном окне D9")){
            case 1:
                Intrinsics.checkNotNull(centralWindowRadio1);
                centralWindowRadio1.setChecked(true);
                layout = this.centralWindowLayout1;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.VISIBLE);
                break;
            case 2:
                Intrinsics.checkNotNull(centralWindowRadio2);
                centralWindowRadio2.setChecked(true);
                layout = this.centralWindowLayout2;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.VISIBLE);
                break;
            case 3:
                Intrinsics.checkNotNull(centralWindowRadio3);
                centralWindowRadio3.setChecked(true);
                layout = this.imageRadioLayout;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.VISIBLE);
                break;
            case 4:
                Intrinsics.checkNotNull(centralWindowRadio4);
                centralWindowRadio4.setChecked(true);
                layout = this.imageLayout;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.VISIBLE);
                break;
            case 5:
                Intrinsics.checkNotNull(centralWindowRadio5);
                centralWindowRadio5.setChecked(true);
                layout = this.weatherLayout;
                Intrinsics.checkNotNull(layout);
                layout.setVisibility(View.VISIBLE);
                break;
        }
        themesRadio1 = view.findViewById(R.id.radioButton_themes_1);
        themesRadio2 = view.findViewById(R.id.radioButton_themes_2);
        themesRadio3 = view.findViewById(R.id.radioButton_themes_3);
        view.findViewById(R.id.radioButton_themes_1).setOnClickListener(this);
        view.findViewById(R.id.radioButton_themes_2).setOnClickListener(this);
        view.findViewById(R.id.radioButton_themes_3).setOnClickListener(this);
        // Stored theme 1 to 3 checks the matching button. Anything else leaves the group
        // unchecked.
        switch (WeatherUtils.getIntPref(1, "_themes_ivanov")){
            case 1:
                Intrinsics.checkNotNull(themesRadio1);
                themesRadio1.setChecked(true);
                break;
            case 2:
                Intrinsics.checkNotNull(themesRadio2);
                themesRadio2.setChecked(true);
                break;
            case 3:
                Intrinsics.checkNotNull(themesRadio3);
                themesRadio3.setChecked(true);
                break;
        }

        mapRadio1 = view.findViewById(R.id.radioButton_map_1);
        mapRadio2 = view.findViewById(R.id.radioButton_map_2);
        mapRadio3 = view.findViewById(R.id.radioButton_map_3);
        view.findViewById(R.id.radioButton_map_1).setOnClickListener(this);
        view.findViewById(R.id.radioButton_map_2).setOnClickListener(this);
        view.findViewById(R.id.radioButton_map_3).setOnClickListener(this);
        // Same restore pattern for the map choice, default 1.
        switch (WeatherUtils.getIntPref(1, "_map_multipip24")){
            case 1:
                Intrinsics.checkNotNull(mapRadio1);
                mapRadio1.setChecked(true);
                break;
            case 2:
                Intrinsics.checkNotNull(mapRadio2);
                mapRadio2.setChecked(true);
                break;
            case 3:
                Intrinsics.checkNotNull(mapRadio3);
                mapRadio3.setChecked(true);
                break;
        }

        infoLayoutRadio1 = view.findViewById(R.id.radioButton_info_layout_1);
        infoLayoutRadio2 = view.findViewById(R.id.radioButton_info_layout_2);
        view.findViewById(R.id.radioButton_info_layout_1).setOnClickListener(this);
        view.findViewById(R.id.radioButton_info_layout_2).setOnClickListener(this);
        // Info layout restore, default 1. Only values 1 and 2 check a button.
        switch (WeatherUtils.getIntPref(1, "Тип отображения поля D9")){
            case 1:
                Intrinsics.checkNotNull(infoLayoutRadio1);
                infoLayoutRadio1.setChecked(true);
                break;
            case 2:
                Intrinsics.checkNotNull(infoLayoutRadio2);
                infoLayoutRadio2.setChecked(true);
                break;
        }

        // stylebottom
        final CompoundButton styleBottom1 = (RadioButton) view.findViewById(R.id.style_bottom_1);
        final CompoundButton styleBottom2 = (RadioButton) view.findViewById(R.id.style_bottom_2);
        final CompoundButton styleBottom3 = (RadioButton) view.findViewById(R.id.style_bottom_3);
        final CompoundButton styleBottom4 = (RadioButton) view.findViewById(R.id.style_bottom_4);
        final CompoundButton styleBottom5 = (RadioButton) view.findViewById(R.id.style_bottom_5);
        final CompoundButton styleBottom6 = (RadioButton) view.findViewById(R.id.style_bottom_6);
        final CompoundButton styleBottom7 = (RadioButton) view.findViewById(R.id.style_bottom_7);
        view.findViewById(R.id.style_bottom_1).setOnClickListener(this);
        view.findViewById(R.id.style_bottom_2).setOnClickListener(this);
        view.findViewById(R.id.style_bottom_3).setOnClickListener(this);
        view.findViewById(R.id.style_bottom_4).setOnClickListener(this);
        view.findViewById(R.id.style_bottom_5).setOnClickListener(this);
        view.findViewById(R.id.style_bottom_6).setOnClickListener(this);
        view.findViewById(R.id.style_bottom_7).setOnClickListener(this);
        switch (WeatherUtils.getIntPref(0, "Стиль подложки нижней панели D9")){
            case 0:
                Intrinsics.checkNotNull(styleBottom1);
                styleBottom1.setChecked(true);
                break;
            case 1:
                Intrinsics.checkNotNull(styleBottom2);
                styleBottom2.setChecked(true);
                break;
            case 2:
                Intrinsics.checkNotNull(styleBottom3);
                styleBottom3.setChecked(true);
                break;
            case 3:
                Intrinsics.checkNotNull(styleBottom4);
                styleBottom4.setChecked(true);
                break;
            case 4:
                Intrinsics.checkNotNull(styleBottom5);
                styleBottom5.setChecked(true);
                break;
            case 5:
                Intrinsics.checkNotNull(styleBottom6);
                styleBottom6.setChecked(true);
                break;
            case 6:
                Intrinsics.checkNotNull(styleBottom7);
                styleBottom7.setChecked(true);
                break;
        }
        // styleclockbottom
        final CompoundButton styleClockBottom1 = (RadioButton) view.findViewById(R.id.style_clock_bottom_1);
        final CompoundButton styleClockBottom2 = (RadioButton) view.findViewById(R.id.style_clock_bottom_2);
        final CompoundButton styleClockBottom3 = (RadioButton) view.findViewById(R.id.style_clock_bottom_3);
        final CompoundButton styleClockBottom4 = (RadioButton) view.findViewById(R.id.style_clock_bottom_4);
        final CompoundButton styleClockBottom5 = (RadioButton) view.findViewById(R.id.style_clock_bottom_5);
        view.findViewById(R.id.style_clock_bottom_1).setOnClickListener(this);
        view.findViewById(R.id.style_clock_bottom_2).setOnClickListener(this);
        view.findViewById(R.id.style_clock_bottom_3).setOnClickListener(this);
        view.findViewById(R.id.style_clock_bottom_4).setOnClickListener(this);
        view.findViewById(R.id.style_clock_bottom_5).setOnClickListener(this);
        // Clock background restore: values 0 to 4 check buttons 1 to 5.
        switch (WeatherUtils.getIntPref(0, "Стиль подложки часов нижней панели D9")){
            case 0:
                Intrinsics.checkNotNull(styleClockBottom1);
                styleClockBottom1.setChecked(true);
                break;
            case 1:
                Intrinsics.checkNotNull(styleClockBottom2);
                styleClockBottom2.setChecked(true);
                break;
            case 2:
                Intrinsics.checkNotNull(styleClockBottom3);
                styleClockBottom3.setChecked(true);
                break;
            case 3:
                Intrinsics.checkNotNull(styleClockBottom4);
                styleClockBottom4.setChecked(true);
                break;
            case 4:
                Intrinsics.checkNotNull(styleClockBottom5);
                styleClockBottom5.setChecked(true);
                break;
        }
        // styleweatherbottom
        final CompoundButton styleWeatherBottom1 = (RadioButton) view.findViewById(R.id.style_weather_bottom_1);
        final CompoundButton styleWeatherBottom2 = (RadioButton) view.findViewById(R.id.style_weather_bottom_2);
        final CompoundButton styleWeatherBottom3 = (RadioButton) view.findViewById(R.id.style_weather_bottom_3);
        final CompoundButton styleWeatherBottom4 = (RadioButton) view.findViewById(R.id.style_weather_bottom_4);
        final CompoundButton styleWeatherBottom5 = (RadioButton) view.findViewById(R.id.style_weather_bottom_5);
        view.findViewById(R.id.style_weather_bottom_1).setOnClickListener(this);
        view.findViewById(R.id.style_weather_bottom_2).setOnClickListener(this);
        view.findViewById(R.id.style_weather_bottom_3).setOnClickListener(this);
        view.findViewById(R.id.style_weather_bottom_4).setOnClickListener(this);
        view.findViewById(R.id.style_weather_bottom_5).setOnClickListener(this);
        // Weather background restore uses the same value-to-button mapping, from 0 to 4.
        switch (WeatherUtils.getIntPref(0, "Стиль подложки погоды нижней панели D9")){
            case 0:
                Intrinsics.checkNotNull(styleWeatherBottom1);
                styleWeatherBottom1.setChecked(true);
                break;
            case 1:
                Intrinsics.checkNotNull(styleWeatherBottom2);
                styleWeatherBottom2.setChecked(true);
                break;
            case 2:
                Intrinsics.checkNotNull(styleWeatherBottom3);
                styleWeatherBottom3.setChecked(true);
                break;
            case 3:
                Intrinsics.checkNotNull(styleWeatherBottom4);
                styleWeatherBottom4.setChecked(true);
                break;
            case 4:
                Intrinsics.checkNotNull(styleWeatherBottom5);
                styleWeatherBottom5.setChecked(true);
                break;
        }
        // stylemedia
        final CompoundButton styleMedia1 = (RadioButton) view.findViewById(R.id.style_media_1);
        final CompoundButton styleMedia2 = (RadioButton) view.findViewById(R.id.style_media_2);
        final CompoundButton styleMedia3 = (RadioButton) view.findViewById(R.id.style_media_3);
        final CompoundButton styleMedia4 = (RadioButton) view.findViewById(R.id.style_media_4);
        final CompoundButton styleMedia5 = (RadioButton) view.findViewById(R.id.style_media_5);
        view.findViewById(R.id.style_media_1).setOnClickListener(this);
        view.findViewById(R.id.style_media_2).setOnClickListener(this);
        view.findViewById(R.id.style_media_3).setOnClickListener(this);
        view.findViewById(R.id.style_media_4).setOnClickListener(this);
        view.findViewById(R.id.style_media_5).setOnClickListener(this);
        // Media background restore, 0 to 4, default 0.
        switch (WeatherUtils.getIntPref(0, "Стиль подложки медиа D9")){
            case 0:
                Intrinsics.checkNotNull(styleMedia1);
                styleMedia1.setChecked(true);
                break;
            case 1:
                Intrinsics.checkNotNull(styleMedia2);
                styleMedia2.setChecked(true);
                break;
            case 2:
                Intrinsics.checkNotNull(styleMedia3);
                styleMedia3.setChecked(true);
                break;
            case 3:
                Intrinsics.checkNotNull(styleMedia4);
                styleMedia4.setChecked(true);
                break;
            case 4:
                Intrinsics.checkNotNull(styleMedia5);
                styleMedia5.setChecked(true);
                break;
        }
        // styleinfomedia
        final CompoundButton styleInfo1 = (RadioButton) view.findViewById(R.id.style_info_media_1);
        final CompoundButton styleInfo2 = (RadioButton) view.findViewById(R.id.style_info_media_2);
        final CompoundButton styleInfo3 = (RadioButton) view.findViewById(R.id.style_info_media_3);
        final CompoundButton styleInfo4 = (RadioButton) view.findViewById(R.id.style_info_media_4);
        final CompoundButton styleInfo5 = (RadioButton) view.findViewById(R.id.style_info_media_5);
        view.findViewById(R.id.style_info_media_1).setOnClickListener(this);
        view.findViewById(R.id.style_info_media_2).setOnClickListener(this);
        view.findViewById(R.id.style_info_media_3).setOnClickListener(this);
        view.findViewById(R.id.style_info_media_4).setOnClickListener(this);
        view.findViewById(R.id.style_info_media_5).setOnClickListener(this);
        // Media info background restore, 0 to 4, default 0.
        switch (WeatherUtils.getIntPref(0, "Стиль подложки информации медиа D9")){
            case 0:
                Intrinsics.checkNotNull(styleInfo1);
                styleInfo1.setChecked(true);
                break;
            case 1:
                Intrinsics.checkNotNull(styleInfo2);
                styleInfo2.setChecked(true);
                break;
            case 2:
                Intrinsics.checkNotNull(styleInfo3);
                styleInfo3.setChecked(true);
                break;
            case 3:
                Intrinsics.checkNotNull(styleInfo4);
                styleInfo4.setChecked(true);
                break;
            case 4:
                Intrinsics.checkNotNull(styleInfo5);
                styleInfo5.setChecked(true);
                break;
        }
        // These three boxes read their preference directly, with default true, and use
        // CheckBoxClickListener with codes 14, 15 and 13. This is a separate code space from the
        // FragmentClickListener codes below.
        CheckBox cBox1 = (CheckBox) view.findViewById(R.id.checkBox_show_panel_top);
        cBox1.setChecked(WeatherUtils.getBooleanPref("Показывать панель top D9", true));
        cBox1.setOnClickListener(new CheckBoxClickListener(cBox1, 14));

        CheckBox cBox2 = view.findViewById(R.id.checkBox_show_icon_media);
        cBox2.setChecked(WeatherUtils.getBooleanPref("Показывать иконку медиаплеера", true));
        cBox2.setOnClickListener(new CheckBoxClickListener(cBox2, 15));

        CheckBox cBox3 = view.findViewById(R.id.checkBox_show_frame);
        cBox3.setChecked(WeatherUtils.getBooleanPref("Показывать рамку D9", true));
        cBox3.setOnClickListener(new CheckBoxClickListener(cBox3, 13));

        clockImageBox = (CheckBox) view.findViewById(R.id.checkBox_show_image_clock);
        // CheckBoxBinder.bindChecked gets the box, its preference key and a default value. Each
        // box then gets a FragmentClickListener with its own code, here 0.
        CheckBoxBinder.bindChecked(clockImageBox, "Фон часов в пип D9", false);
        Intrinsics.checkNotNull(clockImageBox);
        clockImageBox.setOnClickListener(new FragmentClickListener(this,0));

        persistLauncherBox = (CheckBox) view.findViewById(R.id.checkBox_persist_launcher_packagename);
        CheckBoxBinder.bindChecked(persistLauncherBox, "checkBox_persist_launcher_packagename", true);
        Intrinsics.checkNotNull(persistLauncherBox);
        persistLauncherBox.setOnClickListener(new FragmentClickListener(this,1));

        forcePipBox = (CheckBox) view.findViewById(R.id.checkBox_sys_lsec_force_pip);
        CheckBoxBinder.bindChecked(forcePipBox, "checkBox_sys_lsec_force_pip", true);
        Intrinsics.checkNotNull(forcePipBox);
        forcePipBox.setOnClickListener(new FragmentClickListener(this,2));

        backgroundImageBox = (CheckBox) view.findViewById(R.id.checkBox_use_background_image);
        CheckBoxBinder.bindChecked(backgroundImageBox, "Фоновый рисунок D9", false);
        Intrinsics.checkNotNull(backgroundImageBox);
        // The starting visibility of the background picture radios follows this box. It is read
        // after bindChecked, so it reflects the stored value.
        if (backgroundImageBox.isChecked()) {
            Intrinsics.checkNotNull(imageRadioLayoutAll);
            imageRadioLayoutAll.setVisibility(View.VISIBLE);
        } else {
            Intrinsics.checkNotNull(imageRadioLayoutAll);
            imageRadioLayoutAll.setVisibility(View.GONE);
        }
        Intrinsics.checkNotNull(backgroundImageBox);
        backgroundImageBox.setOnClickListener(new FragmentClickListener(this,3));

        startAppBox = (CheckBox) view.findViewById(R.id.checkBox_start_app_pip);
        CheckBoxBinder.bindChecked(startAppBox, "Открывать приложения в пип D9", false);
        Intrinsics.checkNotNull(startAppBox);
        startAppBox.setOnClickListener(new FragmentClickListener(this,4));

        rightPanelBox = (CheckBox) view.findViewById(R.id.checkBox_panel_right);
        Intrinsics.checkNotNull(rightPanelBox);
        // The checked state is the inverse of the stored left-panel flag, which defaults to true.
        // On a fresh install this box therefore starts unchecked.
        rightPanelBox.setChecked(!WeatherUtils.getBooleanPref("показывать левую панель D9",true));
        Intrinsics.checkNotNull(rightPanelBox);
        rightPanelBox.setOnClickListener(new FragmentClickListener(this,5));

        leftPanelBackgroundBox = (CheckBox) view.findViewById(R.id.checkBox_left_panel_background);
        CheckBoxBinder.bindChecked(leftPanelBackgroundBox, "Подложка левых полей мыльтипип", true);
        Intrinsics.checkNotNull(leftPanelBackgroundBox);
        leftPanelBackgroundBox.setOnClickListener(new FragmentClickListener(this,6));

        persistSyuBox = (CheckBox) view.findViewById(R.id.checkBox_persist_syu_launcher_haspip);
        CheckBoxBinder.bindChecked(persistSyuBox, "checkBox_persist_syu_launcher_haspip", true);
        Intrinsics.checkNotNull(persistSyuBox);
        persistSyuBox.setOnClickListener(new FragmentClickListener(this,7));

        // These three boxes are bound and given listeners but then hidden. Their stored values
        // still load, yet the user cannot change them from this screen.
        final View persistLauncherBox1 = this.persistLauncherBox;
        Intrinsics.checkNotNull(persistLauncherBox1);
        persistLauncherBox1.setVisibility(View.GONE);
        final  View forcePipBox1 = this.forcePipBox;
        Intrinsics.checkNotNull(forcePipBox1);
        forcePipBox1.setVisibility(View.GONE);
        final View persistSyuBox1 = this.persistSyuBox;
        Intrinsics.checkNotNull(persistSyuBox1);
        persistSyuBox1.setVisibility(View.GONE);

        whiteIconsBox = (CheckBox) view.findViewById(R.id.checkBox_use_white_grigoriev);
        // Boxes from here to showAverageBox repeat the bind-then-listen pattern with
        // FragmentClickListener codes 8 through 19 in order.
        CheckBoxBinder.bindChecked(whiteIconsBox, "_use_white_ivanov", false);
        final View whiteIconsBox1 = this.whiteIconsBox;
        Intrinsics.checkNotNull(whiteIconsBox1);
        whiteIconsBox1.setOnClickListener(new FragmentClickListener(this,8));

        autoChangeColorBox = (CheckBox) view.findViewById(R.id.checkBox_use_autochange_color_grigoriev);
        CheckBoxBinder.bindChecked(autoChangeColorBox, "use_autochange_color_ivanov", false);
        final CheckBox autoChangeColorBox1 = this.autoChangeColorBox;
        Intrinsics.checkNotNull(autoChangeColorBox1);
        autoChangeColorBox1.setOnClickListener(new FragmentClickListener(this,9));

        autoZoomBox = (CheckBox) view.findViewById(R.id.checkBox_use_autozoom_grigoriev);
        CheckBoxBinder.bindChecked(autoZoomBox, "use_autozoom_ivanov", false);
        final View autoZoomBox1 = this.autoZoomBox;
        Intrinsics.checkNotNull(autoZoomBox1);
        autoZoomBox1.setOnClickListener(new FragmentClickListener(this,10));

        avoidPoorRoadsBox = (CheckBox) view.findViewById(R.id.checkBox_AvoidPoorConditions);
        CheckBoxBinder.bindChecked(avoidPoorRoadsBox, "Избегать плохих дорог", true);
        final View avoidPoorRoadsBox1 = this.avoidPoorRoadsBox;
        Intrinsics.checkNotNull(avoidPoorRoadsBox1);
        avoidPoorRoadsBox1.setOnClickListener(new FragmentClickListener(this,11));

        avoidTollsBox = view.findViewById(R.id.checkBox_AvoidTolls);
        CheckBoxBinder.bindChecked(avoidTollsBox, "Избегать платных дорог", true);
        final CheckBox avoidTollsBox1 = this.avoidTollsBox;
        Intrinsics.checkNotNull(avoidTollsBox1);
        avoidTollsBox1.setOnClickListener(new FragmentClickListener(this,12));

        avoidUnpavedBox = (CheckBox) view.findViewById(R.id.checkBox_AvoidUnpaved);
        CheckBoxBinder.bindChecked(avoidUnpavedBox, "Избегать грунтовые дороги", true);
        final CheckBox avoidUnpavedBox1 = this.avoidUnpavedBox;
        Intrinsics.checkNotNull(avoidUnpavedBox1);
        avoidUnpavedBox1.setOnClickListener(new FragmentClickListener(this,13));

        naviSoundBox = (CheckBox) view.findViewById(R.id.checkBox_use_sound_navi);
        CheckBoxBinder.bindChecked(naviSoundBox, "Использовать звуки навигатора", true);
        final CheckBox naviSoundBox1 = this.naviSoundBox;
        Intrinsics.checkNotNull(naviSoundBox1);
        naviSoundBox1.setOnClickListener(new FragmentClickListener(this,14));

        showMmcTempBox = (CheckBox) view.findViewById(R.id.checkBox_show_temp_mmc);
        CheckBoxBinder.bindChecked(showMmcTempBox, "Показывать температуру ММС D9", true);
        final CheckBox showMmcTempBox1 = this.showMmcTempBox;
        Intrinsics.checkNotNull(showMmcTempBox1);
        showMmcTempBox1.setOnClickListener(new FragmentClickListener(this,15));

        colorIconBox = (CheckBox) view.findViewById(R.id.checkBox_color_icon);
        CheckBoxBinder.bindChecked(colorIconBox, "Цветные иконки Иванов", false);
        final CheckBox colorIconBox1 = this.colorIconBox;
        Intrinsics.checkNotNull(colorIconBox1);
        colorIconBox1.setOnClickListener(new FragmentClickListener(this,16));

        inversionFrameBox = (CheckBox) view.findViewById(R.id.checkBox_inversion_frame);
        CheckBoxBinder.bindChecked(inversionFrameBox, "Цветовая инверсия рамки карты Иванов", false);
        final View inversionFrameBox1 = this.inversionFrameBox;
        Intrinsics.checkNotNull(inversionFrameBox1);
        inversionFrameBox1.setOnClickListener(new FragmentClickListener(this,17));

        showAirTempBox = (CheckBox) view.findViewById(R.id.checkBox_show_temp_inair);
        CheckBoxBinder.bindChecked(showAirTempBox, "Показывать температуру воздуха на впуске Иванов", false);
        final CheckBox showAirTempBox1 = this.showAirTempBox;
        Intrinsics.checkNotNull(showAirTempBox1);
        showAirTempBox1.setOnClickListener(new FragmentClickListener(this,18));

        showAverageBox = (CheckBox) view.findViewById(R.id.checkBox_show_average_now);
        CheckBoxBinder.bindChecked(showAverageBox, "_show_average_now_ivanov", false);

        final View showAverageBox1 = this.showAverageBox;
        Intrinsics.checkNotNull(showAverageBox1);
        showAverageBox1.setOnClickListener(new FragmentClickListener(this,19));

        offsetEdit = (EditText) view.findViewById(R.id.edittext_offset_info);
        // The offset is shown as the stored int, default 0, and watched with code 0.
        int offSt = WeatherUtils.getIntPref(0, "Смещение инфополя D9");
        final TextView offsetEdit1 = this.offsetEdit;
        Intrinsics.checkNotNull(offsetEdit1);
        offsetEdit1.setText(String.valueOf(offSt));

        final TextView offsetEdit2 = this.offsetEdit;
        Intrinsics.checkNotNull(offsetEdit2);
        offsetEdit2.addTextChangedListener(new FragmentTextWatcher(this,0));
        zoomStartEdit = (EditText) view.findViewById(R.id.edittext_zoom_start);
        // The zoom default is 18 when nothing is stored. Float.toString shows it as 18.0, so the
        // watcher with code 1 sees that text first.
        float startZoom = 18f;
        startZoom = WeatherUtils.getFloatPref("_start_zoom_ya", startZoom);
        final TextView zoomStartEdit1 = this.zoomStartEdit;
        Intrinsics.checkNotNull(zoomStartEdit1);
        zoomStartEdit1.setText(Float.toString(startZoom));
        final EditText zoomStartEdit2 = this.zoomStartEdit;
        Intrinsics.checkNotNull(zoomStartEdit2);
        zoomStartEdit2.addTextChangedListener(new FragmentTextWatcher(this,1));
        // Called last, after every field is set, with this fragment and the inflated view.
        SettingClickListener.bindNightAndColorRadios(this, view);
        return view;
    }

    /**
     * Runs each time the screen leaves the foreground. It sets the sun-clock preference to false
     * every time, whatever the flags say.
     */
    @Override
    public final void onPause() {
        super.onPause();
        WeatherUtils.putBooleanPref("_show_clock_sun", false);
        // A panel side change empties both stored size strings, left and right, then calls
        // sleepMillis with 500 before setting reloadPending. onPause runs on the main thread, so
        // the sleep happens there.
        if (this.panelSideChanged) {
            WeatherUtils.putStringPref("строка размеров v2 D9", "");
            WeatherUtils.putStringPref("строка размеров правая v2 D9", "");
            WeatherUtils holderUtils = MainService.logger;
            WeatherUtils.sleepMillis(500L);
            this.reloadPending = true;
        }

        // The toast is shown at once, and DelayedTask with code 18 runs on the main looper 3000 ms
        // later, holding this fragment until then. reloadPending is not cleared here, so each
        // later onPause repeats this while the flag stays true.
        if (this.reloadPending) {
            WeatherUtils utils = MainService.logger;
            FragmentActivity activity = this.hostActivity;
            Intrinsics.checkNotNull(activity);
            String message = "Перезагрузка";
            WeatherUtils.showToast(activity, message, R.drawable.wait64);
            (new Handler(Looper.getMainLooper())).postDelayed(new DelayedTask(18, this), 3000L);
        }

    }

    /**
     * Only delegates to the superclass. Controls are not refreshed from preferences here; that
     * happens in onCreateView.
     */
    @Override
    public final void onResume() {
        super.onResume();
    }
}
