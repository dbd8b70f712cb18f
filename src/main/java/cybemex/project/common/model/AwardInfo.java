/*
 * Describes an award by its type, a count and an image string.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class AwardInfo implements Keepable {
    public String type;
    public int count;
    public String img;
}
