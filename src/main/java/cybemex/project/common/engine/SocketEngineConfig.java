/*
 * Holds socket settings as public fields with no behaviour; et defaults to empty.
 */
package cybemex.project.common.engine;

import com.mirezo.action.Keepable;

public class SocketEngineConfig implements Keepable {
    public String et = "";
    public boolean retry;
    public String server;
    public String type;
    public String level;
    public String extraData;
}
