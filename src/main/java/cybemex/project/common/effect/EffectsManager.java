/*
 * Acts as the app's shared entry point for visual effects. An enum singleton owns one sub-manager
 * per effect family, and static helpers route either to those sub-managers or to the stored
 * manifests in EffectsMainFestManager.aManager. Most Refresh methods share one shape: an optional
 * one-time wipe of stored data, a reset of the sub-manager's retryCount, then a request sent with
 * the locally stored version unless that sub-manager's in-flight flag is already set. Lookup and
 * Fill methods read the gift, card and decor manifests and bind images, preferring locally cached
 * files over CDN or URL loads. Create and Dispatch methods pack coordinates and counts into a
 * CustomGiftAnimPayload and post animation events through RxToolKit, while the frame helpers
 * decode effect bitmaps and keep them in the memory cache.
 */
package cybemex.project.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytarex.support.SharePreStoreUtils;

import com.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.RxToolKit;
import com.garteria.ThreadToolKit;
import com.garteria.picture.ImageLoader;
import com.facebook.react.bridge.Callback;
import com.norvenex.router.MyRouter;
import com.mirezo.ToolKit;
import com.mirezo.action.Action;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

import cybemex.project.MainApplication;
import cybemex.project.common.effect.blesscard.BlessCardEffectManager;
import cybemex.project.common.effect.carddecor.CardDecorEffectsManager;
import cybemex.project.common.effect.cpseat.CpSeatEffectsManager;
import cybemex.project.common.effect.cpseat.CpSeatManifest;
import cybemex.project.common.effect.cpseat.CpSeatManifestItem;
import cybemex.project.common.effect.cpseat.CustomCpSeatAnim;
import cybemex.project.common.effect.emotion.EmotionEffectsManager;
import cybemex.project.common.effect.emotion.EmotionManiFest;
import cybemex.project.common.effect.entereffect.EnterEffectsManager;
import cybemex.project.common.effect.familydecor.FamilyDecorEffectsManager;
import cybemex.project.common.effect.gifts.CurveType;
import cybemex.project.common.effect.gifts.CustomGiftAnimPayload;
import cybemex.project.common.effect.gifts.EffectsGiftManifestHelper;
import cybemex.project.common.effect.gifts.GiftGivingEffectsManager;
import cybemex.project.common.effect.gifts.GiftGivingEffectsManiFestBean;
import cybemex.project.common.effect.gifts.GiftsEffectsManager;
import cybemex.project.common.effect.gifts.GivingEffect;
import cybemex.project.common.effect.gifts.GiftCardListTask;
import cybemex.project.common.effect.headdecor.HeadDecorEffectsManager;
import cybemex.project.common.effect.label.LabelEffectsManager;
import cybemex.project.common.effect.label.LabelEffectsManiFestBean;
import cybemex.project.common.effect.like.LikeEffectsManager;
import cybemex.project.common.effect.manifest.GiftsManifestHolder;
import cybemex.project.common.effect.medal.MedalManager;
import cybemex.project.common.effect.micdecor.MicDecorEffectsManager;
import cybemex.project.common.effect.msgdecor.MsgDecorEffectsManager;
import cybemex.project.common.effect.msgdecor.MsgDecorManiFest;
import cybemex.project.common.effect.namedecor.NameDecorEffectsManager;
import cybemex.project.common.effect.pageeffect.PageEffectManager;
import cybemex.project.common.effect.redpacketcover.RedPacketCoverEffectsManager;
import cybemex.project.common.effect.redpacketcover.RedPacketCoverManiFest;
import cybemex.project.common.effect.relationship.CustomRelationshipSeatAnim;
import cybemex.project.common.effect.relationship.RelationshipDressUpEffectsManager;
import cybemex.project.common.effect.relationship.RelationshipDressUpEffectsManiFestBean;
import cybemex.project.common.effect.relationship.RelationshipEffectsManager;
import cybemex.project.common.effect.room.RoomDecorateManager;
import cybemex.project.common.effect.roomheaddecor.RoomHeadDecorEffectsManager;
import cybemex.project.common.effect.roomwelcome.RoomWelcomeEffectsManager;
import cybemex.project.common.effect.shimmerdecor.ShimmerDecorEffectManager;
import cybemex.project.common.effect.specialid.SpecialIdManager;
import cybemex.project.common.effect.upseat.UpSeatDecorEffectsManager;
import cybemex.project.common.effect.wealthdecor.WealthDecorEffectsManager;
import cybemex.project.common.exhibition.IExhibition;
import cybemex.project.common.exhibition.gift.Gift;
import cybemex.project.common.exhibition.gift.GiftConfigManager;
import cybemex.project.common.exhibition.gift.GiftEvent;
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent;
import cybemex.project.common.exhibition.gift.model.GiftManifest;
import cybemex.project.common.exhibition.gift.model.GiftManifestItem;
import cybemex.project.common.exhibition.gift.model.GiftNormalSortList;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.service.IWereWolfCardService;
import cybemex.project.common.service.IWereWolfCommonService;
import cybemex.project.common.service.WereWolfModuleServicesHelper;
import cybemex.project.common.utils.BitmapDecodeUtils;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.dialog.graffiti.GraffitiBean;
import cybemex.project.dialog.graffiti.locationBean;
import cybemex.project.gdx.manifest.pet.download.GdxMainFestManager;
import cybemex.project.voice.cache.MemoryCache;
import cybemex.project.voice.event.VoiceEvent;

import org.greenrobot.eventbus.EventBus;

import unnamed.DispatchRunnable;
import unnamed.GeneralUtils;
import unnamed.EmotionManifestTask;
import unnamed.ActionRunnable;
import unnamed.CaseRunnable;
import unnamed.EffectManifestCallback;
import unnamed.GameCallbackDispatcher;
import unnamed.ActionDispatcher2;
import unnamed.MultiTypeCallback;

/**
 * A one-constant enum, so the JVM builds the instance once when the class is initialised. The
 * static methods reach the sub-managers through INSTANCE rather than through the getters below.
 */
public enum EffectsManager {

    INSTANCE;

    /**
     * Log tag for the PLog calls in the refresh methods.
     */
    private static final String TAG = "EffectsManager";
    /**
     * Name of the preference store that holds the one-time wipe flags below. Each flag is read
     * with default false; the wipe runs and then the flag is written true. Renaming a key string
     * makes the matching wipe run once more on every device, because the new key reads as false.
     */
    private static final String MANIFEST_FORCE_UPDATE = "MANIFEST_FORCE_UPDATE";
    private static final String MANIFEST_FORCE_UPDATE_FLAG_13 = "MANIFEST_FORCE_UPDATE_FLAG_13";
    private static final String MANIFEST_RELATIONSHIP_RESOURCES_HEAD_FLAG = "MANIFEST_RELATIONSHIP_RESOURCES_HEAD_FLAG_1";
    private static final String MANIFEST_FORCE_UPDATE_EMOTION_FLAG3 = "MANIFEST_FORCE_UPDATE_EMOTION_FLAG3";
    private static final String MANIFEST_FORCE_UPDATE_MEDAL_FLAG_1 = "MANIFEST_FORCE_UPDATE_MEDAL_FLAG_1";
    private static final String MANIFEST_FORCE_UPDATE_ENTER_FLAG_1 = "MANIFEST_FORCE_UPDATE_ENTER_FLAG_1";
    private static final String MANIFEST_FORCE_UPDATE_ROOM_HEAD_FLAG_1 = "MANIFEST_FORCE_UPDATE_ROOM_HEAD_FLAG_1";
    private static final String MANIFEST_FORCE_UPDATE_CP = "MANIFEST_FORCE_UPDATE_CP";

    /**
     * Every sub-manager is created with the enum constant and kept in a final field, so getters
     * and static helpers share one instance per family, including its retryCount and in-flight
     * flags.
     */
    private final GiftsEffectsManager mGiftsEffectsManager = new GiftsEffectsManager();

    private final HeadDecorEffectsManager mHeadDecorEffectsManager = new HeadDecorEffectsManager();

    private final UpSeatDecorEffectsManager mUpSeatDecorEffectsManager = new UpSeatDecorEffectsManager();

    private final FamilyDecorEffectsManager mFamilyDecorEffectsManager = new FamilyDecorEffectsManager();

    private final NameDecorEffectsManager mNameDecorEffectsManager = new NameDecorEffectsManager();

    private final MsgDecorEffectsManager mMsgDecorEffectsManager = new MsgDecorEffectsManager();

    private final EmotionEffectsManager mEmotionEffectsManager = new EmotionEffectsManager();

    private final MicDecorEffectsManager mMicDecorEffectManager = new MicDecorEffectsManager();

    private final CardDecorEffectsManager mCardDecorEffectManager = new CardDecorEffectsManager();

    private final RoomHeadDecorEffectsManager mRoomHeadDecorEffectsManager = new RoomHeadDecorEffectsManager();

    private final EnterEffectsManager mEnterEffectsManager = new EnterEffectsManager();

    private final RoomWelcomeEffectsManager mRoomWelcomeEffectsManager = new RoomWelcomeEffectsManager();

    private final RedPacketCoverEffectsManager mRedPacketCoverEffectsManager = new RedPacketCoverEffectsManager();

    private final LikeEffectsManager mLikeEffectsManager = new LikeEffectsManager();

    private final MedalManager mMedalEffectsManager = new MedalManager();

    private final LabelEffectsManager mLabelEffectsManager = new LabelEffectsManager();

    private final GiftGivingEffectsManager mGiftGivingEffectsManager = new GiftGivingEffectsManager();

    private final RoomDecorateManager mRoomDecorateManager = new RoomDecorateManager();

    private final WealthDecorEffectsManager mWealthDecorEffectsManager = new WealthDecorEffectsManager();

    private final CpSeatEffectsManager mCpSeatEffectsManager = new CpSeatEffectsManager();

    private final RelationshipEffectsManager mRelationshipEffectsManager = new RelationshipEffectsManager();

    private final RelationshipDressUpEffectsManager mRelationshipDressUpEffectsManager = new RelationshipDressUpEffectsManager();

    private final PageEffectManager mPageEffectManager = new PageEffectManager();

    /**
     * Upper bound in pixels that clampEffectTarget applies to requested frame decode sizes.
     */
    public static final int EFFECT_FRAME_TARGET_MAX = 400;

    /**
     * Getters return the owned sub-manager instances themselves, so callers read and change the
     * same objects the refresh methods use.
     */
    public HeadDecorEffectsManager getHeadDecorEffectsManager() {
        return mHeadDecorEffectsManager;
    }

    public UpSeatDecorEffectsManager getUpSeatDecorEffectsManager() {
        return mUpSeatDecorEffectsManager;
    }

    public FamilyDecorEffectsManager getFamilyDecorEffectsManager() {
        return mFamilyDecorEffectsManager;
    }

    public NameDecorEffectsManager getNameDecorEffectsManager() {
        return mNameDecorEffectsManager;
    }

    public MsgDecorEffectsManager getMsgDecorEffectsManager() {
        return mMsgDecorEffectsManager;
    }

    public EmotionEffectsManager getEmotionEffectsManager() {
        return mEmotionEffectsManager;
    }

    public MicDecorEffectsManager getMicDecorEffectManager() {
        return mMicDecorEffectManager;
    }

    public CardDecorEffectsManager getCardDecorEffectManager() {
        return mCardDecorEffectManager;
    }

    public RoomHeadDecorEffectsManager getRoomHeadDecorEffectsManager() {
        return mRoomHeadDecorEffectsManager;
    }

    public EnterEffectsManager getEnterEffectsManager() {
        return mEnterEffectsManager;
    }

    public RoomWelcomeEffectsManager getRoomWelcomeEffectsManager() {
        return mRoomWelcomeEffectsManager;
    }

