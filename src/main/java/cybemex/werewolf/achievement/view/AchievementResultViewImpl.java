/*
 * Renders the achievement result dialog, choosing the layout by the runtime subtype of
 * AchievementResultRenderData. A single achievement for one user inflates a card with head,
 * progress, level and role art; several achievements for one user inflate a card with a vertical
 * list backed by AchievementSingleResultAdapter. A result list fills the multi_achievements list
 * inside rootView with AchievementMultiResultAdapter, and an error dismisses the bound dialog.
 * container, rootView, closeButton and confirmButton must be assigned before bindDialog or render,
 * since both dereference them without checks.
 */
package cybemex.werewolf.achievement.view;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteria.PicassoUtils;
import com.calmelix.R;

import java.util.List;

import cybemex.project.common.architecture.RenderData;
import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.effect.ApkResourceManager;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.common.view.HeadDecorView;
import cybemex.werewolf.achievement.AchievementDecorate;
import cybemex.werewolf.achievement.AchievementResultDialog;
import cybemex.werewolf.achievement.adapter.AchievementMultiResultAdapter;
import cybemex.werewolf.achievement.adapter.AchievementSingleResultAdapter;
import cybemex.werewolf.achievement.model.AchievementListItem;
import cybemex.werewolf.achievement.model.AchievementResult;
import cybemex.werewolf.achievement.render.AchievementResultRenderData;

import unnamed.ClickDispatcher3;

public class AchievementResultViewImpl implements IAchievementResultView {

    public ViewGroup container;
    public View rootView;
    public View currentItemView;
    public RecyclerView singleResultList;
    public AchievementSingleResultAdapter singleResultAdapter;
    public RecyclerView multiResultList;
    public AchievementMultiResultAdapter multiResultAdapter;
    public AchievementResultDialog resultDialog;

    public View closeButton;
    public View confirmButton;
    public RenderIntent renderIntent;

