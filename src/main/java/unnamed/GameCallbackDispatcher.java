/*
 * One callback object serves five interfaces: a settings-dialog reply, a score-dialog OK click,
 * API results, a music download success and a game-over role visit. Each method casts target to
 * the single type it expects. It reads value as whatever int the creator stored: a clicked
 * position, a cached manifest revision or version, or a seat position. Only onResult uses kind,
 * switching on it to pick both the target type and the handling. Any kind without its own case,
 * such as 1, 3 or 5, falls into the default werewolf manifest branch. The creator must therefore
 * pair each kind with a target of the matching type, or the cast throws ClassCastException.
 */
package unnamed;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.mirezo.action.ApiResult;
import com.mirezo.action.TravelMap;

import java.util.ArrayList;
import java.util.List;

import cybemex.couple.fragment.CoupleChallengerFragment;
import cybemex.liteVideo.comments.VideoGiftsFragment;
import cybemex.liteVideo.model.VideoGiftList;
import cybemex.project.common.activity.RoomWelcomeDecorActivity;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.activity.SafeFragment;
import cybemex.project.common.base.BaseDialogFragment;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.constant.WereWolfBackGroundManifest;
import cybemex.project.common.effect.emotion.EmotionManiFest;
import cybemex.project.common.effect.manifest.WereWolfBackGroundManifestHolder;
import cybemex.project.common.effect.manifest.WereWolfManifest;
import cybemex.project.common.effect.manifest.WereWolfManifestHolder;
import cybemex.project.common.effect.pageeffect.PageEffectManager;
import cybemex.project.common.effect.pageeffect.PageEffectManifest;
import cybemex.project.common.effect.relationship.RelationshipDressUpEffectsManager;
import cybemex.project.common.effect.relationship.RelationshipDressUpEffectsManiFestBean;
import cybemex.project.common.effect.relationship.RelationshipEffectsManager;
import cybemex.project.common.effect.relationship.RelationshipEffectsManiFestBean;
import cybemex.project.common.effect.smallgame.SmallGameManiFest;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.event.GMECallback;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.exhibition.gift.collect.ExhibitionCollectItemFragment;
import cybemex.project.common.model.GameOverResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.fmroom.AudienceDecorationFragment;
import cybemex.project.fmroom.event.FMEvent;
import cybemex.project.guard.event.UserIdsListBean;
import cybemex.project.hig.bounty.fragment.BountyEventsCurrenFragment;
import cybemex.project.hig.bounty.manager.bean.TournamentBean;
import cybemex.project.music.MusicStock;
import cybemex.project.music.daoentity.MusicInfo;
import cybemex.project.music.musiccompany.concrete.MusicState;
import cybemex.project.roombg.RoomBgSetActivity;
import cybemex.project.roombg.RoomKtvBgSetActivity;
import cybemex.project.voice.activity.VoiceCardDecorActivity;
import cybemex.project.voice.dialog.RoomTypeSettingDialogFragment;
import cybemex.project.voice.dialog.VoiceGameScoreDialog;
import cybemex.relationship.IntimaciesListActivity;
import cybemex.relationship.bean.BlessingsListBean;
import cybemex.relationship.bean.Memorabiliabean;
import cybemex.relationship.dailogfragment.RelationshipBlessingsListDailogFragment;
import cybemex.relationship.dailogfragment.RelationshipMemorabiliaDailogFragment;
import cybemex.werewolf.dialog.view.WereWolfDialogViewGameOver;
import cybemex.werewolf.model.WereWolfSelectMember;

import org.greenrobot.eventbus.EventBus;

/** Shared callback whose target object and int value are interpreted according to kind. */
public final class GameCallbackDispatcher implements ApiResult, VoiceGameScoreDialog.OnOkClickedListener, GMECallback, SocketCallBack, TravelMap {
    /**
     * Its runtime type must match the cast in whichever method or onResult branch runs.
     */
    public final Object target;
    /**
     * Depending on use, a clicked position, a locally cached revision or version to compare with a
     * fetched manifest, or a member position to match in visit.
     */
    public final int value;
    public final int kind;

