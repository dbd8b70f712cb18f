/*
 * Holds a map from string ids to boolean flags.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.HashMap;

public class MyFriendIDsBean implements Keepable {

    public HashMap<String, Boolean> result;

    /**
     * Starts result as an empty HashMap, so it is non-null unless replaced later.
     */
    public MyFriendIDsBean() {
        result = new HashMap<>();
    }

}
