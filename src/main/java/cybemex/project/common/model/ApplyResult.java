/*
 * Holds a title, a can_give_up flag, a duration and a list of integer positions; title defaults to
 * empty and duration to zero.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class ApplyResult implements Keepable {
    public String title = "";
    public boolean can_give_up = false;
    public int duration = 0;
    public List<Integer> positions;
}
