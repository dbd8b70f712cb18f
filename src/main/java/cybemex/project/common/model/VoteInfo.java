/*
 * Plain vote data with a duration, a type and an alives integer list.
 */
package cybemex.project.common.model;

import java.util.List;

public class VoteInfo {
    public int duration;
    public String type;
    public List<Integer> alives;

}
