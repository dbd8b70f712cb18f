package cybemex.project.emotion.adapter;

import android.view.View;

import java.util.List;

import cybemex.project.minigame.adapter.MiniGamesViewPagerAdapter;

/**
 * The emotion panel's pages: the grids it builds, shown in list order, as the mini game list
 * shows its pages.
 */
public class EmotionViewPagerAdapter<T extends View> extends MiniGamesViewPagerAdapter<T> {

    public EmotionViewPagerAdapter(List<T> views) {
        super(views);
    }
}
