/*
 * Splash screen that loads settings, stamps the service's screen-on time, starts the notification
 * and main foreground services when they are not running, then opens the main screen. If the main
 * service is already flagged as started, the main screen opens at once. Otherwise a delayed task
 * built with this activity is posted. The activity finishes itself on pause.
 */
package welsafen.VXR;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;

import app.settings.DelayedTask;
import app.ServiceStarter;
import app.settings.WeatherUtils;

/**
 * Стартовый экран: запускает сервисы и затем главный экран.
 */
public final class SplashMain extends AppCompatActivity {
    public static final int ZERO_CODE = 0;

    public final void launchMainActivity () {
        final Intent mainIntent;
        // по умолчанию запускаем "мульти" сцену
        mainIntent = new Intent(SplashMain.this, Main_multi_pip24.class);
        // The preference picks the screen: 2 opens Main_district_9, while 1 and every other value
        // open Main_multi_pip24, because default shares the case 1 branch.
        final int ms = WeatherUtils.getIntPref(1, "Главный экран");
        switch (ms) {
            case 2:
                mainIntent.setClass(SplashMain.this, Main_district_9.class);
                break;
            default:
            case 1:
                mainIntent.setClass(SplashMain.this, Main_multi_pip24.class);
                break;
        }
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        SplashMain.this.startActivity(mainIntent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_main);

        // Settings are loaded first, so the later preference read in launchMainActivity sees them.
        WeatherUtils.loadSettings(this);

        MainService.screenOnDate = new Date();

        // Запуск сервиса уведомлений, если он ещё не запущен
        if (!WeatherUtils.isServiceRunning(SplashMain.this, NotificationService.class)) {
            Intent iService = new Intent(SplashMain.this, NotificationService.class);
            iService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ServiceStarter.startForegroundService(SplashMain.this, iService);
        }

        // A started main service needs no wait. Otherwise the service is started if absent, and
        // the delayed task is posted after 2000 ms.
        if (!MainService.serviceStarted) {
            // Спец-сервис пока не запущен
            if (!WeatherUtils.isServiceRunning(SplashMain.this, MainService.class))
                ServiceStarter.startForegroundService(SplashMain.this, new Intent(SplashMain.this, MainService.class));

            int kind = 20;
            // отложенная задача выполняется через 2 секунды
            (new Handler()).postDelayed(new DelayedTask(kind, SplashMain.this)
                    , 2000);
        }
        else {
            launchMainActivity();
        }
    }

    @Override
    public final void onPause() {
        // Заставка в любом случае закроется
        super.onPause();
        // Finishing on pause removes the splash screen, so it does not remain behind the main
        // screen.
        finish();
    }

}
