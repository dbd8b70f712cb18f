/*
 * Holds one blessing entry: numeric user ID, name, image, record ID and memo text, all public
 * fields.
 */
package cybemex.project.voice.wedding;

import com.mirezo.action.Keepable;

// for blessings
public class WeddingBlessingUserInfo implements Keepable {

    public int uid;
    public String name;
    public String image;
    public String _id;
    public String memorandum;
}
