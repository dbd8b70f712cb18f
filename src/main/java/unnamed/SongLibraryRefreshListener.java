/*
 * Drives pull-to-refresh for the song library. onRefresh resets skip and sortTime to 0 and then
 * reloads songs. onResult posts two runnables to the fragment: one delayed by 1000 ms, and one
 * posted at once that carries the parsed data.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirezo.action.ApiResult;

import cybemex.project.music.musiccompany.fragment.SongLibraryFragment;
import cybemex.project.music.musiccompany.model.MusicStockParseBean;

public final class SongLibraryRefreshListener implements SwipeRefreshLayout.OnRefreshListener, ApiResult {


    public SongLibraryRefreshListener( SongLibraryFragment fragment){
        this.fragment = fragment;
    }

    public final SongLibraryFragment fragment;

    @Override
    public void onResult(Exception e, Object data) {
        // The exception argument is never read, so a failed call still posts both runnables; the
        // data must be a MusicStockParseBean.Data, or the cast throws.
        MusicStockParseBean.Data data1 = (MusicStockParseBean.Data) data;
        fragment.post(new ActionRunner(fragment, 24), 1000L);
        fragment.post(new MultiTaskRunnable4(0 , data1 , fragment) );
    }

    @Override
    public void onRefresh() {
        fragment.skip = 0;
        fragment.sortTime = 0L;
        fragment.loadSongs(true);
    }
}
