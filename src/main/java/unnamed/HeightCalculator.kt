package unnamed

/**
 * The height by which the werewolf type-choice popup (ClickDispatcher3 kind 20) is lifted above
 * its button.
 */
object HeightCalculator {

    /**
     * The stroke padding above and below the list, the gap to the button, the list and the arrow.
     */
    @JvmStatic
    fun total(stroke: Int, gap: Int, listHeight: Int, arrowHeight: Int): Int =
        stroke * 2 + gap + listHeight + arrowHeight
}
