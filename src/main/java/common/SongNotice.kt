package common

/**
 * The song notice: run on a worker thread when the title changes, it raises [showing] for
 * [SHOW_MILLIS]; the overlay's music toast (toast_music) is shown while it is up.
 */
object SongNotice : Runnable {

    const val SHOW_MILLIS = 5000L

    @JvmField @Volatile var showing = false

    override fun run() {

        showing = true

        try {
            Thread.sleep(SHOW_MILLIS)
        }
        catch (ie: InterruptedException) {}

        showing = false
    }
}
