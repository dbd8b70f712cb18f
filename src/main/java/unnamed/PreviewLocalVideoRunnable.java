package unnamed;

import androidx.appcompat.app.AppCompatActivity;

import cybemex.project.common.bridge.channel.NativeJSModule;

/**
 * Posted by NativeJSModule.previewLocalVideo: shows the full-screen preview of a local video on the
 * UI thread. load 0 opens it as a YouTube video, any other value with the local player.
 */
public final class PreviewLocalVideoRunnable implements Runnable {
    public final int load;
    public final String localPath;
    public final AppCompatActivity activity;

    public PreviewLocalVideoRunnable(int load, String localPath, AppCompatActivity activity) {
        this.load = load;
        this.localPath = localPath;
        this.activity = activity;
    }

    @Override
    public void run() {
        NativeJSModule.showLocalVideoPreview(load, localPath, activity);
    }
}
