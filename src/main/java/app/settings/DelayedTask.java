package app.settings;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaMetadata;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import welsafen.VXR.MainService;
import welsafen.VXR.Menu_act;
import welsafen.VXR.NotificationService;
import welsafen.VXR.R;
import welsafen.VXR.Screensaver;
import welsafen.VXR.SplashMain;

public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ComponentActivity) this.target).invalidateOptionsMenu();
                return;

            case 1:
                final PendingRunnable pendingRunnable = (PendingRunnable) this.target;
                final Runnable runnable = pendingRunnable.runnable;
                if (runnable != null) {
                    runnable.run();
                    pendingRunnable.runnable = null;
                }
                return;

            case 2:
                TaskHelper.execute((TaskHelper) this.target);
                return;

            case 4:
                final Activity activity = (Activity) this.target;
                if (!activity.isFinishing()) {
                    final int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 28) {
                        activity.recreate();
                    } else {
                        androidx.core.app.ActivityCompat.recreate(activity);
                    }
                }
                return;

            case 5:
                final View view = (View) this.target;
                ((InputMethodManager)view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;

            case 6:
                final ActivityLifecycleTracker activityLifecycleTracker = (ActivityLifecycleTracker) this.target;
                Intrinsics.checkNotNullParameter(activityLifecycleTracker, "this$0");
                if (activityLifecycleTracker.resumedCount == 0) {
                    activityLifecycleTracker.firstResume = true;
                    activityLifecycleTracker.registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }
                if (activityLifecycleTracker.startedCount == 0 && activityLifecycleTracker.firstResume) {
                    activityLifecycleTracker.registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    activityLifecycleTracker.pendingPause = true;
                }
                return;

            case 7:
                ((CarouselLayoutManager) this.target).setCarouselAlignment(((CarouselLayoutManager) this.target).getCarouselAlignment());
                return;

            case 9:
                final SideSheetHider sideSheetHider = (SideSheetHider) this.target;
                sideSheetHider.settlingPosted = false;
                final SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) sideSheetHider.behavior;
                final androidx.customview.widget.ViewDragHelper i = sideSheetHider.dragHelper;
                if (i != null && i.continueSettling(true)) {
                    sideSheetHider.hide(sideSheetHider.targetState);
                    return;
                }
                if (sideSheetBehavior.getState() == 2) {
                    sideSheetBehavior.setState(sideSheetHider.targetState);
                    return;
                }
                return;

            case 10:
                ((DropdownMenuController)this.target).setPopupShowing(true);
                return;

            case 11:
                final DropdownMenuController dropdownMenuController = (DropdownMenuController) this.target;
                final boolean showing = dropdownMenuController.autoCompleteTextView.isPopupShowing();
                dropdownMenuController.setPopupShowing(showing);
                dropdownMenuController.lastShowing = showing;
                return;

            case 12:
                ((TextInputLayout) this.target).getEditText().requestLayout();
                return;

            case 13:
                final ContactsFragment contactsFragment = (ContactsFragment) this.target;
                final int fragmentFlags = ContactsFragment.FLAGS;
                Intrinsics.checkNotNullParameter(contactsFragment, "this$0");
                final FragmentActivity fragmentActivity = contactsFragment.activity;
                final DateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                // Collects the files of today and the two days before
                for (int day = 0; day < 3; ++day) {
                    final String format = simpleDateFormat.format(new Date());
                    Intrinsics.checkNotNullExpressionValue(format, "format(...)");
                    final long today = WeatherUtils.parseDate(format);
                    final long dayStart = today - (long) day * 24 * 60 * 60 * 1000;
                    Intrinsics.checkNotNull(fragmentActivity);
                    final String string = WeatherUtils.getStoragePath(fragmentActivity).append(contactsFragment.getString(R.string.setting1)).append(" ").append(WeatherUtils.formatDate(dayStart)).append(contactsFragment.getString(R.string.setting2)).toString();
                    Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                    final File file = new File(string);
                    spannableStringBuilder.append("\n").append(WeatherUtils.formatDate(dayStart)).append("\n");
                    FileReader fileReader;
                    boolean opened;
                    try {
                        fileReader = new FileReader(file);
                        opened = true;
                    }
                    catch (FileNotFoundException e) {
                        spannableStringBuilder.append(contactsFragment.getString(R.string.setting3)).append(" ").append(string).append(" ").append(contactsFragment.getString(R.string.setting4)).append("\n");
                        fileReader = null;
                        opened = false;
                    }
                    if (opened) {
                        final BufferedReader bufferedReader = new BufferedReader(fileReader);
                        while (true) {
                            try {
                                while (true) {
                                    final String line = bufferedReader.readLine();
                                    if (line == null) {
                                        break;
                                    }
                                    spannableStringBuilder.append(line).append("\n");
                                }
                            }
                            catch (IOException e) {
                                continue;
                            }
                            try {
                                bufferedReader.close();
                                break;
                            }
                            catch (IOException e) {
                                break;
                            }
                        }
                    }
                }
                final FragmentActivity ownerActivity = contactsFragment.activity;
                Intrinsics.checkNotNull(ownerActivity);
                ContextCompat.getMainExecutor(ownerActivity).execute(new DispatchRunnable(contactsFragment, 3, spannableStringBuilder));
                return;

            case 14:
                // Periodic service tick; the counters trigger the less frequent jobs
                final MainService mainService = (MainService) this.target;
                final WeatherUtils utils = MainService.logger;
                Intrinsics.checkNotNullParameter(mainService, "this$0");
                final Calendar calendar = mainService.calendar;
                MainService.screenOnDate = new Date();
                LocalBroadcastManager.getInstance(mainService).sendBroadcast(mainService.timerIntent);
                if (!MainService.tripSaved) {
                    final float speed = CameraRadar.currentSpeed;
                    final int roundedSpeed = (int) speed;
                    if (roundedSpeed >= 2) {
                        MainService.tripUpdatedAt = SystemClock.uptimeMillis();
                    }
                    if (roundedSpeed > MainService.maxSpeed) {
                        MainService.maxSpeed = roundedSpeed;
                    }
                    MainService.tripMeters += speed / 3.6f / (1000.0f / (SystemClock.uptimeMillis() - mainService.lastSpeedTime));
                    mainService.lastSpeedTime = SystemClock.uptimeMillis();
                }
                try {
                    if ((int)CameraRadar.currentSpeed > 2 && MainService.tripSaved) {
                        MainService.tripStartAt = MainService.tripUpdatedAt = SystemClock.uptimeMillis();
                        MainService.tripSaved = false;
                        MainService.maxSpeed = 0;
                        MainService.tripMeters = 0.0f;
                        mainService.lastSpeedTime = SystemClock.uptimeMillis();
                    }
                    if ((int)CameraRadar.currentSpeed < 2 && !MainService.tripSaved && SystemClock.uptimeMillis() - MainService.tripUpdatedAt > 180000L) {
                        mainService.saveTripStatistics(mainService);
                    }
                }
                catch (Throwable t) {
                    final String stackTraceString = Log.getStackTraceString(t);
                    Intrinsics.checkNotNullExpressionValue(stackTraceString, "getStackTraceString(...)");
                    WeatherUtils.logError(mainService, "VXR 500ms >- \u041e\u0448\u0438\u0431\u043a\u0430 1", stackTraceString);
                }
                if (mainService.tickCounter == 2) {
                    if (RuntimeFlags.enabled) {
                        if (utils.shouldRefresh(mainService)) {
                            try {
                                WeatherUtils.fetchWeatherData(mainService);
                            }
                            catch (Throwable t) {
                                final String stackTraceString = Log.getStackTraceString(t);
                                Intrinsics.checkNotNullExpressionValue(stackTraceString, "getStackTraceString(...)");
                                WeatherUtils.logError(mainService, "VXR 500ms >- \u041e\u0448\u0438\u0431\u043a\u0430 6", stackTraceString);
                            }
                        }
                    }
                    try {
                        if (MainService.screensaverEnabled && (MainService.screensaverAlways || MainService.mainScreenVisible)) {
                            if (MainService.screensaverNightOnly) {
                                final long windowStart = MainService.scheduleStart + 1L;
                                final long windowEnd = MainService.scheduleEnd;
                                final long now = System.currentTimeMillis();
                                if (windowStart <= now && now < windowEnd && System.currentTimeMillis() - MainService.lastTouchTime > MainService.screensaverDelaySec * 1000) {
                                    final Intent intent = new Intent(mainService, Screensaver.class);
                                    intent.setFlags(268435456);
                                    final Bundle extras = new Bundle();
                                    extras.putBoolean("screen", MainService.mainScreenVisible);
                                    intent.putExtras(extras);
                                    mainService.startActivity(intent);
                                }
                            }
                            else if (System.currentTimeMillis() - MainService.lastTouchTime > MainService.screensaverDelaySec * 1000) {
                                final Intent intent = new Intent(mainService, Screensaver.class);
                                intent.setFlags(268435456);
                                final Bundle extras = new Bundle();
                                extras.putBoolean("screen", MainService.mainScreenVisible);
                                intent.putExtras(extras);
                                mainService.startActivity(intent);
                            }
                        }
                    }
                    catch (Throwable t) {
                        final String stackTraceString = Log.getStackTraceString(t);
                        Intrinsics.checkNotNullExpressionValue(stackTraceString, "getStackTraceString(...)");
                        WeatherUtils.logError(mainService, "VXR 500ms >- \u041e\u0448\u0438\u0431\u043a\u0430 3-1", stackTraceString);
                    }
                    try {
                        mainService.updateTemperatureAndNotification();
                    }
                    catch (Throwable t) {
                        final String stackTraceString = Log.getStackTraceString(t);
                        Intrinsics.checkNotNullExpressionValue(stackTraceString, "getStackTraceString(...)");
                        WeatherUtils.logError(mainService, "VXR 500ms >- \u041e\u0448\u0438\u0431\u043a\u0430 2", stackTraceString);
                    }
                    try {
                        final StringBuffer buffer = RuntimeFlags.buffer;
                        WeatherUtils.update(mainService);
                        final Date date = MainService.screenOnDate;
                        Intrinsics.checkNotNull(date);
                        WeatherUtils.updateDate(mainService, date);
                    }
                    catch (Throwable t) {
                        final String stackTraceString = Log.getStackTraceString(t);
                        Intrinsics.checkNotNullExpressionValue(stackTraceString, "getStackTraceString(...)");
                        WeatherUtils.logError(mainService, "VXR 500ms >- \u041e\u0448\u0438\u0431\u043a\u0430 3-1", stackTraceString);
                    }
                    try {
                        if (!mainService.overlayActive && !MainService.overlayPinned) {
                            if (MainService.dimEnabled && MainService.displayMode != 0) {
                                final View overlay = mainService.overlayView;
                                Intrinsics.checkNotNull(overlay);
                                overlay.setAlpha(MainService.dimAlpha);
                            }
                            else {
                                final View overlay = mainService.overlayView;
                                Intrinsics.checkNotNull(overlay);
                                overlay.setAlpha(MainService.normalAlpha);
                            }
                        }
                        else {
                            final View overlay = mainService.overlayView;
                            Intrinsics.checkNotNull(overlay);
                            if (overlay.getAlpha() != 0.75f) {
                                final View activeOverlay = mainService.overlayView;
                                Intrinsics.checkNotNull(activeOverlay);
                                activeOverlay.setAlpha(0.75f);
                            }
                        }
                    }
                    catch (Throwable t) {
                        final String stackTraceString = Log.getStackTraceString(t);
                        Intrinsics.checkNotNullExpressionValue(stackTraceString, "getStackTraceString(...)");
                        WeatherUtils.logError(mainService, "VXR 500ms >- \u041e\u0448\u0438\u0431\u043a\u0430 3", stackTraceString);
                    }
                    try {
                        mainService.updateNightDimming();
                    }
                    catch (Throwable t) {
                        final String stackTraceString = Log.getStackTraceString(t);
                        Intrinsics.checkNotNullExpressionValue(stackTraceString, "getStackTraceString(...)");
                        WeatherUtils.logError(mainService, "VXR 500ms >- \u041e\u0448\u0438\u0431\u043a\u0430 3-2", stackTraceString);
                    }
                    mainService.tickCounter = 0;
                }
                if (mainService.mediumTicks == 120) {
                    try {
                        if (MainService.displayMode == 0) {
                            final View noticeView = mainService.deathLayout;
                            Intrinsics.checkNotNull(noticeView);
                            noticeView.setVisibility(0);
                        }
                        calendar.setTime(new Date());
                        MainService.dayOfWeek = calendar.get(7);
                        if (!RuntimeFlags.syncDisabled) {
                            WeatherUtils.syncData(mainService);
                        }
                    }
                    catch (Throwable t) {
                        final String stackTraceString = Log.getStackTraceString(t);
                        Intrinsics.checkNotNullExpressionValue(stackTraceString, "getStackTraceString(...)");
                        WeatherUtils.logError(mainService, "VXR 500ms >- \u041e\u0448\u0438\u0431\u043a\u0430 4", stackTraceString);
                    }
                    mainService.mediumTicks = 0;
                }
                if (mainService.longTicks == 2400) {
                    try {
                        final StringBuffer buffer = RuntimeFlags.buffer;
                        WeatherUtils.syncData(mainService);
                    }
                    catch (Throwable t) {
                        final String stackTraceString = Log.getStackTraceString(t);
                        Intrinsics.checkNotNullExpressionValue(stackTraceString, "getStackTraceString(...)");
                        WeatherUtils.logError(mainService, "VXR 500ms >- \u041e\u0448\u0438\u0431\u043a\u0430 5", stackTraceString);
                    }
                    try {
                        final StringBuffer buffer = RuntimeFlags.buffer;
                        WeatherUtils.fetchWeatherData(mainService);
                    }
                    catch (Throwable t) {
                        final String stackTraceString = Log.getStackTraceString(t);
                        Intrinsics.checkNotNullExpressionValue(stackTraceString, "getStackTraceString(...)");
                        WeatherUtils.logError(mainService, "VXR 500ms >- \u041e\u0448\u0438\u0431\u043a\u0430 5-1", stackTraceString);
                    }
                    if (MainService.displayMode == 1 && 2419200L - MainService.trialElapsed < 432000L) {
                        WeatherUtils.showToast(mainService, mainService.getString(R.string.setting55) + " " + WeatherUtils.formatDuration(2419200L - MainService.trialElapsed), R.drawable.wait64);
                    }
                    mainService.longTicks = 0;
                }
                ++mainService.tickCounter;
                ++mainService.mediumTicks;
                ++mainService.longTicks;
                return;

            case 15:
                final Menu_act menu_act = (Menu_act)this.target;
                final int menuFlags = Menu_act.NONE;
                Intrinsics.checkNotNullParameter((ContextWrapper)menu_act, "this$0");
                final Context baseContext = menu_act.getBaseContext();
                Intrinsics.checkNotNullExpressionValue(baseContext, "getBaseContext(...)");
                WeatherUtils.terminate(baseContext);
                throw null;

            case 16:
                final NotificationService notificationService = (NotificationService) this.target;
                final WeatherUtils serviceUtils = NotificationService.settings;
                Intrinsics.checkNotNullParameter(notificationService, "this$0");
                try {
                    final MediaMetadata mediaMetadata = notificationService.metadata;
                    Intrinsics.checkNotNull(mediaMetadata);
                    NotificationService.albumArt = mediaMetadata.getBitmap("android.media.metadata.ART");
                    if (NotificationService.albumArt == null) {
                        final MediaMetadata albumMetadata = notificationService.metadata;
                        Intrinsics.checkNotNull(albumMetadata);
                        NotificationService.albumArt = albumMetadata.getBitmap("android.media.metadata.ALBUM_ART");
                    }
                    if (NotificationService.albumArt == null) {
                        final MediaMetadata iconMetadata = notificationService.metadata;
                        Intrinsics.checkNotNull(iconMetadata);
                        NotificationService.albumArt = iconMetadata.getBitmap("android.media.metadata.DISPLAY_ICON");
                        return;
                    }
                    return;
                }
                catch (NullPointerException e) {
                    return;
                }

            case 17:
                final Screensaver screensaver = (Screensaver) this.target;
                final int instanceCount = Screensaver.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(screensaver, "this$0");
                try {
                    final TextView clockView = screensaver.timeView;
                    Intrinsics.checkNotNull(clockView);
                    final DateFormat dateFormat = screensaver.timeFormat;
                    Intrinsics.checkNotNull(dateFormat);
                    final Date currentDate = MainService.screenOnDate;
                    Intrinsics.checkNotNull(currentDate);
                    clockView.setText(dateFormat.format(currentDate));
                    return;
                }
                catch (Throwable t) {
                    return;
                }

            case 18:
                final PipDistrictSettingsFragment pipDistrictSettingsFragment = (PipDistrictSettingsFragment) this.target;
                final int pipFlags = PipDistrictSettingsFragment.ZERO;
                Intrinsics.checkNotNullParameter(pipDistrictSettingsFragment, "this$0");
                final FragmentActivity hostActivity = pipDistrictSettingsFragment.hostActivity;
                Intrinsics.checkNotNull(hostActivity);
                WeatherUtils.terminate(hostActivity);
                throw null;

            case 19:
                final MultiPipSettingsFragment multiPipSettingsFragment = (MultiPipSettingsFragment) this.target;
                final int multiPipFlags = MultiPipSettingsFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(multiPipSettingsFragment, "this$0");
                final FragmentActivity multiPipActivity = multiPipSettingsFragment.hostActivity;
                Intrinsics.checkNotNull(multiPipActivity);
                WeatherUtils.terminate(multiPipActivity);
                throw null;

            default:
                final SplashMain splashMain = (SplashMain) this.target;
                final int splashFlags = SplashMain.ZERO_CODE;
                Intrinsics.checkNotNullParameter(splashMain, "this$0");
                splashMain.launchMainActivity();
                break;
        }
    }
}
