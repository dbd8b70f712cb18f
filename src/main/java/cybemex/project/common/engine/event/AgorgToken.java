/*
 * Holds two public token strings, token and chorus_token, as a Keepable.
 */
package cybemex.project.common.engine.event;

import com.mirezo.action.Keepable;

public class AgorgToken implements Keepable {

    public String token;
    public String chorus_token;
}
