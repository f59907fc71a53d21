package app.settings;

import java.util.Locale;
import java.util.TimerTask;

import welsafen.VXR.MainService;

/** Every 500 ms of a camera base download: reports the size downloaded so far. */
public final class ProgressTimerTask extends TimerTask {

    public final SpeedcamBaseUpdater updater;

    public ProgressTimerTask(SpeedcamBaseUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        updater.progressValue = updater.tempFile.length() / 1024f;
        MainService.sendStatusUpdate(updater.context, String.format(Locale.ROOT, "Загрузка базы камер: %.0f КБ", updater.progressValue));
    }
}
