/*
 * Pairs the revisit info list type from ReweddingConfig with appointment combo data, which is
 * nested as three levels of string-keyed maps ending in integer values.
 */
package cybemex.project.voice.wedding;

import com.mirezo.action.Keepable;

import java.util.HashMap;

// server response payload for the wedding appointment room
public class ReweddingAppointmentRoomBean implements Keepable {

    public ReweddingConfig.ReweddingInfoList all_revisit_info;
    public ReweddingAppointment list;

    public static class ReweddingAppointment implements Keepable {
        public HashMap<String, HashMap<String, HashMap<String, Integer>>> combo;
    }
}
