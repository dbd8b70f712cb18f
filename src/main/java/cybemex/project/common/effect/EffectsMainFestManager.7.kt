package cybemex.project.common.effect

import android.content.Context
import com.nornedex.cache.ACache
import com.nornedex.cache.DiskLruCacheManager
import com.mirezo.ToolKit
import java.util.ArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import cybemex.project.common.effect.entereffect.EnterEffectManifestHolder
import cybemex.project.common.effect.gifts.GiftGivingManifestHolder
import cybemex.project.common.effect.manifest.BlessCardManifestHolder
import cybemex.project.common.effect.manifest.BloodBackGroundManifestHolder
import cybemex.project.common.effect.manifest.BloodResourceManifestHolder
import cybemex.project.common.effect.manifest.CardDecorManifestHolder
import cybemex.project.common.effect.manifest.CpSeatManifestHolder
import cybemex.project.common.effect.manifest.EmotionManifestHolder
import cybemex.project.common.effect.manifest.FamilyDecorManifestHolder
import cybemex.project.common.effect.manifest.FmSeatDecorManifestHolder
import cybemex.project.common.effect.manifest.GiftsManifestHolder
import cybemex.project.common.effect.manifest.HeadDecorManifestHolder
import cybemex.project.common.effect.manifest.LabelEffectsManifestHolder
import cybemex.project.common.effect.manifest.LikeEffectsManifestHolder
import cybemex.project.common.effect.manifest.ManifestManagerHelper
import cybemex.project.common.effect.manifest.MicDecorManifestHolder
import cybemex.project.common.effect.manifest.MsgDecorManifestHolder
import cybemex.project.common.effect.manifest.NameDecorManifestHolder
import cybemex.project.common.effect.manifest.RedPacketCoverManifestHolder
import cybemex.project.common.effect.manifest.RoomHeadDecorManifestHolder
import cybemex.project.common.effect.manifest.ShimmerDecorManifestHolder
import cybemex.project.common.effect.manifest.UpSeatDecorManifestHolder
import cybemex.project.common.effect.manifest.VoiceSeatDecorManifestHolder
import cybemex.project.common.effect.manifest.WealthDecorManifestHolder
import cybemex.project.common.effect.manifest.WereWolfBackGroundManifestHolder
import cybemex.project.common.effect.manifest.WereWolfManifestHolder
import cybemex.project.common.effect.manifest.WereWolfResourceManifestHolder
import cybemex.project.common.effect.medal.MedalManifestHolder
import cybemex.project.common.effect.pageeffect.PageEffectManifestHolder
import cybemex.project.common.effect.relationship.RelationshipDressUpManifestHolder
import cybemex.project.common.effect.relationship.RelationshipManifestHolder
import cybemex.project.common.effect.room.RoomDecorateManifestHolder
import cybemex.project.common.effect.roomwelcome.RoomWelcomeEffectManifestHolder

/**
 * 特效资源管理
 * - 礼物列表管理
 * - 座驾列表管理
 */
enum class EffectsMainFestManager {
    /**
     * The single enum constant makes this a process-wide singleton. Java code reaches it as
     * EffectsMainFestManager.INSTANCE.
     */
    INSTANCE;

