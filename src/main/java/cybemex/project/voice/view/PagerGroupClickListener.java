/*
 * Routes a click on a grid pager item to the group that built it. The constructor stores the
 * creator, the clicked item and a type code. onClick uses the code to cast creator and item to
 * that group's concrete types, then calls that group's static handleItemClick with the clicked
 * view.
 */
package cybemex.project.voice.view;

import android.view.View;

import com.garteria.view.viewpagergroup.GridViewPagerGroupHolderCreator;
import com.mirezo.action.Keepable;

import cybemex.project.common.effect.emotion.EmotionManiFest;
import cybemex.project.common.effect.smallgame.SmallGameManiFest;
import cybemex.project.voice.model.AnonymousListResult;

// click listener shared by the three grid pager groups, type selects the handler:
// 0 = anonymous role (AnonymousListResult.AnonymousRole)
// 1 = emotion (EmotionManiFest.Emotion)
// otherwise = small game (SmallGameManiFest.SmallGame)

public final class PagerGroupClickListener implements View.OnClickListener {

    /**
     * Fixed at construction and must match the concrete types of creator and item, or the casts in
     * onClick throw ClassCastException.
     */
    public final int type;
    public final GridViewPagerGroupHolderCreator creator;
    public final Keepable item;

    public PagerGroupClickListener(GridViewPagerGroupHolderCreator creator, Keepable item, int type) {
        this.type = type;
        this.creator = creator;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                AnonymousRolesPagerGroup$1.handleItemClick((AnonymousRolesPagerGroup$1) creator, (AnonymousListResult.AnonymousRole) item, v);
                break;
            case 1:
                EmotionViewPagerGroup$1.handleItemClick((EmotionViewPagerGroup$1) creator, (EmotionManiFest.Emotion) item, v);
                break;
            // Every code other than 0 and 1, negative values included, lands here.
            default:
                SmallGameViewPagerGroup$1.handleItemClick((SmallGameViewPagerGroup$1) creator, (SmallGameManiFest.SmallGame) item, v);
                break;
        }
    }
}
