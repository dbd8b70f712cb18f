package cybemex.thirdparty.leancloud.chatkit.utils;

import android.content.Intent;

import cybemex.thirdparty.leancloud.chatkit.ChatConfig;

/**
 * Puts the chat screen's ChatConfig into an intent and reads it back.
 */
public class LCIMIntentDataHelper {

    private static final String CHAT_CONFIG = "CHAT_CONFIG";

    public static void setChatConfig(Intent intent, ChatConfig config) {
        intent.putExtra(CHAT_CONFIG, config);
    }

    /**
     * Returns null when the intent carries no config.
     */
    public static ChatConfig getChatConfig(Intent intent) {
        return intent.getParcelableExtra(CHAT_CONFIG);
    }
}
