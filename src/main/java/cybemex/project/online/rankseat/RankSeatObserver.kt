/*
 * Subclasses override only what they need, because the default onRankSeatChanged does nothing.
 */
package cybemex.project.online.rankseat

abstract class RankSeatObserver {

    open fun onRankSeatChanged() {}
}
