package common

import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import welsafen.VXR.MainService

/** Hides the faded layout at the end of the fade, so that the next fade can run. */
class FadeListener(private val layout: FrameLayout, private val service: MainService) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        layout.visibility = View.GONE
        service.fadeStarted = false
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
