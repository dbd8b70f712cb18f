package cybemex.project.voice.dj.fragmentDialog;

import androidx.lifecycle.Observer;

import android.os.Handler;
import android.os.Looper;

import cybemex.project.voice.dj.model.DiscoMusicSocketResult;

/**
 * Relays each currently-playing song update to the dialog posted to the main thread. The dialog is
 * held for as long as this observer lives.
 */
public final class CurrentlyPlayingObserver implements Observer<DiscoMusicSocketResult.Docs> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final DiscoMusicBottomFragmentDialog dialog;

    public CurrentlyPlayingObserver(DiscoMusicBottomFragmentDialog discoMusicBottomFragmentDialog) {
        this.dialog = discoMusicBottomFragmentDialog;
    }

    @Override
    public final void onChanged(DiscoMusicSocketResult.Docs docs) {
        // Always posted (as a launch on the main dispatcher would be), never run inline.
        final DiscoMusicBottomFragmentDialog target = this.dialog;
        MAIN.post(() -> target.upDataCurrentlyPlaying(docs));
    }
}
