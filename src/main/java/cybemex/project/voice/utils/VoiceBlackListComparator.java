/*
 * Orders room users for the blacklist view. Users at position 0 go after everyone else. Positions
 * above the max chair number go before seated ones. Remaining ties are sorted by enter_time text
 * with case ignored. The max chair number is read from VoiceRoomConfig on every comparison.
 */
package cybemex.project.voice.utils;

import java.util.Comparator;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.voice.config.VoiceRoomConfig;

public class VoiceBlackListComparator implements Comparator<EnterRoomResult.EnterRoomUserItem> {

    @Override
    public int compare(EnterRoomResult.EnterRoomUserItem lhs, EnterRoomResult.EnterRoomUserItem rhs) {
        int lPosition = lhs.position;
        int rPosition = rhs.position;
        // Position 0 sorts last here, the reverse of the online list.
        if (lPosition == 0 && rPosition != 0) {
            return 1;
        }
        if (rPosition == 0 && lPosition != 0) {
            return -1;
        }
        // Example with max chair 8: lhs 3 and rhs 12 returns 1, so the unseated user at 12 comes
        // first.
        if (lPosition <= VoiceRoomConfig.getMaxChairNumber() && rPosition > VoiceRoomConfig.getMaxChairNumber()) {
            return 1;
        }
        if (lhs.position > VoiceRoomConfig.getMaxChairNumber() && rPosition <= VoiceRoomConfig.getMaxChairNumber()) {
            return -1;
        }
        return lhs.enter_time.compareToIgnoreCase(rhs.enter_time);
    }

}
