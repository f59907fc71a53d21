/*
 * One dialog click listener performs one of four actions, chosen by kind, and casts target to the
 * type that action expects. Kinds 0 and 1 cancel the dialog, set system UI visibility 4 and hide
 * the soft keyboard for the focused view; kind 1 then ends the process. Any other kind saves the
 * clicked entry's package and app name as preferences and shows that name in a label.
 */
package app.settings

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.InputMethodManager
import kotlin.system.exitProcess

class CancelClickListener : DialogInterface.OnClickListener {
    // Selects which dialog action onClick performs on the target.
    val kind: Int
    /**
     * Its runtime type must match kind, or the cast in onClick throws ClassCastException.
     */
    val target: Any

    constructor(kind: Int, target: Any) : super() {
        this.kind = kind
        this.target = target
    }

    override fun onClick(di: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                val y = target as NotesFragment
                di.cancel()
                // A null activity or a null focused view throws at !!, and the catch then silently
                // skips the remaining steps.
                try {
                    val b1: Activity = y.activity!!
                    b1.getWindow().getDecorView().setSystemUiVisibility(4)
                    val b2: Context = y.activity!!
                    val systemService =
                        b2.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val b3: Activity = y.activity!!
                    val currentFocus: View = b3.getCurrentFocus()!!
                    systemService.hideSoftInputFromWindow(
                        currentFocus.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                } catch (npe: NullPointerException) {
                }
            }
            1 -> {
                val activity = target as Activity
                di.cancel()
                try {
                    activity.getWindow().getDecorView().setSystemUiVisibility(4)
                    val systemService =
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val currentFocus: View = activity.getCurrentFocus()!!
                    systemService.hideSoftInputFromWindow(
                        currentFocus.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                } catch (npe: NullPointerException) {
                }
                // Cleared before exitProcess, which never returns.
                AppHolder.isRunning = false
                exitProcess(0)
            }
            2 -> {
                // The clicked index i selects from both arrays, so it must lie within each; for i
                // = 2, secondaryStringSlots[2] is saved as the package and stringSlots[2] as the
                // name.
                val t = target as PipDistrictSettingsFragment
                WeatherUtils.putStringPref(
                    "package_name_pip_start",
                    t.secondaryStringSlots[i]
                )
                WeatherUtils.putStringPref(
                    "app_name_pip_start",
                    t.stringSlots[i]
                )
                // Outside the try, so a null appNameText throws here.
                t.appNameText!!.text = "В окне PiP запускается приложение: " + (t.stringSlots[i])
            }
            else -> {
                // Reached for any kind besides 0, 1 and 2; here stringSlotsB supplies the package
                // and stringSlotsA the name.
                val compatible = target as MultiPipSettingsFragment
                WeatherUtils.putStringPref(
                    "package_name_pip_start",
                    compatible.stringSlotsB[i]
                )
                WeatherUtils.putStringPref(
                    "app_name_pip_start",
                    compatible.stringSlotsA[i]
                )
                compatible.appNameStartText!!.text =
                    "В окне PiP запускается приложение: " + (compatible.stringSlotsA[i])
            }
        }
        return
    }
}
