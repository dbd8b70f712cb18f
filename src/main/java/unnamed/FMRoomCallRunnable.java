/*
 * Runs one step against a shared FM room context, chosen by mode. Mode 0 tears down the small
 * window. Mode 1 starts FM and then calls stopFm when certain role, seat or call-in checks hold.
 * Mode 2 reacts to the call-in state. Mode 3 tears down the small window only if it is marked
 * shown. Modes 0 and 3 share the context's smallWindowShown flag, and any mode outside 0 to 3
 * leaves run without doing anything.
 */
package unnamed;

import android.text.TextUtils;

import com.garteria.RxToolKit;

import cybemex.project.common.engine.context.ContextHelper;
import cybemex.project.common.engine.context.impl.FMRoomContextImpl;
import cybemex.project.common.event.SmallWindowEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.action.ServerActionCancelCallIn;

/**
 * Runnable for the FM room. Modes 0 to 4 each run one step, and any other value refreshes room
 * state.
 * Mode 4 and the refresh stand in FMRoomCallRunnableAside: no caller constructs those modes.
 */
public final class FMRoomCallRunnable implements Runnable {

    public final int mode;
    public final FMRoomContextImpl context;

    public FMRoomCallRunnable(FMRoomContextImpl fmRoomContextImpl, int i) {
        mode = i;
        context = fmRoomContextImpl;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Mode 0 clears the flag and releases without checking it first, so it posts the
                // destroy event even when no small window was marked shown. Mode 3 is the guarded
                // variant.
                FMRoomContextImpl fmRoomContextImpl = context;
                fmRoomContextImpl.smallWindowShown = false;
                fmRoomContextImpl.release2();
                RxToolKit.post(new SmallWindowEvent.NotifyDesTorySW());
                break;

            case 1:
                FMRoomContextImpl fmRoomContextImpl2 = context;
                // The speaker opens and the mic closes first. The checks below may open the mic
                // again at once, and the room master always opens it.
                fmRoomContextImpl2.startFmTimer();
                fmRoomContextImpl2.startFm();
                // The three branches are exclusive, so the locked-room and call-in checks are
                // reached only by users who are not the room master.
                if (fmRoomContextImpl2.selfIsRoomMaster()) {
                    fmRoomContextImpl2.stopFm();
                } else if (fmRoomContextImpl2.isFmLocked()) {
                    // When FM is locked, the mic opens only if your own seat is neither an audience
                    // seat nor muted.
                    if (!fmRoomContextImpl2.isSeatLocked(fmRoomContextImpl2.getSelfPosition()) && !fmRoomContextImpl2.isSeatMuted(fmRoomContextImpl2.getSelfPosition())) {
                        fmRoomContextImpl2.stopFm();
                    }
                } else if (fmRoomContextImpl2.callInState != null &&
                        TextUtils.equals(fmRoomContextImpl2.getRoomCode(), (fmRoomContextImpl2.callInState != null ? fmRoomContextImpl2.callInState.user_id : null)) &&
                        (fmRoomContextImpl2.isFmRecording() || fmRoomContextImpl2.isFmReady())) {
                    // For example, a non-master in an unlocked room whose callInState.user_id
                    // equals the room code, and who is recording or ready, reaches stopFm. With a
                    // null callInState, no call after startFm runs.
                    fmRoomContextImpl2.stopFm();
                }
                break;

            case 2:
                FMRoomContextImpl fmRoomContextImpl3 = context;
                String str = null;
                // With a call-in state present, a non-master whose call-in user_id differs from
                // the room code has the seat pair cleared. A non-master whose user_id matches only
                // logs. A room master matches neither branch, and nothing happens.
                if (fmRoomContextImpl3.callInState != null) {
                    if (!fmRoomContextImpl3.selfIsRoomMaster() && !TextUtils.equals(fmRoomContextImpl3.callInState != null ? fmRoomContextImpl3.callInState.user_id : null, fmRoomContextImpl3.getRoomCode())) {

                        ContextHelper.Companion.logInfo("房主拒绝了与你连通");
                        fmRoomContextImpl3.updateSeatPair(null, null);

                    } else if (!fmRoomContextImpl3.selfIsRoomMaster() && TextUtils.equals(fmRoomContextImpl3.callInState != null ? fmRoomContextImpl3.callInState.user_id : str, fmRoomContextImpl3.getRoomCode())) {

                        ContextHelper.Companion.logInfo("房主同意了与你连通");

                    }
                } else {
                    // Without a call-in state, the seat pair is cleared locally and a cancel
                    // action is sent carrying this user's seat position, with the room code as
                    // user_id.
                    fmRoomContextImpl3.updateSeatPair(null, null);

                    ServerActionCancelCallIn serverActionCancelCallIn = new ServerActionCancelCallIn();
                    serverActionCancelCallIn.position = fmRoomContextImpl3.getSelfPosition();
                    serverActionCancelCallIn.user_id = fmRoomContextImpl3.getRoomCode();
                    fmRoomContextImpl3.sendServerAction(serverActionCancelCallIn);
                }
                break;

            case 3:
                FMRoomContextImpl fmRoomContextImpl4 = context;
                // The flag check makes a repeat run harmless: once the flag is cleared, later runs
                // skip release2 and post no event.
                if (fmRoomContextImpl4.smallWindowShown) {
                    fmRoomContextImpl4.smallWindowShown = false;
                    fmRoomContextImpl4.release2();
                    RxToolKit.post(new SmallWindowEvent.NotifyDesTorySW());
                    break;
                }
                break;
        }
    }
}
