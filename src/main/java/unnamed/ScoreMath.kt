package unnamed

/**
 * Score arithmetic of the gift wall's level stars.
 */
object ScoreMath {
    /**
     * The gap from the current level's score to the next, split into parts, plus the user's score:
     * (next - current) / parts + score. With parts 2 the result reaches next once the score is at
     * least halfway, which is when a half star shows (current 100, next 200, score 150 gives 200).
     */
    @JvmStatic
    fun progress(next: Int, current: Int, parts: Int, score: Int): Int = (next - current) / parts + score
}
