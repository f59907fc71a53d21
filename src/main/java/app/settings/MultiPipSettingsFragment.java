/*
 * Runs the settings screen for the multi-PiP layout. onCreateView inflates the layout, reads each
 * stored value through WeatherUtils to set radio buttons, check boxes, text fields and image
 * previews, and attaches the listeners. Radio clicks reach onClick, which writes the choice back
 * as a preference or into MainService static fields and then recomputes the night dimming step.
 * openImagePicker starts an image request; onActivityResult decodes the result and passes it to
 * saveScaledBitmap with a path built from one of three fixed file names, the same names
 * onCreateView later loads as previews. onAttach must run first, because almost every method reads
 * hostActivity through Objects.requireNonNull.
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
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import welsafen.VXR.MainService;
import welsafen.VXR.R;

/**
 * Serves as the click target for every radio button registered with setOnClickListener(this);
 * check boxes, buttons and text fields get their own listener objects, built with this fragment
 * and an integer code.
 */
public final class MultiPipSettingsFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    public RadioButton map2Radio;
    public RadioButton map3Radio;
    public RadioButton info1Radio;
    public RadioButton info2Radio;
    public Button changeAllWallpaperButton;
    public ImageView allImageView;
    public Button changeWallpaperButton;
    public Button deleteLastPipAppButton;
    public Button deletePipWindowButton;
    public FragmentActivity hostActivity;
    public LinearLayout selectPipAppLayout;
    public RadioButton centralWindow1Radio;
    public RadioButton centralWindow2Radio;
    public RadioButton centralWindow3Radio;
    public RadioButton centralWindow4Radio;
    public RadioButton centralWindow5Radio;
    public TextView appNameStartText;
    public RadioButton map1Radio;
    public LinearLayout customThemeLayout;
    public CheckBox useWhiteThemeCheck;
    public CheckBox autochangeColorCheck;
    public CheckBox autozoomCheck;
    public CheckBox avoidPoorRoadsCheck;
    public CheckBox avoidTollsCheck;
    public CheckBox avoidUnpavedCheck;
    public CheckBox soundNaviCheck;
    public CheckBox showMmcTempCheck;
    public CheckBox showAirTempCheck;
    public CheckBox showAverageNowCheck;
    public CheckBox colorIconCheck;
    public CheckBox inversionFrameCheck;
    public EditText offsetEdit;
    public ImageView wallpaperImageView;
    public ImageView clockImageView;
    public int pendingOffset;
    public Button pipAppButton;
    public RadioButton themeOneRadio;
    public RadioButton themeTwoRadio;
    public RadioButton themeThreeRadio;
    public RadioButton naviColorOneRadio;
    public RadioButton naviColorTwoRadio;
    public RadioButton naviColorThreeRadio;
    public RadioButton testOneRadio;
    public RadioButton testTwoRadio;
    /**
     * Read only in onPause: while it is true, each pause shows a toast and posts a delayed task.
     */
    public boolean needsReload;
    public LinearLayout imageRadioLayout;
    public LinearLayout imageRadioAllLayout;
    public LinearLayout imageLayout;
    public LinearLayout weatherLayout;
    public EditText zoomStartEdit;
    public EditText yandexKeyEdit;
    public CheckBox showImageClockCheck;
    public CheckBox persistLauncherCheck;
    public CheckBox forcePipCheck;
    public CheckBox useBackgroundImageCheck;
    public CheckBox startAppPipCheck;
    public CheckBox panelRightCheck;
    public CheckBox leftPanelBackgroundCheck;
    public CheckBox persistSyuHasPipCheck;
    /**
     * Holds the text of the last picked image URI. Each successful result in onActivityResult
     * replaces it with a new builder, and the same handler parses it back into a Uri.
     */
    public StringBuilder imageUriBuilder = new StringBuilder("");
    public String[] stringSlotsA = new String[]{"","","","",""};
    public String[] stringSlotsB = new String[]{"","","","",""};
    /**
     * Sets the column count of the table built in the instance initializer below, giving a 6 by 4
     * grid of zeros.
     */
    public final int slotCount = 4;
    {
        // The slot table is built but never kept
        Integer[][] imageSlots = new Integer[6][slotCount];
        for (int i = 0; i < 6; i++)
            for (int j = 0; j < slotCount; j++)
                imageSlots[i][j] = 0;
    }

    /**
     * Launches an image picker whose result comes back to onActivityResult with the same
     * requestCode. Only codes 1, 2 and 3 are stored there, so callers must use one of those. On
     * API levels up to N, a ladder of intents is tried, and each step falls back to the next when
     * no activity is found or a SecurityException is thrown. Level N_MR1 and above goes straight
     * to a chooser.
     */
    public final void openImagePicker(int requestCode) {
        // On API levels up to N (24), ACTION_OPEN_DOCUMENT is tried first because it needs no
        // fallback when a document provider is present.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            try {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("image/*");
                startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                // Second step: a plain ACTION_GET_CONTENT request for any image type.
                try {
                    Intent intent2 = new Intent();
                    intent2.setAction(Intent.ACTION_GET_CONTENT);
                    intent2.setType("image/*");
                    startActivityForResult(intent2, requestCode);
                } catch (ActivityNotFoundException e2) {
                    Intent intent3 = new Intent(Intent.ACTION_PICK);
                    intent3.setAction(Intent.ACTION_GET_CONTENT);
                    intent3.setType("image/*");
                    intent3.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(Intent.createChooser(intent3, "Select Picture"), requestCode);
                } catch (SecurityException e3) {
                    // Last step: the ACTION_PICK given to the constructor is replaced by
                    // setAction, so this sends GET_CONTENT with the openable category inside a
                    // chooser. An exception thrown here is not caught and reaches the caller.
                    Intent intent4 = new Intent(Intent.ACTION_PICK);
                    intent4.setAction(Intent.ACTION_GET_CONTENT);
                    intent4.setType("image/*");
                    intent4.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(Intent.createChooser(intent4, "Select Picture"), requestCode);
                }
            } catch (SecurityException e4) {
                // If OPEN_DOCUMENT was refused with a SecurityException, the same GET_CONTENT
                // ladder runs, skipping OPEN_DOCUMENT.
                try {
                    Intent intent2 = new Intent();
                    intent2.setAction(Intent.ACTION_GET_CONTENT);
                    intent2.setType("image/*");
                    startActivityForResult(intent2, requestCode);
                } catch (ActivityNotFoundException e5) {
                    Intent intent3 = new Intent(Intent.ACTION_PICK);
                    intent3.setAction(Intent.ACTION_GET_CONTENT);
                    intent3.setType("image/*");
                    intent3.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(Intent.createChooser(intent3, "Select Picture"), requestCode);
                } catch (SecurityException e6) {
                    Intent intent4 = new Intent(Intent.ACTION_PICK);
                    intent4.setAction(Intent.ACTION_GET_CONTENT);
                    intent4.setType("image/*");
                    intent4.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(Intent.createChooser(intent4, "Select Picture"), requestCode);
                }
            }
        }
        // This range and the one above do not overlap, so one branch runs at most. For example,
        // SDK 24 takes only the ladder above, and SDK 30 takes only this chooser, whose action is
        // also GET_CONTENT once setAction has run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            Intent intent5 = new Intent(Intent.ACTION_PICK);
            intent5.setType("image/*");
            intent5.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent5, "Select Picture"), requestCode);
        }
    }

    /**
     * Opens the URI through the content resolver and decodes it. The try-with-resources block
     * closes the stream. An IOException while opening, including a missing file, is swallowed and
     * leaves the result null. BitmapFactory also returns null for data it cannot decode, so
     * callers must handle null.
     */
    public final Bitmap decodeUriBitmap(Uri imageUri) {
        Bitmap bitmap = null;
        try (InputStream stream = requireContext().getContentResolver().openInputStream(imageUri)) {
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (IOException ignored) {}
        return bitmap;
    }

    /**
     * Handles picker results for three image slots. Code 1 is the center wallpaper JPEG shown in
     * wallpaperImageView, code 2 is the full background JPEG shown in allImageView, and code 3 is
     * the clock PNG shown in clockImageView. Each slot parses the stored URI, decodes it, builds
     * the target path and calls saveScaledBitmap. A cancelled result, or any failure after the URI
     * is read, leaves the slot unchanged without a message.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Each case returns early on a non-OK result or an error, and breaks only after a
        // successful save.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Every SDK value, listed or not, reaches the default group, so all versions
                    // take the URI from intent.getData() in the same way.
                    switch (Build.VERSION.SDK_INT) {
                        case Build.VERSION_CODES.N:
                        case Build.VERSION_CODES.N_MR1:
                        case Build.VERSION_CODES.O:
                        case Build.VERSION_CODES.O_MR1:
                        case Build.VERSION_CODES.P:
                        case Build.VERSION_CODES.Q:
                        case Build.VERSION_CODES.R:
                        case Build.VERSION_CODES.S:
                        default:
                            // A null result intent throws here, outside the try block below, so
                            // this failure is not silenced.
                            Intrinsics.checkNotNull(intent);
                            // When getData() is null, String.valueOf yields the text null rather
                            // than throwing, and the parse and decode below then deal with that
                            // text.
                            imageUriBuilder = new StringBuilder(String.valueOf(intent.getData()));
                            break;
                    }
                    // Everything from parsing to saving sits in a try that catches Throwable. A
                    // missing activity, an undecodable image or a storage error ends the handler
                    // without a message.
                    try {
                        WeatherUtils utils = MainService.logger;
                        FragmentActivity fragmentActivity = hostActivity;
                        Objects.requireNonNull(fragmentActivity);
                        Uri imageUri = Uri.parse(imageUriBuilder.toString());
                        Intrinsics.checkNotNullExpressionValue(imageUri, "parse(...)");
                        Bitmap bitmap = decodeUriBitmap(imageUri);
                        // decodeUriBitmap returns null for unreadable input. This throws, the
                        // catch below handles it, and nothing is saved.
                        Objects.requireNonNull(bitmap);
                        FragmentActivity fragmentActivity2 = hostActivity;
                        Objects.requireNonNull(fragmentActivity2);
                        // The target path is the storage path, then "/", then a fixed file name.
                        // onCreateView looks for the same name when it loads the previews, so
                        // changing the name here breaks the preview unless both places change.
                        StringBuffer sb = WeatherUtils.getStoragePath(fragmentActivity2);
                        sb.append("/");
                        sb.append(
                                "back_center_pip_24.jpg");
                        // The clock slot saves a PNG and passes false as the flag, while the two
                        // JPEG slots pass true.
                        String sb2 = sb.toString();
                        Intrinsics.checkNotNullExpressionValue(sb2, "toString(...)");
                        ImageView imageView = wallpaperImageView;
                        Objects.requireNonNull(imageView);
                        // The image view is passed along with the file path.
                        utils.saveScaledBitmap(fragmentActivity, bitmap, sb2, true, imageView);
                    } catch (Throwable th) {
                        // Errors end the handler with no change to the preview and no message.
                        return;
                    }
                } else {
                    return;
                }
                break;
            // Same flow as code 1, but it writes the full background file and updates
            // allImageView.
            case 2:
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
                        default:
                            Intrinsics.checkNotNull(intent);
                            imageUriBuilder = new StringBuilder(String.valueOf(intent.getData()));
                            break;
                    }
                    try {
                        WeatherUtils utils = MainService.logger;
                        FragmentActivity fragmentActivity = hostActivity;
                        Objects.requireNonNull(fragmentActivity);
                        Uri imageUri = Uri.parse(imageUriBuilder.toString());
                        Intrinsics.checkNotNullExpressionValue(imageUri, "parse(...)");
                        Bitmap bitmap = decodeUriBitmap(imageUri);
                        Objects.requireNonNull(bitmap);
                        FragmentActivity fragmentActivity2 = hostActivity;
                        Objects.requireNonNull(fragmentActivity2);
                        StringBuffer sb = WeatherUtils.getStoragePath(fragmentActivity2);
                        sb.append("/");
                        sb.append(
                                "background_pip_24.jpg");
                        String sb2 = sb.toString();
                        Intrinsics.checkNotNullExpressionValue(sb2, "toString(...)");
                        ImageView imageView = allImageView;
                        Objects.requireNonNull(imageView);
                        utils.saveScaledBitmap(fragmentActivity, bitmap, sb2, true, imageView);
                    } catch (Throwable th) {
                        return;
                    }
                } else {
                    return;
                }
                break;
            // Same flow again for the clock image. This is the only slot that passes false to
            // saveScaledBitmap.
            case 3:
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
                        default:
                            Intrinsics.checkNotNull(intent);
                            imageUriBuilder = new StringBuilder(String.valueOf(intent.getData()));
                            break;
                    }
                    try {
                        WeatherUtils utils = MainService.logger;
                        FragmentActivity fragmentActivity = hostActivity;
                        Objects.requireNonNull(fragmentActivity);
                        Uri imageUri = Uri.parse(imageUriBuilder.toString());
                        Intrinsics.checkNotNullExpressionValue(imageUri, "parse(...)");
                        Bitmap bitmap = decodeUriBitmap(imageUri);
                        Objects.requireNonNull(bitmap);
                        FragmentActivity fragmentActivity2 = hostActivity;
                        Objects.requireNonNull(fragmentActivity2);
                        StringBuffer sb = WeatherUtils.getStoragePath(fragmentActivity2);
                        sb.append("/");
                        sb.append(
                                "center_clock_modern_2.png");
                        String sb2 = sb.toString();
                        Intrinsics.checkNotNullExpressionValue(sb2, "toString(...)");
                        ImageView imageView = clockImageView;
                        Objects.requireNonNull(imageView);
                        utils.saveScaledBitmap(fragmentActivity, bitmap, sb2, false, imageView);
                    } catch (Throwable th) {
                        return;
                    }
                } else {
                    return;
                }
                break;
            // Request codes other than 1 to 3 are ignored after the super call.
            default:
                return;
        }
    }

    /**
     * Stores the host activity that every other method reads. The cast to FragmentActivity comes
     * before the interface check, so a context that is not a FragmentActivity fails with
     * ClassCastException first. A FragmentActivity that does not implement SubmenuHost fails with
     * the RuntimeException below.
     */
    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        this.hostActivity = (FragmentActivity) context;
        // The host must implement SubmenuHost, otherwise attaching aborts.
        if (!(context instanceof SubmenuHost)) {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
        SubmenuHost host = (SubmenuHost) context;
    }

    /**
     * Dispatches radio clicks by view id. Each branch stores one value: an int preference,
     * MainService.nightDimLevel, or a central window mode with a change in which layouts are
     * visible. After the chain, the night dimming step is always recomputed and saved, whichever
     * button was clicked, including ids that match no branch.
     */
    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The three theme radios store 1, 2 or 3 under the same key. onCreateView reads that key
        // back with default 1 to restore the selection.
        if (view.getId() == R.id.radioButton_themes_1) {
            WeatherUtils.putIntPref(1, "_themes_loridan");
        } else if (view.getId() == R.id.radioButton_themes_2) {
            WeatherUtils.putIntPref(2, "_themes_loridan");
        } else if (view.getId() == R.id.radioButton_themes_3) {
            WeatherUtils.putIntPref(3, "_themes_loridan");
        } else if (view.getId() == R.id.radioButton_night_0) {
            // Night radios 0 to 8 set the dim level to index times 0.05, so radio 4 gives 0.2 and
            // radio 8 gives the highest value, 0.4. The value is only kept in memory here and is
            // saved at the end of this method.
            MainService.nightDimLevel = 0.0f;
        } else if (view.getId() == R.id.radioButton_night_1) {
            MainService.nightDimLevel = 0.05f;
        } else if (view.getId() == R.id.radioButton_night_2) {
            MainService.nightDimLevel = 0.1f;
        } else if (view.getId() == R.id.radioButton_night_3) {
            MainService.nightDimLevel = 0.15f;
        } else if (view.getId() == R.id.radioButton_night_4) {
            MainService.nightDimLevel = 0.2f;
        } else if (view.getId() == R.id.radioButton_night_5) {
            MainService.nightDimLevel = 0.25f;
        } else if (view.getId() == R.id.radioButton_night_6) {
            MainService.nightDimLevel = 0.3f;
        } else if (view.getId() == R.id.radioButton_night_7) {
            MainService.nightDimLevel = 0.35f;
        } else if (view.getId() == R.id.radioButton_night_8) {
            MainService.nightDimLevel = 0.4f;
        } else if (view.getId() == R.id.radioButton_test_1) {
            // The two test radios sit in a group that onCreateView hides, but they still store 1
            // or 2 when clicked.
            WeatherUtils.putIntPref(1, "тест пип 1");
        } else if (view.getId() == R.id.radioButton_test_2) {
            WeatherUtils.putIntPref(2, "тест пип 1");
        } else if (view.getId() == R.id.radioButton_info_layout_1) {
            WeatherUtils.putIntPref(1, "Тип отображения поля мультипип");
        } else if (view.getId() == R.id.radioButton_info_layout_2) {
            WeatherUtils.putIntPref(2, "Тип отображения поля мультипип");
        } else if (view.getId() == R.id.radioButton_map_1) {
            WeatherUtils.putIntPref(1, "_map_multipip24");
        } else if (view.getId() == R.id.radioButton_map_2) {
            WeatherUtils.putIntPref(2, "_map_multipip24");
        } else if (view.getId() == R.id.radioButton_map_3) {
            WeatherUtils.putIntPref(3, "_map_multipip24");
        } else if (view.getId() == R.id.radioButton_color_icon_1) {
            // The icon color radios store the resolved color int from resources, not the radio
            // index. The two-argument getColor with a null theme needs API 23 or later.
            WeatherUtils.putIntPref(getResources().getColor(R.color.white, null), "radioButton_color_icon");
        } else if (view.getId() == R.id.radioButton_color_icon_2) {
            WeatherUtils.putIntPref(getResources().getColor(R.color.black, null), "radioButton_color_icon");
        } else if (view.getId() == R.id.radioButton_color_icon_3) {
            WeatherUtils.putIntPref(getResources().getColor(R.color.orange1, null), "radioButton_color_icon");
        } else if (view.getId() == R.id.radioButton_color_icon_4) {
            WeatherUtils.putIntPref(getResources().getColor(R.color.red3, null), "radioButton_color_icon");
        } else if (view.getId() == R.id.radioButton_color_icon_5) {
            WeatherUtils.putIntPref(getResources().getColor(R.color.hint, null), "radioButton_color_icon");
        } else if (view.getId() == R.id.radioButton_color_icon_6) {
            WeatherUtils.putIntPref(getResources().getColor(R.color.green, null), "radioButton_color_icon");
        } else if (view.getId() == R.id.radioButton_color_icon_7) {
            WeatherUtils.putIntPref(getResources().getColor(R.color.blue2, null), "radioButton_color_icon");
        } else if (view.getId() == R.id.radioButton_color_navi_1) {
            // The navigation line color is stored as 1, 2 or 3. onCreateView restores it with
            // default 2.
            WeatherUtils.putIntPref(1, "Цвет линии навигации");
        } else if (view.getId() == R.id.radioButton_color_navi_2) {
            WeatherUtils.putIntPref(2, "Цвет линии навигации");
        } else if (view.getId() == R.id.radioButton_color_navi_3) {
            WeatherUtils.putIntPref(3, "Цвет линии навигации");
        } else if (view.getId() == R.id.radioButton_central_window_1) {
            // Modes 1, 2 and 5 are refused when MainService.displayMode is 0: a setting26 error
            // toast is shown, nothing is stored and the layouts stay as they are. This method does
            // not uncheck the clicked radio. Modes 3 and 4 below are accepted in any display mode.
            if (MainService.displayMode == 0) {
                WeatherUtils utils = MainService.logger;
                FragmentActivity fragmentActivity = hostActivity;
                Objects.requireNonNull(fragmentActivity);
                FragmentActivity fragmentActivity3 = hostActivity;
                Objects.requireNonNull(fragmentActivity3);
                String string = fragmentActivity3.getString(R.string.setting26);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                utils.showToast(fragmentActivity, string, R.drawable.error64);
            } else {
                FragmentActivity fragmentActivity2 = hostActivity;
                Objects.requireNonNull(fragmentActivity2);
                // The mode is stored under a key taken from the setting27 string resource. Then
                // exactly one of the five option layouts is made visible, so the screen shows only
                // the panel for the chosen mode.
                WeatherUtils.putIntPref(1, fragmentActivity2.getString(R.string.setting27));
                LinearLayout linearLayout = selectPipAppLayout;
                Objects.requireNonNull(linearLayout);
                linearLayout.setVisibility(View.VISIBLE);
                LinearLayout linearLayout2 = customThemeLayout;
                Objects.requireNonNull(linearLayout2);
                linearLayout2.setVisibility(View.GONE);
                LinearLayout linearLayout3 = imageRadioLayout;
                Objects.requireNonNull(linearLayout3);
                linearLayout3.setVisibility(View.GONE);
                LinearLayout linearLayout4 = imageLayout;
                Objects.requireNonNull(linearLayout4);
                linearLayout4.setVisibility(View.GONE);
                LinearLayout linearLayout5 = weatherLayout;
                Objects.requireNonNull(linearLayout5);
                linearLayout5.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.radioButton_central_window_2) {
            if (MainService.displayMode == 0) {
                WeatherUtils utils = MainService.logger;
                FragmentActivity fragmentActivity = hostActivity;
                Objects.requireNonNull(fragmentActivity);
                String string = getString(R.string.setting26);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                utils.showToast(fragmentActivity, string, R.drawable.error64);
            } else {
                FragmentActivity fragmentActivity2 = hostActivity;
                Objects.requireNonNull(fragmentActivity2);
                WeatherUtils.putIntPref(2, fragmentActivity2.getString(R.string.setting27));
                LinearLayout linearLayout = selectPipAppLayout;
                Objects.requireNonNull(linearLayout);
                linearLayout.setVisibility(View.GONE);
                LinearLayout linearLayout2 = customThemeLayout;
                Objects.requireNonNull(linearLayout2);
                linearLayout2.setVisibility(View.VISIBLE);
                LinearLayout linearLayout3 = imageRadioLayout;
                Objects.requireNonNull(linearLayout3);
                linearLayout3.setVisibility(View.GONE);
                LinearLayout linearLayout4 = imageLayout;
                Objects.requireNonNull(linearLayout4);
                linearLayout4.setVisibility(View.GONE);
                LinearLayout linearLayout5 = weatherLayout;
                Objects.requireNonNull(linearLayout5);
                linearLayout5.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.radioButton_central_window_3) {
            // Mode 3 shows only the image radio layout and has no displayMode check.
            FragmentActivity fragmentActivity = hostActivity;
            Objects.requireNonNull(fragmentActivity);
            WeatherUtils.putIntPref(3, fragmentActivity.getString(R.string.setting27));
            LinearLayout linearLayout = selectPipAppLayout;
            Objects.requireNonNull(linearLayout);
            linearLayout.setVisibility(View.GONE);
            LinearLayout linearLayout2 = customThemeLayout;
            Objects.requireNonNull(linearLayout2);
            linearLayout2.setVisibility(View.GONE);
            LinearLayout linearLayout3 = imageRadioLayout;
            Objects.requireNonNull(linearLayout3);
            linearLayout3.setVisibility(View.VISIBLE);
            LinearLayout linearLayout4 = imageLayout;
            Objects.requireNonNull(linearLayout4);
            linearLayout4.setVisibility(View.GONE);
            LinearLayout linearLayout5 = weatherLayout;
            Objects.requireNonNull(linearLayout5);
            linearLayout5.setVisibility(View.GONE);
        } else if (view.getId() == R.id.radioButton_central_window_4) {
            FragmentActivity fragmentActivity2 = hostActivity;
            Objects.requireNonNull(fragmentActivity2);
            WeatherUtils.putIntPref(4, fragmentActivity2.getString(R.string.setting27));
            LinearLayout linearLayout = selectPipAppLayout;
            Objects.requireNonNull(linearLayout);
            linearLayout.setVisibility(View.GONE);
            LinearLayout linearLayout2 = customThemeLayout;
            Objects.requireNonNull(linearLayout2);
            linearLayout2.setVisibility(View.GONE);
            LinearLayout linearLayout3 = imageRadioLayout;
            Objects.requireNonNull(linearLayout3);
            linearLayout3.setVisibility(View.GONE);
            LinearLayout linearLayout4 = imageLayout;
            Objects.requireNonNull(linearLayout4);
            linearLayout4.setVisibility(View.VISIBLE);
            LinearLayout linearLayout5 = weatherLayout;
            Objects.requireNonNull(linearLayout5);
            linearLayout5.setVisibility(View.GONE);
        } else if (view.getId() == R.id.radioButton_central_window_5) {
            // Mode 5 shows only the weather layout. Like modes 1 and 2, it is refused when
            // displayMode is 0.
            if (MainService.displayMode == 0) {
                WeatherUtils utils = MainService.logger;
                FragmentActivity fragmentActivity = hostActivity;
                Objects.requireNonNull(fragmentActivity);
                FragmentActivity fragmentActivity3 = hostActivity;
                Objects.requireNonNull(fragmentActivity3);
                String string = fragmentActivity3.getString(R.string.setting26);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                utils.showToast(fragmentActivity, string, R.drawable.error64);
            } else {
                FragmentActivity fragmentActivity2 = hostActivity;
                Objects.requireNonNull(fragmentActivity2);
                WeatherUtils.putIntPref(5, fragmentActivity2.getString(R.string.setting27));
                LinearLayout linearLayout = selectPipAppLayout;
                Objects.requireNonNull(linearLayout);
                linearLayout.setVisibility(View.GONE);
                LinearLayout linearLayout2 = customThemeLayout;
                Objects.requireNonNull(linearLayout2);
                linearLayout2.setVisibility(View.GONE);
                LinearLayout linearLayout3 = imageRadioLayout;
                Objects.requireNonNull(linearLayout3);
                linearLayout3.setVisibility(View.GONE);
                LinearLayout linearLayout4 = imageLayout;
                Objects.requireNonNull(linearLayout4);
                linearLayout4.setVisibility(View.GONE);
                LinearLayout linearLayout5 = weatherLayout;
                Objects.requireNonNull(linearLayout5);
                linearLayout5.setVisibility(View.VISIBLE);
            }
        }
        // The step is the gap from the current level up to 0.7, divided by 3600. For example,
        // level 0.2 gives 0.5 / 3600, about 0.000139, and level 0.0 gives about 0.000194.
        MainService.nightDimStep = (0.7f - MainService.nightDimLevel) / 3600.0f;
        // Clearing this flag marks the night background as not applied, so it has to be applied
        // again with the new level.
        RuntimeFlags.nightBackgroundApplied = false;
        // The current level is saved on every click, so a click on a theme or map radio also
        // rewrites this value with whatever level is in memory.
        WeatherUtils.putFloatPref("_night_background", MainService.nightDimLevel);
    }

    /**
     * Builds the screen in a fixed order: find the layouts, restore each group from preferences,
     * then attach listeners. hostActivity must already be set by onAttach, which the fragment
     * lifecycle runs first. The five option layouts are found before anything else, because the
     * central window restore below and later onClick calls both use them.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View root = layoutInflater.inflate(R.layout.fragment_setting_multipip_24, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(root, "inflate(...)");
        // These layout fields are the ones onClick later shows and hides, so they must be assigned
        // before any radio can be clicked.
        selectPipAppLayout = root.findViewById(R.id.linearLayout_select_pip_app);
        customThemeLayout = root.findViewById(R.id.LL_grigoriev_1_1);
        imageRadioLayout = root.findViewById(R.id.linearLayout_Rbutt_image);
        imageRadioAllLayout = root.findViewById(R.id.linearLayout_Rbutt_image_all);
        imageLayout = root.findViewById(R.id.set_image_layout);
        weatherLayout = root.findViewById(R.id.set_weather_layout);
        // The test radio group is hidden but its radios are still wired and restored, so a value
        // stored earlier still checks one of them.
        RadioGroup radioGroup = root.findViewById(R.id.radioGroup_layout_test);
        Objects.requireNonNull(radioGroup);
        radioGroup.setVisibility(View.GONE);
        testOneRadio = root.findViewById(R.id.radioButton_test_1);
        testTwoRadio = root.findViewById(R.id.radioButton_test_2);
        root.findViewById(R.id.radioButton_test_1).setOnClickListener(this);
        root.findViewById(R.id.radioButton_test_2).setOnClickListener(this);
        // Default 1 checks the first test radio when nothing is stored. A stored value other than
        // 1 or 2 leaves both unchecked.
        int testSelected = WeatherUtils.getIntPref(1, "тест пип 1");
        if (testSelected == 1) {
            RadioButton radioButton = testOneRadio;
            Objects.requireNonNull(radioButton);
            radioButton.setChecked(true);
        } else if (testSelected == 2) {
            RadioButton radioButton2 = testTwoRadio;
            Objects.requireNonNull(radioButton2);
            radioButton2.setChecked(true);
        }
        appNameStartText = (TextView) root.findViewById(R.id.textView17);
        TextView textView = appNameStartText;
        Objects.requireNonNull(textView);
        // Both labels append a stored app name to fixed text. When nothing is stored, the empty
        // default leaves only the prefix.
        textView.setText("В окне PiP запускается приложение: ".concat(WeatherUtils.getStringPref("app_name_pip_start", "")));
        TextView textView2 = root.findViewById(R.id.textView19);
        Objects.requireNonNull(textView2);
        textView2.setText("Последнее запущенное приложение в окне PiP: ".concat(WeatherUtils.getStringPref("Последнее приложение pip Мультипип", "")));
        Button btnDelApiWindow = (Button) root.findViewById(R.id.button_pip_del_window_api);
        Objects.requireNonNull(btnDelApiWindow);
        // The touch and click listeners get this fragment and an integer code. The code selects
        // their action inside the listener classes, so the numbers must stay in step with those
        // classes.
        btnDelApiWindow.setOnTouchListener(new ViewTouchListener(btnDelApiWindow, this, 4));
        deletePipWindowButton = (Button) root.findViewById(R.id.button_pip_del_window);
        deletePipWindowButton.setOnTouchListener(new PipButtonTouchListener(this, 0));
        deleteLastPipAppButton = (Button) root.findViewById(R.id.button_del_last_pip_app);
        deleteLastPipAppButton.setOnTouchListener(new PipButtonTouchListener(this, 1));
        Button btnSetClockImage = (Button) root.findViewById(R.id.set_image_clock);
        Objects.requireNonNull(btnSetClockImage);
        btnSetClockImage.setOnClickListener(new SettingClickListener(this, 20));
        Button btnDeleteClock = (Button) root.findViewById(R.id.delete_image_clock);
        Objects.requireNonNull(btnDeleteClock);
        btnDeleteClock.setOnClickListener(new SettingClickListener(this, 21));
        FragmentActivity fragmentActivity = hostActivity;
        Objects.requireNonNull(fragmentActivity);
        String string = fragmentActivity.getString(R.string.setting35);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        // The key is stored under a name read from the setting35 string resource. The field is
        // filled before its text watcher is attached, so loading the saved value does not reach
        // the watcher.
        String yandexKeyValue = WeatherUtils.getStringPref(string, "");
        yandexKeyEdit = (EditText) root.findViewById(R.id.edit_api_yandex_key);
        EditText editText = yandexKeyEdit;
        Objects.requireNonNull(editText);
        editText.setText(yandexKeyValue);
        // A stored key that contains a space produces a setting48 warning toast every time the
        // screen is built. The value is still shown unchanged.
        if (yandexKeyValue.contains(" ")) {
            WeatherUtils utils = MainService.logger;
            FragmentActivity fragmentActivity2 = hostActivity;
            Objects.requireNonNull(fragmentActivity2);
            String string2 = getString(R.string.setting48);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            utils.showToast(fragmentActivity2, string2, R.drawable.error64);
        }
        EditText editText2 = yandexKeyEdit;
        Objects.requireNonNull(editText2);
        // The watcher with code 2 handles later edits to the key field, as codes 0 and 1 do for
        // the offset and zoom fields below.
        editText2.addTextChangedListener(new SettingTextWatcher(this, 2));
        changeWallpaperButton = (Button) root.findViewById(R.id.change_wallpaper);
        wallpaperImageView = (ImageView) root.findViewById(R.id.imageView6);
        // Each of the three previews loads its saved file only if it exists, and swallows any
        // Throwable, so a missing storage path leaves the preview blank instead of stopping the
        // screen.
        try {
            WeatherUtils utils2 = MainService.logger;
            FragmentActivity fragmentActivity3 = hostActivity;
            Objects.requireNonNull(fragmentActivity3);
            StringBuffer sb2 = WeatherUtils.getStoragePath(fragmentActivity3);
            sb2.append("/");
            sb2.append("back_center_pip_24.jpg");
            String pathWallpaper = sb2.toString();
            File wallpaperFile = new File(pathWallpaper);
            if (wallpaperFile.exists()) {
                // decodeFile returns null for a file it cannot decode, and setting a null bitmap
                // leaves the view empty.
                Bitmap wallpaperBitmap = BitmapFactory.decodeFile(wallpaperFile.getAbsolutePath());
                ImageView imageView = wallpaperImageView;
                Objects.requireNonNull(imageView);
                imageView.setImageBitmap(wallpaperBitmap);
            }
        } catch (Throwable th) {
        }
        clockImageView = (ImageView) root.findViewById(R.id.imageView_clock);
        try {
            WeatherUtils utils3 = MainService.logger;
            FragmentActivity fragmentActivity4 = hostActivity;
            Objects.requireNonNull(fragmentActivity4);
            StringBuffer sb3 = WeatherUtils.getStoragePath(fragmentActivity4);
            sb3.append("/");
            sb3.append("center_clock_modern_2.png");
            String pathClock = sb3.toString();
            File clockFile = new File(pathClock);
            if (clockFile.exists()) {
                Bitmap clockBitmap = BitmapFactory.decodeFile(clockFile.getAbsolutePath());
                ImageView imageView2 = clockImageView;
                Objects.requireNonNull(imageView2);
                imageView2.setImageBitmap(clockBitmap);
            }
        } catch (Throwable th2) {
        }
        changeAllWallpaperButton = (Button) root.findViewById(R.id.change_wallpaper_all);
        allImageView = (ImageView) root.findViewById(R.id.imageView_all);
        try {
            WeatherUtils utils4 = MainService.logger;
            FragmentActivity fragmentActivity5 = hostActivity;
            Objects.requireNonNull(fragmentActivity5);
            StringBuffer sb4 = WeatherUtils.getStoragePath(fragmentActivity5);
            sb4.append("/");
            sb4.append("background_pip_24.jpg");
            String pathAll = sb4.toString();
            File allFile = new File(pathAll);
            if (allFile.exists()) {
                Bitmap allBitmap = BitmapFactory.decodeFile(allFile.getAbsolutePath());
                ImageView imageView3 = allImageView;
                Objects.requireNonNull(imageView3);
                imageView3.setImageBitmap(allBitmap);
            }
        } catch (Throwable th3) {
        }
        // Codes 22 and 23 go to the two wallpaper change buttons, and codes 20 and 21 to the clock
        // set and delete buttons above. These are presumably what start openImagePicker for the
        // matching slot.
        Button btnChangeAll = changeAllWallpaperButton;
        Objects.requireNonNull(btnChangeAll);
        btnChangeAll.setOnClickListener(new SettingClickListener(this, 22));
        Button btnChangeWallpaper = changeWallpaperButton;
        Objects.requireNonNull(btnChangeWallpaper);
        btnChangeWallpaper.setOnClickListener(new SettingClickListener(this, 23));
        pipAppButton = (Button) root.findViewById(R.id.button_pip_app);
        pipAppButton.setOnTouchListener(new PipButtonTouchListener(this, 2));
        naviColorOneRadio = (RadioButton) root.findViewById(R.id.radioButton_color_navi_1);
        naviColorTwoRadio = (RadioButton) root.findViewById(R.id.radioButton_color_navi_2);
        naviColorThreeRadio = (RadioButton) root.findViewById(R.id.radioButton_color_navi_3);
        root.findViewById(R.id.radioButton_color_navi_1).setOnClickListener(this);
        root.findViewById(R.id.radioButton_color_navi_2).setOnClickListener(this);
        root.findViewById(R.id.radioButton_color_navi_3).setOnClickListener(this);
        // Default 2 checks the middle navigation color on first run. A stored value outside 1 to 3
        // checks none.
        int naviColorSelected = WeatherUtils.getIntPref(2, "Цвет линии навигации");
        if (naviColorSelected == 1) {
            RadioButton radioButton3 = naviColorOneRadio;
            Objects.requireNonNull(radioButton3);
            radioButton3.setChecked(true);
        } else if (naviColorSelected == 2) {
            RadioButton radioButton5 = naviColorTwoRadio;
            Objects.requireNonNull(radioButton5);
            radioButton5.setChecked(true);
        } else if (naviColorSelected == 3) {
            RadioButton radioButton7 = naviColorThreeRadio;
            Objects.requireNonNull(radioButton7);
            radioButton7.setChecked(true);
        }
        centralWindow1Radio = (RadioButton) root.findViewById(R.id.radioButton_central_window_1);
        centralWindow2Radio = (RadioButton) root.findViewById(R.id.radioButton_central_window_2);
        centralWindow3Radio = (RadioButton) root.findViewById(R.id.radioButton_central_window_3);
        centralWindow4Radio = (RadioButton) root.findViewById(R.id.radioButton_central_window_4);
        centralWindow5Radio = (RadioButton) root.findViewById(R.id.radioButton_central_window_5);
        root.findViewById(R.id.radioButton_central_window_1).setOnClickListener(this);
        root.findViewById(R.id.radioButton_central_window_2).setOnClickListener(this);
        root.findViewById(R.id.radioButton_central_window_3).setOnClickListener(this);
        root.findViewById(R.id.radioButton_central_window_4).setOnClickListener(this);
        root.findViewById(R.id.radioButton_central_window_5).setOnClickListener(this);
        // All five option layouts are hidden first, and then only the one for the stored mode is
        // shown. A stored value outside 1 to 5 therefore shows none of them and checks no radio.
        LinearLayout linearLayout8 = selectPipAppLayout;
        Objects.requireNonNull(linearLayout8);
        linearLayout8.setVisibility(View.GONE);
        LinearLayout linearLayout9 = customThemeLayout;
        Objects.requireNonNull(linearLayout9);
        linearLayout9.setVisibility(View.GONE);
        LinearLayout linearLayout10 = imageRadioLayout;
        Objects.requireNonNull(linearLayout10);
        linearLayout10.setVisibility(View.GONE);
        LinearLayout linearLayout11 = imageLayout;
        Objects.requireNonNull(linearLayout11);
        linearLayout11.setVisibility(View.GONE);
        LinearLayout linearLayout12 = weatherLayout;
        Objects.requireNonNull(linearLayout12);
        linearLayout12.setVisibility(View.GONE);
        // With the default of 2, a first run checks mode 2 and shows the custom theme layout.
        // Unlike onClick, this restore does not check displayMode.
        int centralWindowSelected = WeatherUtils.getIntPref(2, "Отображение в центральном окне Мультипип");
        if (centralWindowSelected == 1) {
            RadioButton radioButton9 = centralWindow1Radio;
            Objects.requireNonNull(radioButton9);
            radioButton9.setChecked(true);
            LinearLayout linearLayout13 = selectPipAppLayout;
            Objects.requireNonNull(linearLayout13);
            linearLayout13.setVisibility(View.VISIBLE);
        } else if (centralWindowSelected == 2) {
            RadioButton radioButton11 = centralWindow2Radio;
            Objects.requireNonNull(radioButton11);
            radioButton11.setChecked(true);
            LinearLayout linearLayout14 = customThemeLayout;
            Objects.requireNonNull(linearLayout14);
            linearLayout14.setVisibility(View.VISIBLE);
        } else if (centralWindowSelected == 3) {
            RadioButton radioButton13 = centralWindow3Radio;
            Objects.requireNonNull(radioButton13);
            radioButton13.setChecked(true);
            LinearLayout linearLayout15 = imageRadioLayout;
            Objects.requireNonNull(linearLayout15);
            linearLayout15.setVisibility(View.VISIBLE);
        } else if (centralWindowSelected == 4) {
            RadioButton radioButton15 = centralWindow4Radio;
            Objects.requireNonNull(radioButton15);
            radioButton15.setChecked(true);
            LinearLayout linearLayout16 = imageLayout;
            Objects.requireNonNull(linearLayout16);
            linearLayout16.setVisibility(View.VISIBLE);
        } else if (centralWindowSelected == 5) {
            RadioButton radioButton17 = centralWindow5Radio;
            Objects.requireNonNull(radioButton17);
            radioButton17.setChecked(true);
            LinearLayout linearLayout17 = weatherLayout;
            Objects.requireNonNull(linearLayout17);
            linearLayout17.setVisibility(View.VISIBLE);
        }
        themeOneRadio = (RadioButton) root.findViewById(R.id.radioButton_themes_1);
        themeTwoRadio = (RadioButton) root.findViewById(R.id.radioButton_themes_2);
        themeThreeRadio = (RadioButton) root.findViewById(R.id.radioButton_themes_3);
        root.findViewById(R.id.radioButton_themes_1).setOnClickListener(this);
        root.findViewById(R.id.radioButton_themes_2).setOnClickListener(this);
        root.findViewById(R.id.radioButton_themes_3).setOnClickListener(this);
        // Theme and map both default to 1, so the first radio of each group is checked when
        // nothing is stored.
        int themesSelected = WeatherUtils.getIntPref(1, "_themes_loridan");
        if (themesSelected == 1) {
            RadioButton radioButton19 = themeOneRadio;
            Objects.requireNonNull(radioButton19);
            radioButton19.setChecked(true);
        } else if (themesSelected == 2) {
            RadioButton radioButton21 = themeTwoRadio;
            Objects.requireNonNull(radioButton21);
            radioButton21.setChecked(true);
        } else if (themesSelected == 3) {
            RadioButton radioButton23 = themeThreeRadio;
            Objects.requireNonNull(radioButton23);
            radioButton23.setChecked(true);
        }
        map1Radio = (RadioButton) root.findViewById(R.id.radioButton_map_1);
        map2Radio = (RadioButton) root.findViewById(R.id.radioButton_map_2);
        map3Radio = (RadioButton) root.findViewById(R.id.radioButton_map_3);
        root.findViewById(R.id.radioButton_map_1).setOnClickListener(this);
        root.findViewById(R.id.radioButton_map_2).setOnClickListener(this);
        root.findViewById(R.id.radioButton_map_3).setOnClickListener(this);
        int mapSelected = WeatherUtils.getIntPref(1, "_map_multipip24");
        if (mapSelected == 1) {
            RadioButton radioButton25 = map1Radio;
            Objects.requireNonNull(radioButton25);
            radioButton25.setChecked(true);
        } else if (mapSelected == 2) {
            RadioButton radioButton27 = map2Radio;
            Objects.requireNonNull(radioButton27);
            radioButton27.setChecked(true);
        } else if (mapSelected == 3) {
            RadioButton radioButton29 = map3Radio;
            Objects.requireNonNull(radioButton29);
            radioButton29.setChecked(true);
        }
        info1Radio = (RadioButton) root.findViewById(R.id.radioButton_info_layout_1);
        info2Radio = (RadioButton) root.findViewById(R.id.radioButton_info_layout_2);
        root.findViewById(R.id.radioButton_info_layout_1).setOnClickListener(this);
        root.findViewById(R.id.radioButton_info_layout_2).setOnClickListener(this);
        int infoLayoutSelected = WeatherUtils.getIntPref(1, "Тип отображения поля мультипип");
        if (infoLayoutSelected == 1) {
            RadioButton radioButton31 = info1Radio;
            Objects.requireNonNull(radioButton31);
            radioButton31.setChecked(true);
        } else if (infoLayoutSelected == 2) {
            RadioButton radioButton33 = info2Radio;
            Objects.requireNonNull(radioButton33);
            radioButton33.setChecked(true);
        }
        // These two boxes use CheckBoxClickListener with the box itself and codes 16 and 17. That
        // code range is separate from the SettingClickListener codes used below.
        CheckBox panelCheckBox = root.findViewById(R.id.checkBox_show_panel_top);
        panelCheckBox.setChecked(WeatherUtils.getBooleanPref("Показывать панель top мультипип", true));
        panelCheckBox.setOnClickListener(new CheckBoxClickListener(panelCheckBox, 16));
        CheckBox mediaIconCheckBox = root.findViewById(R.id.checkBox_show_icon_media);
        mediaIconCheckBox.setChecked(WeatherUtils.getBooleanPref("Показывать иконку медиаплеера", true));
        mediaIconCheckBox.setOnClickListener(new CheckBoxClickListener(mediaIconCheckBox, 17));
        this.showImageClockCheck = (CheckBox) root.findViewById(R.id.checkBox_show_image_clock);
        // bindChecked sets the box from the named preference, using the given default when nothing
        // is stored. The click listener is attached afterwards.
        CheckBoxBinder.bindChecked(showImageClockCheck, "Фон часов в пип мультипип", false);
        CheckBox imageClkCheckBox = showImageClockCheck;
        Objects.requireNonNull(imageClkCheckBox);
        imageClkCheckBox.setOnClickListener(new SettingClickListener(this, 0));
        this.persistLauncherCheck = (CheckBox) root.findViewById(R.id.checkBox_persist_launcher_packagename);
        CheckBoxBinder.bindChecked(persistLauncherCheck, "checkBox_persist_launcher_packagename", true);
        CheckBox persistLauncherBox = persistLauncherCheck;
        Objects.requireNonNull(persistLauncherBox);
        persistLauncherBox.setOnClickListener(new SettingClickListener(this, 1));
        this.forcePipCheck = (CheckBox) root.findViewById(R.id.checkBox_sys_lsec_force_pip);
        CheckBoxBinder.bindChecked(forcePipCheck, "checkBox_sys_lsec_force_pip", true);
        CheckBox forcePipBox2 = forcePipCheck;
        Objects.requireNonNull(forcePipBox2);
        forcePipBox2.setOnClickListener(new SettingClickListener(this, 2));
        this.useBackgroundImageCheck = (CheckBox) root.findViewById(R.id.checkBox_use_background_image);
        CheckBoxBinder.bindChecked(useBackgroundImageCheck, "Фоновый рисунок мультипип", false);
        CheckBox useBgBox = useBackgroundImageCheck;
        Objects.requireNonNull(useBgBox);
        // The full background section is shown or hidden to match the box when the screen loads.
        // The code 3 listener handles later toggles.
        if (useBgBox.isChecked()) {
            LinearLayout linearLayout18 = imageRadioAllLayout;
            Objects.requireNonNull(linearLayout18);
            linearLayout18.setVisibility(View.VISIBLE);
        } else {
            LinearLayout linearLayout19 = imageRadioAllLayout;
            Objects.requireNonNull(linearLayout19);
            linearLayout19.setVisibility(View.GONE);
        }
        CheckBox useBgImageBox = useBackgroundImageCheck;
        Objects.requireNonNull(useBgImageBox);
        useBgImageBox.setOnClickListener(new SettingClickListener(this, 3));
        this.startAppPipCheck = (CheckBox) root.findViewById(R.id.checkBox_start_app_pip);
        CheckBoxBinder.bindChecked(startAppPipCheck, "Открывать приложения в пип мультипип", false);
        CheckBox startAppBox = startAppPipCheck;
        Objects.requireNonNull(startAppBox);
        startAppBox.setOnClickListener(new SettingClickListener(this, 4));
        this.panelRightCheck = (CheckBox) root.findViewById(R.id.checkBox_panel_right);
        CheckBox panelRightBox = panelRightCheck;
        Objects.requireNonNull(panelRightBox);
        // This box shows the inverse of the stored left panel flag, so the default true leaves
        // "panel right" unchecked. Its listener, code 5, must store the inverted value in the same
        // way.
        panelRightBox.setChecked(!WeatherUtils.getBooleanPref("показывать левую панель мультипип", true));
        CheckBox panelRightBox2 = panelRightCheck;
        Objects.requireNonNull(panelRightBox2);
        panelRightBox2.setOnClickListener(new SettingClickListener(this, 5));
        this.leftPanelBackgroundCheck = (CheckBox) root.findViewById(R.id.checkBox_left_panel_background);
        CheckBoxBinder.bindChecked(leftPanelBackgroundCheck, "Подложка левых полей мыльтипип", true);
        CheckBox leftPanelBoxv = leftPanelBackgroundCheck;
        Objects.requireNonNull(leftPanelBoxv);
        leftPanelBoxv.setOnClickListener(new SettingClickListener(this, 6));
        this.persistSyuHasPipCheck = (CheckBox) root.findViewById(R.id.checkBox_persist_syu_launcher_haspip);
        CheckBox persistSyuBox = persistSyuHasPipCheck;
        CheckBoxBinder.bindChecked(persistSyuBox, "checkBox_persist_syu_launcher_haspip", true);
        CheckBox persistSyuHasPipBox2 = persistSyuHasPipCheck;
        Objects.requireNonNull(persistSyuHasPipBox2);
        persistSyuHasPipBox2.setOnClickListener(new SettingClickListener(this, 7));
        // The launcher, force PiP and has-PiP boxes are still bound and wired but hidden, so their
        // stored values remain and the user cannot change them from here.
        CheckBox persistLauncherBox2 = persistLauncherCheck;
        Objects.requireNonNull(persistLauncherBox2);
        persistLauncherBox2.setVisibility(View.GONE);
        CheckBox forcePipBox3 = forcePipCheck;
        Objects.requireNonNull(forcePipBox3);
        forcePipBox3.setVisibility(View.GONE);
        CheckBox persistSyuBox2 = persistSyuHasPipCheck;
        Objects.requireNonNull(persistSyuBox2);
        persistSyuBox2.setVisibility(View.GONE);
        useWhiteThemeCheck = (CheckBox) root.findViewById(R.id.checkBox_use_white_grigoriev);
        CheckBoxBinder.bindChecked(useWhiteThemeCheck, "_use_white_loridan", false);
        CheckBox whiteThemeBox = useWhiteThemeCheck;
        Objects.requireNonNull(whiteThemeBox);
        whiteThemeBox.setOnClickListener(new SettingClickListener(this, 8));
        autochangeColorCheck = (CheckBox) root.findViewById(R.id.checkBox_use_autochange_color_grigoriev);
        CheckBoxBinder.bindChecked(autochangeColorCheck, "use_autochange_color_loridan", false);
        CheckBox autochangeColorBox = autochangeColorCheck;
        Objects.requireNonNull(autochangeColorBox);
        autochangeColorBox.setOnClickListener(new SettingClickListener(this, 9));
        autozoomCheck = (CheckBox) root.findViewById(R.id.checkBox_use_autozoom_grigoriev);
        CheckBoxBinder.bindChecked(autozoomCheck, "use_autozoom_loridan", false);
        CheckBox autozoomBox = autozoomCheck;
        Objects.requireNonNull(autozoomBox);
        autozoomBox.setOnClickListener(new SettingClickListener(this, 10));
        avoidPoorRoadsCheck = (CheckBox) root.findViewById(R.id.checkBox_AvoidPoorConditions);
        CheckBoxBinder.bindChecked(avoidPoorRoadsCheck, "Избегать плохих дорог", true);
        CheckBox avoidPoorRoadsBox = avoidPoorRoadsCheck;
        Objects.requireNonNull(avoidPoorRoadsBox);
        avoidPoorRoadsBox.setOnClickListener(new SettingClickListener(this, 11));
        avoidTollsCheck = (CheckBox) root.findViewById(R.id.checkBox_AvoidTolls);
        CheckBoxBinder.bindChecked(avoidTollsCheck, "Избегать платных дорог", true);
        CheckBox avoidTolls = avoidTollsCheck;
        Objects.requireNonNull(avoidTolls);
        avoidTolls.setOnClickListener(new SettingClickListener(this, 12));
        avoidUnpavedCheck = (CheckBox) root.findViewById(R.id.checkBox_AvoidUnpaved);
        CheckBoxBinder.bindChecked(avoidUnpavedCheck, "Избегать грунтовые дороги", true);
        CheckBox avoidUnpaved = avoidUnpavedCheck;
        Objects.requireNonNull(avoidUnpaved);
        avoidUnpaved.setOnClickListener(new SettingClickListener(this, 13));
        soundNaviCheck = (CheckBox) root.findViewById(R.id.checkBox_use_sound_navi);
        CheckBoxBinder.bindChecked(soundNaviCheck, "Использовать звуки навигатора", true);
        CheckBox soundNavi = soundNaviCheck;
        Objects.requireNonNull(soundNavi);
        soundNavi.setOnClickListener(new SettingClickListener(this, 14));
        showMmcTempCheck = (CheckBox) root.findViewById(R.id.checkBox_show_temp_mmc);
        CheckBoxBinder.bindChecked(showMmcTempCheck, "Показывать температуру ММС Лоридан", true);
        CheckBox showMmcTemp = showMmcTempCheck;
        Objects.requireNonNull(showMmcTemp);
        showMmcTemp.setOnClickListener(new SettingClickListener(this, 15));
        colorIconCheck = (CheckBox) root.findViewById(R.id.checkBox_color_icon);
        CheckBoxBinder.bindChecked(colorIconCheck, "Цветные иконки Лоридан", false);
        CheckBox colorIcon = colorIconCheck;
        Objects.requireNonNull(colorIcon);
        colorIcon.setOnClickListener(new SettingClickListener(this, 16));
        inversionFrameCheck = (CheckBox) root.findViewById(R.id.checkBox_inversion_frame);
        CheckBoxBinder.bindChecked(inversionFrameCheck, "Цветовая инверсия рамки карты Лоридан", false);
        CheckBox inversionFrame = inversionFrameCheck;
        Objects.requireNonNull(inversionFrame);
        inversionFrame.setOnClickListener(new SettingClickListener(this, 17));
        showAirTempCheck = (CheckBox) root.findViewById(R.id.checkBox_show_temp_inair);
        CheckBoxBinder.bindChecked(showAirTempCheck, "Показывать температуру воздуха на впуске Лоридан", false);
        CheckBox showAirTemp = showAirTempCheck;
        Objects.requireNonNull(showAirTemp);
        showAirTemp.setOnClickListener(new SettingClickListener(this, 18));
        showAverageNowCheck = (CheckBox) root.findViewById(R.id.checkBox_show_average_now);
        CheckBoxBinder.bindChecked(showAverageNowCheck, "_show_average_now_loridan", false);
        CheckBox showAverageNow = showAverageNowCheck;
        Objects.requireNonNull(showAverageNow);
        showAverageNow.setOnClickListener(new SettingClickListener(this, 19));
        offsetEdit = (EditText) root.findViewById(R.id.edittext_offset_info);
        EditText offsetEdit2 = offsetEdit;
        Objects.requireNonNull(offsetEdit2);
        // The offset is shown as an integer with default 0, so a missing value shows "0".
        offsetEdit2.setText(String.valueOf(WeatherUtils.getIntPref(0, "Смещение инфополя мультипип")));
        EditText offsetEdit3 = offsetEdit;
        Objects.requireNonNull(offsetEdit3);
        offsetEdit3.addTextChangedListener(new SettingTextWatcher(this, 0));
        zoomStartEdit = (EditText) root.findViewById(R.id.edittext_zoom_start);
        EditText zoomStartEdit2 = zoomStartEdit;
        Objects.requireNonNull(zoomStartEdit2);
        // The start zoom is shown with Float.toString, so the default 18.0f shows as "18.0" and
        // any text the watcher reads back includes the decimal part.
        zoomStartEdit2.setText(Float.toString(WeatherUtils.getFloatPref("_start_zoom_ya", 18.0f)));
        EditText zoomStartEdit3 = zoomStartEdit;
        Objects.requireNonNull(zoomStartEdit3);
        zoomStartEdit3.addTextChangedListener(new SettingTextWatcher(this, 1));
        // The night dimming and icon color radios are found and bound by this static helper. Their
        // clicks still reach onClick because the helper receives this fragment.
        SettingClickListener.bindNightAndColorRadios(this, root);
        return root;
    }

    /**
     * Runs on every pause. It always writes false to the clock sun flag, and when needsReload is
     * true it also shows a toast and schedules a delayed task. needsReload is not reset here, so
     * each pause while it stays true schedules another task.
     */
    @Override
    public final void onPause() {
        super.onPause();
        // This write happens on every pause, whether or not anything changed.
        WeatherUtils.putBooleanPref("_show_clock_sun", false);
        if (needsReload) {
            WeatherUtils utils = MainService.logger;
            FragmentActivity fragmentActivity = hostActivity;
            Objects.requireNonNull(fragmentActivity);
            utils.showToast(fragmentActivity, "Перезагрузка", R.drawable.wait64);
            // The task, code 19, runs on the main looper 3000 ms later, after the "restart" toast
            // has had time to show.
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(19, this), 3000L);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
