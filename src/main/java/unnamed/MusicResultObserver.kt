package unnamed

import androidx.lifecycle.Observer

/**
 * Observer of MusicViewModel.createMusicList. The liveData block runs only while it is observed,
 * and that block already adds the new list to the view model's options and notifies them, so the
 * observer itself has nothing left to do. Kind 4 serves MusicActivity and kind 6
 * MusicListAddActivity.
 */
class MusicResultObserver(val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
    }
}
