/*
 * Orders members by ascending memberPosition, and treats a pair as equal whenever either member is
 * null.
 */
package cybemex.werewolf.comparator;

import com.mirezo.action.Keepable;

import java.util.Comparator;

import cybemex.werewolf.model.WereWolfObserverMember;

public class WereWolfObserverMemberComparator implements Comparator<WereWolfObserverMember>, Keepable {

    @Override
    public int compare(WereWolfObserverMember o1, WereWolfObserverMember o2) {
        if (o1 != null && o2 != null) {
            // For example, positions 2 and 5 give -3, so position 2 sorts first.
            int result = o1.memberPosition - o2.memberPosition;
            return result;
        }
        return 0;
    }
}
