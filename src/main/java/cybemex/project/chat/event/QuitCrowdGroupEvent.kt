/*
 * Holds a mutable group id, which stays null until a sender assigns it.
 */
package cybemex.project.chat.event

class QuitCrowdGroupEvent {
    var groupId: String? = null
}
