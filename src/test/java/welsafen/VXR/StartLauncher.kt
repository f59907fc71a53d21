package welsafen.VXR

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start: runs the app in Robolectric, the host's part only (README).
 * mvn test -Dtest=StartLauncher [-Dvxr.screen=2]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
class StartLauncher {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        System.getProperty("vxr.screen")?.let {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("Главный экран", it.toInt()).commit()
        }
        Robolectric.buildActivity(SplashMain::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        val next = shadowOf(app).nextStartedActivity
        println("SplashMain started: " + next.component!!.className)
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className)
            .asSubclass(android.app.Activity::class.java), next).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        println("Texts shown:")
        printTexts(screen.window.decorView)
        val root = screen.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val png = File("target/start/" + screen.javaClass.simpleName + ".png")
        png.parentFile!!.mkdirs()
        FileOutputStream(png).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + png.absolutePath)
        println("Services SplashMain asked to start:")
        while (true) println("  " + (shadowOf(app).nextStartedService ?: break).component!!.className)
    }

    private fun printTexts(v: View) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotBlank())
            println("  " + v.resources.getResourceEntryName(v.id.takeIf { it != View.NO_ID } ?: android.R.id.text1)
                + ": " + v.text.toString().replace("\n", " | "))
        if (v is ViewGroup) for (i in 0 until v.childCount) printTexts(v.getChildAt(i))
    }
}
