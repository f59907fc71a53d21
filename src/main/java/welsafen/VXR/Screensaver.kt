/*
 * Shows a screensaver activity that keeps the screen on and sets MainService.screenLocked while it
 * is open. Each local "Timer_main" broadcast posts DelayedTask(17, this) on a main-thread handler.
 * A button and a touch listener on the root layout are wired with code 5. exitScreensaver
 * unregisters the receiver and clears the lock, brings the main activity forward unless told not
 * to, and then finishes.
 */
package welsafen.VXR

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import java.text.SimpleDateFormat
import java.util.Locale

import app.settings.ButtonClickListener
import app.settings.DelayedTask
import app.settings.DragTouchListener
import app.settings.WeatherUtils

class Screensaver : AppCompatActivity() {

    /**
     * Exposed as plain fields for code outside this class; timeFormat is chosen once in onCreate.
     */
    @JvmField var timeView: TextView? = null
    @JvmField var timeFormat: SimpleDateFormat? = null
    var handler: Handler? = null
    /**
     * Defaults to true when there are no extras; when extras exist, a missing "screen" key reads
     * as false.
     */
    var returnToMain = true
    var timerReceiver: BroadcastReceiver? = null


    companion object {

        const val INITIAL_STATE = 0
    }

    fun exitScreensaver() {

        // Errors from unregistering are swallowed; onDestroy unregisters again after finish.
        try {
            if (timerReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(timerReceiver!!)
            }
        }
        catch (t: Throwable){}

        MainService.screenLocked = false

        if (returnToMain) {

            val main = Intent(this, Main_multi_pip24::class.java)
            // REORDER_TO_FRONT brings an existing main activity instance forward instead of
            // starting another one.
            main.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT

            startActivity(main)
        }

        finish()
    }


    @SuppressLint("WrongViewCast", "ClickableViewAccessibility")
    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_screensaver)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val b = intent.extras

        if (b != null) {

            returnToMain = b.getBoolean("screen")
        }

        val timerFilter = IntentFilter()
        timerFilter.addAction("Timer_main")
        timerFilter.addAction("timer_UI_main")

        timerReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {

                if (intent.action == "Timer_main") {

                    // Local broadcasts are delivered on the main thread after onCreate returns, so
                    // handler already exists when a tick arrives.
                    handler!!.post(DelayedTask(17, this@Screensaver))
                }
            }
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(timerReceiver!!, timerFilter)

        findViewById<Button>(R.id.disable_ss)
            .setOnClickListener(
                ButtonClickListener(5, this)
            )

        findViewById<FrameLayout>(R.id.linearLayout_main)
            .setOnTouchListener(
                DragTouchListener(5, this)
            )

        timeView = findViewById(R.id.textview_time)

        // The seconds preference defaults to true, giving "09:05:07"; when it is off, the format
        // gives "09:05".
        timeFormat =
            if (WeatherUtils.getBooleanPref("Показывать секунды", true)) {

                SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            }
            else {

                SimpleDateFormat("HH:mm", Locale.getDefault())
            }

        if (handler == null) {

            handler = Handler(Looper.getMainLooper())
        }

        MainService.screenLocked = true
    }

    override fun onPause() {

        super.onPause()

    }

    override fun onDestroy() {

        super.onDestroy()

        // Leaving by Back, or being ended by the system, releases the tick and the lock as
        // exitScreensaver does.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timerReceiver!!)

        MainService.screenLocked = false
    }

}
