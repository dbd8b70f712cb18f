/*
 * A page of family members with total, skip and limit for paging, the group id, a sort value typed
 * as Object, and a nullable require_count.
 */
package cybemex.project.common.family.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class FamilyMembersApiResult implements Keepable {
    public ArrayList<FamilyMemberInfo> datas;
    public int total;
    public int skip;
    public int limit;
    public String groupId;
    public Object sort;
    public Integer require_count;
}
