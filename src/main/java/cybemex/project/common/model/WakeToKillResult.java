/*
 * Plain holder for a duration and the integer list alives.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class WakeToKillResult implements Keepable {

    public int duration;
    public List<Integer> alives;

}
