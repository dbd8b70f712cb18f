/*
 * Holds a map from integer keys to boolean flags, plus a duration.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.Map;

public class LinkResult implements Keepable {
    public Map<Integer, Boolean> lovers;

    public int duration;
}
