/*
 * Groups family events as static nested types; TransferEvent and KickOutEvent carry a user id, and
 * the others are empty markers.
 */
package com.cybemex.family.event;

public class FamilyEvent {

    /**
     * FamilyOwnerTransConfirmDialog posts this with the id of the member who receives ownership.
     */
    public static class TransferEvent {
        public TransferEvent(String id) {
            this.userId = id;
        }

        private String userId;
    }

    public static class KickOutEvent {
        public KickOutEvent(String id) {
            this.userId = id;
        }

        private String userId;

        public String getUserId() {
            return userId;
        }
    }
    public static class QuitFamilyEvent {}

    public static class ApproveEvent{}

    public static class RefreshFamilyInfoEvent{}

    public static class FamilyBroadCastEvent{}

    public static class FamilyBackgroundEvent {}

}
