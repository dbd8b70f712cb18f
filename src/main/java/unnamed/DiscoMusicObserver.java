/*
 * Forwards observed value changes to the disco music fragment. Kind 0 treats the value as an
 * ArrayList and passes it to onListChanged. Any other kind treats it as the currently playing
 * DiscoMusicSocketResult.Docs.
 */
package unnamed;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import cybemex.project.voice.dj.fragment.DiscoMusicFragment;
import cybemex.project.voice.dj.model.DiscoMusicSocketResult;

public final class DiscoMusicObserver implements Observer {
    public final int kind;
    public final DiscoMusicFragment fragment;

    public DiscoMusicObserver(DiscoMusicFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        // The casts are unchecked, so each instance must observe a source whose type matches its
        // kind.
        switch (this.kind) {
            case 0: {
                DiscoMusicFragment.onListChanged(this.fragment, (ArrayList)o);
                return;
            }
            default: {
                DiscoMusicFragment.onCurrentlyPlayingChanged(this.fragment, (DiscoMusicSocketResult.Docs)o);
                return;
            }
        }
    }
}
