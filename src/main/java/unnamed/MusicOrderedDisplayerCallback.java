/*
 * Lets one Function1 class serve two callbacks of MusicOredredDisplayer. Action 0 passes an
 * ArrayList to onSearchResult, and any other action passes a String to onSearchClear; the
 * handler's return value becomes the callback's result.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import cybemex.project.music.musiccompany.component.MusicOredredDisplayer;

public final class MusicOrderedDisplayerCallback implements Function1{

    public final int action;
    public final MusicOredredDisplayer displayer;

    public MusicOrderedDisplayerCallback(MusicOredredDisplayer musicOredredDisplayer, int action){
        this.action = action;
        this.displayer = musicOredredDisplayer;
    }

    @Override
    public Object invoke(Object o) {
        MusicOredredDisplayer musicOredredDisplayer = this.displayer;
        switch (this.action) {
            case 0:
                return MusicOredredDisplayer.onSearchResult(musicOredredDisplayer, (ArrayList) o);
            default:
                return MusicOredredDisplayer.onSearchClear(musicOredredDisplayer, (String) o);
        }
    }
}
