package unnamed;

import cybemex.norlevik.view.NorleVikHigView;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.action.ClientActionRoomGameState;
import cybemex.project.fmroom.FMMultiUIWatcher;
import cybemex.project.fmroom.FMRoomMessageChildFragment;
import cybemex.project.fmroom.dialog.FMBottomSettingDialog;
import cybemex.project.fmroom.ui.FMGuestView;
import cybemex.project.gdx.GuestPetRoomPositionController;
import cybemex.project.hig.view.HIGView;

/**
 * Cases 16-19, 21 and 25-27 of ObserverDispatcher, moved aside: no caller constructs these kinds,
 * and they call static observer members (onScreenCountChanged, invokeHandlePetDataFunction,
 * onRoomBackgroundChanged, onMemberRoleChanged, onRoomGameStateChanged, onMovingChanged,
 * invokeSudCallback) that exist nowhere.
 */
final class ObserverDispatcherAside {
    private ObserverDispatcherAside() {
    }

    void run() {
        switch (this.which) {
            case 16:
                FMBottomSettingDialog.onScreenCountChanged((FMBottomSettingDialog) this.target, (Integer) obj);
                return;
            case 17:
                FMGuestView.invokeHandlePetDataFunction((CallbackDispatcher) this.target, obj);
                return;
            case 18:
                FMMultiUIWatcher.onRoomBackgroundChanged((FMMultiUIWatcher) this.target, (EnterRoomResult.RoomConfigRoomInfoBackGround) obj);
                return;
            case 19:
                FMRoomMessageChildFragment.onMemberRoleChanged((FMRoomMessageChildFragment) this.target, (EnterRoomResult.EnterRoomUserItem) obj);
                return;
            case 21:
                NorleVikHigView.onRoomGameStateChanged((NorleVikHigView) this.target, (ClientActionRoomGameState) obj);
                return;
            case 25:
                GuestPetRoomPositionController.onMovingChanged((GuestPetRoomPositionController) this.target, (Boolean) obj);
                return;
            case 26:
                HIGView.onRoomGameStateChanged((HIGView) this.target, (ClientActionRoomGameState) obj);
                return;
            case 27:
                HIGView.invokeSudCallback((CallbackDispatcher) this.target, obj);
                return;
        }
    }
}
