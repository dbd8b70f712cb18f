/*
 * Runnable that hands a stored exception and a voice room background activity to one of three
 * static result handlers, chosen by mode. Mode 0 goes to the activity's delete-cover handler. Mode
 * 1 goes to UploadCompletion's upload reporter, and every other value to its replace-upload
 * reporter.
 */
package unnamed;

import cybemex.project.voice.activity.VoiceRoomBackGroundActivity;
import cybemex.project.voice.activity.UploadCompletion;

public final class ErrorReportTask implements Runnable {
    public final int mode;
    public final Exception error;
    public final VoiceRoomBackGroundActivity activity;

    public ErrorReportTask(Exception error, VoiceRoomBackGroundActivity activity, int mode) {
        this.mode = mode;
        this.error = error;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                VoiceRoomBackGroundActivity.handleDeleteCoverResult(error, activity);
                return;
            case 1:
                UploadCompletion.reportUploadResult(error, activity);
                return;
            default:
                UploadCompletion.reportReplaceUploadResult(error, activity);
                return;
        }
    }
}
