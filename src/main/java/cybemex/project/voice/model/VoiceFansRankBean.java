/*
 * Holds one fan-rank entry: a user id, a nested Info with name and image, and like, score and time
 * counts.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class VoiceFansRankBean implements Serializable, Keepable {

    public String user_id;  // 主播id
    /**
     * Starts as a new Info, so toString can read ui.name and ui.image without a null check until
     * ui is replaced with null.
     */
    public Info ui = new Info(); // 用户基础信息
    public int like;
    public int score;
    public int time;

    public static class Info implements Serializable, Keepable {
        public String name;
        public String image;
    }

    /**
     * Prints user_id, name, image, like and time under the prefix VoicePopularBean{; score is not
     * part of the output.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VoicePopularBean{");
        sb.append("user_id='").append(user_id);
        sb.append('\'');
        sb.append(", name='").append(ui.name);
        sb.append('\'');
        sb.append(", image='").append(ui.image);
        sb.append('\'');
        sb.append(", like='").append(like);
        sb.append('\'');
        sb.append(", time=").append(time);
        sb.append('}');
        return sb.toString();
    }
}
