/*
 * Orders room users for the online list. The master comes first, then position 0, then users with
 * a position up to maxChair, then users above it. Inside each seat group, friends come before
 * non-friends. Remaining ties are broken by comparing the enter_time strings with case ignored.
 * maxChair is fixed when the comparator is built.
 */
package cybemex.project.voice.utils;

import java.util.Comparator;

import cybemex.project.common.model.EnterRoomResult;

public class OnLineUserComparator implements Comparator<EnterRoomResult.EnterRoomUserItem> {
    private int maxChair;

    public OnLineUserComparator(int maxChair) {
        this.maxChair = maxChair;
    }


    @Override
    public int compare(EnterRoomResult.EnterRoomUserItem lhs, EnterRoomResult.EnterRoomUserItem rhs) {
        // The master checks run before any position test, so a master sorts first whatever its
        // position.
        if (lhs.is_master) {
            return -1;
        } else if (rhs.is_master) {
            return 1;
        } else {
            int lPosition = lhs.position;
            int rPosition = rhs.position;
            // Position 0 is decided before the chair range is tested, so it always ranks ahead of
            // other non-master positions.
            if (lPosition == 0) {
                return -1;
            }
            if (rPosition == 0) {
                return 1;
            }
            // Example with maxChair 8: positions 3 and 12 return -1, so the seated user comes
            // first.
            if (lPosition <= maxChair && rPosition > maxChair) {
                return -1;
            }
            if (lPosition > maxChair && rPosition <= maxChair) {
                return 1;
            }
            if (lPosition <= maxChair && rPosition <= maxChair) {
                // When exactly one user is a friend, that user wins. When both or neither are
                // friends, the order comes from enter_time.
                if (lhs.isFriend && rhs.isFriend) {
                    return lhs.enter_time.compareToIgnoreCase(rhs.enter_time);
                } else if (lhs.isFriend) {
                    return -1;
                } else if (rhs.isFriend) {
                    return 1;
                }
            }

            if (lPosition > maxChair && rPosition > maxChair) {
                if (lhs.isFriend && rhs.isFriend) {
                    return lhs.enter_time.compareToIgnoreCase(rhs.enter_time);
                } else if (lhs.isFriend) {
                    return -1;
                } else if (rhs.isFriend) {
                    return 1;
                }
            }
            // This is reached when neither user is a friend within the same group, and sorts them
            // by enter_time text.
            return lhs.enter_time.compareToIgnoreCase(rhs.enter_time);
        }
    }
}
