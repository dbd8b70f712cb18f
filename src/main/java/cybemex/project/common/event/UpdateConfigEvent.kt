/*
 * Two empty classes, an outer one and a nested VoiceRoomEvent, with no fields or methods.
 */
package cybemex.project.common.event

class UpdateConfigEvent {

    class VoiceRoomEvent {
    }



}
