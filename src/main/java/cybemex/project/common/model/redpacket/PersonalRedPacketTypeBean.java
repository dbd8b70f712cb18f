/*
 * Holds one default type string behind a getter and a setter; it stays null until set.
 */
package cybemex.project.common.model.redpacket;

import com.mirezo.action.Keepable;

public class PersonalRedPacketTypeBean implements Keepable {
    private String default_type;

    public String getDefault_type() {
        return default_type;
    }

    public void setDefault_type(String default_type) {
        this.default_type = default_type;
    }
}
