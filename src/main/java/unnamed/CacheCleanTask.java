/*
 * Runs one cache-cleaning job per instance: run() switches on actionType, and each branch handles
 * one effect or mini-game resource category. Most branches follow the same sequence. They log the
 * request with the deleteFiles flag and remove the stored manifest and its version through the
 * static EffectsMainFestManager.aManager. When deleteFiles is true they walk the holder's current
 * manifest, passing each listed resource URL to downloadResource; then they clear the holder and
 * set the matching manager's retry, checking or ready flag to false. Case 0 and cases 6 to 9
 * instead delete a storage directory or one mini-game's files. Types 14 to 24 are handed to
 * private helpers that repeat the manifest sequence, and any unmatched value falls to the
 * name-decor default branch.
 */
package unnamed;

import android.text.TextUtils;

import com.garteria.FileToolKit;
import com.garteria.PLog;
import com.garteria.StorageToolKit;
import com.mirezo.ToolKit;

import java.io.File;
import java.util.List;
import java.util.Map;

import cybemex.project.MainApplication;
import cybemex.project.cacheclearing.ResourceManagement;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.carddecor.CardDecorAnimData;
import cybemex.project.common.effect.carddecor.CardDecorManifest;
import cybemex.project.common.effect.cpseat.CpSeatEffectsManager;
import cybemex.project.common.effect.cpseat.CpSeatManifest;
import cybemex.project.common.effect.cpseat.CpSeatManifestItem;
import cybemex.project.common.effect.emotion.EmotionManiFest;
import cybemex.project.common.effect.entereffect.EnterEffectAnimBean;
import cybemex.project.common.effect.entereffect.EnterEffectManifestBean;
import cybemex.project.common.effect.familydecor.FamilyDecorManiFest;
import cybemex.project.common.effect.gifts.CustomGiftAnim;
import cybemex.project.common.effect.gifts.GiftGivingEffectsManiFestBean;
import cybemex.project.common.effect.gifts.GiftsEffectsManager;
import cybemex.project.common.effect.gifts.GivingEffect;
import cybemex.project.common.effect.headdecor.HeadDecorAnimData;
import cybemex.project.common.effect.headdecor.HeadDecorManiFest;
import cybemex.project.common.effect.label.LabelEffect;
import cybemex.project.common.effect.label.LabelEffectsManiFestBean;
import cybemex.project.common.effect.like.LikeEffect;
import cybemex.project.common.effect.like.LikeEffectsManiFestBean;
import cybemex.project.common.effect.manifest.EffectsManifestHolder;
import cybemex.project.common.effect.manifest.GiftsManifestHolder;
import cybemex.project.common.effect.medal.MedalAnimBean;
import cybemex.project.common.effect.medal.MedalManifestBean;
import cybemex.project.common.effect.micdecor.MicDecorAnimData;
import cybemex.project.common.effect.micdecor.MicDecorManifest;
import cybemex.project.common.effect.msgdecor.MsgDecorManiFest;
import cybemex.project.common.effect.namedecor.NameDecorManiFest;
import cybemex.project.common.effect.pageeffect.PageEffectManifest;
import cybemex.project.common.effect.redpacketcover.RedPacketCoverManiFest;
import cybemex.project.common.effect.relationship.CustomRelationshipSeatAnim;
import cybemex.project.common.effect.relationship.RelationshipDressUpEffectsManiFestBean;
import cybemex.project.common.effect.relationship.RelationshipEffectsManiFestBean;
import cybemex.project.common.effect.room.RoomDecorateManiFest;
import cybemex.project.common.effect.roomheaddecor.RoomHeadDecorManiFest;
import cybemex.project.common.effect.upseat.UpSeatDecorManiFest;
import cybemex.project.common.exhibition.gift.model.GiftManifest;
import cybemex.project.common.exhibition.gift.model.GiftManifestItem;
import cybemex.project.minigame.manager.MiniGameManager;

/* Clears one kind of cached effect resources, chosen by the action type. */
public final class CacheCleanTask implements Runnable {
    /**
     * Selects the branch in run(): 0 to 24 each have a case, and any other value, for example -1
     * or 25, runs the name-decor default branch.
     */
    public final int actionType;
    /**
     * Only the deleteFiles flag is read from this instance. It is read inside run() and the
     * helpers, not in the constructor; notifyCleanFinished is reached statically, not through this
     * field.
     */
    public final ResourceManagement resources;

    /**
     * Stores both arguments without checks. Note the order: resources first, type second. Every
     * branch reads resources.deleteFiles, so a null resources makes run() throw
     * NullPointerException before any cleaning starts.
     */
    public CacheCleanTask(ResourceManagement resources, int i) {
        this.actionType = i;
        this.resources = resources;
    }

