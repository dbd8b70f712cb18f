package cybemex.thirdparty.leancloud.chatkit.event;

/**
 * Carries no data: the chat setting and background screens close themselves on it.
 */
public class FromVoiceRoomFinishEvent {
}
