package unnamed;

import com.garteria.UIActuator;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;

import cybemex.project.common.db.RoomTempMsgDaoHelper;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.msg.RoomTempMsgObserver;

/**
 * A single Runnable whose type selects the step. Types 0 to 6 and 9 read counts from the temp
 * message DAO and post a follow-up task to the UI. Types 7, 8, 10 to 14 and any other value hand
 * the stored counts to every RoomTempMsgObserver.
 */
public final class TempMsgNotifyTask implements Runnable {
    public final int type;
    public final int msgCount;
    public final int otherCount;
    public final int applyCount;

    /**
     * The type is the last argument, not the first, and the three counts follow field order. For
     * example, new TempMsgNotifyTask(5, 2, 1, 14) gives observers box counts 5 and 2, then pet
     * call count 1.
     */
    public TempMsgNotifyTask(int i, int i2, int i3, int i4) {
        this.type = i4;
        this.msgCount = i;
        this.otherCount = i2;
        this.applyCount = i3;
    }

    @Override
    public final void run() {
        int type = this.type;
        int msgCount = this.msgCount;
        int otherCount = this.otherCount;
        int applyCount = this.applyCount;

        // Follow-up types are: 0 posts 7, 1 posts 14, 2 posts 13, 3 posts 11, 4 posts 12, 6 posts
        // 8 and 9 posts 15, which default handles. Type 5 posts RoomTempMsgDispatchRunnable
        // instead.
        switch (type) {
            case 0: {
                RoomTempMsgDaoHelper daoHelper = RoomTempManager.getDaoHelper();
                // Without a DAO helper the unread count is 0 and the follow-up is still posted, so
                // observers are notified even then.
                int unread = 0;
                if (daoHelper != null) {
                    unread = daoHelper.getUnReadTotalCount(GlobalUserState.getGlobalState().getCurRoomId(), GlobalUserState.getGlobalState().getUserId());
                }
                // The result becomes msgCount of the follow-up task and reaches
                // onReceiveTempMsgForBox as its first argument.
                int total = ObfuscationFreeHelpers.sumInts(unread, msgCount, otherCount, applyCount);
                // The helper is fetched again rather than reused; a null here only leaves
                // otherTotal at 0.
                RoomTempMsgDaoHelper otherDaoHelper = RoomTempManager.getDaoHelper();
                int otherTotal = 0;
                if (otherDaoHelper != null) {
                    otherTotal = otherDaoHelper.getOtherTotalCount(GlobalUserState.getGlobalState().getCurRoomId(), GlobalUserState.getGlobalState().getCurRoomId());
                }
                // The third argument becomes applyCount of the follow-up. Which incoming count is
                // forwarded differs per type: applyCount here and for 3 and 4, otherCount for 1, 6
                // and 9, msgCount for 2.
                UIActuator.post(new TempMsgNotifyTask(total, otherTotal, applyCount, 7));
                return;
            }
            case 1: {
                RoomTempMsgDaoHelper daoHelper = RoomTempManager.getDaoHelper();
                int unread = 0;
                if (daoHelper != null) {
                    unread = daoHelper.getUnReadTotalCount(GlobalUserState.getGlobalState().getCurRoomId(), GlobalUserState.getGlobalState().getUserId());
                }
                int total = ObfuscationFreeHelpers.sumInts(unread, msgCount, otherCount, applyCount);
                RoomTempMsgDaoHelper otherDaoHelper = RoomTempManager.getDaoHelper();
                int otherTotal = 0;
                if (otherDaoHelper != null) {
                    otherTotal = otherDaoHelper.getOtherTotalCount(GlobalUserState.getGlobalState().getCurRoomId(), GlobalUserState.getGlobalState().getCurRoomId());
                }
                UIActuator.post(new TempMsgNotifyTask(total, otherTotal, otherCount, 14));
                return;
            }
            case 2: {
                RoomTempMsgDaoHelper daoHelper = RoomTempManager.getDaoHelper();
                int unread = 0;
                if (daoHelper != null) {
                    unread = daoHelper.getUnReadTotalCount(GlobalUserState.getGlobalState().getCurRoomId(), GlobalUserState.getGlobalState().getUserId());
                }
                int total = ObfuscationFreeHelpers.sumInts(unread, msgCount, otherCount, applyCount);
                RoomTempMsgDaoHelper otherDaoHelper = RoomTempManager.getDaoHelper();
                int otherTotal = 0;
                if (otherDaoHelper != null) {
                    otherTotal = otherDaoHelper.getOtherTotalCount(GlobalUserState.getGlobalState().getCurRoomId(), GlobalUserState.getGlobalState().getCurRoomId());
                }
                // msgCount is forwarded as the seat apply count, and it was also passed to sumInts
                // above.
                UIActuator.post(new TempMsgNotifyTask(total, otherTotal, msgCount, 13));
                return;
            }
            case 3: {
                RoomTempMsgDaoHelper daoHelper = RoomTempManager.getDaoHelper();
                int unread = 0;
                if (daoHelper != null) {
                    unread = daoHelper.getUnReadTotalCount(GlobalUserState.getGlobalState().getCurRoomId(), GlobalUserState.getGlobalState().getUserId());
                }
                int total = ObfuscationFreeHelpers.sumInts(unread, msgCount, otherCount, applyCount);
                RoomTempMsgDaoHelper otherDaoHelper = RoomTempManager.getDaoHelper();
                int otherTotal = 0;
                if (otherDaoHelper != null) {
                    otherTotal = otherDaoHelper.getOtherTotalCount(GlobalUserState.getGlobalState().getCurRoomId(), GlobalUserState.getGlobalState().getCurRoomId());
                }
                UIActuator.post(new TempMsgNotifyTask(total, otherTotal, applyCount, 11));
                return;
            }
            case 4: {
                RoomTempMsgDaoHelper daoHelper = RoomTempManager.getDaoHelper();
                int unread = 0;
                if (daoHelper != null) {
                    unread = daoHelper.getUnReadTotalCount(GlobalUserState.getGlobalState().getCurRoomId(), GlobalUserState.getGlobalState().getUserId());
                }
                int total = ObfuscationFreeHelpers.sumInts(unread, msgCount, otherCount, applyCount);
                RoomTempMsgDaoHelper otherDaoHelper = RoomTempManager.getDaoHelper();
                int otherTotal = 0;
                if (otherDaoHelper != null) {
                    otherTotal = otherDaoHelper.getOtherTotalCount(GlobalUserState.getGlobalState().getCurRoomId(), GlobalUserState.getGlobalState().getCurRoomId());
                }
                UIActuator.post(new TempMsgNotifyTask(total, otherTotal, applyCount, 12));
                return;
            }
            case 5: {
                RoomTempMsgDaoHelper daoHelper = RoomTempManager.getDaoHelper();
                int unread = 0;
                if (daoHelper != null) {
                    unread = daoHelper.getUnReadTotalCount(GlobalUserState.getGlobalState().getCurRoomId(), GlobalUserState.getGlobalState().getUserId());
                }
                int total = ObfuscationFreeHelpers.sumInts(unread, msgCount, otherCount, applyCount);
                RoomTempMsgDaoHelper otherDaoHelper = RoomTempManager.getDaoHelper();
                int otherTotal = 0;
                if (otherDaoHelper != null) {
                    otherTotal = otherDaoHelper.getOtherTotalCount(GlobalUserState.getGlobalState().getCurRoomId(), GlobalUserState.getGlobalState().getCurRoomId());
                }
                // Only type 5 posts this other runnable, with the two totals and a fixed 2;
                // applyCount is only passed to sumInts.
                UIActuator.post(new RoomTempMsgDispatchRunnable(total, otherTotal, 2));
                return;
            }
            case 6: {
                RoomTempMsgDaoHelper daoHelper = RoomTempManager.getDaoHelper();
                int unread = 0;
                if (daoHelper != null) {
                    unread = daoHelper.getUnReadTotalCount(GlobalUserState.getGlobalState().getCurRoomId(), GlobalUserState.getGlobalState().getUserId());
                }
                int total = ObfuscationFreeHelpers.sumInts(unread, msgCount, otherCount, applyCount);
                RoomTempMsgDaoHelper otherDaoHelper = RoomTempManager.getDaoHelper();
                int otherTotal = 0;
                if (otherDaoHelper != null) {
                    otherTotal = otherDaoHelper.getOtherTotalCount(GlobalUserState.getGlobalState().getCurRoomId(), GlobalUserState.getGlobalState().getCurRoomId());
                }
                UIActuator.post(new TempMsgNotifyTask(total, otherTotal, otherCount, 8));
                return;
            }
            case 7: {
                // The shared list is read in place, not copied.
                ArrayList observers = RoomTempManager.observers;
                // Size is taken once, so an observer added during this pass is not called in it.
                int size = observers.size();
                for (int index = 0; index < size; index++) {
                    ((RoomTempMsgObserver) observers.get(index)).onReceiveTempMsgForBox(msgCount, otherCount);
                }
                // Size is read again, so an observer added by a first-pass callback still gets the
                // apply count but not the box counts. Every observer gets its box counts before
                // any apply count.
                int size2 = observers.size();
                for (int index = 0; index < size2; index++) {
                    ((RoomTempMsgObserver) observers.get(index)).onReceiveRoomPKApplyForBox(applyCount);
                }
                return;
            }
            case 8: {
                ArrayList observers = RoomTempManager.observers;
                int size = observers.size();
                for (int index = 0; index < size; index++) {
                    ((RoomTempMsgObserver) observers.get(index)).onReceiveTempMsgForBox(msgCount, otherCount);
                }
                int size2 = observers.size();
                for (int index = 0; index < size2; index++) {
                    ((RoomTempMsgObserver) observers.get(index)).onReceivePetCallApplyForBox(applyCount);
                }
                return;
            }
            case 9: {
                RoomTempMsgDaoHelper daoHelper = RoomTempManager.getDaoHelper();
                int unread = 0;
                if (daoHelper != null) {
                    unread = daoHelper.getUnReadTotalCount(GlobalUserState.getGlobalState().getCurRoomId(), GlobalUserState.getGlobalState().getUserId());
                }
                int total = ObfuscationFreeHelpers.sumInts(unread, msgCount, otherCount, applyCount);
                RoomTempMsgDaoHelper otherDaoHelper = RoomTempManager.getDaoHelper();
                int otherTotal = 0;
                if (otherDaoHelper != null) {
                    otherTotal = otherDaoHelper.getOtherTotalCount(GlobalUserState.getGlobalState().getCurRoomId(), GlobalUserState.getGlobalState().getCurRoomId());
                }
                // Type 15 has no case of its own and ends in default, which reports the pet call
                // count.
                UIActuator.post(new TempMsgNotifyTask(total, otherTotal, otherCount, 15));
                return;
            }
            case 10: {
                ArrayList observers = RoomTempManager.observers;
                int size = observers.size();
                for (int index = 0; index < size; index++) {
                    ((RoomTempMsgObserver) observers.get(index)).onReceiveTempMsgForBox(msgCount, otherCount);
                }
                int size2 = observers.size();
                for (int index = 0; index < size2; index++) {
                    ((RoomTempMsgObserver) observers.get(index)).onReceiveRoomPKApplyForBox(applyCount);
                }
                return;
            }
            // Types 7, 10, 11 and 12 run identical code.
            case 11: {
                ArrayList observers = RoomTempManager.observers;
                int size = observers.size();
                for (int index = 0; index < size; index++) {
                    ((RoomTempMsgObserver) observers.get(index)).onReceiveTempMsgForBox(msgCount, otherCount);
                }
                int size2 = observers.size();
                for (int index = 0; index < size2; index++) {
                    ((RoomTempMsgObserver) observers.get(index)).onReceiveRoomPKApplyForBox(applyCount);
                }
                return;
            }
            case 12: {
                ArrayList observers = RoomTempManager.observers;
                int size = observers.size();
                for (int index = 0; index < size; index++) {
                    ((RoomTempMsgObserver) observers.get(index)).onReceiveTempMsgForBox(msgCount, otherCount);
                }
                int size2 = observers.size();
                for (int index = 0; index < size2; index++) {
                    ((RoomTempMsgObserver) observers.get(index)).onReceiveRoomPKApplyForBox(applyCount);
                }
                return;
            }
            // Only type 13 reports onReceiveApplySeatForBox.
            case 13: {
                ArrayList observers = RoomTempManager.observers;
                int size = observers.size();
                for (int index = 0; index < size; index++) {
                    ((RoomTempMsgObserver) observers.get(index)).onReceiveTempMsgForBox(msgCount, otherCount);
                }
                int size2 = observers.size();
                for (int index = 0; index < size2; index++) {
                    ((RoomTempMsgObserver) observers.get(index)).onReceiveApplySeatForBox(applyCount);
                }
                return;
            }
            case 14: {
                ArrayList observers = RoomTempManager.observers;
                int size = observers.size();
                for (int index = 0; index < size; index++) {
                    ((RoomTempMsgObserver) observers.get(index)).onReceiveTempMsgForBox(msgCount, otherCount);
                }
                int size2 = observers.size();
                for (int index = 0; index < size2; index++) {
                    ((RoomTempMsgObserver) observers.get(index)).onReceivePetCallApplyForBox(applyCount);
                }
                return;
            }
            // Default covers 15 and any unlisted type, negative ones included, and does the same
            // as 8 and 14.
            default: {
                ArrayList observers = RoomTempManager.observers;
                int size = observers.size();
                for (int index = 0; index < size; index++) {
                    ((RoomTempMsgObserver) observers.get(index)).onReceiveTempMsgForBox(msgCount, otherCount);
                }
                int size2 = observers.size();
                for (int index = 0; index < size2; index++) {
                    ((RoomTempMsgObserver) observers.get(index)).onReceivePetCallApplyForBox(applyCount);
                }
                return;
            }
        }
    }
}
