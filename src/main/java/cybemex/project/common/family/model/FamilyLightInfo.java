/*
 * Lightweight, serializable family summary: id, short id, name, description, title, join policy
 * type with minimum popularity and level, image, short name, title list and title type, and
 * attached rooms. Both lists start empty.
 */
package cybemex.project.common.family.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.ArrayList;

public class FamilyLightInfo implements Serializable,Keepable {
    public String familyId;
    public String familyShortId;
    public String familyName;
    public String familyDesc;
    public String familyTitle;

    public int familyJoinPolicyType;

    public long familyJoinPolicyMinPop;

    public ArrayList<FamilyRoom> attached_rooms = new ArrayList<>();

    public int familyJoinPolicyMinLevel;
    public String familyImage;
    public String familyShortName;
    public ArrayList<String> familyTitles = new ArrayList<>();
    public String familyTitleType;

}