    /**
     * Handles type 18. The walk visits each gift's image, optional graffiti icon, default Android
     * frame, SVGA frame, and the path and point animations. For example, a gift with an image, an
     * SVGA frame and one path entry holding three imageAndroid frames leads to five
     * downloadResource calls.
     */
    private final void cleanGiftResources() {
        ResourceManagement resourceManagement = this.resources;
        StringBuilder sb = new StringBuilder("cleanRequestAction REQUEST_GIFT ");
        boolean deleteFiles = resourceManagement.deleteFiles;
        MessageFormatUtil.appendAndLog(sb, deleteFiles, "ResourceManagement");
        // aManager is a static field, so every caller in the process reaches this same manager and
        // sees the removals made here.
        EffectsMainFestManager effectsMainFestManager = EffectsMainFestManager.aManager;
        // The manifest and version removals run before the flag is tested, so they happen even
        // when deleteFiles is false; only the resource walk depends on the flag.
        effectsMainFestManager.removeGiftManifest();
        effectsMainFestManager.removeGiftsManifestVersion();
        if (deleteFiles) {
            GiftsManifestHolder giftsManifestHolder = effectsMainFestManager.mGiftsManifestHolder;
            // The getClass() call throws NullPointerException on a null holder. It sits outside
            // the try, so that exception leaves run() and skips the clear() and the ready-flag
            // reset below.
            giftsManifestHolder.getClass();
            // Any exception inside the walk is printed and ends the walk at that point; items
            // after the failing one are not visited, but clear() and the flag reset still run.
            try {
                // getManifest is read before clear() at the end, so the walk sees the holder's
                // content from before it is cleared. A wrong manifest type raises
                // ClassCastException, which the catch absorbs.
                GiftManifest giftManifest = (GiftManifest) giftsManifestHolder.getManifest();
                // A null manifest skips the walk entirely, while the holder is still cleared
                // afterwards.
                if (giftManifest != null) {
                    // The gifts list itself is not null-checked; a null list throws inside the try
                    // and the walk is abandoned.
                    List<GiftManifestItem> list = giftManifest.gifts;
                    for (int i = 0; i < list.size(); i++) {
                        // The image is passed without a null check, unlike the nested fields
                        // below, which each have their own guard.
                        giftsManifestHolder.downloadResource(list.get(i).image);
                        // The graffiti icon is requested only when both option and graffiti are
                        // non-null.
                        if (list.get(i).option != null && list.get(i).option.graffiti != null) {
                            giftsManifestHolder.downloadResource(list.get(i).option.graffiti.icon);
                        }
                        // All animation resources hang off animate, so a gift without animate
                        // contributes only its image and any graffiti icon.
                        if (list.get(i).animate != null) {
                            if (list.get(i).animate.defaultAndroidFrame != null) {
                                giftsManifestHolder.downloadResource(list.get(i).animate.defaultAndroidFrame.remote);
                            }
                            if (list.get(i).animate.svgaFrame != null) {
                                giftsManifestHolder.downloadResource(list.get(i).animate.svgaFrame.remote);
                            }
                            if (list.get(i).animate.path != null) {
                                // Path entries contribute their SVGA frame and every imageAndroid
                                // frame. Unlike points below, a path's vapAnim is not requested.
                                List<CustomGiftAnim.CustomGiftAnimPath> paths = list.get(i).animate.path;
                                for (int j = 0; j < paths.size(); j++) {
                                    if (paths.get(j).anim != null) {
                                        if (paths.get(j).anim.svgaFrame != null) {
                                            giftsManifestHolder.downloadResource(paths.get(j).anim.svgaFrame.remote);
                                        }
                                        if (paths.get(j).anim.imageAndroid != null) {
                                            // Each imageAndroid frame's remote is passed in list
                                            // order; an entry with two frames yields two calls.
                                            for (int k = 0; k < paths.get(j).anim.imageAndroid.size(); k++) {
                                                giftsManifestHolder.downloadResource(paths.get(j).anim.imageAndroid.get(k).remote);
                                            }
                                        }
                                    }
                                }
                            }
                            if (list.get(i).animate.point != null) {
                                // Point entries repeat the path handling and also request
                                // vapAnim.remote when vapAnim is present. A point with an SVGA
                                // frame, one image frame and a VAP animation therefore yields
                                // three calls.
                                List<CustomGiftAnim.CustomGiftAnimPoint> points = list.get(i).animate.point;
                                for (int j = 0; j < points.size(); j++) {
                                    if (points.get(j).anim != null) {
                                        if (points.get(j).anim.svgaFrame != null) {
                                            giftsManifestHolder.downloadResource(points.get(j).anim.svgaFrame.remote);
                                        }
                                        if (points.get(j).anim.imageAndroid != null) {
                                            for (int k = 0; k < points.get(j).anim.imageAndroid.size(); k++) {
                                                giftsManifestHolder.downloadResource(points.get(j).anim.imageAndroid.get(k).remote);
                                            }
                                        }
                                        if (points.get(j).anim.vapAnim != null) {
                                            giftsManifestHolder.downloadResource(points.get(j).anim.vapAnim.remote);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // The failure is only printed; the method goes on to clear the holder as if the
                // walk had finished.
                e.printStackTrace();
            }
        }
        // Reached through aManager again rather than the local variable, which is the same holder
        // field; this line runs whether or not the walk threw.
        EffectsMainFestManager.aManager.mGiftsManifestHolder.clear();
        // The getClass() call throws NullPointerException if the getter returns null;
        // setManifestReady itself is called statically on GiftsEffectsManager.
        EffectsManager.INSTANCE.getGiftsEffectsManager().getClass();
        // The ready flag is dropped only after clear(), so the holder is already empty when the
        // flag reads false.
        GiftsEffectsManager.setManifestReady(false);
    }

    /**
     * Handles type 14. Each item's bottom frames, top frames, dialog background frame and title
     * background frame are passed in that order; an item with three bottom and two top frames
     * yields seven calls.
     */
    private final void cleanCardDecorResources() {
        ResourceManagement resourceManagement = this.resources;
        StringBuilder sb = new StringBuilder("cleanRequestAction REQUEST_CARD_DECOR ");
        boolean deleteFiles = resourceManagement.deleteFiles;
        MessageFormatUtil.appendAndLog(sb, deleteFiles, "ResourceManagement");
        EffectsMainFestManager effectsMainFestManager = EffectsMainFestManager.aManager;
        effectsMainFestManager.removeCardDecorManifest();
        effectsMainFestManager.removeCardDecorVersion();
        if (deleteFiles) {
            EffectsManifestHolder effectsManifestHolder = effectsMainFestManager.mCardDecorManifestHolder;
            effectsManifestHolder.getClass();
            try {
                CardDecorManifest cardDecorManifest = (CardDecorManifest) effectsManifestHolder.getManifest();
                if (cardDecorManifest != null) {
                    List<CardDecorManifest.CardDecorManiFestItem> list = cardDecorManifest.card_effects;
                    for (int i = 0; i < list.size(); i++) {
                        // animate, both frame lists and both single frames are dereferenced
                        // without null checks; a null anywhere ends the walk for the remaining
                        // items through the catch.
                        CardDecorAnimData cardDecorAnimData = list.get(i).animate;
                        List<CardDecorAnimData.CardDecorFrame> bottomFrames = cardDecorAnimData.bottomFrames;
                        for (int j = 0; j < bottomFrames.size(); j++) {
                            // The frames are read from cardDecorAnimData again rather than from
                            // the local list, which is the same list object.
                            effectsManifestHolder.downloadResource(cardDecorAnimData.bottomFrames.get(j).remote);
                        }
                        List<CardDecorAnimData.CardDecorFrame> topFrames = cardDecorAnimData.topFrames;
                        for (int j = 0; j < topFrames.size(); j++) {
                            effectsManifestHolder.downloadResource(cardDecorAnimData.topFrames.get(j).remote);
                        }
                        // These two frames come after both frame lists, so a null dialogBgFrame
                        // means its own call and the title call both fail, and later items are
                        // skipped.
                        effectsManifestHolder.downloadResource(cardDecorAnimData.dialogBgFrame.remote);
                        effectsManifestHolder.downloadResource(cardDecorAnimData.titleBgFrame.remote);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EffectsMainFestManager.aManager.mCardDecorManifestHolder.clear();
        // Reset after clear() so the manager stops reporting a ready manifest: its refresh guard
        // is cleared, and the next refresh requests the manifest again.
        EffectsManager.INSTANCE.getCardDecorEffectManager().retrying = false;
    }

    /**
     * Handles type 15. The walk makes one call per message box, using its animate.remote. A null
     * animate throws and ends the walk for the remaining boxes.
     */
    private final void cleanMsgDecorResources() {
        ResourceManagement resourceManagement = this.resources;
        StringBuilder sb = new StringBuilder("cleanRequestAction REQUEST_MSG_DECOR ");
        boolean deleteFiles = resourceManagement.deleteFiles;
        MessageFormatUtil.appendAndLog(sb, deleteFiles, "ResourceManagement");
        EffectsMainFestManager effectsMainFestManager = EffectsMainFestManager.aManager;
        effectsMainFestManager.removeMsgDecorManifest();
        effectsMainFestManager.removeMsgDecorVersion();
        if (deleteFiles) {
            EffectsManifestHolder effectsManifestHolder = effectsMainFestManager.mMsgDecorManifestHolder;
            effectsManifestHolder.getClass();
            try {
                MsgDecorManiFest msgDecorManiFest = (MsgDecorManiFest) effectsManifestHolder.getManifest();
                if (msgDecorManiFest != null) {
                    List<MsgDecorManiFest.MsgDecorManiFestItem> list = msgDecorManiFest.message_boxs;
                    for (int i = 0; i < list.size(); i++) {
                        effectsManifestHolder.downloadResource(list.get(i).animate.remote);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EffectsMainFestManager.aManager.mMsgDecorManifestHolder.clear();
        // Set after clear(), following the same order as the other manifest-backed branches.
        EffectsManager.INSTANCE.getMsgDecorEffectsManager().retrying = false;
    }

    /**
     * Handles type 16. Each emotion's url is passed only when it is non-null, so a list of three
     * with one null url yields two calls.
     */
    private final void cleanEmotionResources() {
        ResourceManagement resourceManagement = this.resources;
        StringBuilder sb = new StringBuilder("cleanRequestAction REQUEST_EMOTION ");
        boolean deleteFiles = resourceManagement.deleteFiles;
        MessageFormatUtil.appendAndLog(sb, deleteFiles, "ResourceManagement");
        EffectsMainFestManager effectsMainFestManager = EffectsMainFestManager.aManager;
        effectsMainFestManager.removeEmotionManifest();
        effectsMainFestManager.removeEmotionManifestVersion();
        if (deleteFiles) {
            EffectsManifestHolder effectsManifestHolder = effectsMainFestManager.mEmotionManifestHolder;
            effectsManifestHolder.getClass();
            try {
                EmotionManiFest emotionManiFest = (EmotionManiFest) effectsManifestHolder.getManifest();
                if (emotionManiFest != null) {
                    List<EmotionManiFest.Emotion> list = emotionManiFest.data;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).url != null) {
                            effectsManifestHolder.downloadResource(list.get(i).url);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EffectsMainFestManager.aManager.mEmotionManifestHolder.clear();
        // This manager uses a checking flag rather than a retrying one; it is cleared after the
        // holder is cleared.
        EffectsManager.INSTANCE.getEmotionEffectsManager().checking = false;
    }

    /**
     * Handles type 17. Frames and the image are requested only for items whose animate is
     * non-null.
     */
    private final void cleanRoomHeadDecorResources() {
        ResourceManagement resourceManagement = this.resources;
        StringBuilder sb = new StringBuilder("cleanRequestAction REQUEST_ROOM_HEAD_DECOR ");
        boolean deleteFiles = resourceManagement.deleteFiles;
        MessageFormatUtil.appendAndLog(sb, deleteFiles, "ResourceManagement");
        EffectsMainFestManager effectsMainFestManager = EffectsMainFestManager.aManager;
        effectsMainFestManager.removeRoomHeadDecorManifest();
        effectsMainFestManager.removeRoomHeadDecorVersion();
        if (deleteFiles) {
            EffectsManifestHolder effectsManifestHolder = effectsMainFestManager.mRoomHeadDecorManifestHolder;
            effectsManifestHolder.getClass();
            try {
                RoomHeadDecorManiFest roomHeadDecorManiFest = (RoomHeadDecorManiFest) effectsManifestHolder.getManifest();
                if (roomHeadDecorManiFest != null) {
                    List<RoomHeadDecorManiFest.RoomHeadDecorManiFestItem> list = roomHeadDecorManiFest.owner_effects;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).animate != null) {
                            List<HeadDecorAnimData.HeadDecorFrame> repeatFrames = list.get(i).animate.repeatFrames;
                            // The frame loop is skipped when ToolKit.isCollectionEmpty reports the
                            // list empty; the image is still requested.
                            if (!ToolKit.isCollectionEmpty(repeatFrames)) {
                                for (int j = 0; j < repeatFrames.size(); j++) {
                                    effectsManifestHolder.downloadResource(repeatFrames.get(j).remote);
                                }
                            }
                            // The image call sits inside the animate check, so an item without
                            // animate contributes no image even when one is set.
                            effectsManifestHolder.downloadResource(list.get(i).image);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EffectsMainFestManager.aManager.mRoomHeadDecorManifestHolder.clear();
        EffectsManager.INSTANCE.getRoomHeadDecorEffectsManager().retrying = false;
    }

    /**
     * Handles type 19. The walk makes one call per label with the value of getUrl(). A null list
     * from getLabels() throws inside the try and skips the walk.
     */
    private final void cleanRoomLabelResources() {
        ResourceManagement resourceManagement = this.resources;
        StringBuilder sb = new StringBuilder("cleanRequestAction REQUEST_ROOM_LABEL ");
        boolean deleteFiles = resourceManagement.deleteFiles;
        MessageFormatUtil.appendAndLog(sb, deleteFiles, "ResourceManagement");
        EffectsMainFestManager effectsMainFestManager = EffectsMainFestManager.aManager;
        effectsMainFestManager.removeLabelEffectsManifest();
        effectsMainFestManager.removeLabelEffectsVersion();
        if (deleteFiles) {
            EffectsManifestHolder effectsManifestHolder = effectsMainFestManager.mLabelEffectsManifestHolder;
            effectsManifestHolder.getClass();
            try {
                LabelEffectsManiFestBean labelEffectsManiFestBean = (LabelEffectsManiFestBean) effectsManifestHolder.getManifest();
                if (labelEffectsManiFestBean != null) {
                    List<LabelEffect> labels = labelEffectsManiFestBean.getLabels();
                    for (int i = 0; i < labels.size(); i++) {
                        effectsManifestHolder.downloadResource(labels.get(i).getUrl());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EffectsMainFestManager.aManager.mLabelEffectsManifestHolder.clear();
        EffectsManager.INSTANCE.getLabelEffectsManager().checking = false;
    }

    /**
     * Handles type 20. For each item with a non-null animate, its repeat frames and then its
     * single anim resource are passed.
     */
    private final void cleanEnterEffectResources() {
        ResourceManagement resourceManagement = this.resources;
        StringBuilder sb = new StringBuilder("cleanRequestAction REQUEST_ENTER_EFFECT ");
        boolean deleteFiles = resourceManagement.deleteFiles;
        MessageFormatUtil.appendAndLog(sb, deleteFiles, "ResourceManagement");
        EffectsMainFestManager effectsMainFestManager = EffectsMainFestManager.aManager;
        effectsMainFestManager.removeEnterEffectManifest();
        effectsMainFestManager.removeEnterEffectVersion();
        if (deleteFiles) {
            EffectsManifestHolder effectsManifestHolder = effectsMainFestManager.mEnterEffectManifestHolder;
            effectsManifestHolder.getClass();
            try {
                EnterEffectManifestBean enterEffectManifestBean = (EnterEffectManifestBean) effectsManifestHolder.getManifest();
                if (enterEffectManifestBean != null) {
                    List<EnterEffectManifestBean.EnterEffectManiFestItem> list = enterEffectManifestBean.enter_effects;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).animate != null) {
                            // The frame loop is skipped when ToolKit.isCollectionEmpty reports the
                            // repeat frames empty; anim is checked on its own below.
                            if (!ToolKit.isCollectionEmpty(list.get(i).animate.repeatFrames)) {
                                List<EnterEffectAnimBean.EnterEffectFrameBean> repeatFrames = list.get(i).animate.repeatFrames;
                                for (int j = 0; j < repeatFrames.size(); j++) {
                                    effectsManifestHolder.downloadResource(repeatFrames.get(j).remote);
                                }
                            }
                            if (list.get(i).animate.anim != null) {
                                effectsManifestHolder.downloadResource(list.get(i).animate.anim.remote);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EffectsMainFestManager.aManager.mEnterEffectManifestHolder.clear();
        // This manager's flag is called retryPending; it is reset after the holder is cleared.
        EffectsManager.INSTANCE.getEnterEffectsManager().retryPending = false;
    }

    /**
     * Handles type 21. The manifest nests two levels: each data entry holds a resouces list whose
     * items' images are passed. For example, two entries holding three and zero items yield three
     * calls.
     */
    private final void cleanRedPacketCoverResources() {
        ResourceManagement resourceManagement = this.resources;
        StringBuilder sb = new StringBuilder("cleanRequestAction REQUEST_RED_PACKET_COVER ");
        boolean deleteFiles = resourceManagement.deleteFiles;
        MessageFormatUtil.appendAndLog(sb, deleteFiles, "ResourceManagement");
        EffectsMainFestManager effectsMainFestManager = EffectsMainFestManager.aManager;
        effectsMainFestManager.removeRedPacketCoverManifest();
        effectsMainFestManager.removeRedPacketCoverVersion();
        if (deleteFiles) {
            EffectsManifestHolder effectsManifestHolder = effectsMainFestManager.mRedPacketCoverManifestHolder;
            effectsManifestHolder.getClass();
            try {
                RedPacketCoverManiFest redPacketCoverManiFest = (RedPacketCoverManiFest) effectsManifestHolder.getManifest();
                if (redPacketCoverManiFest != null) {
                    List<RedPacketCoverManiFest.Data> list = redPacketCoverManiFest.data;
                    for (int i = 0; i < list.size(); i++) {
                        // Neither the inner list nor an item's image is null-checked; a null inner
                        // list ends the walk for all later data entries.
                        List<RedPacketCoverManiFest.RedPacketCoverManiFestItem> items = list.get(i).resouces;
                        for (int j = 0; j < items.size(); j++) {
                            effectsManifestHolder.downloadResource(items.get(j).image);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EffectsMainFestManager.aManager.mRedPacketCoverManifestHolder.clear();
        EffectsManager.INSTANCE.getRedPacketCoverEffectsManager().retrying = false;
    }

    /**
     * Handles type 22. The call chain getAnimate().getUrl() is not guarded, so one effect without
     * an animate ends the walk for the rest.
     */
    private final void cleanLikeEffectResources() {
        ResourceManagement resourceManagement = this.resources;
        StringBuilder sb = new StringBuilder("cleanRequestAction REQUEST_LIKE_EFFECT ");
        boolean deleteFiles = resourceManagement.deleteFiles;
        MessageFormatUtil.appendAndLog(sb, deleteFiles, "ResourceManagement");
        EffectsMainFestManager effectsMainFestManager = EffectsMainFestManager.aManager;
        effectsMainFestManager.removeLikeEffectsManifest();
        effectsMainFestManager.removeLikeEffectsVersion();
        if (deleteFiles) {
            EffectsManifestHolder effectsManifestHolder = effectsMainFestManager.mLikeEffectsManifestHolder;
            effectsManifestHolder.getClass();
            try {
                LikeEffectsManiFestBean likeEffectsManiFestBean = (LikeEffectsManiFestBean) effectsManifestHolder.getManifest();
                if (likeEffectsManiFestBean != null) {
                    List<LikeEffect> like_effects = likeEffectsManiFestBean.getLike_effects();
                    for (int i = 0; i < like_effects.size(); i++) {
                        effectsManifestHolder.downloadResource(like_effects.get(i).getAnimate().getUrl());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EffectsMainFestManager.aManager.mLikeEffectsManifestHolder.clear();
        EffectsManager.INSTANCE.getLikeEffectsManager().checking = false;
    }

    /**
     * Handles type 23. Each medal's img is passed before its animation frames. A null animate
     * therefore throws after that medal's img call has already been made.
     */
    private final void cleanMedalEffectResources() {
        ResourceManagement resourceManagement = this.resources;
        StringBuilder sb = new StringBuilder("cleanRequestAction REQUEST_MEDAL_EFFECT ");
        boolean deleteFiles = resourceManagement.deleteFiles;
        MessageFormatUtil.appendAndLog(sb, deleteFiles, "ResourceManagement");
        EffectsMainFestManager effectsMainFestManager = EffectsMainFestManager.aManager;
        effectsMainFestManager.removeMedalEffectManifest();
        effectsMainFestManager.removeMedalEffectVersion();
        if (deleteFiles) {
            EffectsManifestHolder effectsManifestHolder = effectsMainFestManager.mMedalManifestHolder;
            effectsManifestHolder.getClass();
            try {
                MedalManifestBean medalManifestBean = (MedalManifestBean) effectsManifestHolder.getManifest();
                if (medalManifestBean != null) {
                    List<MedalManifestBean.MedalManiFestItem> list = medalManifestBean.list;
                    for (int i = 0; i < list.size(); i++) {
                        effectsManifestHolder.downloadResource(list.get(i).img);
                        List<MedalAnimBean.MedalFrameBean> repeatFrames = list.get(i).animate.repeatFrames;
                        for (int j = 0; j < repeatFrames.size(); j++) {
                            effectsManifestHolder.downloadResource(repeatFrames.get(j).remote);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EffectsMainFestManager.aManager.mMedalManifestHolder.clear();
        // The medal manager's flag is isRetrying; it is reset after the holder is cleared.
        EffectsManager.INSTANCE.getMedalManager().isRetrying = false;
    }

    /**
     * Handles type 24. The walk makes one call per send effect, using getAnimate().getRemote(),
     * with no guard on the chain.
     */
    private final void cleanGiftGivingResources() {
        ResourceManagement resourceManagement = this.resources;
        StringBuilder sb = new StringBuilder("cleanRequestAction GIFT_GIVING_SPECIAL_EFFECTS ");
        boolean deleteFiles = resourceManagement.deleteFiles;
        MessageFormatUtil.appendAndLog(sb, deleteFiles, "ResourceManagement");
        EffectsMainFestManager effectsMainFestManager = EffectsMainFestManager.aManager;
        effectsMainFestManager.removeGiftGivingEffectsManifest();
        effectsMainFestManager.removeGiftGivingEffectsVersion();
        if (deleteFiles) {
            EffectsManifestHolder effectsManifestHolder = effectsMainFestManager.mGiftGivingManifestHolder;
            effectsManifestHolder.getClass();
            try {
                GiftGivingEffectsManiFestBean giftGivingEffectsManiFestBean = (GiftGivingEffectsManiFestBean) effectsManifestHolder.getManifest();
                if (giftGivingEffectsManiFestBean != null) {
                    List<GivingEffect> send_effects = giftGivingEffectsManiFestBean.getSend_effects();
                    for (int i = 0; i < send_effects.size(); i++) {
                        effectsManifestHolder.downloadResource(send_effects.get(i).getAnimate().getRemote());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EffectsMainFestManager.aManager.mGiftGivingManifestHolder.clear();
        EffectsManager.INSTANCE.getGiftGivingEffectsManager().retrying = false;
    }

    /**
     * Dispatches on the type stored at construction. Each case returns on its own, so exactly one
     * category is handled per run.
     */
    @Override // java.lang.Runnable
    public final void run() {
        int actionType = this.actionType;
        ResourceManagement resourceManagement = this.resources;
        switch (actionType) {
            case 0:
                // Case 0 logs through PLog directly. The directory deletion below does not consult
                // deleteFiles, which appears only in the log text.
                PLog.logInfo("ResourceManagement", "cleanRequestAction REQUEST_RED_ROOM_BACKGROUND " + resourceManagement.deleteFiles);
                // The path comes from StorageToolKit for the application instance and a fixed
                // directory name; that whole tree is deleted recursively.
                FileToolKit.deleteFileRecursively(new File(StorageToolKit.getStoragePath(MainApplication.instance, "orange_wolf_file_background")));
                return;
            case 1: {
                // Case 1 handles CP seats. For each item it passes the image, then the
                // imageAndroid frames of the path and point animations, then animate.vap.
                StringBuilder sb = new StringBuilder("cleanRequestAction REQUEST_CP_SEAT ");
                boolean deleteFiles = resourceManagement.deleteFiles;
                MessageFormatUtil.appendAndLog(sb, deleteFiles, "ResourceManagement");
                EffectsMainFestManager effectsMainFestManager = EffectsMainFestManager.aManager;
                effectsMainFestManager.removeCpSeatManifest();
                effectsMainFestManager.removeCpSeatManifestVersion();
                if (deleteFiles) {
                    EffectsManifestHolder effectsManifestHolder = effectsMainFestManager.mCpSeatManifestHolder;
                    effectsManifestHolder.getClass();
                    try {
                        CpSeatManifest cpSeatManifest = (CpSeatManifest) effectsManifestHolder.getManifest();
                        if (cpSeatManifest != null) {
                            List<CpSeatManifestItem> list = cpSeatManifest.lover_effects;
                            for (int i = 0; i < list.size(); i++) {
                                effectsManifestHolder.downloadResource(list.get(i).image);
                                // When animate is null, only the item's image is requested.
                                if (list.get(i).animate != null) {
                                    if (list.get(i).animate.path != null) {
                                        List<CustomGiftAnim.CustomGiftAnimPath> paths = list.get(i).animate.path;
                                        for (int j = 0; j < paths.size(); j++) {
                                            // For CP seats, only the imageAndroid frames of path
                                            // and point entries are requested; their SVGA and VAP
                                            // fields are not visited, unlike the gift walk.
                                            if (paths.get(j).anim != null && paths.get(j).anim.imageAndroid != null) {
                                                for (int k = 0; k < paths.get(j).anim.imageAndroid.size(); k++) {
                                                    effectsManifestHolder.downloadResource(paths.get(j).anim.imageAndroid.get(k).remote);
                                                }
                                            }
                                        }
                                    }
                                    if (list.get(i).animate.point != null) {
                                        List<CustomGiftAnim.CustomGiftAnimPoint> points = list.get(i).animate.point;
                                        for (int j = 0; j < points.size(); j++) {
                                            if (points.get(j).anim != null && points.get(j).anim.imageAndroid != null) {
                                                for (int k = 0; k < points.get(j).anim.imageAndroid.size(); k++) {
                                                    effectsManifestHolder.downloadResource(points.get(j).anim.imageAndroid.get(k).remote);
                                                }
                                            }
                                        }
                                    }
                                    // animate.vap is passed without a null check, after both frame
                                    // loops.
                                    effectsManifestHolder.downloadResource(list.get(i).animate.vap);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                EffectsMainFestManager.aManager.mCpSeatManifestHolder.clear();
                EffectsManager.INSTANCE.getCpSeatEffectsManager().getClass();
                // The getClass() call makes a null manager throw before the static
                // setManifestReady(false) is reached; the call comes after the holder is cleared.
                CpSeatEffectsManager.setManifestReady(false);
                return;
            }
            case 2: {
                // Case 2 walks the relationship config's three maps: background,
                // relation_list_config and keepsake. Only their values are used, never their keys.
                StringBuilder sb = new StringBuilder("cleanRequestAction REQUEST_RELATIONSHIP ");
                boolean deleteFiles = resourceManagement.deleteFiles;
                MessageFormatUtil.appendAndLog(sb, deleteFiles, "ResourceManagement");
                EffectsMainFestManager effectsMainFestManager = EffectsMainFestManager.aManager;
                // This branch removes the version before the manifest, the reverse of most other
                // branches; cases 4 and 5 use the same order.
                effectsMainFestManager.removeRelationshipVersion();
                effectsMainFestManager.removeRelationshipManifest();
                if (deleteFiles) {
                    EffectsManifestHolder effectsManifestHolder = effectsMainFestManager.mRelationshipManifestHolder;
                    effectsManifestHolder.getClass();
                    try {
                        RelationshipEffectsManiFestBean relationshipEffectsManiFestBean = (RelationshipEffectsManiFestBean) effectsManifestHolder.getManifest();
                        if (relationshipEffectsManiFestBean != null) {
                            // A null config or map throws inside the try. TextUtils.isEmpty skips
                            // null and zero-length strings, so an entry with only bg set yields
                            // one call.
                            for (RelationshipEffectsManiFestBean.RelationshipEffectsBackgroundItem relationshipEffectsBackgroundItem : relationshipEffectsManiFestBean.config.background.values()) {
                                if (!TextUtils.isEmpty(relationshipEffectsBackgroundItem.bg)) {
                                    effectsManifestHolder.downloadResource(relationshipEffectsBackgroundItem.bg);
                                }
                                if (!TextUtils.isEmpty(relationshipEffectsBackgroundItem.anim_bg)) {
                                    effectsManifestHolder.downloadResource(relationshipEffectsBackgroundItem.anim_bg);
                                }
                                if (!TextUtils.isEmpty(relationshipEffectsBackgroundItem.anim)) {
                                    effectsManifestHolder.downloadResource(relationshipEffectsBackgroundItem.anim);
                                }
                            }
                            for (RelationshipEffectsManiFestBean.RelationshipGroup relationshipGroup : relationshipEffectsManiFestBean.config.relation_list_config.values()) {
                                if (!TextUtils.isEmpty(relationshipGroup.background_image)) {
                                    effectsManifestHolder.downloadResource(relationshipGroup.background_image);
                                }
                                // The special MP4 is requested only when special exists and its
                                // background_mp4 is non-empty.
                                RelationshipEffectsManiFestBean.Special special = relationshipGroup.special;
                                if (special != null && !TextUtils.isEmpty(special.background_mp4)) {
                                    effectsManifestHolder.downloadResource(relationshipGroup.special.background_mp4);
                                }
                            }
                            for (RelationshipEffectsManiFestBean.RelationshipGift relationshipGift : relationshipEffectsManiFestBean.config.keepsake.values()) {
                                List<HeadDecorAnimData.HeadDecorFrame> repeatFrames = relationshipGift.repeatFrames;
                                // A keepsake without repeatFrames is skipped; inside the list,
                                // frames with an empty remote are skipped one by one.
                                if (repeatFrames == null) {
                                    continue;
                                } else {
                                    for (int i = 0; i < repeatFrames.size(); i++) {
                                        HeadDecorAnimData.HeadDecorFrame headDecorFrame = repeatFrames.get(i);
                                        if (!TextUtils.isEmpty(headDecorFrame.remote)) {
                                            effectsManifestHolder.downloadResource(headDecorFrame.remote);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                EffectsMainFestManager.aManager.mRelationshipManifestHolder.clear();
                EffectsManager.INSTANCE.getRelationshipManager().retrying = false;
                return;
            }
            case 3: {
                // Case 3 handles head decor. For each avatar box it passes every repeat frame,
                // then the box image. Two frames and an image give three calls per box.
                StringBuilder sb = new StringBuilder("cleanRequestAction REQUEST_HEAD_DECOR ");
                boolean deleteFiles = resourceManagement.deleteFiles;
                MessageFormatUtil.appendAndLog(sb, deleteFiles, "ResourceManagement");
                EffectsMainFestManager effectsMainFestManager = EffectsMainFestManager.aManager;
                effectsMainFestManager.removeHeadDecorManifest();
                effectsMainFestManager.removeHeadDecorVersion();
                if (deleteFiles) {
                    EffectsManifestHolder effectsManifestHolder = effectsMainFestManager.mHeadDecorManifestHolder;
                    effectsManifestHolder.getClass();
                    try {
                        HeadDecorManiFest headDecorManiFest = (HeadDecorManiFest) effectsManifestHolder.getManifest();
                        if (headDecorManiFest != null) {
                            List<HeadDecorManiFest.HeadDecorManiFestItem> list = headDecorManiFest.avatar_boxs;
                            for (int i = 0; i < list.size(); i++) {
                                HeadDecorAnimData headDecorAnimData = list.get(i).animate;
                                // animate and repeatFrames are not null-checked; a null ends the
                                // walk for later boxes through the catch.
                                List<HeadDecorAnimData.HeadDecorFrame> repeatFrames = headDecorAnimData.repeatFrames;
                                for (int j = 0; j < repeatFrames.size(); j++) {
                                    effectsManifestHolder.downloadResource(headDecorAnimData.repeatFrames.get(j).remote);
                                }
                                effectsManifestHolder.downloadResource(list.get(i).image);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                EffectsMainFestManager.aManager.mHeadDecorManifestHolder.clear();
                EffectsManager.INSTANCE.getHeadDecorEffectsManager().checking = false;
                return;
            }
            case 4: {
                // Case 4 handles relationship dress-up resources, removing the version before the
                // manifest as case 2 does.
                StringBuilder sb = new StringBuilder("cleanRequestAction REQUEST_RELATIONSHIP ");
                boolean deleteFiles = resourceManagement.deleteFiles;
                MessageFormatUtil.appendAndLog(sb, deleteFiles, "ResourceManagement");
                EffectsMainFestManager effectsMainFestManager = EffectsMainFestManager.aManager;
                effectsMainFestManager.removeRelationshipDressUpVersion();
                effectsMainFestManager.removeRelationshipDressUpManifest();
                if (deleteFiles) {
                    EffectsManifestHolder effectsManifestHolder = effectsMainFestManager.mRelationshipDressUpManifestHolder;
                    effectsManifestHolder.getClass();
                    try {
                        RelationshipDressUpEffectsManiFestBean relationshipDressUpEffectsManiFestBean = (RelationshipDressUpEffectsManiFestBean) effectsManifestHolder.getManifest();
                        if (relationshipDressUpEffectsManiFestBean != null) {
                            // A null res list throws inside the try. Null entries and entries
                            // without animate are skipped, but repeatFrames itself is not
                            // null-checked.
                            for (RelationshipDressUpEffectsManiFestBean.RelationshipDressUpEffects relationshipDressUpEffects : relationshipDressUpEffectsManiFestBean.res) {
                                if (relationshipDressUpEffects != null) {
                                    CustomRelationshipSeatAnim customRelationshipSeatAnim = relationshipDressUpEffects.animate;
                                    if (customRelationshipSeatAnim == null) {
                                        continue;
                                    } else {
                                        for (HeadDecorAnimData.HeadDecorFrame headDecorFrame : customRelationshipSeatAnim.repeatFrames) {
                                            // Frames whose remote is null or zero-length are
                                            // skipped; the others are passed one at a time.
                                            if (!TextUtils.isEmpty(headDecorFrame.remote)) {
                                                effectsManifestHolder.downloadResource(headDecorFrame.remote);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                EffectsMainFestManager.aManager.mRelationshipDressUpManifestHolder.clear();
                EffectsManager.INSTANCE.getRelationshipDressUpManager().retrying = false;
                return;
            }
            // Case 5 handles page effects, again removing the version before the manifest.
            case 5: {
                StringBuilder sb = new StringBuilder("cleanRequestAction REQUEST_RELATIONSHIP ");
                boolean deleteFiles = resourceManagement.deleteFiles;
                MessageFormatUtil.appendAndLog(sb, deleteFiles, "ResourceManagement");
                EffectsMainFestManager effectsMainFestManager = EffectsMainFestManager.aManager;
                effectsMainFestManager.removePageEffectVersion();
                effectsMainFestManager.removePageEffectManifest();
                if (deleteFiles) {
                    EffectsManifestHolder effectsManifestHolder = effectsMainFestManager.mPageEffectManifestHolder;
                    effectsManifestHolder.getClass();
                    try {
                        PageEffectManifest pageEffectManifest = (PageEffectManifest) effectsManifestHolder.getManifest();
                        if (pageEffectManifest != null) {
                            List<PageEffectManifest.PageEffectItem> list = pageEffectManifest.page_effects;
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).animate != null) {
                                    // The display string chooses which single resource is passed.
                                    // For example, "svga" with a non-null svga.remote passes that;
                                    // "svga" with a null remote passes nothing, because the else
                                    // branch needs display to equal "vap". A null svga object
                                    // throws and ends the walk.
                                    if (TextUtils.equals(list.get(i).animate.display, "svga") && list.get(i).animate.svga.remote != null) {
                                        effectsManifestHolder.downloadResource(list.get(i).animate.svga.remote);
                                    } else if (TextUtils.equals(list.get(i).animate.display, "vap") && list.get(i).animate.vap.remote != null) {
                                        effectsManifestHolder.downloadResource(list.get(i).animate.vap.remote);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                EffectsMainFestManager.aManager.mPageEffectManifestHolder.clear();
                EffectsManager.INSTANCE.getPageEffectManager().retrying = false;
                return;
            }
            case 6: {
                // Cases 6 to 9 each delete one mini-game's files by a fixed name. Whatever
                // deleteFiles holds, it appears only in the log.
                MessageFormatUtil.appendAndLog(new StringBuilder("cleanRequestAction CUBE "), resourceManagement.deleteFiles, "ResourceManagement");
                MiniGameManager miniGameManager = MiniGameManager.INSTANCE;
                MiniGameManager.deleteGameFiles("game_block_hero");
                // Only cases 6 to 9 call notifyCleanFinished; no other branch of run() does.
                ResourceManagement.notifyCleanFinished();
                return;
            }
            case 7: {
                MessageFormatUtil.appendAndLog(new StringBuilder("cleanRequestAction PET_HOME "), resourceManagement.deleteFiles, "ResourceManagement");
                MiniGameManager miniGameManager = MiniGameManager.INSTANCE;
                MiniGameManager.deleteGameFiles("JIAYUAN");
                ResourceManagement.notifyCleanFinished();
                return;
            }
            case 8: {
                MessageFormatUtil.appendAndLog(new StringBuilder("cleanRequestAction REQUEST_PET "), resourceManagement.deleteFiles, "ResourceManagement");
                MiniGameManager miniGameManager = MiniGameManager.INSTANCE;
                MiniGameManager.deleteGameFiles("PetH5");
                ResourceManagement.notifyCleanFinished();
                return;
            }
            case 9: {
                MessageFormatUtil.appendAndLog(new StringBuilder("cleanRequestAction XIUXIAN "), resourceManagement.deleteFiles, "ResourceManagement");
                MiniGameManager miniGameManager = MiniGameManager.INSTANCE;
                MiniGameManager.deleteGameFiles("XiuXianH5");
                ResourceManagement.notifyCleanFinished();
                return;
            }
            case 10: {
                // Case 10 handles up-seat decor. For each item it passes every repeat frame and
                // then the item image, with no null checks on animate or the frame list.
                StringBuilder sb = new StringBuilder("cleanRequestAction REQUEST_UP_SEAT_DECOR ");
                boolean deleteFiles = resourceManagement.deleteFiles;
                MessageFormatUtil.appendAndLog(sb, deleteFiles, "ResourceManagement");
                EffectsMainFestManager effectsMainFestManager = EffectsMainFestManager.aManager;
                effectsMainFestManager.removeUpSeatDecorManifest();
                effectsMainFestManager.removeUpSeatDecorVersion();
                if (deleteFiles) {
                    EffectsManifestHolder effectsManifestHolder = effectsMainFestManager.mUpSeatDecorManifestHolder;
                    effectsManifestHolder.getClass();
                    try {
                        UpSeatDecorManiFest upSeatDecorManiFest = (UpSeatDecorManiFest) effectsManifestHolder.getManifest();
                        if (upSeatDecorManiFest != null) {
                            List<UpSeatDecorManiFest.HeadDecorManiFestItem> list = upSeatDecorManiFest.upseat_effects;
                            for (int i = 0; i < list.size(); i++) {
                                HeadDecorAnimData headDecorAnimData = list.get(i).animate;
                                List<HeadDecorAnimData.HeadDecorFrame> repeatFrames = headDecorAnimData.repeatFrames;
                                for (int j = 0; j < repeatFrames.size(); j++) {
                                    effectsManifestHolder.downloadResource(headDecorAnimData.repeatFrames.get(j).remote);
                                }
                                effectsManifestHolder.downloadResource(list.get(i).image);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                EffectsMainFestManager.aManager.mUpSeatDecorManifestHolder.clear();
                EffectsManager.INSTANCE.getUpSeatDecorEffectsManager().retrying = false;
                return;
            }
            case 11: {
                // Case 11 handles room decorations. It iterates the res map's entries but uses
                // only their values, passing idle frames, run frames and then the image.
                StringBuilder sb = new StringBuilder("cleanRequestAction REQUEST_ROOM_DECORATE ");
                boolean deleteFiles = resourceManagement.deleteFiles;
                MessageFormatUtil.appendAndLog(sb, deleteFiles, "ResourceManagement");
                EffectsMainFestManager effectsMainFestManager = EffectsMainFestManager.aManager;
                effectsMainFestManager.removeRoomDecorateManifest();
                effectsMainFestManager.removeRoomDecorateVersion();
                if (deleteFiles) {
                    EffectsManifestHolder effectsManifestHolder = effectsMainFestManager.mRoomDecorateManifestHolder;
                    effectsManifestHolder.getClass();
                    try {
                        RoomDecorateManiFest roomDecorateManiFest = (RoomDecorateManiFest) effectsManifestHolder.getManifest();
                        if (roomDecorateManiFest != null) {
                            for (Map.Entry<String, RoomDecorateManiFest.RoomDecorateFestItem> entry : roomDecorateManiFest.res.entrySet()) {
                                // animate, idle and run are not null-checked; a null on any entry
                                // ends the walk, and the map's iteration order decides which
                                // entries were already visited.
                                List<HeadDecorAnimData.HeadDecorFrame> idleFrames = entry.getValue().animate.idle;
                                for (int i = 0; i < idleFrames.size(); i++) {
                                    effectsManifestHolder.downloadResource(idleFrames.get(i).remote);
                                }
                                List<HeadDecorAnimData.HeadDecorFrame> runFrames = entry.getValue().animate.run;
                                for (int i = 0; i < runFrames.size(); i++) {
                                    effectsManifestHolder.downloadResource(runFrames.get(i).remote);
                                }
                                effectsManifestHolder.downloadResource(entry.getValue().img);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                EffectsMainFestManager.aManager.mRoomDecorateManifestHolder.clear();
                EffectsManager.INSTANCE.getRoomDecorateManager().retrying = false;
                return;
            }
            case 12: {
                // Case 12 handles family decor. Only each item's repeat frames are passed, with no
                // image call, so an item with four frames yields four calls.
                StringBuilder sb = new StringBuilder("cleanRequestAction REQUEST_FAMILY_DECOR ");
                boolean deleteFiles = resourceManagement.deleteFiles;
                MessageFormatUtil.appendAndLog(sb, deleteFiles, "ResourceManagement");
                EffectsMainFestManager effectsMainFestManager = EffectsMainFestManager.aManager;
                effectsMainFestManager.removeFamilyDecorManifest();
                effectsMainFestManager.removeFamilyDecorVersion();
                if (deleteFiles) {
                    EffectsManifestHolder effectsManifestHolder = effectsMainFestManager.mFamilyDecorManifestHolder;
                    effectsManifestHolder.getClass();
                    try {
                        FamilyDecorManiFest familyDecorManiFest = (FamilyDecorManiFest) effectsManifestHolder.getManifest();
                        if (familyDecorManiFest != null) {
                            List<FamilyDecorManiFest.FamilyDecorManiFestItem> list = familyDecorManiFest.data;
                            for (int i = 0; i < list.size(); i++) {
                                HeadDecorAnimData headDecorAnimData = list.get(i).animate;
                                List<HeadDecorAnimData.HeadDecorFrame> repeatFrames = headDecorAnimData.repeatFrames;
                                for (int j = 0; j < repeatFrames.size(); j++) {
                                    effectsManifestHolder.downloadResource(headDecorAnimData.repeatFrames.get(j).remote);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                EffectsMainFestManager.aManager.mFamilyDecorManifestHolder.clear();
                EffectsManager.INSTANCE.getFamilyDecorEffectsManager().retrying = false;
                return;
            }
            case 13: {
                // Case 13 handles mic decor. For each item it passes every repeat frame, then the
                // image, then animate.firstFrame.remote.
                StringBuilder sb = new StringBuilder("cleanRequestAction REQUEST_MIC_DECOR ");
                boolean deleteFiles = resourceManagement.deleteFiles;
                MessageFormatUtil.appendAndLog(sb, deleteFiles, "ResourceManagement");
                EffectsMainFestManager effectsMainFestManager = EffectsMainFestManager.aManager;
                effectsMainFestManager.removeMicDecorManifest();
                effectsMainFestManager.removeMicDecorVersion();
                if (deleteFiles) {
                    EffectsManifestHolder effectsManifestHolder = effectsMainFestManager.mMicDecorManifestHolder;
                    effectsManifestHolder.getClass();
                    try {
                        MicDecorManifest micDecorManifest = (MicDecorManifest) effectsManifestHolder.getManifest();
                        if (micDecorManifest != null) {
                            List<MicDecorManifest.MicDecorManiFestItem> list = micDecorManifest.mic_effects;
                            for (int i = 0; i < list.size(); i++) {
                                MicDecorAnimData micDecorAnimData = list.get(i).animate;
                                List<MicDecorAnimData.MicDecorFrame> repeatFrames = micDecorAnimData.repeatFrames;
                                for (int j = 0; j < repeatFrames.size(); j++) {
                                    effectsManifestHolder.downloadResource(micDecorAnimData.repeatFrames.get(j).remote);
                                }
                                effectsManifestHolder.downloadResource(list.get(i).image);
                                // firstFrame is read after the image call, so a null firstFrame
                                // throws after that item's image has already been passed.
                                effectsManifestHolder.downloadResource(list.get(i).animate.firstFrame.remote);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                EffectsMainFestManager.aManager.mMicDecorManifestHolder.clear();
                EffectsManager.INSTANCE.getMicDecorEffectManager().retrying = false;
                return;
            }
            // Types 14 to 24 go to the private helpers above, which follow the same remove, walk,
            // clear and reset sequence.
            case 14:
                cleanCardDecorResources();
                return;
            case 15:
                cleanMsgDecorResources();
                return;
            case 16:
                cleanEmotionResources();
                return;
            case 17:
                cleanRoomHeadDecorResources();
                return;
            case 18:
                cleanGiftResources();
                return;
            case 19:
                cleanRoomLabelResources();
                return;
            case 20:
                cleanEnterEffectResources();
                return;
            case 21:
                cleanRedPacketCoverResources();
                return;
            case 22:
                cleanLikeEffectResources();
                return;
            case 23:
                cleanMedalEffectResources();
                return;
            case 24:
                cleanGiftGivingResources();
                return;
            default: {
                // Reached for any type not matched above, including negative values or those above
                // 24. It handles name decor: each pendant effect's repeat frames, with no image.
                MessageFormatUtil.appendAndLog(new StringBuilder("cleanRequestAction GIFT_GIVING_SPECIAL_EFFECTS "), resourceManagement.deleteFiles, "ResourceManagement");
                EffectsMainFestManager effectsMainFestManager = EffectsMainFestManager.aManager;
                effectsMainFestManager.removeNameDecorManifest();
                effectsMainFestManager.removeNameDecorVersion();
                if (resourceManagement.deleteFiles) {
                    EffectsManifestHolder effectsManifestHolder = effectsMainFestManager.mNameDecorManifestHolder;
                    effectsManifestHolder.getClass();
                    try {
                        NameDecorManiFest nameDecorManiFest = (NameDecorManiFest) effectsManifestHolder.getManifest();
                        if (nameDecorManiFest != null) {
                            List<NameDecorManiFest.NameDecorManiFestItem> list = nameDecorManiFest.pendant_effects;
                            for (int i = 0; i < list.size(); i++) {
                                HeadDecorAnimData headDecorAnimData = list.get(i).animate;
                                List<HeadDecorAnimData.HeadDecorFrame> repeatFrames = headDecorAnimData.repeatFrames;
                                for (int j = 0; j < repeatFrames.size(); j++) {
                                    effectsManifestHolder.downloadResource(headDecorAnimData.repeatFrames.get(j).remote);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // As in the other branches, the holder is cleared and the manager's retrying flag
                // is reset even when the walk was skipped or threw.
                EffectsMainFestManager.aManager.mNameDecorManifestHolder.clear();
                EffectsManager.INSTANCE.getNameDecorEffectsManager().retrying = false;
                return;
            }
        }
    }
}
