package unnamed

/**
 * Text joining used by the Function1Dispatcher keys.
 */
object TextUtil {
    /**
     * The two values' strings with the separator between them: (3, 7, ":") gives "3:7".
     */
    @JvmStatic
    fun join(first: Any?, second: Any?, separator: String): String = "$first$separator$second"
}
