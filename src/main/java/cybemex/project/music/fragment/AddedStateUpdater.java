/*
 * A callback takes a MusicListEntity and keeps each play list whose id is non-zero and differs
 * from the fragment's current list. It passes those lists to updateAddedState and then replaces
 * MusicStock's cached lists with the entity's full, unfiltered list. A null entity does nothing,
 * and Unit is returned either way.
 */
package cybemex.project.music.fragment;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import cybemex.project.music.MusicStock;
import cybemex.project.music.entity.MusicListEntity;
import cybemex.project.music.entity.MusicListInfo;

public final class AddedStateUpdater implements Function1 {
    public final MusicAddListFragment fragment;

    public AddedStateUpdater(MusicAddListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        MusicListEntity entity = (MusicListEntity) obj;
        if (entity != null) {
            ArrayList<MusicListInfo> playLists = entity.getPlay_lists();
            ArrayList<MusicListInfo> otherLists = new ArrayList<>();
            int size = playLists.size();
            for (int i = 0; i < size; i++) {
                MusicListInfo info = playLists.get(i);
                // Example: ids [0, 5, 7] with current list 5 keep only the list with id 7.
                if (info.getPlist_id() != 0 && info.getPlist_id() != fragment.currentList.plistId) {
                    otherLists.add(info);
                }
            }
            // The filtered lists go to the fragment, which works on them from the main dispatcher.
            fragment.updateAddedState(otherLists);
            MusicStock.INSTANCE.replaceCachedList(entity.getPlay_lists());
        }
        return Unit.INSTANCE;
    }
}