    @Override
    public final void bindDialog(Dialog dialog) {
        // The cast requires the dialog to be an AchievementResultDialog; any other Dialog throws
        // ClassCastException.
        resultDialog = (AchievementResultDialog) dialog;
        // One listener instance, created with 1, serves both the close and the confirm button.
        ClickDispatcher3 clickListener = new ClickDispatcher3(this, 1);
        closeButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    @Override
    public final RenderIntent initIntent() {
        // Returns the field as assigned, which is null if nothing set it.
        return renderIntent;
    }

    @Override
    public final void unbindDialog() {
        // After unbinding, the error branch in render no longer has a dialog to dismiss.
        resultDialog = null;
    }

    @Override
    public final void render(AchievementResultRenderData renderData) {
        AchievementResultRenderData data = (AchievementResultRenderData) renderData;
        ViewGroup container = this.container;
        View rootView = this.rootView;
        // The subtypes are tested in this order; data matching none of them is ignored.
        if (data instanceof AchievementResultRenderData.RenderSingleAchievementSingleUser) {
            AchievementResultRenderData.RenderSingleAchievementSingleUser achievementData = (AchievementResultRenderData.RenderSingleAchievementSingleUser) data;
            // single user, single achievement
            AchievementResult.AchievementUserData user = achievementData.getAchievementUser();
            AchievementListItem achievement = achievementData.getAchievement();
            // Inflated with a null parent and then added to container, so each render appends a
            // new card and currentItemView points only at the latest one.
            currentItemView = View.inflate(rootView.getContext(), R.layout.layout_werewolf_achievement_single_result, null);
            TextView position = currentItemView.findViewById(R.id.member_position);
            HeadDecorView head = currentItemView.findViewById(R.id.user_head);
            TextView count = currentItemView.findViewById(R.id.time);
            TextView levelBadge = currentItemView.findViewById(R.id.achievement);
            TextView roleName = currentItemView.findViewById(R.id.role_name);
            ImageView role = currentItemView.findViewById(R.id.role);

            AchievementDecorate.setUserHead(head, position, user.head, user.avatar, user.position);
            // Progress is built from the achievement's cur and max values.
            AchievementDecorate.setProgress(count, achievement.cur, achievement.max);
            final String roleResName = achievement.role;
            final String roleImageName = achievement.image;
            roleName.setText(achievement.roleName);
            // A drawable packaged under the role name wins; zero means none was found, so the
            // image name is loaded at 400x400 with the gift placeholder.
            int resId = ApkResourceManager.getDrawableResId(roleResName);
            if (resId != 0) {
                PicassoUtils.loadSized(role.getContext(), resId, role, 400, 400);
            } else {
                PicassoUtils.loadSizedPlaceholder(role.getContext(), roleImageName, 400, 400, role, com.R.mipmap.gift_placeholder);
            }

            String achievementName = achievement.name;
            int level = achievement.level;
            // The level badge text combines the achievement name and its level.
            AchievementDecorate.setLevel(levelBadge, achievementName, level);
            container.addView(currentItemView);
        } else if (data instanceof AchievementResultRenderData.RenderMultiAchievementSingleUser) {
            AchievementResultRenderData.RenderMultiAchievementSingleUser multiSingleUserData = (AchievementResultRenderData.RenderMultiAchievementSingleUser) data;
            AchievementListItem achievement = multiSingleUserData.getAchievementListItem();
            AchievementResult.AchievementUserData user = multiSingleUserData.getAchievementUser();
            // 单用户 多成就
            currentItemView = View.inflate(rootView.getContext(), R.layout.layout_werewolf_achievement_single_results, null);
            TextView position = currentItemView.findViewById(R.id.member_position);
            HeadDecorView head = currentItemView.findViewById(R.id.user_head);
            TextView roleName = currentItemView.findViewById(R.id.role_name);
            ImageView role = currentItemView.findViewById(R.id.role);
            AchievementDecorate.setUserHead(head, position, user.head, user.avatar, user.position);
            final String roleResName = achievement.role;
            final String roleImageName = achievement.image;
            roleName.setText(achievement.roleName);
            int resId = ApkResourceManager.getDrawableResId(roleResName);
            if (resId != 0) {
                PicassoUtils.loadSized(role.getContext(), resId, role, 400, 400);
            } else {
                PicassoUtils.loadSizedPlaceholder(role.getContext(), roleImageName, 400, 400, role, com.R.mipmap.gift_placeholder);
            }
            singleResultList = currentItemView.findViewById(R.id.achievements);
            singleResultList.setVisibility(View.VISIBLE);
            singleResultList.setLayoutManager(new WrapContentLinearLayoutManager(currentItemView.getContext()));
            // The raw list is handed to the adapter as its items, then notifyDataSetChanged is
            // called after the adapter is attached.
            List achievementResults = multiSingleUserData.getAchievementResults();
            AchievementSingleResultAdapter adapter = new AchievementSingleResultAdapter();
            adapter.items = achievementResults;
            singleResultAdapter = adapter;
            singleResultList.setAdapter(adapter);
            singleResultAdapter.notifyDataSetChanged();

            container.addView(currentItemView);
        } else if (data instanceof AchievementResultRenderData.AchievementListRenderData) {
            // 成就结果列表
            multiResultList = rootView.findViewById(R.id.multi_achievements);
            multiResultList.setVisibility(View.VISIBLE);
            multiResultList.setLayoutManager(new WrapContentLinearLayoutManager(rootView.getContext()));
            List itemList = ((AchievementResultRenderData.AchievementListRenderData) data).getAchievementResults();
            AchievementMultiResultAdapter adapter = new AchievementMultiResultAdapter();
            adapter.items = itemList;
            multiResultAdapter = adapter;
            multiResultList.setAdapter(adapter);
            multiResultAdapter.notifyDataSetChanged();
        } else if (data instanceof AchievementResultRenderData.AchievementResultError) {
            // Dismisses only when a dialog is bound and currently showing; otherwise the error has
            // no visible effect.
            if (resultDialog != null && resultDialog.isShowing()) {
                resultDialog.dismiss();
            }
        }
    }

}
