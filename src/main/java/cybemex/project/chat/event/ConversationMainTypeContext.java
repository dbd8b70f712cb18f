/*
 * Maps gift and decoration category keys to a display name and a tab number, and sorts raw action
 * keys into those categories. getInstance builds one shared instance on first use and fills
 * typeMap before publishing it. resolveCategory is static and needs no instance; it returns either
 * a key of typeMap or an empty string.
 */
package cybemex.project.chat.event;

import com.R;

import java.util.HashMap;

import cybemex.project.common.utils.MessageUtils;

public class ConversationMainTypeContext {

    /**
     * Volatile, so a thread that reads it outside the lock sees the fully built instance.
     */
    public static volatile ConversationMainTypeContext instance;

    /**
     * Raw map from category key to ActionKeyTypeBean; each call to initTypeMap replaces it with a
     * new map rather than clearing it.
     */
    public HashMap typeMap;

    public static ConversationMainTypeContext getInstance() {
        if (instance == null) {
            synchronized (ConversationMainTypeContext.class) {
                if (instance == null) {
                    // The map is filled on a local instance before assignment, so no caller can
                    // get an instance whose typeMap is still null.
                    ConversationMainTypeContext context = new ConversationMainTypeContext();
                    context.initTypeMap();
                    instance = context;
                }
            }
        }
        return instance;
    }

    /**
     * Names are read from string resources once, when the map is built. Tab numbers are not
     * unique: avatar_box and decor_suit share 0, and the last six keys all share 99. pet_special
     * and tool also use the same name resource.
     */
    public final void initTypeMap() {
        typeMap = new HashMap();
        typeMap.put("avatar_box", new ActionKeyTypeBean(MessageUtils.getString(R.string.str_gift_avatar_box), 0));
        typeMap.put("message_box", new ActionKeyTypeBean(MessageUtils.getString(R.string.str_gift_message_box), 1));
        typeMap.put("mic_effect", new ActionKeyTypeBean(MessageUtils.getString(R.string.str_gift_mic_effect), 2));
        typeMap.put("owner_effect", new ActionKeyTypeBean(MessageUtils.getString(R.string.str_gift_owner_effect), 5));
        typeMap.put("like_effect", new ActionKeyTypeBean(MessageUtils.getString(R.string.str_gift_like_effect), 7));
        typeMap.put("upseat_effect", new ActionKeyTypeBean(MessageUtils.getString(R.string.str_gift_upseat_effect), 3));
        typeMap.put("enter_effect", new ActionKeyTypeBean(MessageUtils.getString(R.string.str_gift_enter_effect), 6));
        typeMap.put("send_effect", new ActionKeyTypeBean(MessageUtils.getString(R.string.str_gift_send_effect), 9));
        typeMap.put("pendant_effect", new ActionKeyTypeBean(MessageUtils.getString(R.string.str_gift_pendant_effect), 10));
        typeMap.put("card_effect", new ActionKeyTypeBean(MessageUtils.getString(R.string.str_gift_card_effect), 4));
        typeMap.put("name_effect", new ActionKeyTypeBean(MessageUtils.getString(R.string.str_gift_name_effect), 8));
        typeMap.put("lover_effect", new ActionKeyTypeBean(MessageUtils.getString(R.string.str_gift_cp_effect), 11));
        typeMap.put("page_effect", new ActionKeyTypeBean(MessageUtils.getString(R.string.str_gift_page_effect), 12));
        typeMap.put("decor_suit", new ActionKeyTypeBean(MessageUtils.getString(R.string.str_gift_suit), 0));
        typeMap.put("pet_decor", new ActionKeyTypeBean(MessageUtils.getString(R.string.str_gift_pet_decor), 99));
        typeMap.put("pet_special", new ActionKeyTypeBean(MessageUtils.getString(R.string.str_gift_tool), 99));
        typeMap.put("constellation", new ActionKeyTypeBean(MessageUtils.getString(R.string.str_gift_constellation), 99));
        typeMap.put("tool", new ActionKeyTypeBean(MessageUtils.getString(R.string.str_gift_tool), 99));
        typeMap.put("pet", new ActionKeyTypeBean(MessageUtils.getString(R.string.str_gift_pet), 99));
        typeMap.put("gift", new ActionKeyTypeBean(MessageUtils.getString(R.string.str_gift_gift), 99));

    }

    /**
     * Tests run in order and the first match wins, so their order settles overlaps: startsWith
     * checks only the front of the key, while contains checks anywhere in it. For example,
     * "lover_effect_vip" hits the vip test before the lover_effect test and yields "tool".
     * Likewise, "a_pendant_dialog" yields "pendant_effect" because the pendant test comes before
     * the _dialog test. A null key throws NullPointerException.
     */
    public static String resolveCategory(String action_key) {
        if (action_key.startsWith("avatar_box") ||
                action_key.contains("customize_head_")) {
            return "avatar_box";
        } else if (action_key.startsWith("message_box") ||
                action_key.contains("customize_msg_decor_")) {
            return "message_box";
        } else if (action_key.startsWith("mic_effect") ||
                action_key.contains("customize_mic_")) {
            return "mic_effect";
        } else if (action_key.startsWith("owner_effect") ||
                action_key.contains("customize_chair_")) {
            return "owner_effect";
        } else if (action_key.startsWith("like_effect") ||
                action_key.contains("customize_roomlike_")) {
            return "like_effect";
        } else if (action_key.startsWith("upseat_effect") ||
                action_key.contains("customize_seat_")) {
            return "upseat_effect";
        } else if (action_key.startsWith("enter_effect") ||
                action_key.contains("customize_enter_")) {
            return "enter_effect";
        } else if (action_key.startsWith("send_effect") ||
                action_key.contains("customize_send_")) {
            return "send_effect";
        } else if (action_key.startsWith("pendant_effect") ||
                action_key.contains("pendant_")) {
            return "pendant_effect";
        } else if (action_key.startsWith("card_effect") ||
                action_key.contains("_dialog")) {
            return "card_effect";
        } else if (action_key.startsWith("name_effect")) {
            return "name_effect";
        } else if (action_key.startsWith("pet_decor_suit")) {
            return "pet_decor";
        } else if (action_key.contains("pet_special") || action_key.startsWith("pet_func_")) {
            return "pet_special";
        } else if (action_key.contains("vip")) {
            return "tool";
        } else if (action_key.startsWith("lover_effect")) {
            return "lover_effect";
        } else if (action_key.startsWith("page_effect")) {
            return "page_effect";
        } else if (action_key.startsWith("decor_suit")) {
            return "decor_suit";
        } else {
            // No match gives an empty string, which is not a key of typeMap; gift, pet and
            // constellation are keys that this method never returns.
            return "";
        }
    }
}
