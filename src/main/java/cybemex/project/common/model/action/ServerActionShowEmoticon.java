/*
 * Emoticon to show at an inherited position, carrying a mark, type, url and thumbnail.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionShowEmoticon extends ServerActionContainsPosition implements Keepable {
    public String mark;
    public String type;
    public String url;
    public String thumbnail;
}
