/*
 * Event-bus message asking the gift board to show a gift sent from one room member to another; the
 * nested class is a separate event carrying a single display flag.
 */
package cybemex.project.common.exhibition.gift.giftboard;

import cybemex.project.common.model.RoomMember;

public class GiftBoardEvent {

    public final RoomMember.RoomMemberData fromMember;

    public final RoomMember.RoomMemberData toMember;

    public final String giftType;

    public final String giftImage;

    public final String giftExtra;

    public final String summary;

    public boolean autoTrigger;

    public int sequence;

    /**
     * Manual send: autoTrigger stays false and sequence 0. Both members must be non-null because
     * their positions are read; for example, seats 3 and 5 with type rose give the summary "3->5
     * rose".
     */
    public GiftBoardEvent(RoomMember.RoomMemberData fromMember,
            RoomMember.RoomMemberData toMember, String giftType, String giftImage, String giftExtra) {
        this.fromMember = fromMember;
        this.toMember = toMember;
        this.giftType = giftType;
        this.summary = fromMember.position + "->" + toMember.position + " " + giftType;
        this.giftImage = giftImage;
        this.giftExtra = giftExtra;
    }

    /**
     * Automatic send: sets autoTrigger and the given sequence; the summary joins positions, gift
     * type and the current time in milliseconds with no separators, so events built at different
     * milliseconds get different summaries.
     */
    public GiftBoardEvent(RoomMember.RoomMemberData fromMember,
                          RoomMember.RoomMemberData toMember,
                          String giftType,
                          String giftImage,
                          String giftExtra,
                          int sequence) {
        this.fromMember = fromMember;
        this.toMember = toMember;
        this.giftType = giftType;
        this.autoTrigger = true;
        this.sequence = sequence;
        this.giftImage = giftImage;
        this.giftExtra = giftExtra;
        this.summary = fromMember.position + "" + "" + toMember.position + giftType + System.currentTimeMillis();
    }

    public static class GiftBoardDisplayEvent {
        private boolean mDisPlayState;
        public GiftBoardDisplayEvent(boolean disPlay) {
            mDisPlayState = disPlay;
        }
        public final boolean getDisPlayState() {
            return mDisPlayState;
        }
    }
}
