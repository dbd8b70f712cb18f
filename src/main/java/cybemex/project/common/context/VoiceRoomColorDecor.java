/*
 * Empty IRoomColorDecor implementation; VoiceRoomTitleContext returns a new one on each call.
 */
package cybemex.project.common.context;

public class VoiceRoomColorDecor implements IRoomColorDecor {
}
