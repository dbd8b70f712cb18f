/*
 * Judge message text with an effect name and optional details: seat position, role type, name, key
 * and an is_bad flag.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionJudgeMessage implements Keepable {

    public String message;
    public String show_effect;
    public JudgeMessageInfo show_info;

    public static class JudgeMessageInfo implements Keepable {

        public int position;
        public String role_type;
        public String name;
        public String key;
        public boolean is_bad;

    }

}
