/*
 * Holds a static lookup from short codes to event names, filled once when the class loads and read
 * by code.
 */
package cybemex.project.common.reporter;

import java.util.HashMap;

public class ApplicationReporterEvents {

    /**
     * The map is public and mutable, so any caller can add or replace entries. The mapping is not
     * one-to-one: enter_voice and enter_fm each have two codes, so searching by event name can
     * find more than one code.
     */
    public static final HashMap<String, String> eventNames = new HashMap<>();

    static {
        eventNames.put("7rl31e", "add_family_request");
        eventNames.put("nkx4ql", "add_family_success");
        eventNames.put("u58vob", "add_friend_success");
        eventNames.put("ut1ygq", "mini_game_finish");
        eventNames.put("kqkd8s", "like_in_square");
        eventNames.put("2sh2xa", "like_in_voice");
        eventNames.put("utw7z8", "send_gift");
        eventNames.put("u8grns", "receive_gift");
        eventNames.put("laux6n", "daily_login");
        eventNames.put("m2m0ar", "setting_profile");
        eventNames.put("bs0f9m", "buy_dim");
        eventNames.put("fs7mnf", "buy_vip");
        eventNames.put("1s8eib", "buy_tools");
        eventNames.put("8qr1px", "enter_voice");
        eventNames.put("7soisq", "enter_werewolf");
        eventNames.put("cn0sl0", "enter_fm");
        eventNames.put("5a1mqp", "enter_shop");
        eventNames.put("ss71sl", "enter_lobby");
        eventNames.put("eg8j0g", "enter_square");
        eventNames.put("hxdafq", "room_speak");

        // The blank lines split the entries into three groups.
        eventNames.put("iaj6py", "firebase_push_console");

        eventNames.put("jogcp2", "enter_kill");
        // A second code for enter_voice; the event name alone cannot tell it apart from the
        // earlier entry.
        eventNames.put("b4i2ji", "enter_voice");
        // A second code for enter_fm, as with enter_voice above.
        eventNames.put("quvt0n", "enter_fm");
        eventNames.put("o69yyk", "enter_bounty");
        eventNames.put("aucv6h", "enter_robsing");
    }

}
