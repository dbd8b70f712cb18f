/*
 * Wraps a list of VoiceBlackListMode users; toString prints the list through its own toString, so
 * each element's toString shapes the output, and a null list prints as null.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class BlackListParserMode implements Keepable {

    public List<VoiceBlackListMode> users;


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BlackListParserMode{");
        sb.append("users=").append(users);
        sb.append('}');
        return sb.toString();
    }
}
