/*
 * Result of a selection, with title, content, duration, chosen positions and a display type.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;

public class ServerActionSelectResult implements Keepable {

    public String title = "";
    public String content = "";
    public long duration;
    /**
     * The list and all string fields start empty rather than null.
     */
    public List<Integer> positions = new ArrayList<>(0);
    public String display_type = "";

}