    public RedPacketCoverEffectsManager getRedPacketCoverEffectsManager() {
        return mRedPacketCoverEffectsManager;
    }

    public LikeEffectsManager getLikeEffectsManager() {
        return mLikeEffectsManager;
    }

    public MedalManager getMedalManager() {
        return mMedalEffectsManager;
    }

    public LabelEffectsManager getLabelEffectsManager() {
        return mLabelEffectsManager;
    }

    public GiftsEffectsManager getGiftsEffectsManager() {
        return mGiftsEffectsManager;
    }

    public GiftGivingEffectsManager getGiftGivingEffectsManager() {
        return mGiftGivingEffectsManager;
    }

    public RoomDecorateManager getRoomDecorateManager() {
        return mRoomDecorateManager;
    }

    public WealthDecorEffectsManager getWealthDecorEffectsManager() {
        return mWealthDecorEffectsManager;
    }

    public CpSeatEffectsManager getCpSeatEffectsManager() {
        return mCpSeatEffectsManager;
    }

    public RelationshipEffectsManager getRelationshipManager() {
        return mRelationshipEffectsManager;
    }

    public RelationshipDressUpEffectsManager getRelationshipDressUpManager() {
        return mRelationshipDressUpEffectsManager;
    }

    public PageEffectManager getPageEffectManager() {
        return mPageEffectManager;
    }

    /**
     * The stream getters are thin static delegates to EffectsMainFestManager and add no caching or
     * null handling of their own.
     */
    public static InputStream GetGiftGivingEffectInputStream(String id) {
        return EffectsMainFestManager.GiftGivingEffectsInputStream(id);
    }

    public static InputStream GetEnterEffectInputStream(String id) {
        return EffectsMainFestManager.GetEnterEffectImageInputStream(id);
    }

    public static InputStream GetMedalEffectInputStream(String id) {
        return EffectsMainFestManager.GetMedalEffectImageInputStream(id);
    }

    /**
     * An empty or null type short-circuits to null. A missing gift-giving manifest also yields
     * null, and no download is started from here.
     */
    public static GivingEffect GetGiftGivingDecorItem(String type) {
        if (!TextUtils.isEmpty(type)) {
            GiftGivingEffectsManiFestBean giftGivingDecorManiFest = EffectsMainFestManager.aManager.getGiftGivingDecorManiFest();
            if (giftGivingDecorManiFest != null) {
                return giftGivingDecorManiFest.getItemData(type);
            }
        }
        return null;
    }

    /**
     * Same guard pattern as GetGiftGivingDecorItem: an empty id or no stored message-decor
     * manifest gives null before find is called.
     */
    public static MsgDecorManiFest.MsgDecorManiFestItem GetMsgDecorItem(String id) {
        if (!TextUtils.isEmpty(id)) {
            MsgDecorManiFest msgDecorManiFest = EffectsMainFestManager.aManager.getMsgDecorManiFest();
            if (msgDecorManiFest != null) {
                return msgDecorManiFest.find(id);
            }
        }
        return null;
    }

    public static InputStream GetMsgDecorInputStream(String id) {
        return EffectsMainFestManager.GetMsgDecorInputStream(id);
    }

    public static InputStream GetRoomWelcomeEffectInputStream(String id) {
        return EffectsMainFestManager.GetRoomWelcomeEffectImageInputStream(id);
    }

    public static InputStream GetEmotionInputStream(String id) {
        return EffectsMainFestManager.GetEmotionInputStream(id);
    }

    public static InputStream GetRoomDecorateInputStream(String id) {
        return EffectsMainFestManager.GetRoomDecorateImageInputStream(id);
    }

    /**
     * Only the first price entry is consulted. A gift whose first price has type "dim" and count
     * 30 returns 30. A gift priced first in any other type, or an unknown gift, returns 0. Unlike
     * GetGiftPopular, this does not fill giftManifest before the lookup.
     */
    public static int GetGiftDimCost(String giftType) {
        GiftManifestItem item = INSTANCE.mGiftsEffectsManager.getGiftItem(giftType);
        if (item != null) {
            List<GiftManifestItem.GiftManifestItemPrice> price = item.price;
            if (price != null && price.get(0).type.equals("dim")) {
                return item.price.get(0).count;
            }
        }
        return 0;
    }

    /**
     * Fills the cached giftManifest field from storage while it is still null, then reads popular
     * from the item. The result is 0 both for an unknown gift and when no manifest is stored yet.
     */
    public static int GetGiftPopular(String giftType) {
        GiftsEffectsManager mGiftsEffectsManager = INSTANCE.mGiftsEffectsManager;
        if (mGiftsEffectsManager.giftManifest == null) {
            mGiftsEffectsManager.giftManifest = EffectsMainFestManager.aManager.getGiftManifest();
        }
        if (mGiftsEffectsManager.giftManifest != null) {
            GiftManifestItem item = mGiftsEffectsManager.getGiftItem(giftType);
            if (item != null) {
                return item.popular;
            }
        }
        return 0;
    }

    /**
     * Picks the sign argument by value: 0 and positive values pass "+", negative values pass "-".
     * For example, 12 goes with "+" and -3 with "-".
     */
    public static String FormatGiftPopular(long popular) {
        if (popular >= 0L) {
            return GeneralUtils.format(popular, "+");
        }
        return GeneralUtils.format(popular, "-");
    }

    public static String GetGiftNameByType(String type) {
        return INSTANCE.mGiftsEffectsManager.getGiftName(type);
    }

    /**
     * Resolves the card service lazily through the router path and keeps it in the static
     * CardUtils.cardService. If the router is unavailable the field stays null and the lookup is
     * tried again on the next call. Without a service the name is the empty string.
     */
    public static String GetCardNameByType(String cardType) {
        if (CardUtils.cardService == null) {
            MyRouter router = MyRouter.Companion.getInstance();
            CardUtils.cardService = router != null ? (IWereWolfCardService) router.getProvider("/werewolf/card_service") : null;
        }
        IWereWolfCardService cardService = CardUtils.cardService;
        if (cardService != null) {
            return cardService.getCardName(cardType);
        }
        return "";
    }

