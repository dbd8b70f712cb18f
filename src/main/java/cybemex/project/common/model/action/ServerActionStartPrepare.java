/*
 * Start of a preparation phase with a duration; the no-arg constructor leaves duration at 0, the
 * other sets it.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionStartPrepare implements Keepable {
    public static final String TYPE = "start_prepare";
    public long duration;

    public ServerActionStartPrepare() {
    }

    public ServerActionStartPrepare(long duration) {
        this.duration = duration;
    }
}
