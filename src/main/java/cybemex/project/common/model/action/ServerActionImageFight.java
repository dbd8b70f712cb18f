package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

/**
 * enable defaults to true, so it stays on unless set false.
 */
public class ServerActionImageFight implements Keepable {

    public boolean enable = true;


}
