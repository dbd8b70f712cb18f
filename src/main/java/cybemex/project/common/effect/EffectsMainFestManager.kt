package cybemex.project.common.effect

import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import com.garteria.ThreadToolKit
import com.mirezo.ToolKit
import java.util.LinkedHashMap
import cybemex.project.common.effect.blesscard.BlessCardItem
import cybemex.project.common.effect.blesscard.BlessCardManifest
import cybemex.project.common.effect.carddecor.CardDecorManifest
import cybemex.project.common.effect.cpseat.CpSeatManifest
import cybemex.project.common.effect.cpseat.CpSeatManifestItem
import cybemex.project.common.effect.cpseat.CustomCpSeatAnim
import cybemex.project.common.effect.entereffect.EnterEffectManifestBean
import cybemex.project.common.effect.entereffect.EnterEffectManifestHolder
import cybemex.project.common.effect.familydecor.FamilyDecorManiFest
import cybemex.project.common.effect.gifts.CustomGiftAnim
import cybemex.project.common.effect.gifts.GiftGivingManifestHolder
import cybemex.project.common.effect.headdecor.HeadDecorManiFest
import cybemex.project.common.effect.manifest.BlessCardManifestHolder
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
import cybemex.project.common.effect.manifest.MicDecorManifestHolder
import cybemex.project.common.effect.manifest.MsgDecorManifestHolder
import cybemex.project.common.effect.manifest.NameDecorManifestHolder
import cybemex.project.common.effect.manifest.RedPacketCoverManifestHolder
import cybemex.project.common.effect.manifest.RoomHeadDecorManifestHolder
import cybemex.project.common.effect.manifest.ShimmerDecorManifestHolder
import cybemex.project.common.effect.manifest.UpSeatDecorManifestHolder
import cybemex.project.common.effect.manifest.VoiceSeatDecorManifestHolder
import cybemex.project.common.effect.manifest.WealthDecorManifestHolder
import cybemex.project.common.effect.manifest.WereWolfManifestHolder
import cybemex.project.common.effect.manifest.WereWolfResourceManifestHolder
import cybemex.project.common.effect.medal.MedalManifestBean
import cybemex.project.common.effect.medal.MedalManifestHolder
import cybemex.project.common.effect.pageeffect.PageEffectManifestHolder
import cybemex.project.common.effect.relationship.RelationshipDressUpManifestHolder
import cybemex.project.common.effect.relationship.RelationshipManifestHolder
import cybemex.project.common.effect.room.RoomDecorateManifestHolder
import cybemex.project.common.effect.roomwelcome.RoomWelcomeEffectManifestHolder
import cybemex.project.common.exhibition.gift.model.GiftManifestItem
import unnamed.CaseRunnable
import unnamed.MultiActionRunnable2

/**
 * Single-constant enum used as a process-wide singleton. The static lookups below read its holder
 * fields through aManager, so each returns null until its matching holder field has been assigned.
 */
enum class EffectsMainFestManager {

    aManager;

