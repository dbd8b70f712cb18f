package cybemex.project.voice.dj.fragmentDialog;

import androidx.lifecycle.Observer;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import cybemex.project.voice.dj.model.DiscoMusicSocketResult;

/**
 * Relays each currently-playing song update to the dialog through a coroutine block. The dialog is
 * held for as long as this observer lives.
 */
public final class CurrentlyPlayingObserver implements Observer {
    public final DiscoMusicBottomFragmentDialog dialog;

    public CurrentlyPlayingObserver(DiscoMusicBottomFragmentDialog discoMusicBottomFragmentDialog) {
        this.dialog = discoMusicBottomFragmentDialog;
    }

    @Override
    public final void onChanged(Object o) {
        // A null value passes this cast. A value of any other type throws ClassCastException.
        final DiscoMusicSocketResult.Docs docs = (DiscoMusicSocketResult.Docs) o;
        // launched on the main dispatcher
        BuildersKt.c(GlobalScope.a, MainDispatcherLoader.a, null, new DiscoMusicBottomFragmentDialog$upDataCurrentlyPlaying$1$1(docs, this.dialog, null), 2);
    }
}
