/*
 * Holds a response code and a data object whose jump_chat starts at 0 and chat_msg starts
 * non-null.
 */
package cybemex.project.notice.entity;

import com.mirezo.action.Keepable;

public class ActivitySingUpBean implements Keepable {

    public Integer code;
    public DataBean data;


    public static class DataBean implements Keepable {
        public int jump_chat = 0;
        public String chat_msg = "";


    }
}
