/*
 * Carries room_id, server_type and four ints, with quality defaulting to 3; toString prints every
 * field for logging.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionGMEChanged implements Keepable {
    public String room_id;
    public String server_type;
    public int quality = 3;
    public int mix_count;
    public int free_type;
    public int sound_type;

    /**
     * Uses string concatenation, so null strings print as the word null inside quotes, for example
     * room_id='null'.
     */
    @Override
    public String toString() {
        return "ServerActionGMEChanged{" +
                "room_id='" + room_id + '\'' +
                ", server_type='" + server_type + '\'' +
                ", quality=" + quality +
                ", mix_count=" + mix_count +
                ", free_type=" + free_type +
                ", sound_type=" + sound_type +
                '}';
    }
}
