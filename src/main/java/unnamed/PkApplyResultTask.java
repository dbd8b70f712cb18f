/*
 * Runnable with two unrelated jobs, chosen by constructor. Mode 0 totals room temporary message
 * and PK apply counts and posts them through TempMsgNotifyTask. Mode 1 notifies every remote video
 * state listener of an RtcEngineManager. target holds the PKRoomApplyResult or the
 * RtcEngineManager, and first, second and third hold the matching ints.
 */
package unnamed;

import com.garteria.UIActuator;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;

import cybemex.project.common.db.RoomTempMsgDaoHelper;
import cybemex.project.common.engine.ktvapi.RtcEngineManager;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult;

public final class PkApplyResultTask implements Runnable {

    public final int mode;

    public final Object target;
    public final int first;
    public final int second;
    public final int third;

    public PkApplyResultTask(int count, int sPkSponsorApplyNum, int pkSelfApply, PKRoomApplyResult result) {
        mode = 0;
        target = result;
        first = count;
        second = sPkSponsorApplyNum;
        third = pkSelfApply;
    }

    // variant only tells this constructor apart; the mode is always 1
    public PkApplyResultTask(RtcEngineManager rtcEngineManager, int first, int second, int third, int variant) {
        mode = 1;
        target = rtcEngineManager;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                PKRoomApplyResult result = (PKRoomApplyResult) target;
                int count = first;
                int sPkSponsorApplyNum = second;
                int pkSelfApply = third;
                RoomTempMsgDaoHelper daoHelper = RoomTempManager.getDaoHelper();
                int num = 0;
                // Without a DAO helper the unread count is 0, so the total then comes from count,
                // sPkSponsorApplyNum and pkSelfApply alone, combined by sumInts.
                int numP = daoHelper != null ? daoHelper.getUnReadTotalCount(GlobalUserState.getGlobalState().getCurRoomId(), GlobalUserState.getGlobalState().getUserId()) : 0;
                int numLast = ObfuscationFreeHelpers.sumInts(numP, count, sPkSponsorApplyNum, pkSelfApply);
                RoomTempMsgDaoHelper otherHelper = RoomTempManager.getDaoHelper();
                if (otherHelper != null) {
                    String roomId = result.room_id;
                    // The room id is passed as both arguments. num stays 0 when the helper is
                    // null.
                    num = otherHelper.getOtherTotalCount(roomId, roomId);
                }
                // The counts are computed here, and only the result is posted through UIActuator,
                // as a TempMsgNotifyTask with mode 10.
                UIActuator.post(new TempMsgNotifyTask(numLast, num, pkSelfApply, 10));
                break;
            default:
                ArrayList listeners = ((RtcEngineManager) target).remoteVideoStateListeners;
                // Size is read once before the loop, and null entries are skipped. Each listener
                // gets the same first, second and third values.
                int size = listeners.size();
                for (int index = 0; index < size; index++) {
                    RtcEngineManager.OnRemoteVideoStateChangedListener listener = (RtcEngineManager.OnRemoteVideoStateChangedListener) listeners.get(index);
                    if (listener != null) {
                        listener.onRemoteVideoStateChanged(first, second, third);
                    }
                }
                break;
        }
    }
}
