/*
 * Reports whether all are prepared, along with an expiry value and a current time value.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionAllPrepare implements Keepable {

    public final static String TYPE = "all_prepare";

    public boolean all_prepare = false;
    public long prepared_expire = 0;
    public long curr_time = 0;

    /**
     * Returns the gap from curr_time to prepared_expire divided by 1000 and truncated toward zero.
     * For example, 20500 and 5000 give 15, and an expiry already passed gives zero or a negative
     * value.
     */
    public int getDelayTime() {
        return (int) ((prepared_expire - curr_time) / 1000);
    }
}
