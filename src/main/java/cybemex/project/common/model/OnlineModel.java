package cybemex.project.common.model;

import com.mirezo.action.Keepable;

/**
 * state and isOnline are set independently; nothing here keeps them consistent.
 */
public class OnlineModel implements Keepable{
    public String state;
    public boolean isOnline;
}
