package app.settings;

/**
 * Initialization listener of an ActivityLifecycleTracker; holds the tracker it reports to.
 */
public final class InitRunnable {
    public final ActivityLifecycleTracker owner;

    public InitRunnable(ActivityLifecycleTracker owner) {
        this.owner = owner;
    }
}
