package cybemex.project.hig.battle.activity

internal class BattleLobbyGatherButtonAction(
    private val activity: BattleLobbyActivity
) {
    fun execute() {
        // Changes only the button look. recruitingOpen is left as it is.
        activity.updateGatherButton(true)
    }
}
