package unnamed;

import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.common.engine.context.helper.RoomMessageList;
import cybemex.project.fmroom.FMRoomMessageChildFragment;
import cybemex.project.fmroom.FMRoomMessageFragment;

/**
 * Case 0 of RoomTaskRunnable, moved aside: no caller constructs this kind (callers build 1, 2),
 * and it calls members that exist nowhere in that form (fillMessageLists).
 */
final class RoomTaskRunnableAside {
    private RoomTaskRunnableAside() {
    }

    void run() {
        switch (this.caseIndex) {
            case 0:
                // Slots 1 to 9 go to fillMessageLists in slot order.
                FMRoomMessageFragment.fillMessageLists((IFMRoomContext)this.capture1, (FMRoomMessageFragment)this.capture2, (RoomMessageList)this.capture3, (RoomMessageList)this.capture4, (RoomMessageList)this.capture5, (RoomMessageList)this.capture6, (FMRoomMessageChildFragment)this.capture7, (FMRoomMessageChildFragment)this.capture8, (FMRoomMessageChildFragment)this.capture9);
                return;
        }
    }
}
