/*
 * A popup window that shows the mini-game list as pages of grids above an anchor view. It acts as
 * its own LifecycleOwner with a private ViewModelStore, so the LiveData it observes follows the
 * window's show and dismiss. show moves the lifecycle to STARTED, shows the loading bar, places
 * the window and requests the non-lobby game list into the view model's listData. It then observes
 * listData through ObservedChangeDispatcher. MiniGameDispatchRunnable fills the pager, indicators
 * and gridViews from the result. dismiss releases the handler, clears the store, destroys every
 * grid adapter and moves the lifecycle to DESTROYED.
 */
package cybemex.project.minigame;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.garteria.arch.ArchMutableLiveData;
import com.garteria.arch.ArchViewModelFactory;
import com.garteria.arch.ArchViewModelProvider;
import com.garteria.view.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;

import cybemex.project.common.service.IMiniGameCommonService;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.minigame.adapter.MiniGamesListAdapter;
import cybemex.project.minigame.viewmodel.MiniGameListViewModel;

import unnamed.CallbackDispatcher2;
import unnamed.ObservedChangeDispatcher;

public class MiniGamesListPopWindow extends PopupWindow implements LifecycleOwner,
        IMiniGameCommonService.IMiniGamePopWindow {
    public static final int defaultIndex = 0;
    /**
     * Converted from 190 dp to pixels once, when the window is created.
     */
    public final int yOffset = ScreenUtils.dip2px(190.0F);

    public final Context context;

    /**
     * Filled by MiniGameDispatchRunnable with one GridView per page; dismiss casts each entry to
     * GridView to destroy its adapter.
     */
    public final ArrayList gridViews = new ArrayList(0);

    public final ViewPager viewPager;
    public final LinearLayout indexLayout;
    public ImageView[] indicators;

    public final ProgressBar loadingBar;

    public final SafeHandler handler = new SafeHandler();

    public ArrayList games;
    public int pageCount = 0;
    /**
     * Kept across redraws, so re-rendering the list highlights the last selected page.
     */
    public int currentPage = defaultIndex;

    public IMiniGameCommonService.IMiniGamePopWindowItemClickListener itemClickListener;

    public String gameTypeKey = "";

    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public final ArchViewModelProvider viewModelProvider;

    public MiniGamesListPopWindow(Context context,
                                  IMiniGameCommonService.IMiniGamePopWindowItemClickListener listener) {
        super(context);
        ViewModelStore store = new ViewModelStore();
        ArchViewModelProvider provider = new ArchViewModelProvider(store, new ArchViewModelFactory());
        // Kept on the provider so dismiss can clear the store and then null it.
        provider.store = store;
        viewModelProvider = provider;
        // Starting in CREATED keeps LiveData observers inactive until show raises the state to
        // STARTED.
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        this.context = context;
        View view = View.inflate(context, R.layout.layout_minigame_popwindow_amusement, null);
        viewPager = view.findViewById(R.id.game_viewpager);
        indexLayout = view.findViewById(R.id.game_index);
        loadingBar = view.findViewById(R.id.game_loading);
        setContentView(view);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        itemClickListener = listener;
    }

    public final void show(View anchor) {
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        viewPager.setVisibility(View.GONE);
        indexLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        int[] positions = new int[2];
        anchor.getLocationOnScreen(positions);
        // The window's top-left corner is placed yOffset pixels above the anchor: with the anchor
        // at y = 1200 px and a density of 3, yOffset is 570 and the window sits at y = 630.
        showAtLocation(anchor, Gravity.NO_GRAVITY, positions[0], positions[1] - yOffset);
        MiniGameListViewModel model = viewModelProvider.get(MiniGameListViewModel.class);
        // The LiveData is created only once, so later calls to show reuse the same holder in the
        // view model.
        if (model.listData == null) {
            model.listData = new ArchMutableLiveData<>();
        }
        // false requests the general list rather than the lobby list, and the reply reaches the
        // view model through CallbackDispatcher2.
        MiniGamesApiManager.fetchGameList(false, new CallbackDispatcher2(model, 5));
        model.listData.observe(this, new ObservedChangeDispatcher(this, 0));
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        handler.release();
        itemClickListener = null;

        ViewModelStore store = viewModelProvider.store;
        if (store != null) {
            store.clear();
            // Nulling the store makes a second dismiss skip the clear step.
            viewModelProvider.store = null;
        }

        Iterator it = gridViews.iterator();
        while (it.hasNext()) {
            GridView gridView = (GridView) it.next();
            MiniGamesListAdapter adapter = (MiniGamesListAdapter) gridView.getAdapter();
            adapter.destroy();
        }

        // Moving to DESTROYED makes LiveData remove the observers bound to this window.
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
    }
}
