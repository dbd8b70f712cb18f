/*
 * Holds a list of Anonymous entries, each with a child type, a cover and a list of roles; each
 * role carries an avatar, a name in three name fields, a role string and an integer sex.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class AnonymousListResult implements Keepable {

    public List<Anonymous> anonymouses;


    public static class Anonymous implements Keepable {
        public String child_type;
        public String cover;
        public List<AnonymousRole> roles;
    }

    public static class AnonymousRole implements Keepable {


        public String avatar;
        public String name;
        public String name_hans;
        public String name_hant;
        public String role;
        public int sex;
    }
}
