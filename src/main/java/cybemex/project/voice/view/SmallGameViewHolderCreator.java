/*
 * Builds and fills the grid cells for a SmallGameViewPagerGroup. It inflates the cell layout with
 * the group's context and wires the image and name views into a holder. It then binds each
 * SmallGame entry, choosing its text by locale and its thumbnail by resource lookup. Taps are
 * forwarded to whatever listener the group holds at the moment of the click.
 */
package cybemex.project.voice.view;

import android.view.View;

import com.R;
import com.garteria.view.viewpagergroup.GridViewPagerGroupHolderCreator;
import com.mirezo.ToolKit;

import cybemex.project.common.effect.ApkResourceManager;
import cybemex.project.common.effect.smallgame.SmallGameManiFest;

/**
 * voice small game view holder creator
 */

class SmallGameViewHolderCreator implements GridViewPagerGroupHolderCreator<SmallGameManiFest.SmallGame, SmallGameViewHolder> {

    /**
     * Owning group, used both to reach its Context for inflation and to look up its click
     * listener.
     */
    final SmallGameViewPagerGroup group;


    public SmallGameViewHolderCreator(SmallGameViewPagerGroup group) {
        this.group = group;
    }

    @Override
    public View createViewHolderView() {
        return View.inflate(SmallGameViewPagerGroup.getGroupContext(group), R.layout.item_small_game, null);
    }

    @Override
    public SmallGameViewHolder createViewHolder(View view) {
        SmallGameViewHolder holder = new SmallGameViewHolder();
        holder.mImageView = view.findViewById(R.id.iv_voice_small_game);
        holder.mTextView = view.findViewById(R.id.tv_voice_game_name);
        return holder;
    }

    @Override
    public void onBindViewHolder(SmallGameManiFest.SmallGame itemData, SmallGameViewHolder holder) {
        // Binding is skipped for a missing item or holder, so such a cell keeps whatever it last
        // showed.
        if (itemData == null || holder == null)
            return;
        // Chinese text is shown only when ToolKit.isSimplifiedChinese is set; any other locale
        // gets the traditional-Chinese text (zh_hant).
        if (ToolKit.isSimplifiedChinese) {
            holder.mTextView.setText(itemData.mark.zh_hans);
        } else {
            holder.mTextView.setText(itemData.mark.zh_hant);
        }
        // The thumbnail field is resolved to a drawable resource id through ApkResourceManager
        // rather than loaded as an image path.
        holder.mImageView.setImageResource(ApkResourceManager.getDrawableResId(itemData.thumbnail));

        // The listener is replaced on every bind, so a recycled cell always reports the item it
        // currently shows.
        holder.mImageView.setOnClickListener(view -> handleItemClick(itemData, view));
    }


    private void handleItemClick(SmallGameManiFest.SmallGame smallGame, View view) {
        // The listener is read again at click time, so a listener set after binding still receives
        // clicks.
        if (SmallGameViewPagerGroup.getOnItemClickedListener(group) != null) {
            SmallGameViewPagerGroup.getOnItemClickedListener(group).onItemClicked(smallGame);
        }
    }

    @Override
    public void onDestroy() {
    }
}
