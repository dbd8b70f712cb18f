/*
 * Acts as both the API result callback and the adapter's anonymous-item click listener for a
 * VoiceWhisperModeSelectDialog, forwarding each event to a static dialog handler.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.voice.adapter.VoiceWhisperModeItemAdapter;
import cybemex.project.voice.dialog.VoiceWhisperModeSelectDialog;
import cybemex.project.voice.model.AnonymousListResult;

public final class VoiceWhisperModeCallback implements ApiResult, VoiceWhisperModeItemAdapter.OnAnonymousClickListener {
    public final VoiceWhisperModeSelectDialog dialog;

    public VoiceWhisperModeCallback(VoiceWhisperModeSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnonymousClick(int position) {
        VoiceWhisperModeSelectDialog.handleModeSelected(dialog, position);
    }

    @Override
    public void onResult(Exception exception, Object result) {
        // The result is cast to AnonymousListResult before it is forwarded, so this callback must
        // only receive results of that type; the exception is passed through unchanged.
        VoiceWhisperModeSelectDialog.handleAnonymousListResult(exception, dialog, (AnonymousListResult) result);
    }
}