    /**
     * Linear scan of the stored emotion list that compares hotKey with each entry's type; the
     * first match wins. TextUtils.equals treats two nulls as equal, so a null hotKey matches an
     * entry whose type is null.
     */
    public static EmotionManiFest.Emotion GetEmotion(String hotKey) {
        EmotionManiFest emotionManiFest = EffectsMainFestManager.aManager.getEmotionManiFest();
        if (emotionManiFest != null) {
            List<EmotionManiFest.Emotion> data = emotionManiFest.data;
            if (data != null) {
                for (EmotionManiFest.Emotion emotion : data) {
                    if (TextUtils.equals(hotKey, emotion.type)) {
                        return emotion;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The query runs on a worker thread and the task holds the action, so results only arrive
     * through that action, never as a return value.
     */
    public static void QueryEmotionList(Action<List<EmotionManiFest.Emotion>> action) {
        ThreadToolKit.runOnWorker(new EmotionManifestTask(action, 0));
    }

    /**
     * Reads the stored manifest directly instead of the cached field, and returns its rev, or -1
     * when none is stored.
     */
    public static int GetGiftManifestVersion() {
        GiftManifest giftManifest = EffectsMainFestManager.aManager.getGiftManifest();
        if (giftManifest != null) {
            return giftManifest.rev;
        }
        return -1;
    }


    /**
     * Caches the stored gift manifest on the sub-manager on first use. The CDN base is the empty
     * string while no manifest exists.
     */
    public static String GetGiftCdn() {
        GiftsEffectsManager mGiftsEffectsManager = INSTANCE.mGiftsEffectsManager;
        if (mGiftsEffectsManager.giftManifest == null) {
            mGiftsEffectsManager.giftManifest = EffectsMainFestManager.aManager.getGiftManifest();
        }
        GiftManifest giftManifest = mGiftsEffectsManager.giftManifest;
        if (giftManifest != null) {
            return giftManifest.cdn;
        }
        return "";
    }

    /**
     * A missing option maps to a null show level, while priority and the price list are passed
     * through unchanged. An unknown gift gives null rather than an empty rating.
     */
    public static GiftManifestItem.GiftItemRating GetGiftPriority(String giftType) {
        GiftManifestItem item = INSTANCE.mGiftsEffectsManager.getGiftItem(giftType);
        if (item != null) {
            GiftManifestItem.GiftOption option = item.option;
            return new GiftManifestItem.GiftItemRating(option != null ? option.show_level : null,
                    item.priority, item.price);
        }
        return null;
    }

    /**
     * A gift counts as supported only when the manifest has an item for it and that item carries a
     * non-empty image path.
     */
    public static boolean SupportThisGift(String giftType) {
        GiftManifestItem item = INSTANCE.mGiftsEffectsManager.getGiftItem(giftType);
        if (item != null) {
            return !TextUtils.isEmpty(item.image);
        }
        return false;
    }

    /**
     * Classification is by exact package-name match. A null exhibition is neither a souvenir nor a
     * card.
     */
    public static boolean ExhibitionIsSouvenir(IExhibition exhibition) {
        if (exhibition == null) {
            return false;
        } else {
            return TextUtils.equals(exhibition.getPackageName(), "SOUVENIR");
        }
    }

    public static boolean ExhibitionIsCard(IExhibition exhibition) {
        if (exhibition == null) {
            return false;
        } else {
            return TextUtils.equals(exhibition.getPackageName(), "CARD");
        }
    }

    /**
     * Uses the same lazy service lookup as GetCardNameByType. Availability is decided by the card
     * service, and while no service is found every card type is unsupported.
     */
    public static boolean SupportThisCard(String cardType) {
        if (CardUtils.cardService == null) {
            MyRouter router = MyRouter.Companion.getInstance();
            CardUtils.cardService = router != null ? (IWereWolfCardService) router.getProvider("/werewolf/card_service") : null;
        }
        IWereWolfCardService cardService = CardUtils.cardService;
        if (cardService != null) {
            return cardService.isCardAvailable(cardType);
        }
        return false;
    }

    /**
     * Cards are checked before gifts, so a type known to both resolves through the card path.
     * Empty or null types are rejected before either lookup.
     */
    public static boolean SupportThisType(String giftType) {
        if (TextUtils.isEmpty(giftType)) {
            return false;
        }
        if (SupportThisCard(giftType)) {
            return true;
        }
        if (SupportThisGift(giftType)) {
            return true;
        }
        return false;
    }

    /**
     * Name precedence is the gift name, then the card name, then defaultName, then the unsupported
     * string resource. For example, an unknown type with defaultName "Rose" returns "Rose", and an
     * unknown type with a null default returns the resource string.
     */
    public static String GetSupportTypeName(String giftType, String defaultName) {
        String giftName = EffectsManager.GetGiftNameByType(giftType);
        if (TextUtils.isEmpty(giftName)) {
            giftName = EffectsManager.GetCardNameByType(giftType);
        }

        if (!TextUtils.isEmpty(giftName)) {
            defaultName = giftName;
        }

        if (TextUtils.isEmpty(defaultName)) {
            defaultName = MessageUtils.getString(R.string.string_gift_unsupported);
        }

        return defaultName;
    }

    /**
     * Passing null as the default means an unknown type ends at the unsupported string resource.
     */
    public static String GetSupportTypeName(String giftType) {
        return GetSupportTypeName(giftType, null);
    }

    /**
     * CreatePriaseAnimEvent always returns a new event, so this posts on every call, with no
     * support check on the tag.
     */
    public static void DispatchPraiseAnimEvent(Context context, PointF start, PointF target, int loopCount, int repeatCount, String tag) {
        AnimationEvent.CreateLikeAnimationEvent animEvent = CreatePriaseAnimEvent(context, start, target, loopCount, repeatCount, tag);
        if (animEvent != null) {
            RxToolKit.post(animEvent);
        }
    }

    /**
     * Multi-target form: the event is posted only when CreateAnimEventMore accepts the tag.
     */
    public static void DispatchAnimEventMore(Context context, String from, String tag, List<CurveType> giftCurveType,
                                             PointF start, List<PointF> target, int loopCount, int repeatCount, int startIndex, int endIndex, int position, List<Integer> introduce) {
        AnimationEvent.CreateAnimationEvent animEvent = CreateAnimEventMore(context, from, tag, giftCurveType, start, target, loopCount, repeatCount, startIndex, endIndex, position, introduce);
        if (animEvent != null) {
            RxToolKit.post(animEvent);
        }
    }

    /**
     * Same as DispatchPraiseAnimEvent but builds the tagless event with event type 3.
     */
    public static void DispatchWereWolfPraiseAnimEvent(Context context, PointF start, PointF target, int loopCount, int repeatCount) {
        AnimationEvent.CreateLikeAnimationEvent animEvent = CreateWereWolfPriaseAnimEvent(context, start, target, loopCount, repeatCount);
        if (animEvent != null) {
            RxToolKit.post(animEvent);
        }
    }

    /**
     * Builds the same payload as CreateAnimEvent but skips the SupportThisType check, so an event
     * is produced even for a type with no card or gift entry. The animation passed in is whatever
     * FindGiftAnimFromGiftManifest returns for that tag.
     */
    public static AnimationEvent.CreateAnimationEvent CreateAnimEventWithOutCheck(Context context, String from, String tag, PointF start, PointF target, int loopCount, int repeatCount, int startIndex, int endIndex, int position, int index) {
        CustomGiftAnimPayload payload = new CustomGiftAnimPayload();
        payload.fromPoint = start;
        payload.toPoint = target;
        payload.giftType = tag;
        payload.loopCount = loopCount;
        payload.repeatCount = repeatCount;
        // startIndex is carried in width and endIndex in height. position becomes fromPosition and
        // index becomes toPosition.
        payload.height = endIndex;
        payload.width = startIndex;
        payload.fromPosition = position;
        payload.toPosition = index;
        AnimationEvent.CreateAnimationEvent animEvent =
                new AnimationEvent.CreateAnimationEvent(
                        0, from, context,
                        EffectsMainFestManager.FindGiftAnimFromGiftManifest(tag), payload, "", "");
        return animEvent;
    }

    /**
     * Returns null for a type that is neither an available card nor a gift with an image, so
     * callers must handle a null event. Otherwise it builds an event of type 0 with the manifest
     * animation for the tag and empty rebate strings.
     */
    public static AnimationEvent.CreateAnimationEvent CreateAnimEvent(Context context, String from, String tag, PointF start, PointF target, int loopCount, int repeatCount, int startIndex, int endIndex, int position, int index) {

        if (!SupportThisType(tag)) {
            return null;
        }

        CustomGiftAnimPayload payload = new CustomGiftAnimPayload();
        payload.fromPoint = start;
        payload.toPoint = target;
        payload.giftType = tag;
        payload.loopCount = loopCount;
        payload.repeatCount = repeatCount;
        payload.height = endIndex;
        payload.width = startIndex;
        payload.fromPosition = position;
        payload.toPosition = index;
        AnimationEvent.CreateAnimationEvent animEvent =
                new AnimationEvent.CreateAnimationEvent(
                        0, from, context,
                        EffectsMainFestManager.FindGiftAnimFromGiftManifest(tag), payload, "", "");
        return animEvent;
    }

    /**
     * Fan-out form: one start point and a list of targets, with matching curve types and target
     * positions, packed into toPoints and toPositions and sent as event type 4. Unlike
     * CreateAnimEvent, it leaves payload.giftType unset; the tag is used only for the support
     * check and the animation lookup.
     */
    public static AnimationEvent.CreateAnimationEvent CreateAnimEventMore(Context context, String from, String tag, List<CurveType> giftCurveType,
                                                                          PointF start, List<PointF> target, int loopCount, int repeatCount, int startIndex, int endIndex, int position, List<Integer> introduce) {

        if (!SupportThisType(tag)) {
            return null;
        }
        CustomGiftAnimPayload payload = new CustomGiftAnimPayload();
        payload.curveTypes = giftCurveType;
        payload.fromPoint = start;
        payload.toPoints = target;
        payload.loopCount = loopCount;
        payload.repeatCount = repeatCount;
        payload.height = endIndex;
        payload.width = startIndex;
        payload.fromPosition = position;
        payload.toPositions = introduce;
        AnimationEvent.CreateAnimationEvent animEvent =
                new AnimationEvent.CreateAnimationEvent(
                        4, from, context,
                        EffectsMainFestManager.FindGiftAnimFromGiftManifest(tag), payload, "", "");

        return animEvent;
    }

    /**
     * Praise payloads keep loopCount and repeatCount at 0 and move the caller's loopCount into
     * startIndex and repeatCount into endIndex. For example, arguments 3 and 5 give startIndex 3
     * and endIndex 5. No support check is made, so a non-null event comes back on every call.
     */
    public static AnimationEvent.CreateLikeAnimationEvent CreatePriaseAnimEvent(Context context, PointF start, PointF target, int loopCount, int repeatCount, String tag) {
        CustomGiftAnimPayload payload = new CustomGiftAnimPayload();
        payload.fromPoint = start;
        payload.toPoint = target;
        payload.loopCount = 0;
        payload.repeatCount = 0;
        payload.endIndex = repeatCount;
        payload.startIndex = loopCount;
        payload.tag = tag;
        AnimationEvent.CreateLikeAnimationEvent animEvent = new AnimationEvent.CreateLikeAnimationEvent(2, context, payload);
        return animEvent;
    }

    /**
     * Differs from CreatePriaseAnimEvent only in using event type 3 and in leaving the tag unset.
     */
    public static AnimationEvent.CreateLikeAnimationEvent CreateWereWolfPriaseAnimEvent(Context context, PointF start, PointF target, int loopCount, int repeatCount) {
        CustomGiftAnimPayload payload = new CustomGiftAnimPayload();
        payload.fromPoint = start;
        payload.toPoint = target;
        payload.loopCount = 0;
        payload.repeatCount = 0;
        payload.endIndex = repeatCount;
        payload.startIndex = loopCount;
        AnimationEvent.CreateLikeAnimationEvent animEvent = new AnimationEvent.CreateLikeAnimationEvent(3, context, payload);
        return animEvent;
    }

    /**
     * Posts only when the tag passes SupportThisType; unsupported tags are dropped without any
     * log.
     */
    public static void DispatchAnimEvent(Context context, String from, String tag, PointF start, PointF target, int loopCount, int repeatCount, int startIndex, int endIndex, int position, int index) {
        AnimationEvent.CreateAnimationEvent animEvent = CreateAnimEvent(context, from, tag, start, target, loopCount, repeatCount, startIndex, endIndex, position, index);
        if (animEvent != null) {
            RxToolKit.post(animEvent);
        }
    }

    /**
     * Rebate events are never null, so this posts on every call.
     */
    public static void DispatchRebateAnimEvent(Context context, String rebate, String rebateImg, PointF start, PointF target, int loopCount, int repeatCount, int startIndex, int endIndex) {
        AnimationEvent.CreateAnimationEvent animEvent = CreateRebateAnimEvent(context, rebate, rebateImg, start, target, loopCount, repeatCount, startIndex, endIndex);
        if (animEvent != null) {
            RxToolKit.post(animEvent);
        }
    }

    /**
     * Rebate events carry a null gift animation and an empty from value. The rebate text and image
     * travel as the last two constructor arguments instead of inside the payload, and no position
     * fields are set.
     */
    public static AnimationEvent.CreateAnimationEvent CreateRebateAnimEvent(Context context, String rebate, String rebateImg, PointF start, PointF target, int loopCount, int repeatCount, int startIndex, int endIndex) {
        CustomGiftAnimPayload payload = new CustomGiftAnimPayload();
        payload.fromPoint = start;
        payload.toPoint = target;
        payload.loopCount = loopCount;
        payload.repeatCount = repeatCount;
        payload.height = endIndex;
        payload.width = startIndex;
        AnimationEvent.CreateAnimationEvent animEvent =
                new AnimationEvent.CreateAnimationEvent(
                        1, "", context, null, payload, rebate, rebateImg);
        return animEvent;
    }

    /**
     * Initialises both manifest managers with the same context, the effects manager first.
     */
    public static void Init(Context context) {
        EffectsMainFestManager.Init(context);
        GdxMainFestManager.Init(context);
    }

    /**
     * Calls the gift list API directly, guarded by the static checking flag in
     * GiftsEffectsManager. The retry count is zeroed even when the method returns early because a
     * check is already running.
     */
    public static void NotifyRefreshGiftsManifest(Action<Integer> action) {
        GiftsEffectsManager mGiftsEffectsManager = INSTANCE.mGiftsEffectsManager;
        mGiftsEffectsManager.retryCount = 0;
        if (GiftsEffectsManager.isChecking()) {
            return;
        }
        GiftsEffectsManager.setChecking(true);
        ApiManager.getGiftResList(new ActionDispatcher2(6, mGiftsEffectsManager, action));
    }

    /**
     * Unlike NotifyRefreshGiftsManifest, this first performs the one-time gift holder wipe under
     * MANIFEST_FORCE_UPDATE_FLAG_13, then schedules the check on a worker thread. A failure during
     * the wipe is printed and the refresh still goes ahead.
     */
    public static void RefreshGiftsManifest(Action<Integer> action) {
        try {
            boolean force_update = SharePreStoreUtils.getBoolean(MainApplication.instance, MANIFEST_FORCE_UPDATE, MANIFEST_FORCE_UPDATE_FLAG_13, false);
            if (!force_update) {
                EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
                aManager.mGiftsManifestHolder.clear();
                aManager.mGiftsManifestHolder.removeManifest();
                aManager.mGiftsManifestHolder.removeVersion();
                SharePreStoreUtils.putBoolean(MainApplication.instance, MANIFEST_FORCE_UPDATE, MANIFEST_FORCE_UPDATE_FLAG_13, true);
                PLog.logInfo(TAG, "force update all Manifest");
            }
        } catch (Exception o) {
            o.printStackTrace();
        }
        GiftsEffectsManager mGiftsEffectsManager = INSTANCE.mGiftsEffectsManager;
        mGiftsEffectsManager.retryCount = 0;
        // The checking flag is set on the calling thread before the worker is scheduled, so a
        // second call made before the worker starts returns without scheduling another check.
        if (!GiftsEffectsManager.isChecking()) {
            GiftsEffectsManager.setChecking(true);
            ThreadToolKit.runOnWorker(new ActionRunnable(3, mGiftsEffectsManager, action));
        }
    }

    public static void RefreshSpecialIdManiFest() {
        SpecialIdManager.requestSpecialIdManifest();
    }

    /**
     * Standard refresh shape: zero retryCount, return while checking is set, otherwise set it and
     * request with the stored version. The version, the action and a per-family selector are also
     * handed to the callback. This class never clears checking again.
     */
    public static void RefreshHeadDecorManiFest(Action<Integer> action) {
        HeadDecorEffectsManager mHeadDecorEffectsManager = INSTANCE.mHeadDecorEffectsManager;
        mHeadDecorEffectsManager.retryCount = 0;
        if (mHeadDecorEffectsManager.checking) {
            return;
        }
        mHeadDecorEffectsManager.checking = true;
        int headDecorVersion = EffectsMainFestManager.aManager.getHeadDecorVersion();
        ApiManager.getAvatarBoxRes(headDecorVersion, new MultiTypeCallback(mHeadDecorEffectsManager, headDecorVersion, action, 7));
    }

    /**
     * Same shape as RefreshHeadDecorManiFest, but guarded by the sub-manager's retrying flag and
     * sent through the up-seat effect endpoint.
     */
    public static void RefreshUpSeatDecorManiFest(Action<Integer> action) {
        UpSeatDecorEffectsManager mUpSeatDecorEffectsManager = INSTANCE.mUpSeatDecorEffectsManager;
        mUpSeatDecorEffectsManager.retryCount = 0;
        if (mUpSeatDecorEffectsManager.retrying) {
            return;
        }
        mUpSeatDecorEffectsManager.retrying = true;
        int upSeatDecorVersion = EffectsMainFestManager.aManager.getUpSeatDecorVersion();
        ApiManager.getUpseatEffectRes(upSeatDecorVersion, new MultiTypeCallback(mUpSeatDecorEffectsManager, upSeatDecorVersion, action, 22));
    }

    /**
     * Same guarded shape, using the family decor version and the group avatar decor endpoint.
     */
    public static void RefreshFamilyDecorManiFest(Action<Integer> action) {
        FamilyDecorEffectsManager mFamilyDecorEffectsManager = INSTANCE.mFamilyDecorEffectsManager;
        mFamilyDecorEffectsManager.retryCount = 0;
        if (mFamilyDecorEffectsManager.retrying) {
            return;
        }
        mFamilyDecorEffectsManager.retrying = true;
        int familyDecorVersion = EffectsMainFestManager.aManager.getFamilyDecorVersion();
        ApiManager.getGroupAvatarDecorList(familyDecorVersion, new MultiTypeCallback(mFamilyDecorEffectsManager, familyDecorVersion, action, 5));
    }

    /**
     * Same guarded shape, using the name decor version and the pendant effect endpoint.
     */
    public static void RefreshNameDecorManiFest(Action<Integer> action) {
        NameDecorEffectsManager mNameDecorEffectsManager = INSTANCE.mNameDecorEffectsManager;
        mNameDecorEffectsManager.retryCount = 0;
        if (mNameDecorEffectsManager.retrying) {
            return;
        }
        mNameDecorEffectsManager.retrying = true;
        int nameDecorVersion = EffectsMainFestManager.aManager.getNameDecorVersion();
        ApiManager.getPendantEffectRes(nameDecorVersion, new MultiTypeCallback(mNameDecorEffectsManager, nameDecorVersion, action, 13));
    }

    /**
     * Same guarded shape, using the message decor version and the message box endpoint.
     */
    public static void RefreshMsgDecorManifest(Action<Integer> action) {
        MsgDecorEffectsManager mMsgDecorEffectsManager = INSTANCE.mMsgDecorEffectsManager;
        mMsgDecorEffectsManager.retryCount = 0;
        if (mMsgDecorEffectsManager.retrying) {
            return;
        }
        mMsgDecorEffectsManager.retrying = true;
        int msgDecorVersion = EffectsMainFestManager.aManager.getMsgDecorVersion();
        ApiManager.getMessageBoxRes(msgDecorVersion, new MultiTypeCallback(mMsgDecorEffectsManager, msgDecorVersion, action, 12));
    }

    /**
     * One-shot as far as this class goes: isInitialized is set before the request and is not
     * cleared here, so later calls do nothing. No action is accepted, so callers get no completion
     * signal from this path.
     */
    public static void RefreshShimmerDecorManiFest() {
        if (ShimmerDecorEffectManager.isInitialized) {
            return;
        }
        ShimmerDecorEffectManager.isInitialized = true;
        int shimmerDecorVersion = EffectsMainFestManager.aManager.getShimmerDecorVersion();
        ApiManager.getNameEffectRes(shimmerDecorVersion, new EffectManifestCallback(shimmerDecorVersion, 2));
    }

    /**
     * Runs the one-time emotion wipe under its own flag, then the guarded request. The wipe does
     * not depend on the checking flag, so it also happens while a request is already in flight.
     */
    public static void RefreshEmotionManiFest(Action<Integer> action) {
        try {
            boolean force_update = SharePreStoreUtils.getBoolean(MainApplication.instance, MANIFEST_FORCE_UPDATE, MANIFEST_FORCE_UPDATE_EMOTION_FLAG3, false);
            if (!force_update) {
                EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
                aManager.removeEmotionManifest();
                SharePreStoreUtils.putBoolean(MainApplication.instance, MANIFEST_FORCE_UPDATE, MANIFEST_FORCE_UPDATE_EMOTION_FLAG3, true);
                PLog.logInfo(TAG, "force update emotion Manifest");
            }
        } catch (Exception o) {
            o.printStackTrace();
        }
        EmotionEffectsManager mEmotionEffectsManager = INSTANCE.mEmotionEffectsManager;
        mEmotionEffectsManager.retryCount = 0;
        if (!mEmotionEffectsManager.checking) {
            mEmotionEffectsManager.checking = true;
            int emotionVersion = EffectsMainFestManager.aManager.getEmotionVersion();
            ApiManager.getAudioEmoticonConfig(emotionVersion, new MultiTypeCallback(mEmotionEffectsManager, emotionVersion, action, 3));
        }
    }

    /**
     * Guarded by a static flag that is set before the request and not cleared here, so only the
     * first call through this class reaches the API. The stored version goes only to the callback;
     * the request itself takes no version.
     */
    public static void RefreshBlessCardManiFest(Action<Integer> action) {
        if (BlessCardEffectManager.mBlessCardChecked) {
            return;
        }
        BlessCardEffectManager.mBlessCardChecked = true;
        int blessCardVersion = EffectsMainFestManager.aManager.getBlessCardVersion();
        ApiManager.getBirthdayBlessConfig(new EffectManifestCallback(blessCardVersion, 0));
    }

    /**
     * Same wipe-then-request shape as the emotion refresh, keyed by
     * MANIFEST_FORCE_UPDATE_ENTER_FLAG_1 and guarded by retryPending.
     */
    public static void RefreshEnterEffectManiFest(Action<Integer> action) {
        try {
            boolean force_update = SharePreStoreUtils.getBoolean(MainApplication.instance, MANIFEST_FORCE_UPDATE, MANIFEST_FORCE_UPDATE_ENTER_FLAG_1, false);
            if (!force_update) {
                EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
                aManager.removeEnterEffectManifest();
                SharePreStoreUtils.putBoolean(MainApplication.instance, MANIFEST_FORCE_UPDATE, MANIFEST_FORCE_UPDATE_ENTER_FLAG_1, true);
                PLog.logInfo(TAG, "force update emotion Manifest");
            }
        } catch (Exception o) {
            o.printStackTrace();
        }
        EnterEffectsManager mEnterEffectsManager = INSTANCE.mEnterEffectsManager;
        mEnterEffectsManager.retryCount = 0;
        if (!mEnterEffectsManager.retryPending) {
            mEnterEffectsManager.retryPending = true;
            int enterEffectVersion = EffectsMainFestManager.aManager.getEnterEffectVersion();
            ApiManager.getEnterEffectRes(enterEffectVersion, new MultiTypeCallback(mEnterEffectsManager, enterEffectVersion, action, 4));
        }
    }

    /**
     * One-time wipe of the room head decor holder, followed by a request guarded by retrying.
     */
    public static void RefreshRoomHeadDecorManiFest(Action<Integer> action) {
        try {
            boolean force_update = SharePreStoreUtils.getBoolean(MainApplication.instance, MANIFEST_FORCE_UPDATE, MANIFEST_FORCE_UPDATE_ROOM_HEAD_FLAG_1, false);
            if (!force_update) {
                EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
                aManager.mRoomHeadDecorManifestHolder.clear();
                aManager.mRoomHeadDecorManifestHolder.removeManifest();
                aManager.mRoomHeadDecorManifestHolder.removeVersion();
                SharePreStoreUtils.putBoolean(MainApplication.instance, MANIFEST_FORCE_UPDATE, MANIFEST_FORCE_UPDATE_ROOM_HEAD_FLAG_1, true);
                PLog.logInfo(TAG, "force update all Manifest");
            }
        } catch (Exception o) {
            o.printStackTrace();
        }

        RoomHeadDecorEffectsManager mRoomHeadDecorEffectsManager = INSTANCE.mRoomHeadDecorEffectsManager;
        mRoomHeadDecorEffectsManager.retryCount = 0;
        if (!mRoomHeadDecorEffectsManager.retrying) {
            mRoomHeadDecorEffectsManager.retrying = true;
            int roomHeadDecorVersion = EffectsMainFestManager.aManager.getRoomHeadDecorVersion();
            ApiManager.getOwnerEffectRes(roomHeadDecorVersion, new MultiTypeCallback(mRoomHeadDecorEffectsManager, roomHeadDecorVersion, action, 17));
        }
    }

    /**
     * Same guarded shape, using the mic decor version and the mic effect endpoint.
     */
    public static void RefreshMicDecorManiFest(Action<Integer> action) {
        MicDecorEffectsManager mMicDecorEffectManager = INSTANCE.mMicDecorEffectManager;
        mMicDecorEffectManager.retryCount = 0;
        if (mMicDecorEffectManager.retrying) {
            return;
        }
        mMicDecorEffectManager.retrying = true;
        int micDecorVersion = EffectsMainFestManager.aManager.getMicDecorVersion();
        ApiManager.getMicEffectRes(micDecorVersion, new MultiTypeCallback(mMicDecorEffectManager, micDecorVersion, action, 11));
    }

    /**
     * Same guarded shape, using the card decor version and the card effect endpoint.
     */
    public static void RefreshCardDecorManiFest(Action<Integer> action) {
        CardDecorEffectsManager mCardDecorEffectManager = INSTANCE.mCardDecorEffectManager;
        mCardDecorEffectManager.retryCount = 0;
        if (mCardDecorEffectManager.retrying) {
            return;
        }
        mCardDecorEffectManager.retrying = true;
        int cardDecorVersion = EffectsMainFestManager.aManager.getCardDecorVersion();
        ApiManager.getCardEffectRes(cardDecorVersion, new MultiTypeCallback(mCardDecorEffectManager, cardDecorVersion, action, 0));
    }

    /**
     * Same guarded shape, using the gift-giving effects version and the send effect endpoint.
     */
    public static void RefreshGiftGivingEffectManiFest(Action<Integer> action) {
        GiftGivingEffectsManager mGiftGivingEffectsManager = INSTANCE.mGiftGivingEffectsManager;
        mGiftGivingEffectsManager.retryCount = 0;
        if (mGiftGivingEffectsManager.retrying) {
            return;
        }
        mGiftGivingEffectsManager.retrying = true;
        int giftGivingEffectsVersion = EffectsMainFestManager.aManager.getGiftGivingEffectsVersion();
        ApiManager.getSendEffectRes(giftGivingEffectsVersion, new MultiTypeCallback(mGiftGivingEffectsManager, giftGivingEffectsVersion, action, 6));
    }

    /**
     * One-time medal manifest wipe under its own flag, followed by a request guarded by
     * isRetrying.
     */
    public static void RefreshMedalEffectManiFest(Action<Integer> action) {
        try {
            boolean force_update = SharePreStoreUtils.getBoolean(MainApplication.instance, MANIFEST_FORCE_UPDATE, MANIFEST_FORCE_UPDATE_MEDAL_FLAG_1, false);
            if (!force_update) {
                EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
                aManager.removeMedalEffectManifest();
                aManager.removeMedalEffectManifest();
                SharePreStoreUtils.putBoolean(MainApplication.instance, MANIFEST_FORCE_UPDATE, MANIFEST_FORCE_UPDATE_MEDAL_FLAG_1, true);
                PLog.logInfo(TAG, "force update medal Manifest");
            }
        } catch (Exception o) {
            o.printStackTrace();
        }
        MedalManager mMedalEffectsManager = INSTANCE.mMedalEffectsManager;
        mMedalEffectsManager.retryCount = 0;
        if (!mMedalEffectsManager.isRetrying) {
            mMedalEffectsManager.isRetrying = true;
            int medalEffectVersion = EffectsMainFestManager.aManager.getMedalEffectVersion();
            ApiManager.getAnimateRoleRes(medalEffectVersion, new MultiTypeCallback(mMedalEffectsManager, medalEffectVersion, action, 10));
        }
    }

    /**
     * No in-flight guard here; only retryCount is reset before requestManifestUpdate receives the
     * action.
     */
    public static void RefreshLikeEffectsManiFest(Action<Integer> action) {
        LikeEffectsManager mLikeEffectsManager = INSTANCE.mLikeEffectsManager;
        mLikeEffectsManager.retryCount = 0;
        mLikeEffectsManager.requestManifestUpdate(action);
    }

    /**
     * Same as the like refresh: retryCount is reset and the request, with any guard it has, is
     * left to requestManifestUpdate.
     */
    public static void RefreshLabelEffectsManiFest(Action<Integer> action) {
        LabelEffectsManager mLabelEffectsManager = INSTANCE.mLabelEffectsManager;
        mLabelEffectsManager.retryCount = 0;
        mLabelEffectsManager.requestManifestUpdate(action);
    }

    /**
     * Same guarded shape, using the red packet cover version and the special packet config
     * endpoint.
     */
    public static void RefreshRedPacketCoverManiFest(Action<Integer> action) {
        RedPacketCoverEffectsManager mRedPacketCoverEffectsManager = INSTANCE.mRedPacketCoverEffectsManager;
        mRedPacketCoverEffectsManager.retryCount = 0;
        if (mRedPacketCoverEffectsManager.retrying) {
            return;
        }
        mRedPacketCoverEffectsManager.retrying = true;
        int redPacketCoverVersion = EffectsMainFestManager.aManager.getRedPacketCoverVersion();
        ApiManager.getSpecialPacketConfig(redPacketCoverVersion, new MultiTypeCallback(mRedPacketCoverEffectsManager, redPacketCoverVersion, action, 14));
    }

    /**
     * Returns whatever is stored, possibly null; no download is started.
     */
    public static RedPacketCoverManiFest queryRedPacketCoverManiFest() {
        return EffectsMainFestManager.aManager.getRedPacketCoverManiFest();
    }

    /**
     * Caches the stored label manifest on first use. When none is stored, it starts a reset and a
     * fresh request but still returns null for this call, so callers must accept null and ask
     * again later.
     */
    public static LabelEffectsManiFestBean queryLabelEffectsManiFest() {
        LabelEffectsManager mLabelEffectsManager = INSTANCE.mLabelEffectsManager;
        if (mLabelEffectsManager.manifest == null) {
            mLabelEffectsManager.manifest = EffectsMainFestManager.aManager.getLabelEffectsManiFest();
        }
        if (mLabelEffectsManager.manifest == null) {
            ResetDownLoadLabelEffects();
        }
        return mLabelEffectsManager.manifest;
    }

    /**
     * Forces a new label download. It removes the stored manifest and version, clears checking
     * before calling requestManifestUpdate, and sets retryCount to 1 rather than the 0 used by
     * RefreshLabelEffectsManiFest. No caller action is passed on.
     */
    public static void ResetDownLoadLabelEffects() {
        LabelEffectsManager mLabelEffectsManager = INSTANCE.mLabelEffectsManager;
        EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
        aManager.removeLabelEffectsManifest();
        aManager.removeLabelEffectsVersion();
        mLabelEffectsManager.checking = false;
        mLabelEffectsManager.retryCount = 1;
        mLabelEffectsManager.requestManifestUpdate(null);
    }

    /**
     * Mirror of ResetDownLoadLabelEffects for the like effects: the stored data is removed,
     * checking is cleared, retryCount is set to 1, and the request goes out without an action.
     */
    public static void ResetDownLoadLikeEffects() {
        LikeEffectsManager mLikeEffectsManager = INSTANCE.mLikeEffectsManager;
        EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
        aManager.removeLikeEffectsManifest();
        aManager.removeLikeEffectsVersion();
        mLikeEffectsManager.checking = false;
        mLikeEffectsManager.retryCount = 1;
        mLikeEffectsManager.requestManifestUpdate(null);
    }

    /**
     * Same guarded shape, using the room welcome effect version and the room effect endpoint.
     */
    public static void RefreshRoomWelcomeEffectManiFest(Action<Integer> action) {
        RoomWelcomeEffectsManager mRoomWelcomeEffectsManager = INSTANCE.mRoomWelcomeEffectsManager;
        mRoomWelcomeEffectsManager.retryCount = 0;
        if (mRoomWelcomeEffectsManager.retrying) {
            return;
        }
        mRoomWelcomeEffectsManager.retrying = true;
        int roomWelcomeEffectVersion = EffectsMainFestManager.aManager.getRoomWelcomeEffectVersion();
        ApiManager.getRoomEffectRes(roomWelcomeEffectVersion, new MultiTypeCallback(mRoomWelcomeEffectsManager, roomWelcomeEffectVersion, action, 20));
    }


    /**
     * Three-way choice: supported gift or card types go through the manifest path, unsupported
     * types with a URL load that URL, and anything else shows the transparent drawable.
     */
    public static void FillGiftImageView(String giftType, String url, ImageView view) {
        if (SupportThisType(giftType)) {
            FillGiftImageView(giftType, view);
        } else if (!TextUtils.isEmpty(url)) {
            PicassoUtils.loadSimple(view.getContext(), url, view);
        } else {
            view.setImageResource(R.drawable.drawable_bg_tranparent);
        }
    }

    public static void FillGiftImageView(String giftType, ImageView view) {
        // Setting the transparent drawable first means a reused view drops its previous image,
        // even when no new image is found for this type.
        view.setImageResource(R.drawable.drawable_bg_tranparent);
        GiftsEffectsManager mGiftsEffectsManager = INSTANCE.mGiftsEffectsManager;
        if (TextUtils.isEmpty(giftType)) {
            return;
        }
        // Card types are drawn by the werewolf common service. If that service is missing, the
        // view stays transparent.
        if (SupportThisCard(giftType)) {
            IWereWolfCommonService service = WereWolfModuleServicesHelper.getWereWolfCommonService();
            if (service != null) {
                service.loadWereWolfImage(view, giftType);
            }
            return;
        }
        // Prefers the locally cached file when the gift holder has it, and otherwise loads from
        // the manifest's CDN base plus the image path. Any exception is printed and the view keeps
        // the placeholder.
        try {
            GiftManifestItem item = mGiftsEffectsManager.getGiftItem(giftType);
            if (item != null) {
                if (!TextUtils.isEmpty(item.image)) {
                    if (EffectsMainFestManager.aManager.mGiftsManifestHolder.hasCachedResource(item.image)) {
                        String path = EffectsMainFestManager.GetImageCacheFilePath(item.image);
                        PicassoUtils.loadFileView(new File(path), view);
                        return;
                    }
                    PicassoUtils.loadSimple(view.getContext(), mGiftsEffectsManager.giftManifest.cdn + item.image, view);
                    return;
                }
                view.setImageResource(R.drawable.drawable_bg_tranparent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The graffiti icon is reached through item, option and graffiti entry in turn; any missing
     * link leaves the transparent placeholder in place.
     */
    public static void FillGraffitiGiftImageView(String giftType, ImageView view) {
        view.setImageResource(R.drawable.drawable_bg_tranparent);
        GiftsEffectsManager mGiftsEffectsManager = INSTANCE.mGiftsEffectsManager;
        if (TextUtils.isEmpty(giftType)) {
            return;
        }
        try {
            GiftManifestItem item = mGiftsEffectsManager.getGiftItem(giftType);
            if (item == null) {
                return;
            }
            GiftManifestItem.GiftOption option = item.option;
            if (option == null) {
                return;
            }
            GiftManifestItem.Graffiti graffiti = option.graffiti;
            if (graffiti == null) {
                return;
            }
            String icon = graffiti.icon;
            // With no dedicated icon, this falls back to the gift image, but only from the local
            // cache; no network load is tried for it.
            if (TextUtils.isEmpty(icon)) {
                if (!TextUtils.isEmpty(item.image)
                        && EffectsMainFestManager.aManager.mGiftsManifestHolder.hasCachedResource(item.image)) {
                    String path = EffectsMainFestManager.GetImageCacheFilePath(item.image);
                    PicassoUtils.loadFileView(new File(path), view);
                    return;
                }
                view.setImageResource(R.drawable.drawable_bg_tranparent);
                return;
            }
            // The memory cache, keyed by the icon string, is checked first. On a disk hit the
            // decoded bitmap is put into that cache, so the next call skips decoding.
            Bitmap bitmapFromMemory = MemoryCache.getInstance().getBitmapFromMemory(icon);
            if (bitmapFromMemory != null) {
                view.setImageBitmap(bitmapFromMemory);
                return;
            }
            EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
            if (aManager.mGiftsManifestHolder.hasCachedResource(item.option.graffiti.icon)) {
                Bitmap bitmap = BitmapDecodeUtils.decodeBitmap(EffectsMainFestManager.GetImageCacheFilePath(item.option.graffiti.icon));
                view.setImageBitmap(bitmap);
                MemoryCache.getInstance().putBitmapToMemoryCache(icon, bitmap);
                return;
            }
            // not cached yet: show it from the network and cache it for next time
            ImageLoader.loadImage(view.getContext(), icon, view);
            GiftsManifestHolder mGiftsManifestHolder = aManager.mGiftsManifestHolder;
            String localIcon = item.option.graffiti.localIcon;
            // The holder is asked to fetch the icon, so a later call can find it through
            // hasCachedResource.
            mGiftsManifestHolder.downloadFile(icon, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns before touching any view when the type is unsupported, so labels keep their old text
     * in that case. The name and popular views may be null; the card path only sets the image.
     */
    public static void FillGiftItemView(String giftType, ImageView giftImage, TextView name, TextView popular) {
        if (!SupportThisType(giftType)) {
            return;
        }
        GiftsEffectsManager mGiftsEffectsManager = INSTANCE.mGiftsEffectsManager;
        if (TextUtils.isEmpty(giftType)) {
            return;
        }
        if (SupportThisCard(giftType)) {
            if (giftImage != null) {
                IWereWolfCommonService service = WereWolfModuleServicesHelper.getWereWolfCommonService();
                if (service != null) {
                    service.loadWereWolfImage(giftImage, giftType);
                }
            }
            return;
        }
        try {
            // Filled here because the CDN URL built below reads giftManifest.cdn.
            if (mGiftsEffectsManager.giftManifest == null) {
                mGiftsEffectsManager.giftManifest = EffectsMainFestManager.aManager.getGiftManifest();
            }
            GiftManifestItem item = mGiftsEffectsManager.getGiftItem(giftType);
            if (item != null) {
                if (name != null) {
                    name.setText(item.getNameNew());
                }
                if (popular != null) {
                    popular.setText(String.valueOf(item.popular));
                }
                if (!TextUtils.isEmpty(item.image)) {
                    if (EffectsMainFestManager.aManager.mGiftsManifestHolder.hasCachedResource(item.image)) {
                        String path = EffectsMainFestManager.GetImageCacheFilePath(item.image);
                        PicassoUtils.loadFileView(new File(path), giftImage);
                        return;
                    }
                    PicassoUtils.loadSimple(giftImage.getContext(), mGiftsEffectsManager.giftManifest.cdn + item.image, giftImage);
                    return;
                }
                giftImage.setImageResource(R.drawable.drawable_bg_tranparent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * List form: the same image goes to every ImageView and the same name to every TextView. Null
     * image entries are skipped only on the card path.
     */
    public static void FillGiftItemView(String giftType, List<ImageView> giftImage, List<TextView> name, TextView popular) {
        if (!SupportThisType(giftType)) {
            return;
        }
        GiftsEffectsManager mGiftsEffectsManager = INSTANCE.mGiftsEffectsManager;
        if (TextUtils.isEmpty(giftType)) {
            return;
        }
        if (SupportThisCard(giftType)) {
            if (!ToolKit.isEmpty(giftImage)) {
                for (ImageView imageView : giftImage) {
                    if (imageView == null) {
                        continue;
                    }
                    IWereWolfCommonService service = WereWolfModuleServicesHelper.getWereWolfCommonService();
                    if (service != null) {
                        service.loadWereWolfImage(imageView, giftType);
                    }
                }
            }
            return;
        }
        try {
            if (mGiftsEffectsManager.giftManifest == null) {
                mGiftsEffectsManager.giftManifest = EffectsMainFestManager.aManager.getGiftManifest();
            }
            GiftManifestItem item = mGiftsEffectsManager.getGiftItem(giftType);
            if (item != null) {
                if (!ToolKit.isEmpty(name)) {
                    for (TextView textView : name) {
                        textView.setText(item.getNameNew());
                    }
                }
                if (popular != null) {
                    popular.setText(String.valueOf(item.popular));
                }
                if (!ToolKit.isEmpty(giftImage)) {
                    if (!TextUtils.isEmpty(item.image)) {
                        if (EffectsMainFestManager.aManager.mGiftsManifestHolder.hasCachedResource(item.image)) {
                            String path = EffectsMainFestManager.GetImageCacheFilePath(item.image);
                            for (ImageView imageView : giftImage) {
                                PicassoUtils.loadFileView(new File(path), imageView);
                            }
                        } else {
                            for (ImageView imageView : giftImage) {
                                PicassoUtils.loadSimple(imageView.getContext(), mGiftsEffectsManager.giftManifest.cdn + item.image,
                                        imageView);
                            }
                        }
                    } else {
                        for (ImageView imageView : giftImage) {
                            imageView.setImageResource(R.drawable.drawable_bg_tranparent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isMan selects manRingImage, otherwise girlRingImage. Each is loaded from the local cache
     * when present and from the CDN otherwise, and an empty path leaves the transparent drawable.
     * A gift without ring_info keeps the placeholder.
     */
    public static void FillGiftRingImageView(String giftType, ImageView view, boolean isMan) {
        view.setImageResource(R.drawable.drawable_bg_tranparent);
        GiftsEffectsManager mGiftsEffectsManager = INSTANCE.mGiftsEffectsManager;
        if (TextUtils.isEmpty(giftType)) {
            return;
        }
        try {
            GiftManifestItem item = mGiftsEffectsManager.getGiftItem(giftType);
            if (item == null) {
                return;
            }
            GiftManifestItem.GiftRingInfoItem ringInfo = item.ring_info;
            if (ringInfo == null) {
                return;
            }
            if (isMan) {
                if (!TextUtils.isEmpty(ringInfo.manRingImage)) {
                    if (EffectsMainFestManager.aManager.mGiftsManifestHolder.hasCachedResource(item.ring_info.manRingImage)) {
                        String path = EffectsMainFestManager.GetImageCacheFilePath(item.ring_info.manRingImage);
                        PicassoUtils.loadFileView(new File(path), view);
                        return;
                    }
                    PicassoUtils.loadSimple(view.getContext(),
                            mGiftsEffectsManager.giftManifest.cdn + item.ring_info.manRingImage, view);
                    return;
                }
                view.setImageResource(R.drawable.drawable_bg_tranparent);
                return;
            }
            if (!TextUtils.isEmpty(ringInfo.girlRingImage)) {
                if (EffectsMainFestManager.aManager.mGiftsManifestHolder.hasCachedResource(item.ring_info.girlRingImage)) {
                    String path = EffectsMainFestManager.GetImageCacheFilePath(item.ring_info.girlRingImage);
                    PicassoUtils.loadFileView(new File(path), view);
                    return;
                }
                PicassoUtils.loadSimple(view.getContext(), mGiftsEffectsManager.giftManifest.cdn + item.ring_info.girlRingImage,
                        view);
                return;
            }
            view.setImageResource(R.drawable.drawable_bg_tranparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the manager, the type and both actions to a worker-thread runnable; results arrive
     * through the actions, not a return value.
     */
    public static void queryGiftList(String type, Action<List<Gift>> action, Action<Boolean> topAction) {
        GiftsEffectsManager mGiftsEffectsManager = INSTANCE.mGiftsEffectsManager;
        ThreadToolKit.runOnWorker(new DispatchRunnable(8, mGiftsEffectsManager, type, action, topAction));
    }

    /**
     * Returns the manifest's category tabs, or null while no manifest is stored.
     */
    public static List<GiftManifest.GiftManifestCatTypeItem> queryGiftTabList() {
        GiftsEffectsManager mGiftsEffectsManager = INSTANCE.mGiftsEffectsManager;
        if (mGiftsEffectsManager.giftManifest == null) {
            mGiftsEffectsManager.giftManifest = EffectsMainFestManager.aManager.getGiftManifest();
        }
        GiftManifest giftManifest = mGiftsEffectsManager.giftManifest;
        if (giftManifest != null) {
            return giftManifest.cat_types;
        }
        return null;
    }

    /**
     * Ring lists are built on a worker thread from the gift sub-manager, and the result is handed
     * to the action.
     */
    public static void queryRingList(String type, Action<List<Gift>> action) {
        GiftsEffectsManager mGiftsEffectsManager = INSTANCE.mGiftsEffectsManager;
        ThreadToolKit.runOnWorker(new CaseRunnable(mGiftsEffectsManager, 3, type, action));
    }

    /**
     * Card ring lists are built on a worker thread by GiftCardListTask, which receives the card
     * type and the action.
     */
    public static void queryRingCardList(String cardType, Action<List<Gift>> action) {
        GiftsEffectsManager mGiftsEffectsManager = INSTANCE.mGiftsEffectsManager;
        ThreadToolKit.runOnWorker(new GiftCardListTask(mGiftsEffectsManager, cardType, action));
    }

    /**
     * Builds the sorted normal gift list for a category type in the gift_sort order from
     * GiftConfigManager. Returns null when the sort list or the manifest is missing, or when no
     * sorted type matches a manifest item.
     */
    public static
    @Nullable
    EffectsGiftManifestHelper.ResultHolder querySpecialNormalGiftList(String type) {
        GiftsEffectsManager mGiftsEffectsManager = INSTANCE.mGiftsEffectsManager;
        GiftNormalSortList.GiftNormalSort giftNormalSortList = GiftConfigManager.INSTANCE.getGiftNormalSortList(type);
        if (giftNormalSortList == null || giftNormalSortList.gift_sort == null) {
            return null;
        }
        if (mGiftsEffectsManager.giftManifest == null) {
            mGiftsEffectsManager.giftManifest = EffectsMainFestManager.aManager.getGiftManifest();
        }
        if (mGiftsEffectsManager.giftManifest == null) {
            return null;
        }
        EffectsGiftManifestHelper.ResultHolder holder = new EffectsGiftManifestHelper.ResultHolder();
        List<String> giftSort = giftNormalSortList.gift_sort;
        // Indexes the manifest by gift_type. If two items share a type, the later one wins.
        ArrayList<GiftManifestItem> allGifts = new ArrayList<>(mGiftsEffectsManager.giftManifest.gifts);
        ArrayList<GiftManifestItem> sortedGifts = new ArrayList<>();
        HashMap<String, GiftManifestItem> giftMap = new HashMap<>();
        for (int i = 0; i < allGifts.size(); i++) {
            GiftManifestItem item = allGifts.get(i);
            giftMap.put(item.gift_type, item);
        }
        GiftConfigManager manager = GiftConfigManager.INSTANCE;
        List<String> collectGiftList = manager.getCollectGiftList();
        List<List<String>> collectGiftLists = manager.getCollectGiftLists();
        // The sort order drives the output, and types absent from the manifest are skipped. A
        // collected type is replaced by every group that contains it, in group order, so a type
        // listed in two groups adds both groups.
        for (String giftType : giftSort) {
            if (collectGiftList.contains(giftType)) {
                // a collected gift brings its whole level-up group along
                for (List<String> group : collectGiftLists) {
                    if (group.contains(giftType)) {
                        for (String groupGiftType : group) {
                            GiftManifestItem item = giftMap.get(groupGiftType);
                            if (item != null) {
                                // The flag is written onto the shared manifest item, so it stays
                                // visible to later readers of that same item.
                                item.levelUp = true;
                                sortedGifts.add(item);
                            }
                        }
                    }
                }
                continue;
            }
            GiftManifestItem item = giftMap.get(giftType);
            if (item != null) {
                sortedGifts.add(item);
            }
        }
        if (ToolKit.isEmpty(sortedGifts)) {
            return null;
        }
        for (int i = 0; i < sortedGifts.size(); i++) {
            GiftManifestItem item = sortedGifts.get(i);
            // Each gift is stamped with the manifest rev. Collected gifts are registered in
            // collectGiftMap even when hidden, but only shown ones reach holder.data and can set
            // hasNew.
            Gift gift = mGiftsEffectsManager.toGift(mGiftsEffectsManager.giftManifest.rev, item);
            // A collected gift is one whose manifest item was marked levelUp above.
            if (item.levelUp) {
                mGiftsEffectsManager.collectGiftMap.put(item.gift_type, gift);
                if (!GiftConfigManager.INSTANCE.isShowed(item.gift_type)) {
                    continue;
                }
            }
            // hasNew is set when any shown gift's fromRev equals its revision, e.g. 42 and 42.
            // Differing values leave the flag unchanged.
            if (gift.fromRev == gift.revision) {
                holder.hasNew = true;
            }
            holder.data.add(gift);
        }
        return holder;
    }

    /**
     * Maps cat_type to a label. A value of 2 without ring_info gives "tool", while 2 with
     * ring_info falls through to "gift". A value of 11 gives "constellation", any other value
     * gives "gift", and an unknown type gives null.
     */
    public static String isCatType(String type) {
        GiftManifestItem item = INSTANCE.mGiftsEffectsManager.getGiftItem(type);
        if (item != null) {
            int catType = item.cat_type;
            if (catType == 2) {
                if (item.ring_info == null) {
                    return "tool";
                }
            } else if (catType == 11) {
                return "constellation";
            }
            return "gift";
        }
        return null;
    }


    /**
     * Guarded page-effect request using GameCallbackDispatcher. It takes no action, so callers get
     * no completion callback.
     */
    public static void PageEffecManiFest() {
        PageEffectManager mPageEffectManager = INSTANCE.mPageEffectManager;
        mPageEffectManager.retryCount = 0;
        if (mPageEffectManager.retrying) {
            return;
        }
        mPageEffectManager.retrying = true;
        int pageEffectVersion = EffectsMainFestManager.aManager.getPageEffectVersion();
        ApiManager.getPageEffectRes(pageEffectVersion, new GameCallbackDispatcher(pageEffectVersion, 9, mPageEffectManager));
    }

    //关系展示
    public static void RefreshRelationshipManiFest() {
        // One-time wipe of the relationship holder under
        // MANIFEST_RELATIONSHIP_RESOURCES_HEAD_FLAG, followed by the nexus config request guarded
        // by retrying.
        try {
            boolean force_update = SharePreStoreUtils.getBoolean(MainApplication.instance, MANIFEST_FORCE_UPDATE, MANIFEST_RELATIONSHIP_RESOURCES_HEAD_FLAG, false);
            if (!force_update) {
                EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
                aManager.mRelationshipManifestHolder.clear();
                aManager.mRelationshipManifestHolder.removeManifest();
                aManager.mRelationshipManifestHolder.removeVersion();
                SharePreStoreUtils.putBoolean(MainApplication.instance, MANIFEST_FORCE_UPDATE, MANIFEST_RELATIONSHIP_RESOURCES_HEAD_FLAG, true);
                PLog.logInfo(TAG, "force update all RefreshRelationship");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RelationshipEffectsManager mRelationshipEffectsManager = INSTANCE.mRelationshipEffectsManager;
        mRelationshipEffectsManager.retryCount = 0;
        if (!mRelationshipEffectsManager.retrying) {
            mRelationshipEffectsManager.retrying = true;
            int relationshipVersion = EffectsMainFestManager.aManager.getRelationshipVersion();
            ApiManager.getNexusConfig(relationshipVersion, new GameCallbackDispatcher(relationshipVersion, 12, mRelationshipEffectsManager));
        }
    }

    //关系展示
    public static void setRelationshipBackground(String url, ImageView imageView) {
        // Cached resources load from the relationship cache file path and others from the URL; an
        // empty URL shows the transparent drawable. Exceptions, including one from a null
        // imageView, are printed and swallowed.
        try {
            if (!TextUtils.isEmpty(url)) {
                if (EffectsMainFestManager.aManager.mRelationshipManifestHolder.hasCachedResource(url)) {
                    String path = EffectsMainFestManager.GetImageRelationshipFilePath(url);
                    ImageLoader.loadFile(imageView.getContext(), new File(path), imageView);
                    return;
                }
                ImageLoader.loadImage(imageView.getContext(), url, imageView);
                return;
            }
            imageView.setImageResource(R.drawable.drawable_bg_tranparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //关系展示
    public static void setRelationshipBackground(String url, ImageView imageView, int offset) {
        // offset is passed as both target width and height, and only for the network load; a
        // cached file ignores it.
        try {
            if (!TextUtils.isEmpty(url)) {
                if (EffectsMainFestManager.aManager.mRelationshipManifestHolder.hasCachedResource(url)) {
                    String path = EffectsMainFestManager.GetImageRelationshipFilePath(url);
                    ImageLoader.loadFile(imageView.getContext(), new File(path), imageView);
                    return;
                }
                PicassoUtils.loadSizedSafe(imageView.getContext(), url, imageView, offset, offset);
                return;
            }
            imageView.setImageResource(R.drawable.drawable_bg_tranparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Forwards with isNexusRelation set to 0 and empty before, after and aim resource strings.
     */
    public static void DispatchAnimEvent(Context context, String from, String tag, PointF start, PointF target, int loopCount, int repeatCount, int startIndex, int endIndex, int position, int index, String beforeName, String afterName,
                                         String curve, String aimName) {
        DispatchAnimEvent(context, 0, from, tag, start, target, loopCount, repeatCount, startIndex, endIndex, position, index, beforeName, afterName, curve, aimName, "", "", "");
    }


    /**
     * isLocus is set from isAream only after a successful build; unsupported tags post nothing.
     */
    public static void DispatchAnimEvent(Context context, String from, String tag, PointF start, PointF target, int loopCount, int repeatCount, int startIndex, int endIndex, int position, int index, String beforeName, String afterName,
                                         String curve, String aimName, boolean isAream) {
        AnimationEvent.CreateAnimationEvent animEvent = CreateAnimEvent(context, from, tag, start, target, loopCount, repeatCount, startIndex, endIndex, position, index, beforeName, afterName, curve, aimName);
        if (animEvent != null) {
            animEvent.isLocus = isAream;
            RxToolKit.post(animEvent);
        }
    }

    /**
     * Full dispatch form: isNexusRelation is written onto the event before posting, and only when
     * the tag was accepted.
     */
    public static void DispatchAnimEvent(Context context, int isNexusRelation, String from, String tag, PointF start, PointF target, int loopCount, int repeatCount, int startIndex, int endIndex, int position, int index, String beforeName, String afterName,
                                         String curve, String aimName, String beforeRes, String afterRes, String aimRes) {
        AnimationEvent.CreateAnimationEvent animEvent = CreateAnimEvent(context, from, tag, start, target, loopCount, repeatCount, startIndex, endIndex, position, index, beforeName, afterName, curve, aimName, beforeRes, afterRes, aimRes);
        if (animEvent != null) {
            animEvent.isNexusRelation = isNexusRelation;
            RxToolKit.post(animEvent);
        }
    }


    public static AnimationEvent.CreateAnimationEvent CreateAnimEvent(Context context, String from, String tag, PointF start, PointF target, int loopCount, int repeatCount, int startIndex, int endIndex, int position, int index, String beforeName, String afterName,
                                                                      String curve, String aimName) {
        // Fills the three resource strings with empty values.
        return CreateAnimEvent(context, from, tag, start, target, loopCount, repeatCount, startIndex, endIndex, position, index, beforeName, afterName, curve, aimName, "", "", "");
    }


    /**
     * Full payload builder: the base animation fields plus names, curve and resource strings.
     * Returns null for unsupported tags, and otherwise builds an event of type 0 with empty rebate
     * strings.
     */
    public static AnimationEvent.CreateAnimationEvent CreateAnimEvent(Context context, String from, String tag, PointF start, PointF target, int loopCount, int repeatCount, int startIndex, int endIndex, int position, int index, String beforeName, String afterName,
                                                                      String curve, String aimName, String beforeRes, String afterRes, String aimRes) {
        if (!SupportThisType(tag)) {
            return null;
        }

        CustomGiftAnimPayload payload = new CustomGiftAnimPayload();
        payload.fromPoint = start;
        payload.toPoint = target;
        payload.giftType = tag;
        payload.loopCount = loopCount;
        payload.repeatCount = repeatCount;
        payload.height = endIndex;
        payload.width = startIndex;
        payload.fromPosition = position;
        payload.toPosition = index;
        payload.beforeName = beforeName;
        payload.afterName = afterName;
        payload.curve = curve;
        payload.aimName = aimName;
        payload.beforeRes = beforeRes;
        payload.afterRes = afterRes;
        payload.aimRes = aimRes;
        AnimationEvent.CreateAnimationEvent animEvent =
                new AnimationEvent.CreateAnimationEvent(
                        0, from, context,
                        EffectsMainFestManager.FindGiftAnimFromGiftManifest(tag), payload, "", "");
        return animEvent;
    }


    public static void FindGiftInfoForReactNativeAsync(String giftName, Callback callback) {
        // The callback comes first in the sub-manager call, reversing this method's argument
        // order.
        INSTANCE.mGiftsEffectsManager.fetchGiftInfo(callback, giftName);
    }

    public static
    @Nullable
    GiftManifestItem getGiftManifestItem(String type) {
        return INSTANCE.mGiftsEffectsManager.getGiftItem(type);
    }

    /**
     * Supplies the stream for a frame path. preloadEffectFrames calls it on a worker thread and
     * catches whatever it throws, path by path.
     */
    public interface EffectFrameStreamOpener {
        InputStream open(String resPath);
    }

    /**
     * Sized keys differ from the bare path, so one frame decoded at several sizes is cached
     * separately. A null path or any non-positive dimension returns resPath itself, which is the
     * key unsized decodes use.
     */
    public static String effectFrameCacheKey(String resPath, int targetWidth, int targetHeight) {
        if (resPath == null || targetWidth <= 0 || targetHeight <= 0) {
            return resPath;
        }
        return BitmapDecodeUtils.frameCacheKey(resPath, targetWidth, targetHeight);
    }

    /**
     * Non-positive values pass through unchanged and later select the unsized decode; positive
     * values are capped. For example, 1000 becomes 400 and 300 stays 300.
     */
    public static int clampEffectTarget(int px) {
        if (px <= 0) {
            return px;
        }
        return Math.min(px, EFFECT_FRAME_TARGET_MAX);
    }

    public static Bitmap getEffectFrameBitmap(String resPath, InputStream fileStream) {
        return getEffectFrameBitmap(resPath, fileStream, 0, 0);
    }

    /**
     * The memory cache is keyed by resPath exactly as given, so callers that want size-specific
     * entries pass an effectFrameCacheKey. On a cache hit the stream is returned unclosed;
     * whenever a decode is tried, the stream is closed in finally. When both dimensions are
     * positive the target decode is used, otherwise the sampled decode with 256. A failed decode
     * returns null and caches nothing.
     */
    public static Bitmap getEffectFrameBitmap(String resPath, InputStream fileStream, int targetWidth, int targetHeight) {
        Bitmap bitmap = MemoryCache.getInstance().getEffectFrameBitmapFromMemory(resPath);
        if (bitmap != null)
            return bitmap;
        if (fileStream == null)
            return null;
        try {
            if (targetWidth > 0 && targetHeight > 0) {
                bitmap = BitmapDecodeUtils.decodeBitmapToTarget(fileStream, targetWidth, targetHeight);
            } else {
                bitmap = BitmapDecodeUtils.decodeBitmapSampled(fileStream, 256);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fileStream.close();
            } catch (Exception e) {
                //ignore
            }
        }
        if (bitmap != null) {
            MemoryCache.getInstance().putEffectFrameBitmapToMemoryCache(resPath, bitmap);
        }
        return bitmap;
    }

    public static void preloadEffectFramesAsync(List<String> resPaths,
                                                EffectFrameStreamOpener opener,
                                                Runnable onComplete) {
        preloadEffectFramesAsync(resPaths, opener, 0, 0, onComplete);
    }

    /**
     * A null onComplete ends the call with no preloading at all. An empty or null list, or frames
     * all cached under their keys, completes on the UI thread at once without any worker work.
     */
    public static void preloadEffectFramesAsync(List<String> resPaths,
                                                EffectFrameStreamOpener opener,
                                                int targetWidth,
                                                int targetHeight,
                                                Runnable onComplete) {
        if (onComplete == null) {
            return;
        }
        if (resPaths == null || resPaths.isEmpty()) {
            ThreadToolKit.runOnUi(onComplete);
            return;
        }
        boolean needLoad = false;
        for (String resPath : resPaths) {
            String key = effectFrameCacheKey(resPath, targetWidth, targetHeight);
            if (MemoryCache.getInstance().getEffectFrameBitmapFromMemory(key) == null) {
                needLoad = true;
                break;
            }
        }
        if (!needLoad) {
            ThreadToolKit.runOnUi(onComplete);
            return;
        }
        // The worker checks each key again, since frames may be cached between this scan and the
        // load.
        ThreadToolKit.runOnWorker(() -> preloadEffectFrames(resPaths, targetWidth, targetHeight, opener, onComplete));
    }

    /**
     * Only missing frames are opened, and a failure on one path is printed while the rest
     * continue. onComplete is posted to the UI thread once, after all paths, whether or not each
     * load succeeded.
     */
    public static void preloadEffectFrames(List<String> resPaths, int targetWidth, int targetHeight,
                                           EffectFrameStreamOpener opener, Runnable onComplete) {
        for (String path : resPaths) {
            String cacheKey = effectFrameCacheKey(path, targetWidth, targetHeight);
            if (MemoryCache.getInstance().getEffectFrameBitmapFromMemory(cacheKey) == null) {
                try {
                    // cacheKey is passed as resPath so the bitmap is stored under the sized key,
                    // while the stream is opened from the plain path.
                    getEffectFrameBitmap(cacheKey, opener.open(path), targetWidth, targetHeight);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ThreadToolKit.runOnUi(onComplete);
    }

    /**
     * Patches the shared manifest item in place, replacing the first price entry and the tag from
     * new_back. With no stored manifest, an unknown gift, a null price list or a null new_back,
     * nothing changes.
     */
    public static void updateGiftManifestItem(GiftEvent.GiftUpdate giftUpdate) {
        GiftsEffectsManager mGiftsEffectsManager = INSTANCE.mGiftsEffectsManager;
        if (mGiftsEffectsManager.giftManifest == null) {
            mGiftsEffectsManager.giftManifest = EffectsMainFestManager.aManager.getGiftManifest();
        }
        if (mGiftsEffectsManager.giftManifest != null) {
            GiftManifestItem item = mGiftsEffectsManager.getGiftItem(giftUpdate.gift_type);
            if (item != null) {
                List<GiftManifestItem.GiftManifestItemPrice> price = item.price;
                if (price != null) {
                    GiftEvent.GiftUpdateItem newBack = giftUpdate.new_back;
                    if (newBack != null) {
                        price.set(0, newBack.price);
                        item.tag = giftUpdate.new_back.tag;
                    }
                }
            }
        }
    }


    /**
     * Guarded dress-up request through GameCallbackDispatcher; like the other
     * GameCallbackDispatcher refreshes, it takes no action.
     */
    public static void RefreshDressUpRelationshipManiFest() {
        RelationshipDressUpEffectsManager mRelationshipDressUpEffectsManager = INSTANCE.mRelationshipDressUpEffectsManager;
        mRelationshipDressUpEffectsManager.retryCount = 0;
        if (mRelationshipDressUpEffectsManager.retrying) {
            return;
        }
        mRelationshipDressUpEffectsManager.retrying = true;
        int relationshipDressUpVersion = EffectsMainFestManager.aManager.getRelationshipDressUpVersion();
        ApiManager.getRelEffectRes(relationshipDressUpVersion,
                new GameCallbackDispatcher(relationshipDressUpVersion, 11, mRelationshipDressUpEffectsManager));
    }

    /**
     * Scans the stored dress-up manifest on each call for a matching res_type. Unlike
     * SupportThisCpSeat, nothing is cached on the sub-manager.
     */
    public static boolean SupportThisRelationshipDressUp(String tag) {
        RelationshipDressUpEffectsManiFestBean relationshipDressUpManifest = EffectsMainFestManager.aManager.getRelationshipDressUpManifest();
        if (relationshipDressUpManifest != null) {
            for (RelationshipDressUpEffectsManiFestBean.RelationshipDressUpEffects effects : relationshipDressUpManifest.res) {
                if (TextUtils.equals(effects.res_type, tag)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void RefreshRoomDecorate(Action<Integer> action) {
        RoomDecorateManager mRoomDecorateManager = INSTANCE.mRoomDecorateManager;
        mRoomDecorateManager.retryCount = 0;
        if (mRoomDecorateManager.retrying) {
            return;
        }
        mRoomDecorateManager.retrying = true;
        int roomDecorateVersion = EffectsMainFestManager.aManager.getRoomDecorateVersion();
        ApiManager.getRoomDecorRevList(roomDecorateVersion, new MultiTypeCallback(mRoomDecorateManager, roomDecorateVersion, action, 16));
    }

    public static void RefreshWealthDecorManiFest(Action<Integer> action) {
        WealthDecorEffectsManager mWealthDecorEffectsManager = INSTANCE.mWealthDecorEffectsManager;
        mWealthDecorEffectsManager.retryCount = 0;
        if (mWealthDecorEffectsManager.retrying) {
            return;
        }
        mWealthDecorEffectsManager.retrying = true;
        int wealthDecorVersion = EffectsMainFestManager.aManager.getWealthDecorVersion();
        ApiManager.getQWZWRes(wealthDecorVersion, new MultiTypeCallback(mWealthDecorEffectsManager, wealthDecorVersion, action, 26));
    }

    //cp座驾
    public static void RefreshCpSeatDecorManiFest(Action<Integer> action) {
        // One-time wipe of the CP seat holder under its own flag key. There is no isChecking guard
        // here; repeat calls are left to checkManifest.
        try {
            boolean force_update = SharePreStoreUtils.getBoolean(MainApplication.instance, MANIFEST_FORCE_UPDATE, MANIFEST_FORCE_UPDATE_CP, false);
            if (!force_update) {
                EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
                aManager.mCpSeatManifestHolder.clear();
                aManager.mCpSeatManifestHolder.removeManifest();
                aManager.mCpSeatManifestHolder.removeVersion();
                SharePreStoreUtils.putBoolean(MainApplication.instance, MANIFEST_FORCE_UPDATE, MANIFEST_FORCE_UPDATE_CP, true);
                PLog.logInfo(TAG, "force update all Manifest");
            }
        } catch (Exception o) {
            o.printStackTrace();
        }
        CpSeatEffectsManager mCpSeatEffectsManager = INSTANCE.mCpSeatEffectsManager;
        mCpSeatEffectsManager.retryCount = 0;
        mCpSeatEffectsManager.checkManifest(action);
    }


    /**
     * Posts only a non-null event; the event is null when the tag has no CP seat entry with an
     * image.
     */
    public static void DispatchCpSeatAnimEvent(Context context, String from, String tag, CustomCpSeatAnim anim, PointF start, PointF target, int loopCount, int repeatCount, int startIndex, int endIndex, int position, int index) {
        AnimationEvent.CreateCpSeatAnimationEvent animEvent = CreateCpSeatAnimEvent(context, from, tag, anim, start, target, loopCount, repeatCount, startIndex, endIndex, position, index);
        if (animEvent != null) {
            PLog.logInfo("CpSeatAnimation", "DispatchCpSeatAnimEvent");
            RxToolKit.post(animEvent);
        }
        PLog.debug("CpSeatAnimationEventHandler", "animEvent == null");
    }


    /**
     * Requires the CP seat manifest to list the tag with a non-empty image. Fields are assigned on
     * a no-argument event, with type 5 and the caller's anim; the payload uses the same field
     * mapping as CreateAnimEvent.
     */
    public static AnimationEvent.CreateCpSeatAnimationEvent CreateCpSeatAnimEvent(Context context, String from, String tag, CustomCpSeatAnim anim, PointF start, PointF target, int loopCount, int repeatCount, int startIndex, int endIndex, int position, int index) {
        if (!SupportThisCpSeat(tag)) {
            PLog.logInfo("CpSeatAnimation", "SupportThisCpSeat");
            return null;
        }
        CustomGiftAnimPayload payload = new CustomGiftAnimPayload();
        payload.fromPoint = start;
        payload.toPoint = target;
        payload.giftType = tag;
        payload.loopCount = loopCount;
        payload.repeatCount = repeatCount;
        payload.height = endIndex;
        payload.width = startIndex;
        payload.fromPosition = position;
        payload.toPosition = index;
        AnimationEvent.CreateCpSeatAnimationEvent animEvent = new AnimationEvent.CreateCpSeatAnimationEvent();
        animEvent.type = 5;
        animEvent.fromType = from;
        animEvent.context = context;
        animEvent.anim = anim;
        animEvent.payload = payload;
        return animEvent;
    }

    /**
     * Caches the stored CP seat manifest on the sub-manager on first use, and later calls run find
     * on that cached copy.
     */
    public static boolean SupportThisCpSeat(String tag) {
        CpSeatEffectsManager mCpSeatEffectsManager = INSTANCE.mCpSeatEffectsManager;
        if (mCpSeatEffectsManager.manifest == null) {
            mCpSeatEffectsManager.manifest = EffectsMainFestManager.aManager.getCpSeatManifest();
        }
        CpSeatManifest manifest = mCpSeatEffectsManager.manifest;
        if (manifest != null) {
            CpSeatManifestItem item = manifest.find(tag);
            if (item != null) {
                return !TextUtils.isEmpty(item.image);
            }
        }
        return false;
    }


    //关系展示 装扮
    public static void DispatchRelationshipSeatAnimEvent(Context context, String from, String tag, CustomRelationshipSeatAnim anim, PointF start, PointF target, int loopCount, int repeatCount, int startIndex, int endIndex, int position, int index) {
        // Posts only when CreateRelationshipSeatAnimEvent accepts the tag through the dress-up
        // manifest.
        AnimationEvent.CreateRelationshipAnimationEvent animEvent = CreateRelationshipSeatAnimEvent(context, from, tag, anim, start, target, loopCount, repeatCount, startIndex, endIndex, position, index);
        if (animEvent != null) {
            PLog.logInfo("DispatchRelationshipSeatAnim", "DispatchRelationshipSeatAnimEvent");
            RxToolKit.post(animEvent);
        }
        PLog.debug("DispatchRelationshipSeatAnim", "animEvent == null");
    }

    /**
     * Gated by SupportThisRelationshipDressUp. It is built like the CP seat event, but with
     * performance 1, the relationship anim and empty rebate fields.
     */
    public static AnimationEvent.CreateRelationshipAnimationEvent CreateRelationshipSeatAnimEvent(Context context, String from, String tag, CustomRelationshipSeatAnim anim, PointF start, PointF target, int loopCount, int repeatCount, int startIndex, int endIndex, int position, int index) {
        if (!SupportThisRelationshipDressUp(tag)) {
            PLog.logInfo("CpSeatAnimation", "SupportThisCpSeat");
            return null;
        }
        CustomGiftAnimPayload payload = new CustomGiftAnimPayload();
        payload.fromPoint = start;
        payload.toPoint = target;
        payload.giftType = tag;
        payload.loopCount = loopCount;
        payload.repeatCount = repeatCount;
        payload.height = endIndex;
        payload.width = startIndex;
        payload.fromPosition = position;
        payload.toPosition = index;
        AnimationEvent.CreateRelationshipAnimationEvent animEvent = new AnimationEvent.CreateRelationshipAnimationEvent();
        animEvent.performance = 1;
        animEvent.type = 5;
        animEvent.fromType = from;
        animEvent.context = context;
        animEvent.relationshipAnim = anim;
        animEvent.payload = payload;
        animEvent.rebate = "";
        animEvent.rebateImg = "";
        return animEvent;
    }

    /**
     * imgUrl holds a JSON array of groups, each an array of point items with x and y. Every point
     * becomes a locationBean that shares the same local and remote URLs, and all groups go out
     * together as one Roomlocation on EventBus. Parse errors from fastjson are not caught here.
     */
    public static void GraffitiAnimEvent(String imgUrl, String localUrl, String remoteUrl, GiftBoardEvent event) {
        ArrayList<ArrayList<locationBean>> Roomlocation = new ArrayList<>();
        JSONArray jSONArray = JSON.parseArray(imgUrl);//第一次解析值图片最外层的大集合
        for (int i = 0; i < jSONArray.size(); i++) {
            List<GraffitiBean.Item> items = JSON.parseArray(jSONArray.get(i).toString(), GraffitiBean.Item.class);
            ArrayList<locationBean> items1 = new ArrayList<>();
            for (int j = 0; j < items.size(); j++) {
                items1.add(new locationBean(null, items.get(j).x, items.get(j).y, localUrl, remoteUrl));
                // The board event is posted once per point, not once per group. For example,
                // groups of 2 points and 1 point post it 3 times.
                if (event != null) {
                    RxToolKit.post(event);
                }
            }
            Roomlocation.add(items1);
        }
        EventBus.getDefault().post(new VoiceEvent.Roomlocation(Roomlocation));
    }

    /**
     * Parses the same way as the EventBus form, but the result goes into the given view's location
     * queue instead, and the board event is still posted once per point.
     */
    public static void GraffitiAnimEvent(AnimationViewGroup animationView, String imgUrl, String localUrl, String remoteUrl, GiftBoardEvent event) {
        ArrayList<ArrayList<locationBean>> Roomlocation = new ArrayList<>();
        JSONArray jSONArray = JSON.parseArray(imgUrl);//第一次解析值图片最外层的大集合
        for (int i = 0; i < jSONArray.size(); i++) {
            List<GraffitiBean.Item> items = JSON.parseArray(jSONArray.get(i).toString(), GraffitiBean.Item.class);
            ArrayList<locationBean> items1 = new ArrayList<>();
            for (int j = 0; j < items.size(); j++) {
                items1.add(new locationBean(null, items.get(j).x, items.get(j).y, localUrl, remoteUrl));
                if (event != null) {
                    RxToolKit.post(event);
                }
            }
            Roomlocation.add(items1);
        }
        animationView.enqueueLocation(new VoiceEvent.Roomlocation(Roomlocation));
    }

}
