/*
 * Holds one public int position; unlike the other classes here, it does not implement Keepable.
 */
package cybemex.project.common.model;

public class UpdateRoomOwner {

    public int position;
}
