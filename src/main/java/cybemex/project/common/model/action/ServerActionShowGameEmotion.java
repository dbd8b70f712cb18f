/*
 * Game emotion shown at a seat position, with a nested data block holding the resource, sound,
 * message and timing values.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionShowGameEmotion implements Keepable {

    public int position;
    public ServerActionShowGameEmotionData data;
    public String mark;
    public String group_image;

    public static class ServerActionShowGameEmotionData implements Keepable {
        /**
         * A new data block starts with code 1000, an empty message and one repeat.
         */
        public int code = 1000;
        public String res;
        public String sound;
        public String msg = "";
        public int stay_time;
        public int repeat_time = 1;
    }
}
