package common

import android.content.Context
import android.util.Log
import app.settings.WeatherUtils

/** Writes an uncaught exception into the day's journal, then hands it on to the previous handler. */
class CrashHandler(private val context: Context) : Thread.UncaughtExceptionHandler {
    private val previous = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(t: Thread, e: Throwable) {
        try {
            WeatherUtils.logError(context, "VXR " + t.name, Log.getStackTraceString(e))
        } catch (ignored: Throwable) {
        }
        previous?.uncaughtException(t, e)
    }
}
