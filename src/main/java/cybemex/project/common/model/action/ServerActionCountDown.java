/*
 * Countdown action with position defaulting to -1 and duration to 10000, named by TYPE.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionCountDown implements Keepable {

    public int position = -1;
    public long duration = 10000;

    public static final String TYPE = "count_down";
}
