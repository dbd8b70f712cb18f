/*
 * Groups three nested event holders: one carries a room id and game type set in its constructor,
 * one is empty, and one holds a single public text field.
 */
package cybemex.werewolf.event;

public class WereWolfEvent {
    public static class WerewolfExitAndEnterEvent {
        public String roomId;
        public String gameType;

        public WerewolfExitAndEnterEvent(String roomID, String gameType) {
            this.roomId = roomID;
            this.gameType = gameType;
        }

    }

    public static class WereWolfGuideViewDismissEvent {
    }

    public static class WereWolfGameOverLikeEvent {
        public String text;
    }
}