    companion object {
        /**
         * Every manifest uses two keys: one for its content and one for its version. Changing any
         * of these strings makes lookups use a different entry, so data stored under the old key
         * is no longer read.
         */
        private val ACACHE_NAME = ToolKit.cacheKey("giftManifest")
        private val HEAD_DECOR_MANIFEST = ToolKit.cacheKey("HeadDecorManiFest")
        private val HEAD_DECOR_MANIFEST_VERSION = ToolKit.cacheKey("HeadDecorManiFestVersion")
        private val UP_SEAT_DECOR_MANIFEST = ToolKit.cacheKey("UpSeatDecorManiFest")
        private val UP_SEAT_DECOR_MANIFEST_VERSION = ToolKit.cacheKey("UpSeatDecorManiFestVersion")
        private val FAMILY_DECOR_MANIFEST = ToolKit.cacheKey("FamilyDecorManiFest")
        private val FAMILY_DECOR_MANIFEST_VERSION = ToolKit.cacheKey("FamilyDecorManiFestVersion")
        private val NAME_DECOR_MANIFEST = ToolKit.cacheKey("NameDecorManiFest")
        private val NAME_DECOR_MANIFEST_VERSION = ToolKit.cacheKey("NameDecorManiFestVersion")
        private val ROOM_HEAD_DECOR_MANIFEST = ToolKit.cacheKey("RoomHeadDecorManiFest")
        private val ROOM_HEAD_DECOR_MANIFEST_VERSION = ToolKit.cacheKey("RoomHeadDecorManiFestVersion")
        private val GIFT_MANIFEST_ALL = ToolKit.cacheKey("giftAllManifest")
        private val GIFT_MANIFEST_VERSION = ToolKit.cacheKey("giftAllManifestVersion")
        private val CP_SEAT_MANIFEST_ALL = ToolKit.cacheKey("cpSeatAllManifest")
        private val CP_SEAT_MANIFEST_VERSION = ToolKit.cacheKey("cpSeatAllManifestVersion")
        private val MSG_DECOR_MANIFEST = ToolKit.cacheKey("MsgDecorManiFest")
        private val MSG_DECOR_MANIFEST_VERSION = ToolKit.cacheKey("MsgDecorManiFestVersion")
        private val EMOTION_MANIFEST = ToolKit.cacheKey("EmotionManiFest")
        private val EMOTION_MANIFEST_VERSION = ToolKit.cacheKey("EmotionManiFestVersion")
        private val WEREWOLF_MANIFEST = ToolKit.cacheKey("WereWolfManifest")
        private val WEREWOLF_MANIFEST_VERSION = ToolKit.cacheKey("WereWolfManifestVersion")
        private val MIC_DECOR_MANIFEST = ToolKit.cacheKey("MicDecorManiFest")
        private val MIC_DECOR_MANIFEST_VERSION = ToolKit.cacheKey("MicDecorManiFestVersion")
        private val CARD_DECOR_MANIFEST = ToolKit.cacheKey("CardDecorManiFest")
        private val CARD_DECOR_MANIFEST_VERSION = ToolKit.cacheKey("CardDecorManiFestVersion")
        private val FM_SEAT_DECOR_MANIFEST = ToolKit.cacheKey("FmSeatDecorManiFest")
        private val FM_SEAT_DECOR_MANIFEST_VERSION = ToolKit.cacheKey("FmSeatDecorManiFestVersion")
        private val VOICE_SEAT_DECOR_MANIFEST = ToolKit.cacheKey("VoiceSeatDecorManiFest")
        private val VOICE_SEAT_DECOR_MANIFEST_VERSION = ToolKit.cacheKey("VoiceSeatDecorManiFestVersion")
        private val ENTER_EFFECT_MANIFEST = ToolKit.cacheKey("ENTER_EFFECT_MANIFEST")
        private val ENTER_EFFECT_MANIFEST_VERSION = ToolKit.cacheKey("ENTER_EFFECT_MANIFEST_VERSION")
        private val ROOM_WELCOME_EFFECT_MANIFEST = ToolKit.cacheKey("ROOM_WELCOME_EFFECT_MANIFEST")
        private val ROOM_WELCOME_EFFECT_MANIFEST_VERSION = ToolKit.cacheKey("ROOM_WELCOME_EFFECT_MANIFEST_VERSION")
        private val RED_PACKET_COVER = ToolKit.cacheKey("RedPacketCoverManiFest")
        private val RED_PACKET_COVER_VERSION = ToolKit.cacheKey("RedPacketCoverManiFestVersion")
        private val LIKE_MANIFEST = ToolKit.cacheKey("LikeManifest")
        private val LIKE_MANIFEST_VERSION = ToolKit.cacheKey("LikeManifestVersion")
        private val LABEL_MANIFEST = ToolKit.cacheKey("LabelManifest")
        private val LABEL_MANIFEST_VERSION = ToolKit.cacheKey("LabelManifestVersion")
        private val MEDAL_EFFECT_MANIFEST = ToolKit.cacheKey("MEDAL_EFFECT_MANIFEST")
        private val MEDAL_EFFECT_MANIFEST_VERSION = ToolKit.cacheKey("MEDAL_EFFECT_MANIFEST_VERSION")
    }

    @JvmField
    var mBlessCardManifestHolder: BlessCardManifestHolder? = null

    /**
     * Null until init runs. getWealthDecorVersion covers that case by returning 0.
     */
    @JvmField
    var mWealthDecorManifestHolder: WealthDecorManifestHolder? = null

