/*
 * Builds the mini-game UI pieces this service hands out: a pop-up game list tagged with a game
 * type key, and a paged view group that gets its own lifecycle, view-model provider and inflated
 * layout. The class keeps no fields, so each call returns a fresh object and nothing is shared
 * between calls. For the view group, the steps run in a fixed order: reset fields, set the
 * lifecycle to CREATED, inflate and attach the layout, store the callbacks, and apply the target
 * user id last.
 */
package cybemex.minigame.service;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.garteria.arch.ArchViewModelFactory;
import com.garteria.arch.ArchViewModelProvider;

import java.util.ArrayList;

import cybemex.project.common.service.IMiniGameCommonService;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.minigame.MiniGamesListPopWindow;
import cybemex.project.minigame.MiniGamesListViewGroup;

public class MiniGameCommonServiceImpl implements IMiniGameCommonService {
    @Override
    public final MiniGamesListPopWindow createMiniGamePopWindow(Context context, String gameTypeKey,
                                                          IMiniGameCommonService.IMiniGamePopWindowItemClickListener listener) {
        // The game type key is written straight to the field after construction rather than passed
        // to the constructor.
        MiniGamesListPopWindow miniGames = new MiniGamesListPopWindow(context, listener);
        miniGames.gameTypeKey = gameTypeKey;
        return miniGames;
    }

    @Override
    public final MiniGamesListViewGroup createMiniGameViewGroup(Context context, String targetUserId,
                                                          IMiniGameCommonService.IMiniGameViewItemClickListener itemClickListener,
                                                          IMiniGameCommonService.IMiniGameLoadOverCallBack loadOverCallBack) {
        MiniGamesListViewGroup viewGroup = new MiniGamesListViewGroup(context);
        // Pages, counts and the id start empty or zero; pages are expected to be filled later.
        viewGroup.pages = new ArrayList<>(0);
        viewGroup.handler = new SafeHandler();
        viewGroup.pageCount = 0;
        viewGroup.currentPage = 0;
        // The caller's id is not stored here; it is applied through the setter at the end.
        viewGroup.targetUserId = "";

        // The view group itself is the lifecycle owner for this registry.
        viewGroup.lifecycleRegistry = new LifecycleRegistry(viewGroup);
        // Each view group gets its own view-model store, so its view models belong only to it.
        ViewModelStore store = new ViewModelStore();
        ArchViewModelProvider provider = new ArchViewModelProvider(store, new ArchViewModelFactory());
        provider.store = store;
        viewGroup.viewModelProvider = provider;
        viewGroup.lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);


        viewGroup.context = context;
        // The layout is inflated with no parent and is attached by the addView call below.
        View view = View.inflate(context, R.layout.layout_minigame_view_group, null);
        viewGroup.viewPager = view.findViewById(R.id.game_viewpager);
        viewGroup.indexLayout = view.findViewById(R.id.game_index);
        viewGroup.addView(view);
        viewGroup.itemClickListener = itemClickListener;
        viewGroup.loadOverCallback = loadOverCallBack;
        // This runs last, after the pager, index layout and both callbacks are set.
        viewGroup.setTargetUserId(targetUserId);
        return viewGroup;
    }
}
