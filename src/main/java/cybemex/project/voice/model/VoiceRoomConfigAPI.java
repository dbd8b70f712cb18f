/*
 * Holds a default config whose tags list gives private room tags, each with a text and a
 * background color string.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class VoiceRoomConfigAPI implements Keepable {

    public VoiceRoomConfigDefault default_config;

    public static class VoiceRoomConfigDefault implements Keepable {
        public ArrayList<PrivateRoomTagItem> tags;
    }

    public static class PrivateRoomTagItem implements Keepable {
        public String text;  // 文案
        public String color;  // 背景色
    }

}
