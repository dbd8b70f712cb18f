/*
 * Wraps a list of FamilyRoom entries returned together.
 */
package cybemex.project.common.family.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class FamilyRooms implements Keepable {
    public List<FamilyRoom> rooms;
}
