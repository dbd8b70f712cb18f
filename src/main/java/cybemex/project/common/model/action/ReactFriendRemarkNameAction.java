/*
 * Wraps one string-to-string map held in a field named list.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.Map;

public class ReactFriendRemarkNameAction implements Keepable {
    public Map<String, String> list;
}
