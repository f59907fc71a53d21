package welsafen.VXR

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.settings.CameraRadar
import common.SongNotice

/**
 * Feeds the overlay on every "Timer_main" tick: the speed panel, and the nearest camera's
 * speed limit, distance, type icons and "in the back" note.
 */
class ShadowReceiver(
    private val ctx: MainService,
    private val speedPanel: FrameLayout,
    private val musicToast: FrameLayout,
    private val cameraFrame: FrameLayout,
    private val toastImage: ImageView,
    private val speedLimitIcon: ImageView,
    private val trafficLightIcon: ImageView,
    private val stopControlIcon: ImageView,
    private val busLaneIcon: ImageView,
    private val speedText: TextView,
    private val overLimitText: TextView,
    private val toastText: TextView,
    private val speedLimitText: TextView,
    private val speedLimitDistance: TextView,
    private val backwardsText: TextView,
    private val service: MainService
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        speedPanel.visibility = if (MainService.mainScreenVisible) View.VISIBLE else View.GONE
        musicToast.visibility = if (SongNotice.showing) View.VISIBLE else View.GONE
        if (SongNotice.showing) {
            toastText.text = NotificationService.title
            toastImage.setImageBitmap(NotificationService.albumArt)
        }
        val speed = CameraRadar.currentSpeed.toInt()
        speedText.text = speed.toString()
        val i = CameraRadar.nearestIndex
        if (i == -1 || CameraRadar.camSpeeds == null || i >= CameraRadar.camSpeeds.size) {
            cameraFrame.visibility = View.GONE
            overLimitText.visibility = View.INVISIBLE
            return
        }
        cameraFrame.visibility = View.VISIBLE
        val camSpeed = CameraRadar.camSpeeds[i]
        speedLimitIcon.visibility = if (camSpeed > 0) View.VISIBLE else View.INVISIBLE
        speedLimitText.text = if (camSpeed > 0) camSpeed.toString() else ""
        speedLimitDistance.text = CameraRadar.nearestDistance.toInt().toString() + " м"
        val description = CameraRadar.camDescriptions[i]
        trafficLightIcon.visibility = if (description.contains("Светофор")) View.VISIBLE else View.GONE
        stopControlIcon.visibility = if (description.contains("Контроль остановки")) View.VISIBLE else View.GONE
        busLaneIcon.visibility = if (description.contains("Полоса ОТ")) View.VISIBLE else View.GONE
        backwardsText.visibility = if (CameraRadar.backwards) View.VISIBLE else View.GONE
        overLimitText.visibility = if (camSpeed in 1 until speed) View.VISIBLE else View.INVISIBLE
        overLimitText.text = camSpeed.toString()
    }
}