    companion object {

        const val TAG = "AnimationMainFest"

        /**
         * Cache keys are MD5 hashes of fixed names. Changing any name string changes the key, so
         * data stored under the old key is no longer found. Each manifest has a content key and a
         * separate ...Version key, and the two stay paired when adding or renaming one.
         */
        @JvmStatic
        private val ACACHE_NAME = ToolKit.md5Cached("giftManifest")

        @JvmStatic
        private val HEAD_DECOR_MANIFEST = ToolKit.md5Cached("HeadDecorManiFest")

        @JvmStatic
        private val HEAD_DECOR_MANIFEST_VERSION = ToolKit.md5Cached("HeadDecorManiFestVersion")

        @JvmStatic
        private val UP_SEAT_DECOR_MANIFEST = ToolKit.md5Cached("UpSeatDecorManiFest")

        @JvmStatic
        private val UP_SEAT_DECOR_MANIFEST_VERSION = ToolKit.md5Cached("UpSeatDecorManiFestVersion")

        @JvmStatic
        private val FAMILY_DECOR_MANIFEST = ToolKit.md5Cached("FamilyDecorManiFest")

        @JvmStatic
        private val FAMILY_DECOR_MANIFEST_VERSION = ToolKit.md5Cached("FamilyDecorManiFestVersion")

        @JvmStatic
        private val NAME_DECOR_MANIFEST = ToolKit.md5Cached("NameDecorManiFest")

        @JvmStatic
        private val NAME_DECOR_MANIFEST_VERSION = ToolKit.md5Cached("NameDecorManiFestVersion")

        @JvmStatic
        private val ROOM_HEAD_DECOR_MANIFEST = ToolKit.md5Cached("RoomHeadDecorManiFest")

        @JvmStatic
        private val ROOM_HEAD_DECOR_MANIFEST_VERSION = ToolKit.md5Cached("RoomHeadDecorManiFestVersion")

        @JvmStatic
        private val GIFT_MANIFEST_ALL = ToolKit.md5Cached("giftAllManifest")

        @JvmStatic
        private val GIFT_MANIFEST_VERSION = ToolKit.md5Cached("giftAllManifestVersion")

        @JvmStatic
        private val CP_SEAT_MANIFEST_ALL = ToolKit.md5Cached("cpSeatAllManifest")

        @JvmStatic
        private val CP_SEAT_MANIFEST_VERSION = ToolKit.md5Cached("cpSeatAllManifestVersion")

        @JvmStatic
        private val MSG_DECOR_MANIFEST = ToolKit.md5Cached("MsgDecorManiFest")

        @JvmStatic
        private val MSG_DECOR_MANIFEST_VERSION = ToolKit.md5Cached("MsgDecorManiFestVersion")

        @JvmStatic
        private val EMOTION_MANIFEST = ToolKit.md5Cached("EmotionManiFest")

        @JvmStatic
        private val EMOTION_MANIFEST_VERSION = ToolKit.md5Cached("EmotionManiFestVersion")

        @JvmStatic
        private val WEREWOLF_MANIFEST = ToolKit.md5Cached("WereWolfManifest")

        @JvmStatic
        private val WEREWOLF_MANIFEST_VERSION = ToolKit.md5Cached("WereWolfManifestVersion")

        @JvmStatic
        private val MIC_DECOR_MANIFEST = ToolKit.md5Cached("MicDecorManiFest")

        @JvmStatic
        private val MIC_DECOR_MANIFEST_VERSION = ToolKit.md5Cached("MicDecorManiFestVersion")

        @JvmStatic
        private val CARD_DECOR_MANIFEST = ToolKit.md5Cached("CardDecorManiFest")

        @JvmStatic
        private val CARD_DECOR_MANIFEST_VERSION = ToolKit.md5Cached("CardDecorManiFestVersion")

        @JvmStatic
        private val CAKE_MANIFEST = ToolKit.md5Cached("CakeManiFest")

        @JvmStatic
        private val CAKE_MANIFEST_VERSION = ToolKit.md5Cached("CakeManiFestVersion")

        @JvmStatic
        private val FM_SEAT_DECOR_MANIFEST = ToolKit.md5Cached("FmSeatDecorManiFest")

        @JvmStatic
        private val FM_SEAT_DECOR_MANIFEST_VERSION = ToolKit.md5Cached("FmSeatDecorManiFestVersion")

        @JvmStatic
        private val VOICE_SEAT_DECOR_MANIFEST = ToolKit.md5Cached("VoiceSeatDecorManiFest")

        @JvmStatic
        private val VOICE_SEAT_DECOR_MANIFEST_VERSION = ToolKit.md5Cached("VoiceSeatDecorManiFestVersion")

        @JvmStatic
        private val ENTER_EFFECT_MANIFEST = ToolKit.md5Cached("ENTER_EFFECT_MANIFEST")

        @JvmStatic
        private val ENTER_EFFECT_MANIFEST_VERSION = ToolKit.md5Cached("ENTER_EFFECT_MANIFEST_VERSION")

        @JvmStatic
        private val ROOM_WELCOME_EFFECT_MANIFEST = ToolKit.md5Cached("ROOM_WELCOME_EFFECT_MANIFEST")

        @JvmStatic
        private val ROOM_WELCOME_EFFECT_MANIFEST_VERSION = ToolKit.md5Cached("ROOM_WELCOME_EFFECT_MANIFEST_VERSION")

        @JvmStatic
        private val RED_PACKET_COVER = ToolKit.md5Cached("RedPacketCoverManiFest")

        @JvmStatic
        private val RED_PACKET_COVER_VERSION = ToolKit.md5Cached("RedPacketCoverManiFestVersion")

        @JvmStatic
        private val LIKE_MANIFEST = ToolKit.md5Cached("LikeManifest")

        @JvmStatic
        private val LIKE_MANIFEST_VERSION = ToolKit.md5Cached("LikeManifestVersion")

        @JvmStatic
        private val LABEL_MANIFEST = ToolKit.md5Cached("LabelManifest")

        @JvmStatic
        private val LABEL_MANIFEST_VERSION = ToolKit.md5Cached("LabelManifestVersion")

        @JvmStatic
        private val MEDAL_EFFECT_MANIFEST = ToolKit.md5Cached("MEDAL_EFFECT_MANIFEST")

        @JvmStatic
        private val MEDAL_EFFECT_MANIFEST_VERSION = ToolKit.md5Cached("MEDAL_EFFECT_MANIFEST_VERSION")

        @JvmStatic
        private val ROOM_DECORATE_MANIFEST = ToolKit.md5Cached("ROOM_DECORATE_MANIFEST")

        @JvmStatic
        private val ROOM_DECORATE_MANIFEST_VERSION = ToolKit.md5Cached("ROOM_DECORATE_MANIFEST_VERSION")

        @JvmStatic
        private val GIFT_GIVING_EFFECT_MANIFEST = ToolKit.md5Cached("GIFT_GIVING_EFFECT_MANIFEST")

        @JvmStatic
        private val GIFT_GIVING_EFFECT_MANIFEST_VERSION = ToolKit.md5Cached("GIFT_GIVING_EFFECT_MANIFEST_VERSION")

        @JvmStatic
        private val BLESS_CARD_MANIFEST = ToolKit.md5Cached("BlessCardManiFest")

        @JvmStatic
        private val BLESS_CARD_MANIFEST_VERSION = ToolKit.md5Cached("BlessCardManiFestVersion")

        @JvmStatic
        private val WEALTH_DECOR_MANIFEST = ToolKit.md5Cached("WealthDecorManiFest")

        @JvmStatic
        private val WEALTH_DECOR_MANIFEST_VERSION = ToolKit.md5Cached("WealthDecorManiFestVersion")

        @JvmStatic
        private val SHIMMER_DECORATE_MANIFEST = ToolKit.md5Cached("SHIMMER_DECORATE_MANIFEST")

        @JvmStatic
        private val SHIMMER_DECORATE_MANIFEST_VERSION = ToolKit.md5Cached("SHIMMER_DECORATE_MANIFEST_VERSION")

        @JvmStatic
        private val PAGE_EFFECT_MANIFEST = ToolKit.md5Cached("PAGE_EFFECT_MANIFEST")

        @JvmStatic
        private val PAGE_EFFECT_MANIFEST_VERSION = ToolKit.md5Cached("PAGE_EFFECT_MANIFEST_VERSION")


        @JvmStatic
        private val RELATIONSHIP_DECORATE_MANIFEST = ToolKit.md5Cached("RELATIONSHIP_DECORATE_MANIFEST")

        @JvmStatic
        private val RELATIONSHIP_DECORATE_MANIFEST_VERSION = ToolKit.md5Cached("RELATIONSHIP_DECORATE_MANIFEST_VERSION")

        @JvmStatic
        private val RELATIONSHIP_DECORATE_MANIFEST_DRESSUP = ToolKit.md5Cached("RELATIONSHIP_DECORATE_MANIFEST_DRESSUP")

        @JvmStatic
        private val RELATIONSHIP_DECORATE_MANIFEST_DRESSUP_VERSION = ToolKit.md5Cached("RELATIONSHIP_DECORATE_MANIFEST_DRESSUP_VERSION")

        /**
         * Only empties the bitmap cache. The manifest holders keep whatever they have loaded.
         */
        @JvmStatic
        fun ClearCache() {
            aManager.mMsgDecorCache.clear()
        }

        @Deprecated("")
        @JvmStatic
        fun FindGiftFromGiftManifest(giftId: String?): GiftManifestItem? {
            // The holder is only a gate here, because the lookup itself goes through
            // EffectsManager. While mGiftsManifestHolder is null this returns null even for an id
            // EffectsManager could resolve. A null or empty id also gives null.
            aManager.mGiftsManifestHolder?.let {
                if (TextUtils.isEmpty(giftId)) {
                    return null
                }
                return EffectsManager.getGiftManifestItem(giftId)
            }
            return null
        }

        @JvmStatic
        fun FindGiftAnimFromGiftManifest(giftId: String?): CustomGiftAnim? {
            // Same gate as FindGiftFromGiftManifest. A null result can mean an unset holder, an
            // empty id, an unknown id or an item without an animation, and callers cannot tell
            // these apart.
            aManager.mGiftsManifestHolder?.let {
                if (TextUtils.isEmpty(giftId)) {
                    return null
                }
                return EffectsManager.getGiftManifestItem(giftId)?.animate
            }
            return null
        }

        @JvmStatic
        fun FindCpSeatAnimFromGiftManifest(giftId: String?): CustomCpSeatAnim? {
            // The nullable cast lets a null manifest through as null. A non-null manifest of any
            // other type throws ClassCastException instead of returning null.
            aManager.mCpSeatManifestHolder?.let {
                // TextUtils.isEmpty treats null and "" alike, so neither reaches the manifest.
                if (!TextUtils.isEmpty(giftId)) {
                    (it.getManifest() as CpSeatManifest?)?.find(giftId)?.let {
                        return it.animate
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun FindCpSeatAnimFromManifest(giftId: String?): CpSeatManifestItem? {
            // Same lookup as FindCpSeatAnimFromGiftManifest, but returns the whole item rather
            // than only its animation.
            aManager.mCpSeatManifestHolder?.let {
                if (!TextUtils.isEmpty(giftId)) {
                    (it.getManifest() as CpSeatManifest?)?.find(giftId)?.let {
                        return it
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun FindHeadDecorManiFestItem(id: String?): HeadDecorManiFest.HeadDecorManiFestItem? {
            // apply returns getItem's result directly, including a null for an unknown id. The
            // final return null is reached only when the holder is unset, the id is null or empty,
            // or the manifest is null. The Find...ManiFestItem methods below follow the same
            // pattern and cast rule.
            aManager.mHeadDecorManifestHolder?.let {
                if (!TextUtils.isEmpty(id)) {
                    (it.getManifest() as HeadDecorManiFest?)?.apply {
                        return getItem(id)
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun FindFamilyDecorManiFestItem(id: String?): FamilyDecorManiFest.FamilyDecorManiFestItem? {
            aManager.mFamilyDecorManifestHolder?.let {
                if (!TextUtils.isEmpty(id)) {
                    (it.getManifest() as FamilyDecorManiFest?)?.apply {
                        return getItem(id)
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun FindCardDecorManiFestItem(id: String?): CardDecorManifest.CardDecorManiFestItem? {
            aManager.mCardDecorManifestHolder?.let {
                if (!TextUtils.isEmpty(id)) {
                    (it.getManifest() as CardDecorManifest?)?.apply {
                        return getItem(id)
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun FindBlessCardManiFestItem(id: String?): BlessCardItem? {
            aManager.mBlessCardManifestHolder?.let {
                if (!TextUtils.isEmpty(id)) {
                    (it.getManifest() as BlessCardManifest?)?.apply {
                        return getItem(id)
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun FindEnterEffectManiFestItem(id: String?): EnterEffectManifestBean.EnterEffectManiFestItem? {
            aManager.mEnterEffectManifestHolder?.let {
                if (!TextUtils.isEmpty(id)) {
                    (it.getManifest() as EnterEffectManifestBean?)?.apply {
                        return getItem(id)
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun FindMedalEffectManiFestItem(id: String?): MedalManifestBean.MedalManiFestItem? {
            aManager.mMedalManifestHolder?.let {
                if (!TextUtils.isEmpty(id)) {
                    (it.getManifest() as MedalManifestBean?)?.apply {
                        return getItem(id)
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun FillImageViewByGiftImageCacheUrl(imageView: ImageView?, key: String?, url: String?) {
            // The work runs on a worker thread, so the image view is filled later, not before this
            // returns. When the holder is unset nothing is scheduled and the view keeps its
            // current content.
            aManager.mGiftsManifestHolder?.apply {
                ThreadToolKit.runOnWorker(CaseRunnable(this, 4, url, imageView))
            }
        }

        @JvmStatic
        fun FillImageViewByRelationshipDressUpImageCacheUrl(imageView: ImageView?, key: String?, url: String?) {
            // Same scheduling as FillImageViewByGiftImageCacheUrl, but driven by the relationship
            // dress-up holder; an unset holder again means nothing is scheduled.
            aManager.mRelationshipDressUpManifestHolder?.apply {
                ThreadToolKit.runOnWorker(MultiActionRunnable2(this, 6, url, imageView))
            }
        }
    }

    /**
     * Holders are public mutable fields that start as null. The static lookups treat null as not
     * loaded and return null rather than throwing.
     */
    @JvmField
    var mGiftGivingManifestHolder: GiftGivingManifestHolder? = null

    @JvmField
    var mBloodResourceManifestHolder: BloodResourceManifestHolder? = null

    @JvmField
    var mRelationshipDressUpManifestHolder: RelationshipDressUpManifestHolder? = null

    @JvmField
    var mMedalManifestHolder: MedalManifestHolder? = null

    @JvmField
    var mEnterEffectManifestHolder: EnterEffectManifestHolder? = null

    @JvmField
    var mBlessCardManifestHolder: BlessCardManifestHolder? = null

    @JvmField
    var mRelationshipManifestHolder: RelationshipManifestHolder? = null

    @JvmField
    var mCardDecorManifestHolder: CardDecorManifestHolder? = null

    @JvmField
    var mFamilyDecorManifestHolder: FamilyDecorManifestHolder? = null

    @JvmField
    var mHeadDecorManifestHolder: HeadDecorManifestHolder? = null

    @JvmField
    var mUpSeatDecorManifestHolder: UpSeatDecorManifestHolder? = null

    @JvmField
    var mShimmerDecorManifestHolder: ShimmerDecorManifestHolder? = null

    @JvmField
    var mNameDecorManifestHolder: NameDecorManifestHolder? = null

    @JvmField
    var mRoomHeadDecorManifestHolder: RoomHeadDecorManifestHolder? = null

    @JvmField
    var mCpSeatManifestHolder: CpSeatManifestHolder? = null

    @JvmField
    var mGiftsManifestHolder: GiftsManifestHolder? = null

    @JvmField
    var mMsgDecorManifestHolder: MsgDecorManifestHolder? = null

    @JvmField
    var mEmotionManifestHolder: EmotionManifestHolder? = null

    /**
     * The reference never changes, since it is a val; only its contents are emptied, by
     * ClearCache. LinkedHashMap keeps insertion order and is not synchronized, so use from several
     * threads needs outside coordination.
     */
    @JvmField
    val mMsgDecorCache: MutableMap<String, Bitmap> = LinkedHashMap()

    @JvmField
    var mWereWolfResourceManifestHolder: WereWolfResourceManifestHolder? = null

    @JvmField
    var mWereWolfManifestHolder: WereWolfManifestHolder? = null

    @JvmField
    var mMicDecorManifestHolder: MicDecorManifestHolder? = null

    @JvmField
    var mFmSeatDecorManifestHolder: FmSeatDecorManifestHolder? = null

    @JvmField
    var mVoiceSeatDecorManifestHolder: VoiceSeatDecorManifestHolder? = null

    @JvmField
    var mRedPacketCoverManifestHolder: RedPacketCoverManifestHolder? = null

    @JvmField
    var mLikeEffectsManifestHolder: LikeEffectsManifestHolder? = null

    @JvmField
    var mLabelEffectsManifestHolder: LabelEffectsManifestHolder? = null

    @JvmField
    var mRoomDecorateManifestHolder: RoomDecorateManifestHolder? = null

    @JvmField
    var mWealthDecorManifestHolder: WealthDecorManifestHolder? = null

    @JvmField
    var mPageEffectManifestHolder: PageEffectManifestHolder? = null


    @JvmField
    var mRoomWelcomeEffectManifestHolder: RoomWelcomeEffectManifestHolder? = null
}
