/*
 * Keepable holder for two public signature strings, user_sig and user_sig_v3.
 */
package cybemex.project.common.engine.event;

import com.mirezo.action.Keepable;

public class GmeAuthBuffer implements Keepable {
    public String user_sig;
    public String user_sig_v3;
}
