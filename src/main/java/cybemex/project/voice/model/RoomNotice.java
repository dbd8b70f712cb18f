/*
 * Holds a notice text that starts as an empty string rather than null; toString renders it as
 * RoomNotice{text='...'}.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class RoomNotice implements Serializable, Keepable {

    public String text = "";

    public RoomNotice() {
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RoomNotice{");
        sb.append("text='").append(text);
        sb.append('\'').append('}');
        return sb.toString();
    }
}
