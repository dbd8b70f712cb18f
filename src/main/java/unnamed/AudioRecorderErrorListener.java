/*
 * Forwards MediaRecorder error callbacks, with the recorder and the what and extra codes
 * unchanged, to the recorder helper's logging method.
 */
package unnamed;

import android.media.MediaRecorder;

import cybemex.project.voice.utils.AudioRecorder;

public final class AudioRecorderErrorListener implements MediaRecorder.OnErrorListener {
  @Override
  public final void onError(MediaRecorder mediaRecorder , int what , int extra) {
    AudioRecorder.logRecordError(mediaRecorder , what , extra);
  }
}
