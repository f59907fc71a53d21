package welsafen.VXR

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.settings.CameraRadar
import common.WorkerHolder

/**
 * Feeds the overlay on every "Timer_main" tick: the speed panel, and the nearest camera's
 * speed limit, distance, type icons and "in the back" note.
 */
class ShadowReceiver(
    private val ctx: MainService,
    private val l1: FrameLayout,
    private val l2: FrameLayout,
    private val fCam: FrameLayout,
    private val tI: ImageView,
    private val sla: ImageView,
    private val scs: ImageView,
    private val scst: ImageView,
    private val scbt: ImageView,
    private val limit: TextView,
    private val shadow_limit: TextView,
    private val tT: TextView,
    private val slt: TextView,
    private val sld: TextView,
    private val my_win_layout1: TextView,
    private val service: MainService
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        l1.visibility = if (MainService.mainScreenVisible) View.VISIBLE else View.GONE
        l2.visibility = if (WorkerHolder.showing) View.VISIBLE else View.GONE
        if (WorkerHolder.showing) {
            tT.text = NotificationService.title
            tI.setImageBitmap(NotificationService.albumArt)
        }
        val speed = CameraRadar.currentSpeed.toInt()
        limit.text = speed.toString()
        val i = CameraRadar.nearestIndex
        if (i == -1 || CameraRadar.camSpeeds == null || i >= CameraRadar.camSpeeds.size) {
            fCam.visibility = View.GONE
            shadow_limit.visibility = View.INVISIBLE
            return
        }
        fCam.visibility = View.VISIBLE
        val camSpeed = CameraRadar.camSpeeds[i]
        sla.visibility = if (camSpeed > 0) View.VISIBLE else View.INVISIBLE
        slt.text = if (camSpeed > 0) camSpeed.toString() else ""
        sld.text = CameraRadar.nearestDistance.toInt().toString() + " м"
        val description = CameraRadar.camDescriptions[i]
        scs.visibility = if (description.contains("Светофор")) View.VISIBLE else View.GONE
        scst.visibility = if (description.contains("Контроль остановки")) View.VISIBLE else View.GONE
        scbt.visibility = if (description.contains("Полоса ОТ")) View.VISIBLE else View.GONE
        my_win_layout1.visibility = if (CameraRadar.backwards) View.VISIBLE else View.GONE
        shadow_limit.visibility = if (camSpeed in 1 until speed) View.VISIBLE else View.INVISIBLE
        shadow_limit.text = camSpeed.toString()
    }
}
