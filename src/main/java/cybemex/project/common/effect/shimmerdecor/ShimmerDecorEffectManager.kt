/*
 * Holds one process-wide flag, isInitialized, which starts false.
 */
package cybemex.project.common.effect.shimmerdecor

object ShimmerDecorEffectManager {

    @JvmField
    var isInitialized = false
}
