/*
 * Holds a detail code, current and expire times, a type and message id, with checks on type.
 */
package cybemex.project.voice.model;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

public class RightDetailNewBean implements Keepable {
    public int detail;
    public long curr_time;
    public long expire_time;
    public String type;
    public String msg_id;

    /**
     * True only when type equals "inprivate"; TextUtils.equals gives false for a null type, as
     * inMic does for "insert_speak".
     */
    public boolean isPrivate() {
        return TextUtils.equals("inprivate", type);
    }

    public boolean inMic() {
        return TextUtils.equals("insert_speak", type);
    }
}
