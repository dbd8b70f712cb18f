/*
 * Click handler for MusicListInfoFragment. Kind 0 hides the search bar's keyboard when the bar
 * exists. Any other kind opens the add-to-list screen with the current playlist id and track list
 * read from the fragment's view model.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import java.util.List;

import cybemex.project.music.activity.MusicAddToListActivity;
import cybemex.project.music.entity.MusicListInfo;
import cybemex.project.music.fragment.MusicListInfoFragment;
import cybemex.project.music.view.MusicSearchBar;
import cybemex.project.music.viewmodel.MusicListViewModel;

/**
 * Click listener for MusicListInfoFragment
 * (hide keyboard vs open add-to-list activity)
 */
public final class MusicListClickListener implements View.OnClickListener {

    public final int kind;
    public final MusicListInfoFragment fragment;

    public MusicListClickListener(MusicListInfoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        MusicListInfoFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                MusicSearchBar searchBar = fragment.searchBar;
                if (searchBar != null) {
                    searchBar.hideKeyBoard();
                }
                break;
            }
            default: {
                int requestCode = MusicAddToListActivity.REQUEST_CODE;
                // getActivity returns null while the fragment is detached, and start receives that
                // value unchanged.
                FragmentActivity activity = fragment.getActivity();
                MusicListViewModel viewModel = fragment.viewModel;
                LiveData listInfo;
                MusicListInfo info;
                int plistId;
                // Any null along the chain (view model, LiveData or an unset value) falls back to
                // playlist id 0 rather than throwing.
                if (viewModel != null && (listInfo = viewModel.listInfo) != null
                        && (info = (MusicListInfo) listInfo.getValue()) != null) {
                    plistId = info.getPlist_id();
                } else {
                    plistId = 0;
                }
                LiveData musicList;
                List list;
                // The list is whatever the LiveData currently holds, which may itself be null. It
                // is also null when the view model or its LiveData is missing.
                if (viewModel != null && (musicList = viewModel.musicList) != null) {
                    list = (List) musicList.getValue();
                } else {
                    list = null;
                }
                MusicAddToListActivity.Companion.start(activity, plistId, list);
                break;
            }
        }
    }
}
