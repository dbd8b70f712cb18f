/*
 * Fills an achievement detail dialog from one list item: the icon, the tier label, name,
 * description and obtain time, then the three tier rows. The widget fields are public and must be
 * assigned before bindDialog or render is called, since both use them directly. bindDialog stores
 * the dialog and wires the confirm button to dismiss it, and unbindDialog drops that reference.
 */
package cybemex.werewolf.achievement.view;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.R;
import com.garteria.Environment;
import com.garteria.PicassoUtils;

import cybemex.project.common.architecture.RenderData;
import cybemex.project.common.effect.ApkResourceManager;
import cybemex.werewolf.achievement.AchievementDecorate;
import cybemex.werewolf.achievement.dialog.AchievementDetailDialog;
import cybemex.werewolf.achievement.model.AchievementListItem;
import cybemex.werewolf.achievement.render.AchievementDetailRenderData;


public class AchievementDetailViewImpl implements IAchievementDetailView {

    public AchievementDetailDialog dialog;
    public View root;
    public ImageView icon;
    public TextView tierLabel;
    public TextView title;
    public TextView description;
    public TextView getTimeText;

    public TextView tier1Label;
    public ImageView tier1Icon;
    public TextView tier1Desc;

    public TextView tier2Label;
    public ImageView tier2Icon;
    public TextView tier2Desc;

    public TextView tier3Label;
    public ImageView tier3Icon;
    public TextView tier3Desc;

    public Button confirmButton;

    @Override
    public final void bindDialog(Dialog dialog) {
        this.dialog = (AchievementDetailDialog) dialog;
        // The listener reads the dialog field when the button is clicked, not when the listener is
        // set, so it dismisses whichever dialog is bound at that moment.
        this.confirmButton.setOnClickListener(v -> this.dialog.dismiss());
    }

    @Override
    public final void unbindDialog() {
        this.dialog = null;
    }

    @Override
    public final void render(AchievementDetailRenderData data) {
        AchievementDetailRenderData renderData = (AchievementDetailRenderData) data;
        AchievementListItem item = renderData.item;
        // prefer a locally packaged image, otherwise load it from its url
        int resourceId = ApkResourceManager.getDrawableResId(item.image);
        if (resourceId != 0) {
            // Both branches ask for a 400 by 400 image; the url branch also passes
            // R.mipmap.gift_placeholder for the icon.
            PicassoUtils.loadSized(icon.getContext(), resourceId, icon, 400, 400);
        } else {
            PicassoUtils.loadWithPlaceholder(icon.getContext(), item.image, 400, 400, icon, R.mipmap.gift_placeholder);
        }
        AchievementDecorate.setLevel(tierLabel, item.name, item.level);
        title.setText(item.name);
        description.setText(item.desc);
        // TextUtils.isEmpty treats both null and "" as empty. In that case the not-got string is
        // set in the FFFFFF color but the view is made INVISIBLE, which keeps its layout space.
        // Otherwise the obtain time is formatted into the get-time string, shown in the F9BD56
        // color and made visible.
        if (TextUtils.isEmpty(item.obtainTime)) {
            getTimeText.setTextColor(ContextCompat.getColor(getTimeText.getContext(), R.color.color_FFFFFF));
            getTimeText.setText(com.calmelix.R.string.werewolf_achievement_detail_not_get);
            getTimeText.setVisibility(View.INVISIBLE);
        } else {
            getTimeText.setTextColor(ContextCompat.getColor(getTimeText.getContext(), R.color.color_F9BD56));
            getTimeText.setText(Environment.app.getString(com.calmelix.R.string.werewolf_achievement_detail_get_time, item.obtainTime));
            getTimeText.setVisibility(View.VISIBLE);
        }

        // Every tier row gets its label for levels 1, 2 and 3 regardless of the item's own level,
        // so the three rows show the same name with different levels.
        AchievementDecorate.setLevel(tier1Label, item.name, 1);
        AchievementDecorate.setLevel(tier2Label, item.name, 2);
        AchievementDecorate.setLevel(tier3Label, item.name, 3);

        // Only the row matching item.level gets its icon shown and its progress text set. For
        // level 2, tier2Icon becomes visible and tier2Desc shows cur against max. A level outside
        // 1 to 3 changes neither icons nor progress texts.
        switch (item.level) {
            case 1: {
                tier1Icon.setVisibility(View.VISIBLE);
                AchievementDecorate.setProgress(tier1Desc, item.cur, item.max);
                break;
            }
            case 2: {
                tier2Icon.setVisibility(View.VISIBLE);
                AchievementDecorate.setProgress(tier2Desc, item.cur, item.max);
                break;
            }
            case 3: {
                tier3Icon.setVisibility(View.VISIBLE);
                AchievementDecorate.setProgress(tier3Desc, item.cur, item.max);
                break;
            }
            default: {
                break;
            }
        }
    }
}
