/*
 * Counts activity resumes against one shared LifecycleRegistry, which getLifecycle exposes so
 * observers see the app-level state. The first time the count reaches one, it dispatches
 * ON_RESUME; later transitions to one instead cancel delayedPauseRunnable on handler, so handler
 * must be assigned before then.
 */
package app.settings;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityLifecycleTracker implements LifecycleOwner {

  /**
   * The one instance built by the static initializer.
   */
  public static final ActivityLifecycleTracker instance;
  public final LifecycleRegistry registry;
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
    registry = new LifecycleRegistry(this);
    delayedPauseRunnable = new DelayedTask(6, this);
    initializer = new InitRunnable(this);
  }



  public final void activityResumed() {
    final int count = ++startedCount;

    // Only the transition from zero to one acts; further calls just raise the count.
    if (count == 1) {


      if (firstResume) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        firstResume = false;
      } else {
        Handler handler = this.handler;
        Intrinsics.checkNotNull(handler);
        handler.removeCallbacks(delayedPauseRunnable);
      }
    }
  } @Override // LifecycleOwner
  public Lifecycle getLifecycle() {
    return registry;
  }




}
