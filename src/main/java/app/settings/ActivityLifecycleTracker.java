package app.settings;

import android.os.Handler;

/**
 * Process-wide tracker whose single instance is built in the static initializer.
 */
public final class ActivityLifecycleTracker implements HasLifecycle {

  public static final ActivityLifecycleTracker instance;
  public final androidx.lifecycle.a registry;
  public Handler handler;
  public final DelayedTask delayedPauseRunnable;

  public int resumedCount;
  public final InitRunnable initializer;

  public boolean firstResume;
  public boolean pendingPause;

  static {
    ActivityLifecycleTracker tracker = new ActivityLifecycleTracker();
    instance = tracker;
  }
  public int startedCount;
  public ActivityLifecycleTracker() {
    this.firstResume = true;
    this.pendingPause = true;
    registry = new androidx.lifecycle.a(this);
    delayedPauseRunnable = new DelayedTask(6, this);
    initializer = new InitRunnable(this);
  }



  /**
   * Acts only when startedCount becomes 1. The very first time it dispatches ON_RESUME; after that
   * it cancels a pending delayedPauseRunnable, which needs handler to be set.
   */
  public final void activityResumed() {
    final int count = ++startedCount;

    if (count == 1) {


      if (firstResume) {
        registry.e(LifecycleEvent.ON_RESUME);
        firstResume = false;
      } else {
        Handler handler = this.handler;
        Checks.checkNotNull(handler);
        handler.removeCallbacks(delayedPauseRunnable);
      }
    }
  } @Override // HasLifecycle
  public LifecycleBase getLifecycle() {
    return registry;
  }




}
