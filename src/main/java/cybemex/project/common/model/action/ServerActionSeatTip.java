/*
 * Short tip shown at one seat position, with its text and display time.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionSeatTip implements Keepable {
    public int position;
    //文字描述
    public String message;
    //展示时间
    public int duration;
}
