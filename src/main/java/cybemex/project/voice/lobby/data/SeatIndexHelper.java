package cybemex.project.voice.lobby.data;

import cybemex.project.common.model.PersonalData;
import cybemex.project.common.PersonalDataHelper;
import cybemex.project.voice.config.VoiceRoomConfig;

/**
 * Seat numbers of the lobby room: seat 0 (the master) up to MAX_POSITION, the highest seat view
 * the room layout holds (voice_member0 .. voice_member16). The room's own chair count bounds which
 * of them are in use.
 */
public class SeatIndexHelper {

    public static final int MAX_POSITION = 16;

    /** A seat of the room: 0 up to the room's chair count, never above MAX_POSITION. */
    public static boolean isValidPosition(int position) {
        return position >= 0 && position <= Math.min(MAX_POSITION, VoiceRoomConfig.getMaxChairNumber());
    }

    /** Whether the current user sits on a seat rather than watching. */
    public static boolean isOnSeat() {
        PersonalData data = PersonalDataHelper.getPersonalData();
        return data != null && isValidPosition(data.getSelfPosition());
    }
}
