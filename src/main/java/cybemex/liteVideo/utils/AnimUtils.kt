/*
 * Formats a float count of seconds, truncated to whole seconds, as zero-padded mm:ss, or as
 * hh:mm:ss once it reaches an hour.
 */
package cybemex.liteVideo.utils

object AnimUtils {

    @JvmStatic
    fun padTwoDigits(value: Int): String {
        return if (value < 10) "0$value" else value.toString()
    }

    @JvmStatic
    fun formatDuration(progress: Float): String {
        val duration = progress.toInt()
        // max holds total minutes; for example 3725 gives max 62, hour 1, minutes 2 and seconds 5,
        // so the result is "01:02:05".
        val max = duration / 60
        val hour = max / 60
        val seconds = duration % 60
        return if (hour != 0) {
            val minutes = max - hour * 60
            padTwoDigits(hour) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds)
        } else if (max > 0) {
            "" + padTwoDigits(max) + ":" + padTwoDigits(seconds)
        } else {
            "00:" + padTwoDigits(seconds)
        }
    }

}
