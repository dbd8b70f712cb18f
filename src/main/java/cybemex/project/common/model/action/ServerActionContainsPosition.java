/*
 * Base class for actions carrying a seat position, default -1, plus a message id.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionContainsPosition implements Keepable {

    public int position = -1;

    public long msg_id;
}
