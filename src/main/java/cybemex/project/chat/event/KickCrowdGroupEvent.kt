package cybemex.project.chat.event

/**
 * List of member ids that stays null until assigned; receivers must check both.
 */
class KickCrowdGroupEvent {
    var members: ArrayList<String>? = null
}
