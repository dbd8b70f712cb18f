/*
 * Holds a mutable maximum member count, which is zero until a sender sets it.
 */
package cybemex.project.chat.event

class MaxMemberGroupEvent {
    var maxMember: Int = 0
}
