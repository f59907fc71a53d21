package app.settings;

/**
 * A runnable waiting to be run once by DelayedTask kind 1, which clears it afterwards.
 */
public final class PendingRunnable {
    public Runnable runnable;
}
