/*
 * Holds a fortune result code and an optional gift with type, image and text strings.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class FortuneResult implements Keepable {

    public int result;

    public class Gift implements Keepable {
        public String type;
        public String img;
        public String txt;
    }

    public Gift gift;
}
