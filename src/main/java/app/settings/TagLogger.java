/*
 * Wraps android.util.Log with a fixed tag and an on/off switch. Every public method sends its text
 * through log with a fixed priority, and log drops the output when the switch is off.
 */
package app.settings;

import android.util.Log;

public final class TagLogger {
    public final String tag;
    public final boolean enabled;

    public TagLogger(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    public final void debugFormatted(String format, Object... args) {
        // String.format runs before the enabled check, so its cost, and any format exception,
        // still occur when logging is off.
        String message = String.format(format, args);
        log(3, tag, message, null);
    }

    public final void error(Throwable throwable) {
        String message = throwable.getMessage();
        // A throwable with a null message is logged as "empty message", so the line is never
        // blank.
        if (message == null) {
            message = "empty message";
        }
        log(6, tag, message, throwable);
    }

    public final void infoFormatted(String format, Object... args) {
        String message = String.format(format, args);
        log(4, tag, message, null);
    }

    public final void log(int priority, String logTag, String message, Throwable throwable) {
        if (enabled) {
            if (throwable != null) {
                // The stack trace is appended after a newline, so one println carries both the
                // message and the trace.
                message = message + '\n' + Log.getStackTraceString(throwable);
            }
            Log.println(priority, logTag, message);
        }
    }

    public final void warning(String message) {
        log(5, tag, message, null);
    }

    public final void warnFormatted(String format, Object... args) {
        String message = String.format(format, args);
        log(5, tag, message, null);
    }
}
