package app.settings;

/**
 * Reports once: execute runs the report action the first time only (DelayedTask kind 2).
 */
public final class TaskHelper {
    public Runnable report;
    public boolean reported;

    public static void execute(TaskHelper helper) {
        synchronized (helper) {
            if (!helper.reported && helper.report != null) {
                helper.reported = true;
                helper.report.run();
            }
        }
    }
}
