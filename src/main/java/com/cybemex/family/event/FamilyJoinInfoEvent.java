/*
 * Immutable event pairing an int family id with a boxed Long user id.
 */
package com.cybemex.family.event;

public class FamilyJoinInfoEvent {

    public final int familyId;
    public final Long userId;

    public FamilyJoinInfoEvent(int familyId, Long userId) {
        this.familyId = familyId;
        this.userId = userId;
    }
}
