/*
 * Switches the gather button to its recruiting look without changing recruitingOpen.
 */
package cybemex.project.hig.battle.activity

internal class BattleLobbyGatherButtonAction(
    private val activity: BattleLobbyActivity
) : suspend () -> Unit {
    override suspend fun invoke() = execute()

    fun execute() {
        activity.updateGatherButton(true)
    }
}
