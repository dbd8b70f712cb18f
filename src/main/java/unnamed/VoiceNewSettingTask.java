/*
 * Runnable that runs one of eleven VoiceNewSettingViewImpl tasks on the view held at construction,
 * such as button click follow-ups, leave-room handling and room setting shields. The type alone
 * picks the task, and each task receives only the view.
 */
package unnamed;

import cybemex.project.voice.view.VoiceNewSettingViewImpl;

public final class VoiceNewSettingTask implements Runnable {
    // Selects which settings view task runs
    public final int type;
    public final VoiceNewSettingViewImpl view;

    public VoiceNewSettingTask(VoiceNewSettingViewImpl view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void run() {
        // Types 0 to 9 map one to one onto the cases; any other value, including a negative one,
        // runs the focus users task.
        switch (type) {
            case 0:
                VoiceNewSettingViewImpl.lambdaOnMuiscButtonClick(view);
                return;
            case 1:
                VoiceNewSettingViewImpl.lambdaOnRoomKtvBgClick(view);
                return;
            case 2:
                VoiceNewSettingViewImpl.lambdaOnLeaveRoomLongClick(view);
                return;
            case 3:
                VoiceNewSettingViewImpl.lambdaOnMoreButtonClickNext(view);
                return;
            case 4:
                VoiceNewSettingViewImpl.lambdaOnMoreButtonClick(view);
                return;
            case 5:
                VoiceNewSettingViewImpl.lambdaShowKtvRoomNumPreviewDialog(view);
                return;
            // Types 6 and 8 both reach room setting shield handlers: the nested one and the plain
            // one.
            case 6:
                VoiceNewSettingViewImpl.lambdaOnRoomSettingShieldNested(view);
                return;
            case 7:
                VoiceNewSettingViewImpl.lambdaOnLeaveRoomClick(view);
                return;
            case 8:
                VoiceNewSettingViewImpl.lambdaOnRoomSettingShield(view);
                return;
            case 9:
                VoiceNewSettingViewImpl.lambdaIntSafely(view);
                return;
            default:
                VoiceNewSettingViewImpl.lambdaFocusUsers(view);
                return;
        }
    }
}