    /**
     * Returns 0 until init has created the wealth decor holder.
     */
    fun getWealthDecorVersion(): Int {
        var version: Int = 0
        if (mWealthDecorManifestHolder != null) {
            version = mWealthDecorManifestHolder!!.getVersion()
        }
        return version
    }

    /**
     * Each disk cache is created first, under the same name that is passed as the holder's last
     * argument. Keep that pairing when adding a holder. All holders share one ACache, named by
     * ACACHE_NAME, through a single helper. Calling init again replaces every holder and starts
     * new executors.
     */
    fun init(context: Context) {
        val aCache: ACache = ACache.get(context, ACACHE_NAME)
        val helper: ManifestManagerHelper = ManifestManagerHelper(aCache)
        ManifestManagerHelper.createDiskLruCache(context, "Gift")
        mGiftsManifestHolder = GiftsManifestHolder(helper, GIFT_MANIFEST_ALL, GIFT_MANIFEST_VERSION, "Gift")
        ManifestManagerHelper.createDiskLruCache(context, "CpSeat")
        mCpSeatManifestHolder = CpSeatManifestHolder(helper, CP_SEAT_MANIFEST_ALL, CP_SEAT_MANIFEST_VERSION, "CpSeat")
        ManifestManagerHelper.createDiskLruCache(context, "HeadDecor")
        mHeadDecorManifestHolder = HeadDecorManifestHolder(helper, HEAD_DECOR_MANIFEST, HEAD_DECOR_MANIFEST_VERSION, "HeadDecor")
        ManifestManagerHelper.createDiskLruCache(context, "UpSeatDecor")
        mUpSeatDecorManifestHolder = UpSeatDecorManifestHolder(helper, UP_SEAT_DECOR_MANIFEST, UP_SEAT_DECOR_MANIFEST_VERSION, "UpSeatDecor")
        ManifestManagerHelper.createDiskLruCache(context, "WealthDecor")
        mWealthDecorManifestHolder = WealthDecorManifestHolder(helper, WEALTH_DECOR_MANIFEST, WEALTH_DECOR_MANIFEST_VERSION, "WealthDecor")
        ManifestManagerHelper.createDiskLruCache(context, "FamilyDecor")
        mFamilyDecorManifestHolder = FamilyDecorManifestHolder(helper, FAMILY_DECOR_MANIFEST, FAMILY_DECOR_MANIFEST_VERSION, "FamilyDecor")
        ManifestManagerHelper.createDiskLruCache(context, "NameDecor")
        mNameDecorManifestHolder = NameDecorManifestHolder(helper, NAME_DECOR_MANIFEST, NAME_DECOR_MANIFEST_VERSION, "NameDecor")
        ManifestManagerHelper.createDiskLruCache(context, "RoomHeadDecor")
        mRoomHeadDecorManifestHolder = RoomHeadDecorManifestHolder(helper, ROOM_HEAD_DECOR_MANIFEST, ROOM_HEAD_DECOR_MANIFEST_VERSION, "RoomHeadDecor")
        ManifestManagerHelper.createDiskLruCache(context, "MsgDecor")
        mMsgDecorManifestHolder = MsgDecorManifestHolder(helper, MSG_DECOR_MANIFEST, MSG_DECOR_MANIFEST_VERSION, "MsgDecor")
        ManifestManagerHelper.createDiskLruCache(context, "Emotion")
        mEmotionManifestHolder = EmotionManifestHolder(helper, EMOTION_MANIFEST, EMOTION_MANIFEST_VERSION, "Emotion")
        //-----------------梦回狼人杀-------------------
        DiskLruCacheManager.INSTANCE.createDiskLruCache(context, "WereWolf", (512 * 1024 * 1024).toLong())
        // The WereWolf disk cache is created just above through DiskLruCacheManager with an
        // explicit size of 512 * 1024 * 1024 = 536,870,912 bytes (512 MiB). The product is
        // computed as Int, still fits below Int.MAX_VALUE, and is then widened to Long. The new
        // holder starts with both flags false and no pending items.
        mWereWolfManifestHolder = WereWolfManifestHolder(helper, WEREWOLF_MANIFEST, WEREWOLF_MANIFEST_VERSION, "WereWolf").apply {
            refreshing = AtomicBoolean(false)
            preloading = AtomicBoolean(false)
            pendingItems = ArrayList()
        }
        //------------梦回狼人杀资源----------------
        mWereWolfResourceManifestHolder = WereWolfResourceManifestHolder().apply {
            // The resource holder keeps the Context given to init.
            this.context = context
            ManifestManagerHelper.createDiskLruCache(context, "WereWolfResource")
            // This holder takes its file keys from WereWolfResourceManifestHolder's constants, not
            // from the ToolKit.cacheKey pairs above. Its disk cache name matches the one created
            // on the line before.
            backgroundHolder = WereWolfBackGroundManifestHolder(helper, WereWolfResourceManifestHolder.CACHE_MANIFEST_FILE, WereWolfResourceManifestHolder.CACHE_MANIFEST_VERSION_FILE, "WereWolfResource").apply {
                // Each executor is single-threaded, so loads run one at a time in submission
                // order. Updates do the same on their own thread, separately from loads.
                loadExecutor = Executors.newSingleThreadExecutor()
                updateExecutor = Executors.newSingleThreadExecutor()
                pendingTasks = ArrayList()
            }
        }
        // ---------------血族夜生活资源-------------
        mBloodResourceManifestHolder = BloodResourceManifestHolder().apply {
            // The blood resource holder keeps the Context given to init.
            this.context = context
            ManifestManagerHelper.createDiskLruCache(context, "BloodResource")
            // the background holder is built but not kept
            BloodBackGroundManifestHolder(helper, BloodResourceManifestHolder.CACHE_MANIFEST_FILE, BloodResourceManifestHolder.CACHE_MANIFEST_VERSION_FILE, "BloodResource").apply {
                // As with the WereWolf resources, loads and updates each get their own
                // single-threaded executor, so tasks of one kind never overlap.
                loadExecutor = Executors.newSingleThreadExecutor()
                updateExecutor = Executors.newSingleThreadExecutor()
            }
        }

        ManifestManagerHelper.createDiskLruCache(context, "MicDecor")
        mMicDecorManifestHolder = MicDecorManifestHolder(helper, MIC_DECOR_MANIFEST, MIC_DECOR_MANIFEST_VERSION, "MicDecor")
        ManifestManagerHelper.createDiskLruCache(context, "CardDecor")
        mCardDecorManifestHolder = CardDecorManifestHolder(helper, CARD_DECOR_MANIFEST, CARD_DECOR_MANIFEST_VERSION, "CardDecor")
        // The cache name here is "FmDecoration" rather than the holder's own prefix. It matches
        // the last constructor argument, which is what ties the two together.
        ManifestManagerHelper.createDiskLruCache(context, "FmDecoration")
        mFmSeatDecorManifestHolder = FmSeatDecorManifestHolder(helper, FM_SEAT_DECOR_MANIFEST, FM_SEAT_DECOR_MANIFEST_VERSION, "FmDecoration")
        // The cache name is "VoiceDecoration", again matching the holder's last argument rather
        // than its class name.
        ManifestManagerHelper.createDiskLruCache(context, "VoiceDecoration")
        mVoiceSeatDecorManifestHolder = VoiceSeatDecorManifestHolder(helper, VOICE_SEAT_DECOR_MANIFEST, VOICE_SEAT_DECOR_MANIFEST_VERSION, "VoiceDecoration")

        //入场特效
        ManifestManagerHelper.createDiskLruCache(context, "ENTER_EFFECT_CACHE")
        mEnterEffectManifestHolder = EnterEffectManifestHolder(helper, ENTER_EFFECT_MANIFEST, ENTER_EFFECT_MANIFEST_VERSION, "ENTER_EFFECT_CACHE")

        //房间欢迎特效
        ManifestManagerHelper.createDiskLruCache(context, "ROOM_WELCOME_EFFECT_CACHE")
        mRoomWelcomeEffectManifestHolder = RoomWelcomeEffectManifestHolder(helper, ROOM_WELCOME_EFFECT_MANIFEST, ROOM_WELCOME_EFFECT_MANIFEST_VERSION, "ROOM_WELCOME_EFFECT_CACHE")

        //红包封面
        ManifestManagerHelper.createDiskLruCache(context, "RedPacketCover")
        mRedPacketCoverManifestHolder = RedPacketCoverManifestHolder(helper, RED_PACKET_COVER, RED_PACKET_COVER_VERSION, "RedPacketCover")

        //点赞特效
        ManifestManagerHelper.createDiskLruCache(context, "LikeEffects")
        mLikeEffectsManifestHolder = LikeEffectsManifestHolder(helper, LIKE_MANIFEST, LIKE_MANIFEST_VERSION, "LikeEffects")

        //称号特效
        ManifestManagerHelper.createDiskLruCache(context, "LabelEffects")
        mLabelEffectsManifestHolder = LabelEffectsManifestHolder(helper, LABEL_MANIFEST, LABEL_MANIFEST_VERSION, "LabelEffects")

        //勋章
        ManifestManagerHelper.createDiskLruCache(context, "MEDAL_EFFECT_CACHE")
        mMedalManifestHolder = MedalManifestHolder(helper, MEDAL_EFFECT_MANIFEST, MEDAL_EFFECT_MANIFEST_VERSION, "MEDAL_EFFECT_CACHE")

        //礼物赠送特效
        ManifestManagerHelper.createDiskLruCache(context, "GIFT_GIVING_SPECIAL_EFFECTS")
        mGiftGivingManifestHolder = GiftGivingManifestHolder(helper, GIFT_GIVING_EFFECT_MANIFEST, GIFT_GIVING_EFFECT_MANIFEST_VERSION, "GIFT_GIVING_SPECIAL_EFFECTS")

        //祝福卡
        ManifestManagerHelper.createDiskLruCache(context, "BLESS_CARD_CACHE")
        mBlessCardManifestHolder = BlessCardManifestHolder(helper,BLESS_CARD_MANIFEST,BLESS_CARD_MANIFEST_VERSION,"BLESS_CARD_CACHE")
        ManifestManagerHelper.createDiskLruCache(context, "ROOM_DECORATE_CACHE")
        mRoomDecorateManifestHolder = RoomDecorateManifestHolder(helper, ROOM_DECORATE_MANIFEST, ROOM_DECORATE_MANIFEST_VERSION, "ROOM_DECORATE_CACHE").apply {
            // This extra key is a plain string, not passed through ToolKit.cacheKey like the keys
            // in the companion object.
            manifestKey2 = "RoomDecorateManifestHolder"
        }
        ManifestManagerHelper.createDiskLruCache(context, "SHIMMER_DECORATE_CACHE")
        mShimmerDecorManifestHolder = ShimmerDecorManifestHolder(helper, SHIMMER_DECORATE_MANIFEST, SHIMMER_DECORATE_MANIFEST_VERSION, "SHIMMER_DECORATE_CACHE")
        ManifestManagerHelper.createDiskLruCache(context, "RelationshipResource")
        mRelationshipManifestHolder = RelationshipManifestHolder(helper, RELATIONSHIP_DECORATE_MANIFEST, RELATIONSHIP_DECORATE_MANIFEST_VERSION, "RelationshipResource")
        ManifestManagerHelper.createDiskLruCache(context, "RelationshipResourceDressup")
        mRelationshipDressUpManifestHolder = RelationshipDressUpManifestHolder(helper, RELATIONSHIP_DECORATE_MANIFEST_DRESSUP, RELATIONSHIP_DECORATE_MANIFEST_DRESSUP_VERSION, "RelationshipResourceDressup")
        ManifestManagerHelper.createDiskLruCache(context, "PageEffect")
        mPageEffectManifestHolder = PageEffectManifestHolder(helper, PAGE_EFFECT_MANIFEST, PAGE_EFFECT_MANIFEST_VERSION, "PageEffect")
    }


    /**
     * Does nothing before init, since the holder is still null. Deletes only the manifest file;
     * the version file stays.
     */
    fun removeBlessCardManifest() {
        mBlessCardManifestHolder?.deleteManifestCacheFile()
    }

    /**
     * Deletes only the version file; the manifest file stays. Does nothing before init.
     */
    fun removeBlessCardVersion() {
        mBlessCardManifestHolder?.deleteVersionCacheFile()
    }

    /**
     * Does nothing before init. Deletes only the card decor manifest file.
     */
    fun removeCardDecorManifest() {
        mCardDecorManifestHolder?.deleteManifestCacheFile()
    }

    /**
     * Does nothing before init. Deletes only the card decor version file.
     */
    fun removeCardDecorVersion() {
        mCardDecorManifestHolder?.deleteVersionCacheFile()
    }


}
