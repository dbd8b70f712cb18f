/*
 * Runs one of two deferred UI jobs, chosen by kind. Kind 0 loads a game page into a
 * MiniGameActivity's gameView. Any other kind treats the target as a MiniGamesListPopWindow and
 * draws a fetched game-list result into it. On an error or an empty list, the list job shows a
 * toast and dismisses the window. Otherwise it splits the games into pages of eight, builds one
 * indicator image and one GridView per page, and keeps the indicators matched to the selected
 * page. It writes the window's gridViews, indicators, pageCount and currentPage, and the window's
 * dismiss later walks gridViews to destroy the adapters.
 */
package cybemex.project.minigame;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.garteria.ToastToolKit;
import com.garteria.arch.ApiObservableData;

import java.util.ArrayList;

import cybemex.project.common.utils.MessageUtils;
import cybemex.project.minigame.adapter.MiniGamesListAdapter;
import cybemex.project.minigame.adapter.MiniGamesViewPagerAdapter;
import cybemex.project.minigame.manager.MiniGameDownloadManager;
import cybemex.project.minigame.model.MiniGamesListResult;

import unnamed.ItemClickDispatcher2;

public final class MiniGameDispatchRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 means target is a MiniGameActivity and payload a base URL, and
     * every other value means target is a MiniGamesListPopWindow and payload an ApiObservableData
     * of MiniGamesListResult.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public MiniGameDispatchRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0:
                MiniGameActivity miniGameActivity = (MiniGameActivity) target;
                // No separator is inserted before the entry file name, so the base URL has to end
                // with one for the page path to be valid.
                String url = (String) payload;
                if (miniGameActivity.launch.isConsoleGame()) {
                    miniGameActivity.gameView.load(url + "index_single.html");
                } else {
                    miniGameActivity.gameView.load(url + "index.html");
                }
                return;
            default:
                MiniGamesListPopWindow window = (MiniGamesListPopWindow) target;
                ApiObservableData<MiniGamesListResult> data = (ApiObservableData<MiniGamesListResult>) payload;
                ArrayList views = window.gridViews;
                Context context = window.context;
                // A reported error wins over any result, so the list is never drawn when error is
                // set.
                if (data.error != null) {
                    ToastToolKit.showNow(data.error.getMessage());
                    window.dismiss();
                } else {
                    // The pager and indicators appear as the loading bar hides.
                    window.viewPager.setVisibility(View.VISIBLE);
                    window.indexLayout.setVisibility(View.VISIBLE);
                    window.loadingBar.setVisibility(View.GONE);
                    // The result's game list replaces whatever the window held before.
                    window.games = data.result.games;
                    if (window.games != null && window.games.size() != 0) {
                        MiniGameDownloadManager.updateDownloadState(window.games);
                        // The 1.0 factor forces floating division so a partial page still counts:
                        // 17 games give ceil(2.125) = 3 pages, and 16 give exactly 2.
                        window.pageCount = (int) Math.ceil(window.games.size() * 1.0 / 8.0);
                        // Old indicators are removed first so repeated deliveries do not pile up
                        // dots.
                        window.indexLayout.removeAllViews();
                        window.indicators = new ImageView[window.pageCount];
                        for (int i = 0; i < window.pageCount; i++) {
                            window.indicators[i] = new ImageView(context);
                            // The page remembered in window.currentPage is highlighted, so a
                            // redraw keeps the previously selected dot.
                            if (i == window.currentPage) {
                                window.indicators[i].setImageResource(R.mipmap.gift_index_pink);
                            } else {
                                window.indicators[i].setImageResource(R.mipmap.gift_index_white);
                            }
                            window.indicators[i].setPadding(3, 3, 3, 3);
                            window.indexLayout.addView(window.indicators[i]);
                        }

                        for (int i = 0; i < window.pageCount; i++) {
                            GridView view = (GridView) View.inflate(context, R.layout.fragment_gift_viewpage_item, null);
                            // Each adapter gets the full list together with its page index and a
                            // page size of 8.
                            view.setAdapter(new MiniGamesListAdapter(context, window.games, i, 8));
                            view.setOnItemClickListener(new ItemClickDispatcher2(0, window, view));
                            // These grids go into window.gridViews, the list that dismiss iterates
                            // to destroy each adapter.
                            views.add(view);
                        }
                        window.viewPager.setAdapter(new MiniGamesViewPagerAdapter<>(views));
                        // ViewPager raises limits below 1 to 1, so the neighbouring pages stay
                        // built.
                        window.viewPager.setOffscreenPageLimit(0);
                        window.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Every dot is repainted on each selection, and currentPage is
                                // stored so a later redraw highlights the same page.
                                for (int i = 0; i < window.pageCount; i++) {
                                    if (i == position) {
                                        window.indicators[i].setImageResource(R.mipmap.gift_index_pink);
                                    } else {
                                        window.indicators[i].setImageResource(R.mipmap.gift_index_white);
                                    }
                                }
                                window.currentPage = position;
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });
                    } else {
                        ToastToolKit.showNow(MessageUtils.getString(R.string.mini_game_no_games));
                        window.dismiss();
                    }
                }
        }
    }
}
