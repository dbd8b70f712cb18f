/*
 * Holds one popularity entry whose string fields default to empty text and whose score defaults to
 * "0", and orders entries by score from highest to lowest.
 */
package cybemex.project.voice.model;

import androidx.annotation.NonNull;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class VoicePopularBean implements Serializable, Keepable, Comparable<VoicePopularBean> {

    public String user_id = "";
    public String id = "";
    public String score = "0";
    public String name = "";
    public String image = "";
    public String sex = "";
    public long last_time = 0;

    public VoicePopularBean() {
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VoicePopularBean{");
        sb.append("user_id='").append(user_id);
        sb.append('\'');
        sb.append(", id='").append(id);
        sb.append('\'');
        sb.append(", score='").append(score);
        sb.append('\'');
        sb.append(", sex='").append(sex);
        sb.append('\'');
        sb.append(", name='").append(name);
        sb.append('\'');
        sb.append(", image='").append(image);
        sb.append('\'');
        sb.append(", last_time=").append(last_time);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Returns the raw score string with no formatting applied.
     */
    public String getFormatScore() {
        return score;
    }

    /**
     * Parses both scores as integers and negates their difference, so higher scores come first:
     * "30" against "10" gives -(30-10) = -20, placing 30 first. If either parse fails it negates
     * the string comparison instead, so "9.5" sorts before "10" because '9' is greater than '1'.
     */
    @Override
    public int compareTo(@NonNull VoicePopularBean o) {
        try {
            int i = Integer.parseInt(score);
            int another = Integer.parseInt(o.score);
            return -(i - another);
        } catch (Exception e) {
            return -score.compareTo(o.score);
        }
    }
}
