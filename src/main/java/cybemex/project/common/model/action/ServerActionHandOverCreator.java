/*
 * Reports a hand-over from one id string to another and whether it succeeded.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionHandOverCreator implements Keepable {


    public String from;
    public String to;
    public boolean succeed;
}