    /**
     * Argument order (value, kind, target) differs from the field order, so callers must keep this
     * sequence.
     */
    public GameCallbackDispatcher(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /**
     * Casts target to RoomTypeSettingDialogFragment whatever kind is.
     */
    @Override
    public final void onCallBack(int i, String str) {
        // The KTV title update's reply; value is the clicked position.
        ((RoomTypeSettingDialogFragment) this.target).showKTVClickToast(i, str, this.value);
    }

    @Override
    public final void onOkClicked(int i) {
        // Target must be a SmallGame; assigning it to an EmotionManiFest.Emotion variable compiles
        // only because SmallGame is a kind of Emotion.
        EmotionManiFest.Emotion emotion = (SmallGameManiFest.SmallGame) this.target;
        int i2 = this.value;
        // Sends the emotion type, the stored value and the clicked int i as the three arguments,
        // in that order.
        RoomSocketEngineHelper.sendGameEmotion(emotion.type, i2, i);
    }

    /**
     * In most branches a non-null exc marks failure, and obj holds a result whose type depends on
     * kind.
     */
    @Override
    public final void onResult(Exception exc, Object obj) {
        switch (this.kind) {
            case 0: {
                SafeFragment fragment = (AudienceDecorationFragment) this.target;
                if (exc != null) {
                    ToastToolKit.showSafe(exc.getMessage());
                } else {
                    // UI work is posted through the fragment rather than run in this callback.
                    fragment.post(new SwitchTask(this.value, 0, fragment));
                }
                return;
            }
            case 2: {
                SafeFragment fragment = (BountyEventsCurrenFragment) this.target;
                // The cast comes before the exc check; casting null is legal, so a failed call
                // with no bean does not throw here.
                TournamentBean bean = (TournamentBean) obj;
                if (exc == null) {
                    fragment.post(new DispatchRunnable6(bean, fragment, this.value, 1));
                } else {
                    // On failure a different runnable (DispatchRunnable18 with 15) is posted, and
                    // the bean is not used.
                    fragment.post(new DispatchRunnable18(fragment, 15));
                }
                return;
            }
            case 4: {
                SafeFragment fragment = (CoupleChallengerFragment) this.target;
                if (exc == null) {
                    fragment.post(new SwitchTask(this.value, 3, fragment));
                } else {
                    ToastToolKit.showSafe(exc.getMessage());
                }
                return;
            }
            case 6: {
                SafeFragment fragment = (ExhibitionCollectItemFragment) this.target;
                // Here exc is not consulted; the outcome is read from obj alone, which is unboxed,
                // so obj must be a non-null Boolean.
                if ((Boolean) obj) {
                    fragment.post(new SwitchTask(this.value, 6, fragment));
                } else {
                    ToastToolKit.showRes(R.string.str_gift_level_use_failed);
                }
                return;
            }
            case 7: {
                IntimaciesListActivity activity = (IntimaciesListActivity) this.target;
                UserIdsListBean bean = (UserIdsListBean) obj;
                // Cleared before the outcome is checked, so the flag drops on success and failure
                // alike.
                activity.isLoading = false;
                // Short-circuit evaluation means bean is only dereferenced when exc is null;
                // nothing is posted when datas is null.
                if (exc == null && bean.datas != null) {
                    activity.runOnUiThreadSafely(new DispatchRunnable6(activity, bean, this.value, 10));
                }
                return;
            }
            case 9: {
                // Value is the revision the manager already has, compared below with the fetched
                // manifest's rev.
                PageEffectManager manager = (PageEffectManager) this.target;
                PageEffectManifest manifest = (PageEffectManifest) obj;
                try {
                    if (exc == null) {
                        PLog.log("PageEffectManager", "Need Refreash All PageEffect Data");
                        if (manifest != null) {
                            try {
                                // Equal revisions, e.g. 5 and 5, only re-check local data;
                                // different ones, e.g. 5 and 6, save the new manifest and then
                                // download its resources. A failed fetch or a null manifest also
                                // falls back to checkAllData.
                                if (this.value == manifest.rev) {
                                    manager.checkAllData();
                                } else {
                                    EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
                                    aManager.savePageEffectManifestManifest(manifest);
                                    aManager.downloadAndSavePageEffectManifestResource(manifest, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            manager.checkAllData();
                        }
                    } else {
                        manager.checkAllData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally, so retrying is reset even when saving, downloading or
                    // checking throws.
                    manager.retrying = false;
                }
                return;
            }
            case 10: {
                BaseDialogFragment fragment = (RelationshipBlessingsListDailogFragment) this.target;
                BlessingsListBean bean = (BlessingsListBean) obj;
                if (exc == null) {
                    fragment.runSafely(new DispatchRunnable6(bean, this.value, fragment, 15));
                }
                return;
            }
            case 11: {
                RelationshipDressUpEffectsManager manager = (RelationshipDressUpEffectsManager) this.target;
                RelationshipDressUpEffectsManiFestBean bean = (RelationshipDressUpEffectsManiFestBean) obj;
                try {
                    if (exc == null) {
                        PLog.log("RelationshipDressUpEffectsManager", "Need Refreash All RelationshipDress Data");
                        if (bean != null) {
                            try {
                                // Same revision rule as case 9, applied to the dress-up manifest:
                                // equal rev re-checks, different rev saves then downloads.
                                if (this.value == bean.rev) {
                                    manager.checkAllData();
                                } else {
                                    EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
                                    aManager.saveRelationshipDressUpManifest(bean);
                                    aManager.downloadAndSaveRelationshipDressUpManifestResource(bean, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            manager.checkAllData();
                        }
                    } else {
                        manager.checkAllData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Reset in finally, as in case 9, so a throwing branch cannot leave retrying
                    // set.
                    manager.retrying = false;
                }
                return;
            }
            case 12: {
                RelationshipEffectsManager manager = (RelationshipEffectsManager) this.target;
                RelationshipEffectsManiFestBean bean = (RelationshipEffectsManiFestBean) obj;
                try {
                    if (exc == null) {
                        PLog.log("RelationshipEffectsManager", "Need Refreash All Relationship Data");
                        if (bean != null) {
                            try {
                                // Same revision rule again, for the relationship effects manifest.
                                if (this.value == bean.rev) {
                                    manager.checkAllData();
                                } else {
                                    EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
                                    aManager.saveRelationshipManifest(bean);
                                    aManager.downloadAndSaveRelationshipManifestResource(bean, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            manager.checkAllData();
                        }
                    } else {
                        manager.checkAllData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    manager.retrying = false;
                }
                return;
            }
            case 13: {
                BaseDialogFragment fragment = (RelationshipMemorabiliaDailogFragment) this.target;
                Memorabiliabean memorabiliabean = (Memorabiliabean) obj;
                if (exc == null) {
                    fragment.runSafely(new DispatchRunnable6(memorabiliabean, this.value, fragment, 16));
                }
                return;
            }
            case 14: {
                SafeActivity activity = (RoomBgSetActivity) this.target;
                // Exc is forwarded whether or not it is null, so the posted runnable handles both
                // outcomes; obj is not passed on.
                activity.runOnUiThreadSafely(new DispatchRunnable6(exc, activity, this.value, 17));
                return;
            }
            case 15: {
                SafeActivity activity = (RoomKtvBgSetActivity) this.target;
                // Like case 14, but the runnable is built with 18 instead of 17.
                activity.runOnUiThreadSafely(new DispatchRunnable6(exc, activity, this.value, 18));
                return;
            }
            case 17: {
                SafeActivity activity = (RoomWelcomeDecorActivity) this.target;
                if (exc == null) {
                    // Success only posts a task with value; failure shows the exception message
                    // instead.
                    activity.runOnUiThreadSafely(new SwitchTask(this.value, 19, activity));
                } else {
                    ToastToolKit.showSafe(exc.getMessage());
                }
                return;
            }
            case 18: {
                SafeFragment fragment = (VideoGiftsFragment) this.target;
                VideoGiftList list = (VideoGiftList) obj;
                if (exc == null) {
                    fragment.post(new DispatchRunnable6(fragment, list, this.value, 25));
                }
                return;
            }
            case 19:
                ((VoiceCardDecorActivity) this.target).onCardApplyResult(this.value, (String) obj, exc);
                return;
            case 20: {
                WereWolfBackGroundManifestHolder holder = (WereWolfBackGroundManifestHolder) this.target;
                WereWolfBackGroundManifest manifest = (WereWolfBackGroundManifest) obj;
                if (exc == null) {
                    PLog.log("WereWolfBGManifest", "Need Refreash All WerewolfBackground Data");
                    if (manifest != null) {
                        try {
                            // Value is the cached background version: equal versions only re-check
                            // local backgrounds, a new version is stored and its backgrounds
                            // downloaded.
                            if (this.value == manifest.version) {
                                holder.checkAllBackgrounds();
                            } else {
                                holder.setManifest(manifest);
                                holder.setVersion(manifest.version);
                                String json = GsonParser.getGson().toJson(manifest);
                                // The JSON write to holder.helper under manifestKey happens while
                                // holding holder.lock; the in-memory manifest and version set just
                                // above are not inside this lock.
                                synchronized (holder.lock) {
                                    holder.helper.put(holder.manifestKey, json);
                                }
                                // Download starts only after the new manifest and version are set
                                // and persisted.
                                holder.downloadBackgrounds(manifest);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        holder.checkAllBackgrounds();
                    }
                } else {
                    holder.checkAllBackgrounds();
                }
                return;
            }
            default: {
                // Every kind without its own case ends here, so its target must be a
                // WereWolfManifestHolder.
                WereWolfManifestHolder holder = (WereWolfManifestHolder) this.target;
                WereWolfManifest manifest = (WereWolfManifest) obj;
                if (exc == null) {
                    if (manifest != null) {
                        try {
                            // Same version rule: a matching version re-checks resources, otherwise
                            // the manifest is saved before its resources are preloaded.
                            if (this.value == manifest.version) {
                                holder.checkResources();
                            } else {
                                holder.saveManifest(manifest);
                                holder.preloadResources(manifest);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        holder.checkResources();
                    }
                } else {
                    holder.checkResources();
                }
                // Runs after every path above, success or failure; compareAndSet changes the flag
                // only if it is currently true.
                holder.getRefreshing().compareAndSet(true, false);
                return;
            }
        }
    }

    @Override
    public final void onSuccess() {
        // Ignores kind; target must be a MusicInfo.
        MusicInfo musicInfo = (MusicInfo) this.target;
        // State is set before MusicStock.updateMusicInfo and the event post, so both see the
        // updated state.
        musicInfo.state = MusicState.Companion.getStatePlayIng();
        MusicStock.updateMusicInfo(musicInfo);
        // Subscribers get the same MusicInfo object together with the stored value.
        EventBus.getDefault().post(new FMEvent.FMDownLoadEvent(musicInfo, this.value, "PALYING"));
    }

    @Override
    public final void visit(Object obj, Object obj2) {
        // Obj is the result key and obj2 the role list for that key.
        WereWolfDialogViewGameOver wereWolfDialogViewGameOver = (WereWolfDialogViewGameOver) this.target;
        String str = (String) obj;
        List<GameOverResult.GameOverResultRoleItem> list = (List) obj2;
        ArrayList arrayList = new ArrayList();
        for (GameOverResult.GameOverResultRoleItem gameOverResultRoleItem : list) {
            // The key is recorded as resultKey when any item's position equals value; if several
            // match, the last assignment stands, but each assigns the same key.
            if (gameOverResultRoleItem.position == this.value) {
                wereWolfDialogViewGameOver.resultKey = str;
            }
            // Item positions are one lower than member lookup indices: an item at position 0 is
            // looked up as member 1.
            WereWolfSelectMember selectMember = wereWolfDialogViewGameOver.roomContext.getSelectMember(gameOverResultRoleItem.position + 1);
            // Items with no member at that index are skipped, so the stored list can be shorter
            // than the role list.
            if (selectMember != null) {
                selectMember.memberRole = gameOverResultRoleItem.role;
                selectMember.isInfect = gameOverResultRoleItem.is_seed_wolf_infected;
                arrayList.add(selectMember);
            }
        }
        // The built list is stored in partyMemberMap under the key, even when it is empty.
        wereWolfDialogViewGameOver.partyMemberMap.put(str, arrayList);
    }
}
