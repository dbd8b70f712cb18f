/*
 * Presenter for the achievement list screen. On attach it resumes the handler and observes the
 * view's filter and list intents. It then renders the background and a title chosen from the
 * target user, and requests the honor list from the API. applyServerResult turns the server groups
 * into filter entries and list items and posts them through the handler, which is released on
 * detach.
 */
package cybemex.werewolf.achievement.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.garteria.DateToolKit;
import com.garteria.Environment;
import com.nornedex.GlobalUserState;
import com.mirezo.ToolKit;
import com.calmelix.R;

import java.util.ArrayList;
import java.util.Date;

import cybemex.project.common.architecture.RenderPresenter;
import cybemex.project.common.architecture.RenderView;
import cybemex.project.common.utils.SafeHandler;
import cybemex.werewolf.WereWolfApiManager;
import cybemex.werewolf.achievement.model.AchievementFilterListItem;
import cybemex.werewolf.achievement.model.AchievementListItem;
import cybemex.werewolf.achievement.model.ServerAchievementListResult;
import cybemex.werewolf.achievement.render.AchievementListViewRenderData;
import cybemex.werewolf.achievement.view.IAchievementListView;

import unnamed.AchievementListCallback;
import unnamed.AchievementListObserver;
import unnamed.BirthdayMsgTask;

public class AchievementListPresenter extends RenderPresenter<IAchievementListView, AchievementListViewRenderData> {

    public AchievementFilterListItem filter;
    public ArrayList items;
    public ArrayList groups;
    public Bitmap background;
    public String targetUserId;
    /**
     * Must be assigned before attach: onAttach resumes it, onDetach releases it, and parsed
     * results are posted through it.
     */
    public SafeHandler handler;

    @Override
    public final void onAttach(IAchievementListView renderView) {
        IAchievementListView view = (IAchievementListView) renderView;
        // Resumed first, before any request whose result is later posted through it.
        handler.resume();
        // The two observers differ only in their tag: 0 for the filter intent and 1 for the list
        // intent.
        AchievementListObserver filterObserver = new AchievementListObserver(AchievementListPresenter.this, 0);
        view.getFilterIntent().observe(AchievementListPresenter.this, filterObserver);
        AchievementListObserver listObserver = new AchievementListObserver(AchievementListPresenter.this, 1);
        view.getListIntent().observe(AchievementListPresenter.this, listObserver);
        // 背景的Bitmap
        Bitmap bitmap = background;
        AchievementListViewRenderData.AchievementListViewRenderBackGround backgroundRenderData = new AchievementListViewRenderData.AchievementListViewRenderBackGround(bitmap);
        render(backgroundRenderData);

        final String userId = targetUserId;
        String title;
        // An empty target id shows the all-achievements title with a true flag; the user's own id
        // or another id shows the self or other title with false.
        if (TextUtils.isEmpty(userId)) {
            title = Environment.app.getString(R.string.werewolf_achievement_title_all);
            AchievementListViewRenderData.AchievementListViewRenderTitle titleRenderData = new AchievementListViewRenderData.AchievementListViewRenderTitle(title, true);
            render(titleRenderData);
        } else if (GlobalUserState.getGlobalState().isSelf(userId)) {
            title = Environment.app.getString(com.R.string.werewolf_achievement_title_self);
            AchievementListViewRenderData.AchievementListViewRenderTitle titleRenderData = new AchievementListViewRenderData.AchievementListViewRenderTitle(title, false);
            render(titleRenderData);
        } else {
            title = Environment.app.getString(com.R.string.werewolf_achievement_title_other);
            AchievementListViewRenderData.AchievementListViewRenderTitle titleRenderData = new AchievementListViewRenderData.AchievementListViewRenderTitle(title, false);
            render(titleRenderData);
        }
        // A target id is fetched with callback tag 0. With no target, the current user's own id is
        // fetched under tag 1 while the title stays the all-achievements one.
        if (!TextUtils.isEmpty(userId)) {
            WereWolfApiManager.fetchHonorList(new AchievementListCallback(AchievementListPresenter.this, 0), userId);
        } else {
            String myId = GlobalUserState.getGlobalState().getUserId();
            WereWolfApiManager.fetchHonorList(new AchievementListCallback(AchievementListPresenter.this, 1), myId);
        }
    }

    @Override
    public final void onDetach(IAchievementListView view) {
        handler.release();
    }

    /**
     * Builds one flat item list across all groups, plus one filter per group after a leading "all"
     * filter of type client_filter_all; two groups give three filters.
     */
    public final void applyServerResult(ServerAchievementListResult achievementListResult) {
        // A null result or an empty group list returns without posting anything, so the view stays
        // as it was.
        if (achievementListResult == null || ToolKit.isCollectionEmpty(achievementListResult.groups)) {
            return;
        }
        ArrayList items = new ArrayList();
        ArrayList filters = new ArrayList();
        String all = Environment.app.getString(com.R.string.str_voice_gift_all);
        AchievementFilterListItem allItem = new AchievementFilterListItem("client_filter_all", all);
        filters.add(allItem);
        for (ServerAchievementListResult.GroupsItem group : achievementListResult.groups) {
            String type = group.group_type;
            String name = group.name;
            filters.add(new AchievementFilterListItem(type, name));
            // Each item copies its group's type and name, so the flat list still records which
            // group it came from.
            for (ServerAchievementListResult.HonorItem honor : group.honors) {
                AchievementListItem item = new AchievementListItem();
                item.image = honor.image;
                item.groupType = group.group_type;
                item.groupName = group.name;
                item.level = honor.level;
                item.name = honor.getNameNew();
                item.cur = honor.cur;
                item.max = honor.max;
                // 获得时间
                try {
                    // A first_time of zero or less leaves obtainTime unset; a formatting error is
                    // printed and the item is still kept.
                    if (honor.first_time > 0) {
                        item.obtainTime = DateToolKit.formatDate(new Date(honor.first_time), "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                item.desc = honor.desc;
                // 个人从服务器返回0级的，不显示
                if (TextUtils.isEmpty(targetUserId)) {
                    // Viewing all achievements keeps every honor. For a specific user, only honors
                    // with both cur and level above zero are kept, so level 1 with cur 0 is
                    // dropped.
                    items.add(item);
                } else {
                    if (item.cur > 0 && item.level > 0) {
                        items.add(item);
                    }
                }
            }
        }
        // Filters and items are handed on together as one task tagged 0, posted through the
        // handler instead of being rendered directly.
        handler.postSafely(new BirthdayMsgTask(AchievementListPresenter.this, 0, filters, items));
    }
}
