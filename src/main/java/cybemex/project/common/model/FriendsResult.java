/*
 * Wraps a list of FriendItem entries and can strip the current user's own entry from it in place.
 */
package cybemex.project.common.model;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.LogHelper;

public class FriendsResult implements Keepable, Serializable {
    public ArrayList<FriendItem> list;

    @Override
    public String toString() {
        return "FriendsResult{" +
                "list=" + list +
                '}';
    }

    /**
     * Mutates and returns the same list rather than a copy. Only the first entry whose id
     * LogHelper.isSelfId accepts is removed, because the loop breaks on the first match. A list
     * that ToolKit.isEmpty rejects is returned untouched.
     */
    public ArrayList<FriendItem> filterSelf() {
        if (ToolKit.isEmpty(list)) {
            return list;
        }
        FriendItem self_item = null;
        for (FriendItem item : list) {
            if (LogHelper.isSelfId(item.id)) {
                self_item = item;
                break;
            }
        }
        list.remove(self_item);
        return list;
    }
}
