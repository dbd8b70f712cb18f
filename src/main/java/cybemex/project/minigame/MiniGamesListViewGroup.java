/*
 * A lobby panel that shows mini-games as a pager of five-item grids with page indicators. It also
 * acts as its own LifecycleOwner. show attaches the view if needed and raises the lifecycle to
 * STARTED. When no games are cached, it requests the lobby list and observes it; otherwise it
 * rebuilds the pages directly from allGames and singleGames. buildPages merges those lists
 * according to the two flags, then replaces the indicators, grid pages and page listener.
 * onDetachedFromWindow releases the handler, clears the view model store, destroys the adapters
 * and moves the lifecycle to DESTROYED.
 */
package cybemex.project.minigame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.garteria.arch.ArchMutableLiveData;
import com.garteria.arch.ArchViewModelProvider;

import java.util.ArrayList;
import java.util.Iterator;

import cybemex.project.common.model.minigame.MiniGameItem;
import cybemex.project.common.service.IMiniGameCommonService;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.minigame.adapter.MiniGamesListAdapter;
import cybemex.project.minigame.adapter.MiniGamesViewPagerAdapter;
import cybemex.project.minigame.viewmodel.MiniGameListViewModel;

import unnamed.CallbackDispatcher2;
import unnamed.ItemClickDispatcher2;
import unnamed.ObservedChangeDispatcher;

public class MiniGamesListViewGroup extends FrameLayout implements LifecycleOwner {
    public static final int defaultIndex = 0;

    public ArrayList allGames;
    public ArrayList singleGames;

    public String targetUserId;

    /**
     * When set, only games flagged single are shown from allGames, and flagged entries of
     * singleGames are appended after them.
     */
    public boolean showSingleOnly;
    /**
     * When set, the pager shows singleGames alone and both allGames and showSingleOnly are
     * ignored.
     */
    public boolean useSingleGames;

    public Context context;

    public ViewPager viewPager;
    public LinearLayout indexLayout;
    public ImageView[] indicators;

    public SafeHandler handler;

    public ArrayList pages;
    public int pageCount = 0;
    public int currentPage = defaultIndex;

    public IMiniGameCommonService.IMiniGameLoadOverCallBack loadOverCallback;
    public IMiniGameCommonService.IMiniGameViewItemClickListener itemClickListener;
    public LifecycleRegistry lifecycleRegistry;
    public ArchViewModelProvider viewModelProvider;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * The constructor only calls super, so context, viewPager, indexLayout, handler, pages,
     * lifecycleRegistry and viewModelProvider have to be assigned before show or buildPages runs.
     */
    public MiniGamesListViewGroup(Context context) {
        super(context);
    }

    public final void show(ViewGroup group, boolean singleOnly, boolean useSingle) {
        showSingleOnly = singleOnly;
        useSingleGames = useSingle;
        // The view is added only when it has no parent, so repeated calls do not add it twice.
        if (getParent() == null) {
            group.addView(this);
        }
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        // Cached games skip the network and rebuild the pages straight away.
        if (allGames == null || allGames.size() == 0) {
            MiniGameListViewModel model = viewModelProvider.get(MiniGameListViewModel.class);
            if (model.listData == null) {
                model.listData = new ArchMutableLiveData<>();
            }
            // true requests the lobby list through the in_lobby query.
            MiniGamesApiManager.fetchGameList(true, new CallbackDispatcher2(model, 5));
            model.listData.observe(this, new ObservedChangeDispatcher(this, 1));
        } else {
            buildPages();
        }
    }

    public final void buildPages() {
        ArrayList list = new ArrayList();
        // singleGames is read on both paths, so it must be non-null whenever pages are built.
        if (useSingleGames) {
            list.addAll(singleGames);
        } else {
            Iterator it = allGames.iterator();
            while (it.hasNext()) {
                MiniGameItem game = (MiniGameItem) it.next();
                if (showSingleOnly) {
                    if (game.single) {
                        list.add(game);
                    }
                } else {
                    list.add(game);
                }
            }
            // Example: allGames has 7 games, 2 of them single, and singleGames has 3 single games.
            // With showSingleOnly set, the list gets 2 + 3 = 5 games. Without it, the list gets
            // the 7 games and none from singleGames.
            it = singleGames.iterator();
            while (it.hasNext()) {
                MiniGameItem game = (MiniGameItem) it.next();
                if (showSingleOnly && game.single) {
                    list.add(game);
                }
            }
        }

        // Pages hold five games: 5 games give 1 page, 7 give ceil(1.4) = 2, and an empty list
        // gives 0 pages, so no dots or grids are built.
        pageCount = (int) Math.ceil(list.size() * 1.0 / 5);

        indexLayout.removeAllViews();
        // A new pager adapter starts on the first page, so currentPage is reset to match it.
        currentPage = defaultIndex;
        indicators = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            indicators[i] = new ImageView(context);
            if (i == currentPage) {
                indicators[i].setImageResource(R.drawable.drawable_lobby_game_indicator_on);
            } else {
                indicators[i].setImageResource(R.drawable.drawable_lobby_game_indicator_off);
            }
            indicators[i].setPadding(3, 0, 3, 0);
            indexLayout.addView(indicators[i]);
        }

        // Adapters of the previous build are destroyed before the pages are cleared, so a rebuild
        // does not leave them alive.
        for (Object page : pages) {
            ((MiniGamesListAdapter) ((GridView) page).getAdapter()).destroy();
        }
        pages.clear();
        for (int i = 0; i < pageCount; i++) {
            GridView view = (GridView) View.inflate(context, R.layout.fragment_minigame_viewpage_item, null);
            view.setAdapter(new MiniGamesListAdapter(context, list, i, 5));
            // Code 1 tells ItemClickDispatcher2 that the click came from this view group, while
            // the popup window uses code 0.
            view.setOnItemClickListener(new ItemClickDispatcher2(1, this, view));
            pages.add(view);
        }

        viewPager.setAdapter(new MiniGamesViewPagerAdapter<>(pages));
        viewPager.setOffscreenPageLimit(0);
        // The previous listener is removed so repeated builds do not stack listeners that repaint
        // outdated indicator arrays.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // pageCount and indicators are read from the fields at call time, so the listener
                // always uses the latest build.
                for (int i = 0; i < pageCount; i++) {
                    if (i == position) {
                        indicators[i].setImageResource(R.drawable.drawable_lobby_game_indicator_on);
                    } else {
                        indicators[i].setImageResource(R.drawable.drawable_lobby_game_indicator_off);
                    }
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.release();
        loadOverCallback = null;
        itemClickListener = null;
        // Nulling the store after clearing makes a second detach skip the clear step.
        ViewModelStore store = viewModelProvider.store;
        if (store != null) {
            store.clear();
            viewModelProvider.store = null;
        }
        Iterator it = pages.iterator();
        while (it.hasNext()) {
            GridView gridView = (GridView) it.next();
            MiniGamesListAdapter adapter = (MiniGamesListAdapter) gridView.getAdapter();
            adapter.destroy();
        }
        // DESTROYED makes LiveData drop the observers registered in show.
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }
}
