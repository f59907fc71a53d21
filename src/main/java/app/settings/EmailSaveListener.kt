/*
 * Validates an e-mail typed into a dialog. A valid address is stored, the dialog closes,
 * fullscreen is restored and the keyboard hidden. AppHolder.checkRight is also cleared, and a
 * weather refresh is forced if AppHolder.checker reports the activity as registered. An invalid
 * address leaves the dialog open and shows a toast and a notification.
 */
package app.settings

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import java.util.regex.Pattern
import welsafen.VXR.MainService
import welsafen.VXR.R

class EmailSaveListener(val et: EditText, activity: AppCompatActivity, val w: AlertDialog) : View.OnClickListener {

    val activity: Activity = activity
    override fun onClick(_v: View) {
        val VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}\$",
                Pattern.CASE_INSENSITIVE)
        val matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(et.text.toString())
        if (matcher.matches()) {
            AppHolder.checkRight = false;
            WeatherUtils.putStringPref("what_made_email", et.text.toString())
            w.dismiss()
            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            try {
                val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                // currentFocus is null when no view has focus. The resulting NullPointerException
                // is swallowed, so the registration check below still runs.
                imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            } catch (_ignored: NullPointerException) {}
            if (AppHolder.checker.isRegistered(activity)) {
                WeatherUtils.refreshWeatherForced(activity)
            }
        } else {
            WeatherUtils.showToast(activity, "Не заполнено поле E-mail", R.drawable.error64)
            WeatherUtils.showNotification(activity, "VXR reg", "Отправка запроса на активацию, _check_right false")
        }
    }

}
