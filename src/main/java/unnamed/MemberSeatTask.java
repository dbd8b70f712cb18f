/*
 * Runnable that replays one seat change to an FM room observer. It captures the seat index, slot
 * index and member at construction. When run, it reports them as an up-seat event for kind 0 or a
 * down-seat event for any other kind.
 */
package unnamed;

import cybemex.project.common.engine.context.IFMRoomObserver;
import cybemex.project.common.model.EnterRoomResult;

public final class MemberSeatTask implements Runnable {

    public final int kind;
    public final int seatIndex;
    public final int slotIndex;
    public final EnterRoomResult.EnterRoomUserItem member;
    public final IFMRoomObserver observer;

    public MemberSeatTask(IFMRoomObserver iFMRoomObserver, int seatIndex, int slotIndex, EnterRoomResult.EnterRoomUserItem enterRoomUserItem, int kind) {
        this.kind = kind;
        this.observer = iFMRoomObserver;
        this.seatIndex = seatIndex;
        this.slotIndex = slotIndex;
        this.member = enterRoomUserItem;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: this.observer.onMemberUpSeat(this.seatIndex, this.slotIndex, this.member); return;
            default: this.observer.onMemberDownSeat(this.seatIndex, this.slotIndex, this.member); return;
        }
    }
}
