/*
 * Pairs a user id string with that user's UserVipInfo object.
 */
package cybemex.project.common.model;

import com.nornedex.UserVipInfo;
import com.mirezo.action.Keepable;

public class ApiUserVipInfo implements Keepable {
    public UserVipInfo vipInfo;
    public String user_id;
}
