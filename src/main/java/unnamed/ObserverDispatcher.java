/*
 * A single LiveData Observer type shared by many screens. The kind code fixed at construction
 * picks a branch, which casts the stored target and the emitted value to the types that branch
 * expects and passes the value on. Many codes just invoke a Function1 target. Others build render
 * data for achievement and family-honor presenters, refresh a decoration adapter, update
 * championship status text, or forward to a view or dialog. Every code without its own case goes
 * to a CallbackDispatcher target, so the target type and the code must be chosen together or the
 * cast fails.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.R;
import com.cybemex.family.presenter.FamilyHonorListPresenter;
import com.cybemex.family.render.FamilyHonorViewRenderData;
import com.mirezo.ToolKit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cybemex.project.common.architecture.RenderPresenter;
import cybemex.project.common.base.BaseDialogFragment;
import cybemex.project.common.effect.seat.FmSeatDecorationManifest;
import cybemex.project.common.effect.seat.SeatDecorationBean;
import cybemex.project.common.family.model.FamilyHonorBean;
import cybemex.project.common.floatwindow.view.FloatWindowView;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.CountDownTaskManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.fmroom.AudienceDecorationFragment;
import cybemex.project.fmroom.adapter.FMGuestDecorAdapter;
import cybemex.project.hig.championships.action.ChampionshipsInFo;
import cybemex.project.hig.championships.action.ChampionshipsRegisterAction;
import cybemex.project.hig.championships.fragment.ChampionshipsFragment;
import cybemex.project.voice.component.AnonymousRoomUIComponentImpl;
import cybemex.project.voice.component.ChairManger;
import cybemex.project.voice.dj.DiscoInteractionUiView;
import cybemex.project.voice.dj.fragment.DiscoInteractionFragment;
import cybemex.project.voice.dj.fragmentDialog.InviteDanceFragmentDialog;
import cybemex.werewolf.achievement.model.AchievementListItem;
import cybemex.werewolf.achievement.model.AchievementResult;
import cybemex.werewolf.achievement.model.AchievementResultServer;
import cybemex.werewolf.achievement.presenter.AchievementResultPresenter;
import cybemex.werewolf.achievement.render.AchievementResultRenderData;
import cybemex.werewolf.model.WereWolfObserverMember;
import cybemex.werewolf.utils.WereWolfString;

public final class ObserverDispatcher implements Observer {
    public final int which;
    public final Object target;

    /**
     * The target's required type depends on the code, and nothing checks that pairing until
     * onChanged casts it.
     */
    public ObserverDispatcher(Object obj, int i) {
        this.which = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        Integer num;
        switch (this.which) {
            case 0:
                AchievementResultPresenter achievementResultPresenter = (AchievementResultPresenter) this.target;
                AchievementResultServer achievementResultServer = (AchievementResultServer) obj;
                try {
                    // Case 0 turns the server's honor list into render data. Each honor becomes
                    // one AchievementResult whose users are only those the room context can
                    // resolve as observer members.
                    AchievementResultRenderData.AchievementListRenderData achievementListRenderData = new AchievementResultRenderData.AchievementListRenderData(new ArrayList());
                    Iterator it = achievementResultServer.honors.iterator();
                    while (it.hasNext()) {
                        AchievementResultServer.AchievementResultItemServer achievementResultItemServer = (AchievementResultServer.AchievementResultItemServer) it.next();
                        AchievementResult achievementResult = new AchievementResult();
                        AchievementListItem achievementListItem = new AchievementListItem();
                        achievementListItem.desc = "";
                        achievementListItem.image = achievementResultItemServer.honor.image;
                        achievementListItem.name = achievementResultItemServer.honor.getName();
                        // Level starts at 1 and is replaced below only when exactly one user
                        // resolves.
                        achievementListItem.level = 1;
                        achievementListItem.roleName = WereWolfString.getRoleName(achievementResultItemServer.honor.role);
                        achievementListItem.role = achievementResultItemServer.honor.role;
                        achievementResult.item = achievementListItem;
                        achievementResult.users = new ArrayList();
                        Iterator it2 = achievementResultItemServer.users.iterator();
                        while (it2.hasNext()) {
                            AchievementResultServer.AchievementResultItemHonorUsersServer achievementResultItemHonorUsersServer = (AchievementResultServer.AchievementResultItemHonorUsersServer) it2.next();
                            // Users whose id has no matching observer member are skipped without
                            // any report.
                            WereWolfObserverMember gameMember = achievementResultPresenter.roomContext.getObserverMember(achievementResultItemHonorUsersServer.id);
                            if (gameMember != null) {
                                AchievementResult.AchievementUserData achievementUserData = new AchievementResult.AchievementUserData();
                                achievementUserData.avatar = gameMember.avatar_box;
                                achievementUserData.head = gameMember.memberHead;
                                achievementUserData.position = gameMember.memberPosition;
                                achievementUserData.cur = achievementResultItemHonorUsersServer.cur;
                                achievementUserData.level = achievementResultItemHonorUsersServer.level;
                                achievementUserData.role_image = achievementResultItemHonorUsersServer.role_image;
                                achievementUserData.max = achievementResultItemHonorUsersServer.max;
                                achievementResult.users.add(achievementUserData);
                            }
                        }
                        // With a single resolved user, the honor row shows that user's cur, max
                        // and level.
                        if (achievementResult.users.size() == 1) {
                            AchievementResult.AchievementUserData achievementUserData2 = (AchievementResult.AchievementUserData) achievementResult.users.get(0);
                            achievementListItem.cur = achievementUserData2.cur;
                            achievementListItem.max = achievementUserData2.max;
                            achievementListItem.level = achievementUserData2.level;
                        }
                        // Honors with no resolved users are left out of the list.
                        if (!ToolKit.isCollectionEmpty(achievementResult.users)) {
                            achievementListRenderData.getAchievementResults().add(achievementResult);
                        }
                    }
                    // Chooses what to render. No honors left gives the error state and several
                    // honors give the list. A single honor gives the single-user view when it has
                    // one user, otherwise the list. Example: honor A with users [found, unknown]
                    // and honor B with [unknown] leave only A with one user, so
                    // RenderSingleAchievementSingleUser is rendered.
                    if (ToolKit.isCollectionEmpty(achievementListRenderData.getAchievementResults())) {
                        achievementResultPresenter.render(new AchievementResultRenderData.AchievementResultError());
                        return;
                    } else if (achievementListRenderData.getAchievementResults().size() != 1) {
                        achievementResultPresenter.render(achievementListRenderData);
                        return;
                    } else {
                        ArrayList arrayList = ((AchievementResult) achievementListRenderData.getAchievementResults().get(0)).users;
                        if (ToolKit.isCollectionEmpty(arrayList)) {
                            achievementResultPresenter.render(new AchievementResultRenderData.AchievementResultError());
                            return;
                        } else if (arrayList.size() == 1) {
                            AchievementListItem achievementListItem2 = ((AchievementResult) achievementListRenderData.getAchievementResults().get(0)).item;
                            AchievementResult.AchievementUserData achievementUserData3 = (AchievementResult.AchievementUserData) arrayList.get(0);
                            achievementListItem2.cur = achievementUserData3.cur;
                            achievementListItem2.max = achievementUserData3.max;
                            achievementListItem2.level = achievementUserData3.level;
                            achievementResultPresenter.render(new AchievementResultRenderData.RenderSingleAchievementSingleUser(achievementListItem2, (AchievementResult.AchievementUserData) arrayList.get(0)));
                            return;
                        } else {
                            achievementResultPresenter.render(achievementListRenderData);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    achievementResultPresenter.render(new AchievementResultRenderData.AchievementResultError());
                    return;
                }
            // Codes 1 to 7, 9, 10, 23 and 24 expect a Function1 target and pass the emitted value
            // through unchanged.
            case 1:
                ((Function1) this.target).invoke(obj);
                return;
            case 2:
                ((Function1) this.target).invoke(obj);
                return;
            case 3:
                ((Function1) this.target).invoke(obj);
                return;
            case 4:
                ((Function1) this.target).invoke(obj);
                return;
            case 5:
                ((Function1) this.target).invoke(obj);
                return;
            case 6:
                ((Function1) this.target).invoke(obj);
                return;
            case 7:
                ((Function1) this.target).invoke(obj);
                return;
            // Passes the emitted room master user item to the anonymous room component.
            case 8:
                ((AnonymousRoomUIComponentImpl) this.target).onRoomMasterUpdate((EnterRoomResult.EnterRoomUserItem) obj);
                return;
            case 9:
                ((Function1) this.target).invoke(obj);
                return;
            case 10:
                ((Function1) this.target).invoke(obj);
                return;
            case 11:
                AudienceDecorationFragment audienceDecorationFragment = (AudienceDecorationFragment) this.target;
                FmSeatDecorationManifest fmSeatDecorationManifest = (FmSeatDecorationManifest) obj;
                // A null manifest stores null as the audience items.
                audienceDecorationFragment.getDecorationModel().setAudienceDecorItems(fmSeatDecorationManifest != null ? fmSeatDecorationManifest.audience_d_s : null);
                FMGuestDecorAdapter fMGuestDecorAdapter = audienceDecorationFragment.adapter;
                List<SeatDecorationBean> audienceDecorItems = audienceDecorationFragment.getDecorationModel().getAudienceDecorItems();
                // The adapter takes the stored list only when it is non-empty; an empty or null
                // result leaves the items already shown in place.
                if (!ToolKit.isCollectionEmpty(audienceDecorItems)) {
                    fMGuestDecorAdapter.items = audienceDecorItems;
                    fMGuestDecorAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 12:
                ChairManger.onSeatDecorChanged((ChairManger) this.target, (String) obj);
                return;
            case 13:
                ChampionshipsFragment championshipsFragment = (ChampionshipsFragment) this.target;
                ChampionshipsInFo championshipsInFo = (ChampionshipsInFo) obj;
                if (championshipsInFo != null) {
                    num = championshipsInFo.game_status;
                } else {
                    num = null;
                }
                // Case 13 maps game_status, treating a null info as a null status. INIT or WAIT
                // shows a wait countdown, and GAMEING or OVER cancels any countdown and sets fixed
                // text. Null or any other value changes nothing. Example: WAIT with now_round 3
                // shows the settlement wait text for wait_time.
                ChampionshipsRegisterAction.Companion.getClass();
                int i = ChampionshipsRegisterAction.INIT;
                if (num == null || num.intValue() != i) {
                    int i2 = ChampionshipsRegisterAction.WAIT;
                    if (num == null || num.intValue() != i2) {
                        int i3 = ChampionshipsRegisterAction.GAMEING;
                        if (num == null || num.intValue() != i3) {
                            int i4 = ChampionshipsRegisterAction.OVER;
                            if (num != null && num.intValue() == i4) {
                                // The countdown is cancelled before the field is cleared, so the
                                // old task stops updating the view once the game is over.
                                CountDownTaskManager.CountDownTask countDownTask = championshipsFragment.countDownTask;
                                if (countDownTask != null) {
                                    countDownTask.cancelTask();
                                }
                                championshipsFragment.countDownTask = null;
                                TextView textView = championshipsFragment.raceTextView;
                                if (textView != null) {
                                    textView.setText(MessageUtils.getString(R.string.str_sud_game_start_end));
                                }
                            }
                            return;
                        }
                        // Same teardown as OVER, but it shows the in-progress text instead.
                        CountDownTaskManager.CountDownTask countDownTask2 = championshipsFragment.countDownTask;
                        if (countDownTask2 != null) {
                            countDownTask2.cancelTask();
                        }
                        championshipsFragment.countDownTask = null;
                        TextView textView2 = championshipsFragment.raceTextView;
                        if (textView2 != null) {
                            textView2.setText(MessageUtils.getString(R.string.str_sud_game_start_ing));
                            return;
                        }
                        return;
                    }
                }
                // Reached only for INIT or WAIT, where num is non-null, so championshipsInFo is
                // non-null here. Rounds above 2 wait for settlement and rounds up to 2 wait for
                // the start.
                int i5 = championshipsInFo.now_round;
                if (i5 > 2) {
                    long j = championshipsInFo.wait_time;
                    championshipsFragment.showWaitTime(R.string.str_sud_await_game_settlement, j);
                    return;
                }
                if (i5 <= 2) {
                    long j2 = championshipsInFo.wait_time;
                    championshipsFragment.showWaitTime(R.string.str_sud_await_game_start, j2);
                    return;
                }
                return;
            case 14:
                ((DiscoInteractionFragment) this.target).onListChanged((ArrayList) obj);
                return;
            case 15:
                DiscoInteractionUiView discoInteractionUiView = (DiscoInteractionUiView) this.target;
                Integer num2 = (Integer) obj;
                // A null online count is ignored rather than shown.
                if (num2 != null) {
                    discoInteractionUiView.titleView.updateOnLineNumber(num2);
                    return;
                }
                return;
            case 20:
                RenderPresenter familyHonorListPresenter = (FamilyHonorListPresenter) this.target;
                List list2 = (List) obj;
                // The emitted list is wrapped in a FamilyHonorBean before it is rendered.
                familyHonorListPresenter.render(new FamilyHonorViewRenderData.FamilyHonorListRenderData(new FamilyHonorBean(list2)));
                return;
            case 22:
                // Passes the TextView target and the emitted Integer to the float window's static
                // helper.
                FloatWindowView.setRaceTimeoutText((TextView) this.target, (Integer) obj);
                return;
            case 23:
                ((Function1) this.target).invoke(obj);
                return;
            case 24:
                ((Function1) this.target).invoke(obj);
                return;
            case 28:
                BaseDialogFragment inviteDanceFragmentDialog = (InviteDanceFragmentDialog) this.target;
                ArrayList arrayList2 = (ArrayList) obj;
                // The work is deferred through the dialog's runSafely, using a DispatchRunnable
                // that holds the list and the dialog.
                inviteDanceFragmentDialog.runSafely(new DispatchRunnable(10, arrayList2, inviteDanceFragmentDialog));
                return;
            default:
                ((CallbackDispatcher) this.target).invoke(obj);
                return;
        }
    }
}
