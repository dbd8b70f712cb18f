/*
 * Carries a seat position and a remove flag, defaulting to zero and false.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionEscape implements Keepable {
    public int position;
    public boolean remove;
}
