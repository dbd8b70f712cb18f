/*
 * Android ViewModel whose only member is a public live-data field, listData, for a list screen.
 */
package cybemex.project.minigame.viewmodel;

import androidx.lifecycle.ViewModel;

import com.garteria.arch.ArchMutableLiveData;

public class MiniGameListViewModel extends ViewModel {

    public ArchMutableLiveData listData;

}
