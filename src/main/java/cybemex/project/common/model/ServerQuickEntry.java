/*
 * Wraps a ServerGet as data, with code defaulting to 1000 and message to "".
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class ServerQuickEntry implements Keepable {
    public int code = 1000;
    public String message = "";
    public ServerGet data;

}
