package common

/** The last temperature readings (at most five, kept by MainService) and their mean. */
class TempAverager {
    val values: MutableList<Float> = ArrayList()

    fun average(): Float = if (values.isEmpty()) 0f else values.sum() / values.size
}
