/*
 * Holds a from user, a to user and a type string; each ElopingUser carries an id, avatar, name and
 * integer position.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

public class AnonymousElopingInfo implements Keepable {

    public ElopingUser from;
    public ElopingUser to;
    public String type;

    public static class ElopingUser implements Keepable {
        public String user_id;
        public String avatar;
        public String name;
        public int position;
    }
}
