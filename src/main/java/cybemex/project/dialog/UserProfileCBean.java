package cybemex.project.dialog;

import cybemex.project.common.engine.context.IFMRoomContext;

/**
 * What the profile dialog may offer for one seat: the seat, the target's and the viewer's roles in
 * the room, and the room's state, passed positionally by the room that opens the dialog. Outside a
 * room every flag is false.
 */
public class UserProfileCBean {
    public int position;
    public boolean isFreeStyle;
    public boolean isUpSeat;
    public boolean selfIsUpSeat;
    public boolean isMaster;
    public boolean selfIsMaster;
    public boolean isSilence;
    public boolean isAdmin;
    public boolean selfIsAdmin;
    public boolean isKtv;
    public boolean selfIsSinger;
    public boolean autoSing;
    public boolean micBanned;
    public boolean canBeMaster;
    public boolean isDeedOwner;
    public boolean canSing;
    public boolean pressToSpeak;
    public boolean isFm;
    public boolean inRoom;
    /** The user the dialog shows; set by the dialog. */
    public String userId;
    /** The FM room, when an FM room opened the dialog. */
    public IFMRoomContext roomContext;

    public UserProfileCBean(int position, boolean isFreeStyle, boolean isUpSeat, boolean selfIsUpSeat,
                            boolean isMaster, boolean selfIsMaster, boolean isSilence, boolean isAdmin,
                            boolean selfIsAdmin, boolean isKtv, boolean selfIsSinger, boolean autoSing,
                            boolean micBanned, boolean canBeMaster, boolean isDeedOwner, boolean canSing,
                            boolean pressToSpeak, boolean isFm, boolean inRoom) {
        this.position = position;
        this.isFreeStyle = isFreeStyle;
        this.isUpSeat = isUpSeat;
        this.selfIsUpSeat = selfIsUpSeat;
        this.isMaster = isMaster;
        this.selfIsMaster = selfIsMaster;
        this.isSilence = isSilence;
        this.isAdmin = isAdmin;
        this.selfIsAdmin = selfIsAdmin;
        this.isKtv = isKtv;
        this.selfIsSinger = selfIsSinger;
        this.autoSing = autoSing;
        this.micBanned = micBanned;
        this.canBeMaster = canBeMaster;
        this.isDeedOwner = isDeedOwner;
        this.canSing = canSing;
        this.pressToSpeak = pressToSpeak;
        this.isFm = isFm;
        this.inRoom = inRoom;
    }
}
