/*
 * Runs one of three box-action behaviours, chosen by an integer type. Types 0 and 1 pass a
 * DiscoAction to its first or second callback. Any other value treats the action as a
 * RoomDecorateAction. A user who is room master gets a coroutine launched on the main dispatcher
 * with a new PetApiManager, followed by onDecorateRequested. Anyone else gets a not-master toast.
 */
package cybemex.project.common.functionbox.action;

import com.R;
import com.garteria.ToastToolKit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.engine.context.IRoomContext;
import cybemex.project.common.functionbox.BoxAction;
import cybemex.project.gdx.manifest.pet.api.PetApiManager;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

public final class ActionDispatchRunnable implements Runnable {

    public final int type;

    public final BoxAction action;

    public ActionDispatchRunnable(BoxAction boxAction, int i) {
        this.type = i;
        this.action = boxAction;
    }

    @Override
    public final void run() {
        // The type must match the action's concrete class, because each branch casts this.action
        // without checking; a mismatch throws ClassCastException.
        int i = this.type;
        if (i == 0) {
            DiscoAction$onClick$1$1.runFirstCallback((DiscoAction) this.action);
        } else if (i == 1) {
            DiscoAction$onClick$1$1.runSecondCallback((DiscoAction) this.action);
        } else {
            RoomDecorateAction roomDecorateAction = (RoomDecorateAction) this.action;
            // The voice-room data source is asked first; the action's own room context is only
            // consulted when that check returns false, and a null context counts as not master.
            boolean selfIsMaster = VoiceRoomDataSourceManager.getInstance().selfIsMaster();
            GlobalScope globalScope = GlobalScope.INSTANCE;
            if (selfIsMaster) {
                PetApiManager manager = new PetApiManager();
                BuildersKt.c(globalScope, MainDispatcherLoader.dispatcher, null,
                        new RoomDecorateAction$onClick$1$1(manager, null), 2);
                // onDecorateRequested runs in this same call, right after the launch call returns.
                roomDecorateAction.onDecorateRequested();
            } else {
                IRoomContext roomContext = roomDecorateAction.roomContext;
                if (roomContext != null && roomContext.selfIsRoomMaster()) {
                    PetApiManager manager = new PetApiManager();
                    BuildersKt.c(globalScope, MainDispatcherLoader.dispatcher, null,
                            new RoomDecorateAction$onClick$1$2(roomDecorateAction, manager, null), 2);
                    roomDecorateAction.onDecorateRequested();
                } else {
                    ToastToolKit.showToast(R.string.str_voice_whisper_mode_not_master);
                }
            }
            // The dialog is dismissed after both the master and the toast paths, so it closes even
            // when decoration is refused.
            SafeDialog dialog = roomDecorateAction.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
