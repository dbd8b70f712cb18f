package cybemex.project.chat.event

/**
 * Untyped list that stays null until assigned; receivers must check both.
 */
class KickCrowdGroupEvent {
    var members: ArrayList<*>? = null
}
