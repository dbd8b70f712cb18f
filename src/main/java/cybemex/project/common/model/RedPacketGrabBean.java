/*
 * Two public fields, an ammount and a name, with no logic.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class RedPacketGrabBean implements Keepable {
    public int ammount;
    public String name;
}
