/*
 * Keeps one manifest holder per kind of effect resource on the single constant aManager, and
 * routes lookups, downloads and cache checks through those holders. init creates each kind's disk
 * cache, then builds its holder over one shared ManifestManagerHelper. Until Init runs, the holder
 * fields are null and lookups return null, "" or 0. For each kind, most save* methods store the
 * manifest JSON and revision and swap the in-memory copy. Most download* methods fetch files for
 * entries not yet recorded for a revision. verify* methods record fully cached entries with
 * addToSet and return the keys still missing.
 */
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
import android.content.Context
import java.io.InputStream
import cybemex.project.common.effect.micdecor.MicDecorManifest
import cybemex.project.common.effect.namedecor.NameDecorManiFest
import cybemex.project.common.effect.relationship.CustomRelationshipSeatAnim
import cybemex.project.common.effect.relationship.RelationshipDressUpEffectsManiFestBean
import cybemex.project.common.effect.roomheaddecor.RoomHeadDecorManiFest
import cybemex.project.common.effect.roomwelcome.RoomWelcomeEffectManifestBean
import cybemex.project.common.effect.shimmerdecor.ShimmerDecorManiFest
import cybemex.project.common.effect.upseat.UpSeatDecorManiFest
import cybemex.project.common.effect.wealthdecor.WealthDecorManiFest
import com.garteria.PLog
import cybemex.project.common.effect.emotion.EmotionManiFest
import cybemex.project.common.effect.gifts.GiftGivingEffectsManiFestBean
import cybemex.project.common.effect.pageeffect.PageEffectManifest
import cybemex.project.common.effect.relationship.RelationshipEffectsManiFestBean
import cybemex.project.common.effect.room.RoomDecorateManiFest
import cybemex.project.common.effect.seat.FmSeatDecorationManifest
import cybemex.project.common.utils.Utils
import com.nornedex.GlobalUserState
import java.util.ArrayList
import cybemex.project.common.effect.label.LabelEffectsManiFestBean
import cybemex.project.common.effect.like.LikeEffectsManiFestBean
import cybemex.project.common.effect.msgdecor.MsgDecorManiFest
import cybemex.project.common.effect.redpacketcover.RedPacketCoverManiFest
import cybemex.project.common.exhibition.gift.model.GiftManifest
import cybemex.project.common.effect.seat.VoiceSeatDecorationManifest
import com.nornedex.cache.ACache
import com.nornedex.cache.DiskLruCacheManager
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import cybemex.project.common.effect.manifest.BloodBackGroundManifestHolder
import cybemex.project.common.effect.manifest.ManifestManagerHelper
import cybemex.project.common.effect.manifest.WereWolfBackGroundManifestHolder
import cybemex.project.common.tool.GsonParser
import unnamed.CommonHelper
import com.garteria.CodeTimeRecord
import unnamed.GeneralUtils
import java.util.HashSet
import cybemex.project.common.effect.headdecor.HeadDecorAnimData
import cybemex.project.common.effect.micdecor.MicDecorAnimData

enum class EffectsMainFestManager {

    /**
     * This is the only constant. All instance state below lives on it and is shared by every
     * caller in the process.
     */
    aManager;

    companion object {

        const val TAG = "AnimationMainFest"

        /**
         * Name of the ACache opened in init, derived from its label by ToolKit.md5Cached. That
         * cache is the store behind the one helper all holders share, even though the label
         * mentions gifts.
         */
        @JvmStatic
        private val ACACHE_NAME = ToolKit.md5Cached("giftManifest")

        /**
         * From here on the keys come in pairs: one for a kind's manifest JSON and one for its
         * version, both handed to that kind's holder in init. Every holder writes through the same
         * helper, so each key must differ from all the others, or two kinds would overwrite each
         * other's entries.
         */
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

        /**
         * The gift pair uses the label giftAllManifest, which differs from the giftManifest label
         * behind ACACHE_NAME. The cache name and the gift entry keys are therefore separate
         * values.
         */
        @JvmStatic
        private val GIFT_MANIFEST_ALL = ToolKit.md5Cached("giftAllManifest")

        @JvmStatic
        private val GIFT_MANIFEST_VERSION = ToolKit.md5Cached("giftAllManifestVersion")

        /**
         * Pair for the lover-effect manifest read by the CP seat lookups, the downloader and both
         * CP seat verifiers.
         */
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

        /**
         * FM seat pair. The version stored under it comes from the manifest's fm_dc_v field rather
         * than a rev field; see saveFmSeatManifest.
         */
        @JvmStatic
        private val FM_SEAT_DECOR_MANIFEST = ToolKit.md5Cached("FmSeatDecorManiFest")

        @JvmStatic
        private val FM_SEAT_DECOR_MANIFEST_VERSION = ToolKit.md5Cached("FmSeatDecorManiFestVersion")

        /**
         * Voice seat pair. Its version comes from au_dc_v in saveVoiceSeatManifest, and the voice
         * seat downloader and verifier use the same field as their revision.
         */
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

        /**
         * Red packet cover pair. saveRedPacketCoverManifest sets its version from the manifest's
         * version field, and the downloader and verifier key their entries by that same field.
         */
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

        /**
         * Wealth decoration pair. Entries of this kind are keyed by minPopular turned into a
         * string rather than by a type name.
         */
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


        /**
         * Two separate pairs follow for relationship resources. The plain pair backs
         * RelationshipManifestHolder and the DRESSUP pair backs RelationshipDressUpManifestHolder,
         * each with its own disk cache name in init.
         */
        @JvmStatic
        private val RELATIONSHIP_DECORATE_MANIFEST = ToolKit.md5Cached("RELATIONSHIP_DECORATE_MANIFEST")

        @JvmStatic
        private val RELATIONSHIP_DECORATE_MANIFEST_VERSION = ToolKit.md5Cached("RELATIONSHIP_DECORATE_MANIFEST_VERSION")

        @JvmStatic
        private val RELATIONSHIP_DECORATE_MANIFEST_DRESSUP = ToolKit.md5Cached("RELATIONSHIP_DECORATE_MANIFEST_DRESSUP")

        @JvmStatic
        private val RELATIONSHIP_DECORATE_MANIFEST_DRESSUP_VERSION = ToolKit.md5Cached("RELATIONSHIP_DECORATE_MANIFEST_DRESSUP_VERSION")

        /**
         * Empties only the in-memory bitmap map filled by PutIntoCache. Holders, their disk caches
         * and the stored manifests are untouched.
         */
        @JvmStatic
        fun ClearCache() {
            aManager.mMsgDecorCache.clear()
        }

        /**
         * The gifts holder serves only as a readiness check here. Once it exists and the id is
         * non-empty, the item comes from EffectsManager.getGiftManifestItem, so the result follows
         * that lookup rather than this holder's own manifest.
         */
        @Deprecated("")
        @JvmStatic
        fun FindGiftFromGiftManifest(giftId: String?): GiftManifestItem? {
            aManager.mGiftsManifestHolder?.let {
                if (TextUtils.isEmpty(giftId)) {
                    return null
                }
                return EffectsManager.getGiftManifestItem(giftId)
            }
            return null
        }

        /**
         * Uses the same gate as FindGiftFromGiftManifest, then returns only the animate part of
         * the found item. The result is null when the holder is missing, the id is empty, no item
         * matches or the item has no animate.
         */
        @JvmStatic
        fun FindGiftAnimFromGiftManifest(giftId: String?): CustomGiftAnim? {
            aManager.mGiftsManifestHolder?.let {
                if (TextUtils.isEmpty(giftId)) {
                    return null
                }
                return EffectsManager.getGiftManifestItem(giftId)?.animate
            }
            return null
        }

        /**
         * Casts the CP seat holder's manifest to CpSeatManifest and calls find with the id. The
         * inner it shadows the holder, so it.animate is the found item's animation. Any missing
         * step falls through to the final null.
         */
        @JvmStatic
        fun FindCpSeatAnimFromGiftManifest(giftId: String?): CustomCpSeatAnim? {
            aManager.mCpSeatManifestHolder?.let {
                if (!TextUtils.isEmpty(giftId)) {
                    (it.getManifest() as CpSeatManifest?)?.find(giftId)?.let {
                        return it.animate
                    }
                }
            }
            return null
        }

        /**
         * Same lookup as FindCpSeatAnimFromGiftManifest, but returns the whole item so callers can
         * read fields beyond animate.
         */
        @JvmStatic
        fun FindCpSeatAnimFromManifest(giftId: String?): CpSeatManifestItem? {
            aManager.mCpSeatManifestHolder?.let {
                if (!TextUtils.isEmpty(giftId)) {
                    (it.getManifest() as CpSeatManifest?)?.find(giftId)?.let {
                        return it
                    }
                }
            }
            return null
        }

        /**
         * The return inside apply leaves the function with getItem's value, which can itself be
         * null. The trailing null is reached only when the holder, the id or the manifest is
         * missing. The family, card, bless card, enter effect and medal lookups below have the
         * same shape.
         */
        @JvmStatic
        fun FindHeadDecorManiFestItem(id: String?): HeadDecorManiFest.HeadDecorManiFestItem? {
            aManager.mHeadDecorManifestHolder?.let {
                if (!TextUtils.isEmpty(id)) {
                    (it.getManifest() as HeadDecorManiFest?)?.apply {
                        return getItem(id)
                    }
                }
            }
            return null
        }

        /**
         * Family decoration lookup by id on the family holder's current manifest. An empty id
         * returns null before the manifest is read.
         */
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

        /**
         * Card decoration lookup by id. verifyCardDecorManifestItemData can check the returned
         * item against the cache.
         */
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

        /**
         * Bless card lookup by theme id. GetBlessCardCacheFilePathByType walks the same getItem
         * result on to its animate name.
         */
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

        /**
         * Enter effect lookup by id. GetFindEnterEffectManiFilePathByType follows the same getItem
         * result down to its anim remote.
         */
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

        /**
         * Medal lookup by id on the medal holder's current manifest.
         */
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

        /**
         * Posts the work to a worker thread through ThreadToolKit.runOnWorker and returns at once.
         * It hands CaseRunnable the gifts holder, the number 4, the url and the view. Nothing is
         * posted before init.
         */
        @JvmStatic
        fun FillImageViewByGiftImageCacheUrl(imageView: ImageView?, key: String?, url: String?) {
            aManager.mGiftsManifestHolder?.apply {
                ThreadToolKit.runOnWorker(CaseRunnable(this, 4, url, imageView))
            }
        }

        /**
         * Counterpart for relationship dress-up images. It posts MultiActionRunnable2 with the
         * dress-up holder, the number 6, the url and the view to a worker thread, and does nothing
         * before init.
         */
        @JvmStatic
        fun FillImageViewByRelationshipDressUpImageCacheUrl(imageView: ImageView?, key: String?, url: String?) {
            aManager.mRelationshipDressUpManifestHolder?.apply {
                ThreadToolKit.runOnWorker(MultiActionRunnable2(this, 6, url, imageView))
            }
        }

        /**
         * Entry point for set-up. A second call runs init again, creating new holders that replace
         * the ones already in the fields.
         */
        @JvmStatic
        fun Init(context: Context) {
            aManager.init(context)
        }

        /**
         * Streams come straight from the gift giving holder's cache, or null before init.
         * verifyBlessCardManifestData closes the stream it opens, so callers of these
         * Get*InputStream helpers close what they receive.
         */
        @JvmStatic
        fun GiftGivingEffectsInputStream(key: String?): InputStream? {
            return aManager.mGiftGivingManifestHolder?.openCacheStream(key)
        }

        @JvmStatic
        fun GetGiftImageInputStream(key: String?): InputStream? {
            return aManager.mGiftsManifestHolder?.openCacheStream(key)
        }

        /**
         * Returns the holder's cache path for the name whether or not a file is there; use
         * GetExistImageCacheFilePath when presence matters. The result is the empty string before
         * init or when the holder gives null.
         */
        @JvmStatic
        fun GetImageCacheFilePath(giftName: String?): String {
            return aManager.mGiftsManifestHolder?.getCachePath(giftName) ?: ""
        }

        /**
         * Checks isResourceCached before resolving the path, so an empty result means the holder
         * is missing or the resource is not cached. The inner return exits the function with the
         * empty string directly.
         */
        @JvmStatic
        fun GetExistImageCacheFilePath(giftName: String?): String {
            aManager.mGiftsManifestHolder?.let {
                return if (it.isResourceCached(giftName)) {
                    it.getCachePath(giftName)
                } else {
                    return ""
                }
            }
            return ""
        }

        @JvmStatic
        fun GetPageEffectManInputStream(fileName: String?): InputStream? {
            return aManager.mPageEffectManifestHolder?.openCacheStream(fileName)
        }

        /**
         * Page effect cache path, with the same rules as GetImageCacheFilePath: no presence check,
         * and the empty string before init or for a null path.
         */
        @JvmStatic
        fun GetImagePageEffectFilePath(fileName: String?) : String{
            return aManager.mPageEffectManifestHolder?.getCachePath(fileName) ?: ""
        }

        @JvmStatic
        fun GetMedalEffectImageInputStream(key: String?): InputStream? {
            return aManager.mMedalManifestHolder?.openCacheStream(key)
        }

        @JvmStatic
        fun GetWealthDecorImageInputStream(key: String?): InputStream? {
            return aManager.mWealthDecorManifestHolder?.openCacheStream(key)
        }

        /**
         * Chooses the wealth tier for a popularity value. It scans the list in stored order and
         * takes the first open item whose minPopular is at most popular, so the outcome depends on
         * that order. Example: with items ordered 1000, 500, 0 and popular 700, the 1000 item
         * fails and 500 is returned. With the order 0, 500, 1000, the 0 item is returned.
         */
        @JvmStatic
        fun FindWealthDecorManiFestItem(popular: Long): WealthDecorManiFest.WealthDecorManiFestItem? {
            var result: WealthDecorManiFest.WealthDecorManiFestItem? = null
            aManager.mWealthDecorManifestHolder?.let {
                val manifest = it.getManifest()
                // With no manifest or an empty wealth list, a refresh is requested through
                // EffectsManager.RefreshWealthDecorManiFest and this call returns null.
                if (manifest == null || ToolKit.isCollectionEmpty(manifest.wealth)) {
                    EffectsManager.RefreshWealthDecorManiFest(null)
                    return null
                }
                for (i in 0 until manifest.wealth.size) {
                    if (popular >= manifest.wealth[i].minPopular) {
                        // An item that qualifies by popularity but is not open is passed over, and
                        // the scan continues with the next item instead of stopping.
                        if (manifest.wealth[i].open) {
                            result = manifest.wealth[i]
                            break
                        }
                    }
                }
            }
            return result
        }

        @JvmStatic
        fun GetRoomWelcomeEffectImageInputStream(key: String?): InputStream? {
            return aManager.mRoomWelcomeEffectManifestHolder?.openCacheStream(key)
        }

        /**
         * The elvis after the let covers a missing holder. Inside it, an empty key or a missing
         * manifest also leads to null.
         */
        @JvmStatic
        fun FindRoomWelcomeEffectManiFestItem(key: String?): RoomWelcomeEffectManifestBean.RoomWelcomeEffectManiFestItem? {
            aManager.mRoomWelcomeEffectManifestHolder?.let {
                if (TextUtils.isEmpty(key)) {
                    return null
                }
                val manifest = it.getManifest()
                return manifest?.getItem(key)
            } ?: return null
        }

        /**
         * Follows adminLevel to the enter effect item, then to animate.anim.remote, and asks the
         * holder for that name's cache path. When any link is missing, remotePath keeps its
         * initial value and is still passed to getCachePath. Only a null answer becomes the empty
         * string, and a missing holder also gives the empty string.
         */
        @JvmStatic
        fun GetFindEnterEffectManiFilePathByType(adminLevel: String?) : String {
            var remotePath = ""
            aManager.mEnterEffectManifestHolder?.let {
                if(!TextUtils.isEmpty(adminLevel)) {
                    val manifest = it.getManifest()
                    manifest?.let { bean ->
                        val item = bean.getItem(adminLevel)
                        item?.let { item ->
                            item.animate?.anim?.let { anim ->
                                if(!TextUtils.isEmpty(anim.remote)) {
                                    // Reads the remote again through item.animate.anim, which
                                    // holds the same value the checks above just tested.
                                    remotePath = item.animate.anim.remote
                                }
                            }
                        }
                    }
                }
                return it.getCachePath(remotePath) ?: ""
            }?: return ""
        }

        /**
         * Room welcome counterpart of GetFindEnterEffectManiFilePathByType, keyed by effect key
         * instead of admin level, with the same fallback rules.
         */
        @JvmStatic
        fun GetFindRoomWelcomeEffectManiFilePathByType(key: String?): String {
            var remotePath = ""
            aManager.mRoomWelcomeEffectManifestHolder?.let {
                if (!TextUtils.isEmpty(key)) {
                    val manifest = it.getManifest()
                    manifest?.let { bean ->
                        val item = bean.getItem(key)
                        item?.let { item ->
                            item.animate?.anim?.let { anim ->
                                if (!TextUtils.isEmpty(anim.remote)) {
                                    remotePath = item.animate.anim.remote
                                }
                            }
                        }
                    }
                }
                return it.getCachePath(remotePath) ?: ""
            } ?: return ""
        }

        @JvmStatic
        fun GetEnterEffectImageInputStream(key: String?): InputStream? {
            return aManager.mEnterEffectManifestHolder?.openCacheStream(key)
        }

        @JvmStatic
        fun GetMicDecorImageInputStream(key: String?): InputStream? {
            return aManager.mMicDecorManifestHolder?.openCacheStream(key)
        }

        /**
         * The argument is passed to getItem as the key. An empty value returns null before the
         * manifest is read, and a missing holder returns null through the elvis.
         */
        @JvmStatic
        fun FindMicDecorManiFestItem(adminLevel: String?): MicDecorManifest.MicDecorManiFestItem? {
            aManager.mMicDecorManifestHolder?.let {
                if (TextUtils.isEmpty(adminLevel)) {
                    return null
                }
                val manifest = it.getManifest()
                return manifest?.getItem(adminLevel)
            } ?: return null
        }

        @JvmStatic
        fun GetRoomHeadDecorImageInputStream(key: String?): InputStream? {
            return aManager.mRoomHeadDecorManifestHolder?.openCacheStream(key)
        }

        /**
         * Same pattern as FindMicDecorManiFestItem, on the room head decoration holder.
         */
        @JvmStatic
        fun FindRoomHeadDecorManiFestItem(adminLevel: String?): RoomHeadDecorManiFest.RoomHeadDecorManiFestItem? {
            aManager.mRoomHeadDecorManifestHolder?.let {
                if (TextUtils.isEmpty(adminLevel)) {
                    return null
                }
                val manifest = it.getManifest()
                return manifest?.getItem(adminLevel)
            } ?: return null
        }

        @JvmStatic
        fun GetRoomDecorateImageInputStream(key: String?): InputStream? {
            return aManager.mRoomDecorateManifestHolder?.openCacheStream(key)
        }

        @JvmStatic
        fun GetHeadDecorImageInputStream(key: String?): InputStream? {
            return aManager.mHeadDecorManifestHolder?.openCacheStream(key)
        }

        @JvmStatic
        fun GetNameDecorImageInputStream(key: String?): InputStream? {
            return aManager.mNameDecorManifestHolder?.openCacheStream(key)
        }

        /**
         * Same pattern as FindMicDecorManiFestItem, on the name decoration holder.
         */
        @JvmStatic
        fun FindNameDecorManiFestItem(adminLevel: String?): NameDecorManiFest.NameDecorManiFestItem? {
            aManager.mNameDecorManifestHolder?.let {
                if (TextUtils.isEmpty(adminLevel)) {
                    return null
                }
                val manifest = it.getManifest()
                return manifest?.getItem(adminLevel)
            } ?: return null
        }

        @JvmStatic
        fun GetRedPacketCoverInputStream(key: String?): InputStream?{
            return aManager.mRedPacketCoverManifestHolder?.openCacheStream(key)
        }

        @JvmStatic
        fun GetUpSeatDecorImageInputStream(key: String?): InputStream? {
            return aManager.mUpSeatDecorManifestHolder?.openCacheStream(key)
        }

        /**
         * Same pattern on the up seat holder. The returned type is the item class nested in
         * UpSeatDecorManiFest.
         */
        @JvmStatic
        fun FindUpSeatDecorManiFestItem(adminLevel: String?): UpSeatDecorManiFest.HeadDecorManiFestItem? {
            aManager.mUpSeatDecorManifestHolder?.let {
                if (TextUtils.isEmpty(adminLevel)) {
                    return null
                }
                val manifest = it.getManifest()
                return manifest?.getItem(adminLevel)
            } ?: return null
        }

        //缓存相关
        @JvmStatic
        fun GetDrawableFromCache(key: String): Bitmap? {
            return aManager.mMsgDecorCache[key]
        }

        /**
         * Storing under an existing key replaces the earlier bitmap. A LinkedHashMap keeps that
         * key at its original insertion position.
         */
        @JvmStatic
        fun PutIntoCache(key: String, bitmap: Bitmap) {
            aManager.mMsgDecorCache.put(key, bitmap)
        }

        /**
         * Relationship cache path with no presence check. The empty string comes back before init
         * or for a null path.
         */
        @JvmStatic
        fun GetImageRelationshipFilePath(fileName: String?) : String {
            return aManager.mRelationshipManifestHolder?.getCachePath(fileName) ?: ""
        }

        @JvmStatic
        fun GetRelationshipImageInputStream(key: String?): InputStream? {
            return aManager.mRelationshipManifestHolder?.openCacheStream(key)
        }

        @JvmStatic
        fun GetRelationshipDressUpImageInputStream(key: String?): InputStream? {
            return aManager.mRelationshipDressUpManifestHolder?.openCacheStream(key)
        }

        /**
         * Looks up a dress-up effect by name with find on the holder's manifest. The return inside
         * the nested let exits with the match, and every missing step ends at null.
         */
        @JvmStatic
        fun FindRelationshipDressUpFromGiftManifest(giftname: String?): RelationshipDressUpEffectsManiFestBean.RelationshipDressUpEffects? {
            aManager.mRelationshipDressUpManifestHolder?.let {
                if (!TextUtils.isEmpty(giftname)) {
                    val manifest = it.getManifest()
                    manifest?.let { bean ->
                        val find = bean.find(giftname)
                        find?.let { effect ->
                            return effect
                        }
                    }
                }
                return null
            } ?: return null
        }

        /**
         * Same search as FindRelationshipDressUpFromGiftManifest, returning only the match's
         * animate, which may itself be null.
         */
        @JvmStatic
        fun FindRelationshipDressUpAnimFromGiftManifest(giftname: String?): CustomRelationshipSeatAnim? {
            aManager.mRelationshipDressUpManifestHolder?.let {
                if (!TextUtils.isEmpty(giftname)) {
                    val manifest = it.getManifest()
                    manifest?.let { bean ->
                        val find = bean.find(giftname)
                        find?.let { effect ->
                            return effect.animate
                        }
                    }
                }
                return null
            } ?: return null
        }

        @JvmStatic
        fun GetMsgDecorInputStream(key: String?): InputStream? {
            return aManager.mMsgDecorManifestHolder?.openCacheStream(key)
        }

        /**
         * Shimmer decoration lookup with the same null rules as the mic, name and up seat lookups.
         */
        @JvmStatic
        fun FindShimmerDecorManiFestItem(adminLevel: String?): ShimmerDecorManiFest.ShimmerDecorManiFestItem? {
            aManager.mShimmerDecorManifestHolder?.let {
                if (TextUtils.isEmpty(adminLevel)) {
                    return null
                }
                val manifest = it.getManifest()
                return manifest?.getItem(adminLevel)
            } ?: return null
        }

        @JvmStatic
        fun GetBlessCardInputStream(key: String?): InputStream? {
            return aManager.mBlessCardManifestHolder?.openCacheStream(key)
        }

        /**
         * Resolves a name to a path in the bless card cache without checking that the file exists.
         */
        @JvmStatic
        fun GetBlessCardCacheFilePath(key: String?): String {
            return aManager.mBlessCardManifestHolder?.getCachePath(key) ?: ""
        }

        @JvmStatic
        fun GetEmotionInputStream(key: String?): InputStream? {
            return aManager.mEmotionManifestHolder?.openCacheStream(key)
        }

        @JvmStatic
        fun GetLikeEffectsInputStream(key: String?): InputStream? {
            return aManager.mLikeEffectsManifestHolder?.openCacheStream(key)
        }

        @JvmStatic
        fun GetLabelEffectsInputStream(key: String?): InputStream? {
            return aManager.mLabelEffectsManifestHolder?.openCacheStream(key)
        }

        /**
         * CP seat cache path, with no presence check and the empty string before init.
         */
        @JvmStatic
        fun GetCpSeatManifestFilePath(key: String?): String {
            return aManager.mCpSeatManifestHolder?.getCachePath(key) ?: ""
        }

        @JvmStatic
        fun GetCpSeatImageInputStream(key: String?): InputStream? {
            return aManager.mCpSeatManifestHolder?.openCacheStream(key)
        }

        /**
         * Maps a theme key to its animate name through the bless card manifest, then to a cache
         * path in the same holder.
         */
        @JvmStatic
        fun GetBlessCardCacheFilePathByType(key: String?): String {
            // Starts as empty and is overwritten only when the key is non-empty and the manifest
            // exists. A key with no matching item sets it to null rather than leaving it empty.
            var filePath: String? = ""
            aManager.mBlessCardManifestHolder?.let {
                if (!TextUtils.isEmpty(key)) {
                    val manifest = it.getManifest()
                    manifest?.let { bless ->
                        filePath = bless.getItem(key)?.animate
                    }
                }
                // A null or empty name is still handed to getCachePath; only a null result falls
                // back to "".
                return it.getCachePath(filePath) ?: ""
            } ?: return ""
        }

        @JvmStatic
        fun GetCardDecorImageInputStream(key: String?): InputStream? {
            return aManager.mCardDecorManifestHolder?.openCacheStream(key)
        }

        @JvmStatic
        fun GetFamilyDecorImageInputStream(key: String?): InputStream? {
            return aManager.mFamilyDecorManifestHolder?.openCacheStream(key)
        }

        /**
         * Reads the holder's manifest property directly. On every call it logs the whole
         * manifest's toString at verbose level before looking up the item, so each lookup writes
         * the full manifest to the log.
         */
        @JvmStatic
        fun RoomDecorateFestItem(itemId: String?): RoomDecorateManiFest.RoomDecorateFestItem? {
            aManager.mRoomDecorateManifestHolder?.let { holder ->
                if (itemId.isNullOrEmpty()) {
                    return null
                }

                return (holder.manifest as RoomDecorateManiFest?)?.let {
                    PLog.logVerbose(
                        "RoomDecorateManiFest.RoomDecorateFestItem",
                        it.toString()
                    )
                    it.getItem(itemId)
                }
            }
            return null
        }

        /**
         * Hands out the werewolf resource holder itself, which init built with its own background
         * holder and executors. Returns null before init.
         */
        @JvmStatic
        fun getWereWolfResourceManager(): WereWolfResourceManifestHolder? {
            return aManager.mWereWolfResourceManifestHolder
        }

        /**
         * Blood resource holder accessor; returns null before init.
         */
        @JvmStatic
        fun getBloodResourceManager(): BloodResourceManifestHolder? {
            return aManager.mBloodResourceManifestHolder
        }

        /**
         * Looks the key up in config.background of the relationship manifest. The return inside
         * let makes an empty key give null, and a missing manifest, config, map or entry also
         * yields null.
         */
        @JvmStatic
        fun getRelationshipBackground(key: String?): RelationshipEffectsManiFestBean.RelationshipEffectsBackgroundItem? {
            return aManager.mRelationshipManifestHolder?.let {
                if (TextUtils.isEmpty(key)) {
                    return null
                }
                (it.manifest as RelationshipEffectsManiFestBean?)?.config?.background?.get(key)
            }
        }

        /**
         * Same as getRelationshipBackground, but on the keepsake map.
         */
        @JvmStatic
        fun getRelationshipGift(key: String?): RelationshipEffectsManiFestBean.RelationshipGift? {
            return aManager.mRelationshipManifestHolder?.let {
                if (TextUtils.isEmpty(key)) {
                    return null
                }
                (it.manifest as RelationshipEffectsManiFestBean?)?.config?.keepsake?.get(key)
            }
        }

        /**
         * Same lookup, on relation_list_config.
         */
        @JvmStatic
        fun getRelationshipListConfig(key: String?): RelationshipEffectsManiFestBean.RelationshipGroup? {
            return aManager.mRelationshipManifestHolder?.let {
                if (TextUtils.isEmpty(key)) {
                    return null
                }
                (it.manifest as RelationshipEffectsManiFestBean?)?.config?.relation_list_config?.get(key)
            }
        }

        /**
         * Returns the desc_text block of the relationship config. Returns null before init or when
         * the manifest or config is missing.
         */
        @JvmStatic
        fun getDescText(): RelationshipEffectsManiFestBean.DescText? {
            return aManager.mRelationshipManifestHolder?.let {
                (it.manifest as RelationshipEffectsManiFestBean?)?.config?.desc_text
            }
        }

        /**
         * Linear scan for the first page effect whose type equals effectType under
         * TextUtils.equals, which treats two nulls as equal, so a null effectType matches an item
         * with a null type. The return inside forEach leaves the function. No match or no list
         * gives null, and a missing holder makes the outer let yield null.
         */
        @JvmStatic
        fun getPageEffect(effectType: String?): PageEffectManifest.PageEffectItem? {
            return aManager.mPageEffectManifestHolder?.let {
                // The manifest is read and cast twice: the null check uses the first read and the
                // loop uses the second.
                if ((it.manifest as PageEffectManifest?)?.page_effects != null) {
                    (it.manifest as PageEffectManifest).page_effects.forEach { item ->
                        if (TextUtils.equals(item.page_effect_type, effectType)) {
                            return item
                        }
                    }
                }
                return null
            }
        }
    }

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
     * Bitmap map behind GetDrawableFromCache, PutIntoCache and ClearCache. It is created with the
     * enum constant, so it exists before init, and it keeps insertion order with no size bound.
     */
    @JvmField
    val mMsgDecorCache: MutableMap<String, Bitmap> = LinkedHashMap()

    /**
     * Built by init with the context and a background holder; exposed through
     * getWereWolfResourceManager.
     */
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


    /**
     * Room welcome holder. The path helper, lookup, downloader, verifier, save, remove and version
     * functions for room welcome effects all go through it.
     */
    @JvmField
    var mRoomWelcomeEffectManifestHolder: RoomWelcomeEffectManifestHolder? = null

    /**
     * Builds every holder in a fixed sequence. For each kind, a named disk cache is created first
     * and the holder is constructed right after, with the same name as its last argument; across
     * all the pairs here the two strings match. Calling init again replaces every holder field
     * with a new instance over a new helper.
     */
    fun init(context: Context) {
        // One ACache under the hashed ACACHE_NAME backs a single helper passed to every holder.
        // All manifest JSON and version entries share that store and are separated only by their
        // keys.
        val aCache: ACache = ACache.get(context, ACACHE_NAME)
        val helper: ManifestManagerHelper = ManifestManagerHelper(aCache)
        // The Gift cache is created before the gifts holder, and the same cache-then-holder order
        // is kept for each kind below.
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
        DiskLruCacheManager.aCache.createDiskLruCache(context, "WereWolf", (512 * 1024 * 1024).toLong())
        // The werewolf cache is created just above through DiskLruCacheManager with an explicit
        // size of 512 * 1024 * 1024 = 536870912 bytes, computed in Int and widened to Long; it
        // fits in Int, whose limit is 2147483647. The holder's two flags and pending list are set
        // after construction, starting false and empty.
        mWereWolfManifestHolder = WereWolfManifestHolder(helper, WEREWOLF_MANIFEST, WEREWOLF_MANIFEST_VERSION, "WereWolf").apply {
            refreshing = AtomicBoolean(false)
            preloading = AtomicBoolean(false)
            pendingItems = ArrayList()
        }
        //------------梦回狼人杀资源----------------
        mWereWolfResourceManifestHolder = WereWolfResourceManifestHolder().apply {
            // The resource holder keeps the context, and its cache is created inside apply, before
            // its background holder is built.
            this.context = context
            ManifestManagerHelper.createDiskLruCache(context, "WereWolfResource")
            // The background holder uses keys defined on WereWolfResourceManifestHolder rather
            // than constants from this class, but still writes through the same shared helper.
            backgroundManifestHolder = WereWolfBackGroundManifestHolder(helper, WereWolfResourceManifestHolder.wereWolfBackgroundManifestKey, WereWolfResourceManifestHolder.wereWolfBackgroundVersionKey, "WereWolfResource").apply {
                // Downloads and callbacks each get their own single-thread executor. Downloads
                // therefore run one at a time, and callbacks run one at a time on a separate
                // thread. The listener list starts empty.
                downloadExecutor = Executors.newSingleThreadExecutor()
                callbackExecutor = Executors.newSingleThreadExecutor()
                downloadListeners = ArrayList<Any?>()
            }
        }
        // ---------------血族夜生活资源-------------
        mBloodResourceManifestHolder = BloodResourceManifestHolder().apply {
            // Blood resources follow the werewolf layout: the context first, then the named cache,
            // then a background holder with its own keys and executors.
            this.context = context
            ManifestManagerHelper.createDiskLruCache(context, "BloodResource")
            // the background holder is built but not kept
            BloodBackGroundManifestHolder(helper, BloodResourceManifestHolder.bloodBackgroundManifestKey, BloodResourceManifestHolder.bloodBackgroundVersionKey, "BloodResource").apply {
                downloadExecutor = Executors.newSingleThreadExecutor()
                callbackExecutor = Executors.newSingleThreadExecutor()
            }
        }

        ManifestManagerHelper.createDiskLruCache(context, "MicDecor")
        mMicDecorManifestHolder = MicDecorManifestHolder(helper, MIC_DECOR_MANIFEST, MIC_DECOR_MANIFEST_VERSION, "MicDecor")
        ManifestManagerHelper.createDiskLruCache(context, "CardDecor")
        mCardDecorManifestHolder = CardDecorManifestHolder(helper, CARD_DECOR_MANIFEST, CARD_DECOR_MANIFEST_VERSION, "CardDecor")
        ManifestManagerHelper.createDiskLruCache(context, "FmDecoration")
        mFmSeatDecorManifestHolder = FmSeatDecorManifestHolder(helper, FM_SEAT_DECOR_MANIFEST, FM_SEAT_DECOR_MANIFEST_VERSION, "FmDecoration")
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
        // Room decorate holder. manifestKey2 is set after construction to the plain class name,
        // while verifyRoomDecorateData and saveRoomDecorateManifest log under manifestKey.
        mRoomDecorateManifestHolder = RoomDecorateManifestHolder(helper, ROOM_DECORATE_MANIFEST, ROOM_DECORATE_MANIFEST_VERSION, "ROOM_DECORATE_CACHE").apply {
            manifestKey2 = "RoomDecorateManifestHolder"
        }
        ManifestManagerHelper.createDiskLruCache(context, "SHIMMER_DECORATE_CACHE")
        mShimmerDecorManifestHolder = ShimmerDecorManifestHolder(helper, SHIMMER_DECORATE_MANIFEST, SHIMMER_DECORATE_MANIFEST_VERSION, "SHIMMER_DECORATE_CACHE")
        ManifestManagerHelper.createDiskLruCache(context, "RelationshipResource")
        // The two relationship holders use separate caches and key pairs, so their manifests and
        // files are stored apart.
        mRelationshipManifestHolder = RelationshipManifestHolder(helper, RELATIONSHIP_DECORATE_MANIFEST, RELATIONSHIP_DECORATE_MANIFEST_VERSION, "RelationshipResource")
        ManifestManagerHelper.createDiskLruCache(context, "RelationshipResourceDressup")
        mRelationshipDressUpManifestHolder = RelationshipDressUpManifestHolder(helper, RELATIONSHIP_DECORATE_MANIFEST_DRESSUP, RELATIONSHIP_DECORATE_MANIFEST_DRESSUP_VERSION, "RelationshipResourceDressup")
        ManifestManagerHelper.createDiskLruCache(context, "PageEffect")
        mPageEffectManifestHolder = PageEffectManifestHolder(helper, PAGE_EFFECT_MANIFEST, PAGE_EFFECT_MANIFEST_VERSION, "PageEffect")
    }

    /**
     * Fetches the files of each enter effect not yet recorded for bean.rev: every repeat frame's
     * remote, then the anim remote when non-empty. In this class, entries are recorded only by
     * verify methods through addToSet, so running verifyEnterEffectManifestData first limits this
     * loop to entries still missing files. forceDownload is passed through unchanged.
     */
    fun downloadAndSaveEnterEffectManifestResource(
        bean: EnterEffectManifestBean?,
        forceDownload: Boolean
    ) {
        // return@forEach moves on to the next effect. Nothing is done before init or for a null
        // bean or list.
        mEnterEffectManifestHolder?.let {
            bean?.enter_effects?.forEach { item ->
                if (item == null) {
                    return@forEach
                }
                if (it.containsEntry(bean.rev, item.enter_effect_type)) {
                    return@forEach
                }
                item.animate?.repeatFrames?.apply {
                    if (!ToolKit.isCollectionEmpty(this)) {
                        this.forEach { frame ->
                            val fileName = frame.local
                            it.downloadFile(frame.remote, forceDownload)
                        }
                    }
                }
                item.animate?.anim?.apply {
                    if (!TextUtils.isEmpty(this.remote)) {
                        it.downloadFile(item.animate?.anim?.remote, forceDownload)
                    }
                }
            }
        }
    }

    /**
     * Fetches one file per gift giving effect, its animate remote. Effects already recorded for
     * bean.rev under send_effect_type are skipped.
     */
    fun downloadAndSaveGiftGivingEffectsManifestResource(
        bean: GiftGivingEffectsManiFestBean?,
        forceDownload: Boolean
    ) {
        mGiftGivingManifestHolder?.let { holder ->
            if (bean == null) return@let
            bean.send_effects.forEach { item ->
                if (item == null) return@forEach
                if (holder.containsEntry(bean.rev, item.send_effect_type)) {
                    return@forEach
                }
                item.localImage
                holder.downloadFile(item.animate.remote, forceDownload)
            }
        }
    }

    /**
     * Emotion entries use manifest.version as their revision key, not rev, matching what
     * verifyEmotionManifestData and saveEmotionManifest use. The return inside let leaves the
     * whole function when the manifest or its data is empty.
     */
    fun downloadAndSaveEmotionManifestResource(
        manifest: EmotionManiFest?,
        forceDownload: Boolean
    ) {
        mEmotionManifestHolder?.let { holder ->
            if (manifest == null) {
                return
            }
            if (ToolKit.isCollectionEmpty(manifest.data)) {
                return
            }
            manifest.data.forEach {
                if (it == null) {
                    return@forEach
                }
                if (holder.containsEntry(manifest.version, it.type)) {
                    return@forEach
                }
                // Both the thumbnail and the full url are fetched when non-empty. The emotion
                // verifier checks only url.
                if (!TextUtils.isEmpty(it.thumbnail)) {
                    holder.downloadFile(it.thumbnail, forceDownload)
                }
                if (!TextUtils.isEmpty(it.url)) {
                    holder.downloadFile(it.url, forceDownload)
                }

            }

        }
    }

    /**
     * Family decorations are keyed by child_type under fest.rev. For each one not yet recorded,
     * repeat frames and then pre-repeat frames are fetched by remote.
     */
    fun downloadAndSaveFamilyDecorManifestResource(
        fest: FamilyDecorManiFest?,
        forceDownload: Boolean
    ) {
        mFamilyDecorManifestHolder?.let { holder ->
            if (fest == null) return
            if (fest.data == null) return

            fest.data.forEach {
                if (it == null) return@forEach
                if (holder.containsEntry(fest.rev, it.child_type)) return@forEach
                it.animate?.repeatFrames?.apply {
                    if (!ToolKit.isCollectionEmpty(this)) {
                        this.forEach { frame ->
                            val fileName = frame.local
                            holder.downloadFile(frame.remote, forceDownload)
                        }
                    }
                }
                it.animate?.preRepeatFrames?.apply {
                    if (!ToolKit.isCollectionEmpty(this)) {
                        this.forEach { frame ->
                            val fileName = frame.local
                            holder.downloadFile(frame.remote, forceDownload)
                        }
                    }
                }
            }

        }
    }

    /**
     * Bless card themes are keyed by type under manifest.rev. For each theme not yet recorded,
     * every non-empty frame name is fetched, then image, background, opened and animate when
     * non-empty. These are names handed straight to downloadFile.
     */
    fun downloadAndSaveBlessCardManifestResource(
        manifest: BlessCardManifest?,
        forceDownload: Boolean
    ) {
        mBlessCardManifestHolder?.let { holder ->
            if (manifest == null) return@let
            val themes = manifest.themes
            themes.forEach {
                if (it == null) return@forEach
                if (holder.containsEntry(manifest.rev, it.type)) return@forEach
                if (!ToolKit.isCollectionEmpty(it.frames)) {
                    it.frames.forEach {
                        if (!TextUtils.isEmpty(it)) {
                            holder.downloadFile(it, forceDownload)
                        }
                    }
                }
                if (!TextUtils.isEmpty(it.image)) {
                    holder.downloadFile(it.image, forceDownload)
                }
                if (!TextUtils.isEmpty(it.background)) {
                    holder.downloadFile(it.background, forceDownload)
                }
                if (!TextUtils.isEmpty(it.opened)) {
                    holder.downloadFile(it.opened, forceDownload)
                }
                if (!TextUtils.isEmpty(it.animate)) {
                    holder.downloadFile(it.animate, forceDownload)
                }
            }
        }
    }

    /**
     * Card decorations are keyed by card_effect_type. For each unrecorded one, the top frames,
     * bottom frames, title background frame and dialog background frame are fetched: the same four
     * parts the card decor verifiers check.
     */
    fun downloadAndSaveCardDecorManifestResource(
        manifest: CardDecorManifest?,
        forceDownload: Boolean
    ) {
        mCardDecorManifestHolder?.let { holder ->
            if (manifest == null) return@let
            manifest.card_effects?.forEach {
                if (it == null) return@forEach
                if (holder.containsEntry(manifest.rev, it.card_effect_type)) return@forEach
                it.animate?.apply {
                    if (!ToolKit.isCollectionEmpty(topFrames)) {
                        topFrames.forEach {
                            val bigFileName = it.local
                            holder.downloadFile(it.remote, forceDownload)
                        }
                    }
                    if (!ToolKit.isCollectionEmpty(bottomFrames)) {
                        bottomFrames.forEach {
                            val smallFileName = it.local
                            holder.downloadFile(it.remote, forceDownload)
                        }
                    }
                    titleBgFrame?.also {
                        holder.downloadFile(it.remote, forceDownload)
                    }
                    dialogBgFrame?.also {
                        holder.downloadFile(it.remote, forceDownload)
                    }
                }
            }
        }
    }

    /**
     * Lover effects are keyed by lover_effect_type under manifest.rev, and effects without animate
     * are logged and skipped. For the rest, the vap file and point images are fetched only when
     * the point list is non-empty, and path images are fetched whenever the path list is
     * non-empty.
     */
    fun downloadAndSaveCpSeatManifestResource(
        manifest: CpSeatManifest?,
        forceDownload: Boolean
    ) {
        mCpSeatManifestHolder?.let { holder ->
            if (manifest == null) return@let

            // Iterates over a copy of the list, so changes to the manifest's own list during the
            // loop do not affect it.
            val items = ArrayList<CpSeatManifestItem?>(manifest.lover_effects)

            items.forEach { loverEffect ->
                if (loverEffect == null) return@forEach

                if (holder.containsEntry(manifest.rev, loverEffect.lover_effect_type)) {
                    return@forEach
                }

                if (loverEffect.animate == null) {
                    // The try around the log call keeps a logging exception from stopping the
                    // loop.
                    try {
                        PLog.debug(
                            "GiftsManifestHolder",
                            "This gift [" + loverEffect.lover_effect_type + "] animate is null，so we don't check it anim"
                        )
                    } catch (e: Exception) {

                    }
                    return@forEach
                } else {
                    loverEffect.animate?.let {

                        if (!Utils.targetListIsNull(it.point)) {
                            val point = it.point
                            // The vap name is fetched before the point images, and only inside
                            // this point branch.
                            it.vap?.let {
                                holder.downloadFile(it, forceDownload);
                            }

                            point.forEach { item ->
                                item.anim?.let {
                                    if (!Utils.targetListIsNull(it.imageAndroid)) {
                                        it.imageAndroid.forEach { item ->
                                            val fileName = item.local
                                            holder.downloadFile(item.remote, forceDownload)
                                        }
                                    }
                                }
                            }
                        }


                        if (!Utils.targetListIsNull(it.path)) {
                            val path = it.path
                            path.forEach { item ->
                                item.anim?.let {
                                    if (!Utils.targetListIsNull(it.imageAndroid)) {
                                        it.imageAndroid.forEach { item ->
                                            val fileName = item.local
                                            holder.downloadFile(item.remote, forceDownload)
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
            PLog.debug("GiftsManifestHolder", "we finish all need image download")
        }
    }

    /**
     * FM seat entries from three lists are keyed by type plus a list suffix under fm_dc_v, so one
     * type can appear in all three without clashing. Example: type 3 gives 3_vip, 3_audience and
     * 3_guest. Each entry fetches its path when non-empty.
     */
    fun downloadAndSaveFmSeatManifestResource(
        manifest: FmSeatDecorationManifest?,
        forceDownload: Boolean
    ) {
        mFmSeatDecorManifestHolder?.let { holder ->
            if (manifest == null) return@let
            manifest.seat.forEach {
                // verifyFmSeatDecorManifestData builds these keys with
                // GeneralUtils.appendTwoStrings. Both sides must produce the same text for this
                // skip to match what verification recorded.
                val keyId = "${it.type}_vip"
                if (holder.containsEntry(manifest.fm_dc_v, keyId)) return@forEach
                if (!TextUtils.isEmpty(it.path)) {
                    holder.downloadFile(it.path, forceDownload)
                }
            }
            manifest.audience_d_s.forEach {
                val keyId = "${it.type}_audience"
                if (holder.containsEntry(manifest.fm_dc_v, keyId)) return@forEach
                if (!TextUtils.isEmpty(it.path)) {
                    holder.downloadFile(it.path, forceDownload)
                }
            }
            manifest.guest_d_s.forEach {
                val keyId = "${it.type}_guest"
                if (holder.containsEntry(manifest.fm_dc_v, keyId)) return@forEach
                if (!TextUtils.isEmpty(it.path)) {
                    holder.downloadFile(it.path, forceDownload)
                }
            }
        }
    }

    /**
     * 规则：status 为 1 或带升级配置的礼物先下载，其余礼物随后下载
     */
    fun downloadAndSaveGiftsManifestResource(block: GiftManifest?, isHigh: Boolean) {
        // The gifts holder and block are both required; if either is missing, nothing happens.
        // isHigh is passed unchanged for both the priority list and the rest.
        mGiftsManifestHolder?.let {
            block?.let {
                // Copies the gifts list, then splits it: status 1 goes to highList, otherwise a
                // non-null option.upgrade also goes there, and everything else goes to normalList.
                // Example: gifts A (status 1), B (with upgrade) and C (neither) are processed in
                // the order A, B, C, keeping list order within each group.
                val mList = ArrayList<GiftManifestItem>(it.gifts)
                val highList = ArrayList<GiftManifestItem?>()
                val normalList = ArrayList<GiftManifestItem?>()
                mList.forEach { item ->
                    if (item.status == 1) {
                        highList.add(item)
                    } else if (item?.option?.upgrade != null) {
                        highList.add(item)
                    } else {
                        normalList.add(item)
                    }
                }

                for (item in highList) {
                    if (item == null) {
                        continue
                    }

                    // containsEntry through ?. yields Boolean?, and comparing with true treats
                    // null like false. A check that is unrecorded or has no holder falls into the
                    // download branch.
                    val checkImagePath = mGiftsManifestHolder?.containsEntry(it.rev, item.gift_type)
                    if (true == checkImagePath) {
                        continue
                    } else {
                        // A gift's resources are fetched through the holder's
                        // downloadItemResources with the manifest's cdn, not through downloadFile
                        // as for other kinds.
                        mGiftsManifestHolder?.downloadItemResources(it.cdn, item, isHigh)
                    }
                }

                // The remaining gifts go only after every priority gift has been passed to
                // downloadItemResources.
                for (item in normalList) {
                    if (item == null) {
                        continue
                    }

                    val checkImagePath = mGiftsManifestHolder?.containsEntry(it.rev, item.gift_type)
                    if (true == checkImagePath) {
                        continue
                    } else {
                        mGiftsManifestHolder?.downloadItemResources(it.cdn, item, isHigh)
                    }
                }
                PLog.debug("GiftsManifestHolder", "we finish all need image download")
            }
        }
    }

    //以高优先级下载礼物资源
    fun downloadAndSaveGiftsManifestResourceHigh(rev: String?) {
        if (mGiftsManifestHolder != null) {
            mGiftsManifestHolder?.startDownloadTask(rev ?: "", true)
        }
    }

    /**
     * Head decorations are keyed by avatar_box_type under block.rev; each fetch covers the static
     * image, then repeat and pre-repeat frames. When the user's current avatar box type is set,
     * that box goes first without a containsEntry check, and the rest follow with the check.
     */
    fun downloadAndSaveHeadDecorManifestResource(block: HeadDecorManiFest?, isHigh: Boolean) {
        mHeadDecorManifestHolder?.let {
            block?.avatar_boxs?.let {
                // Reads the worn avatar box from GlobalUserState. A missing avatarBox or type
                // becomes the empty string and selects the plain branch.
                val currentAvatarBox = GlobalUserState.getGlobalState().avatarBox?.avatar_box_type ?: ""
                if (TextUtils.isEmpty(currentAvatarBox)) {
                    it.forEach { item ->
                        if (item == null) {
                            return@forEach
                        }
                        // Boxes already recorded for this revision by verifyHeadDecorManifestData
                        // are skipped in the plain branch.
                        if (mHeadDecorManifestHolder?.containsEntry(block.rev, item.avatar_box_type) == true) {
                            return@forEach
                        }
                        mHeadDecorManifestHolder?.downloadFile(item.image, isHigh)
                        item.animate?.let {
                            if (!ToolKit.isCollectionEmpty(item.animate.repeatFrames)) {
                                for (frameInfo in item.animate.repeatFrames) {
                                    frameInfo.local
                                    mHeadDecorManifestHolder?.downloadFile(frameInfo.remote, isHigh)
                                }
                            }
                            if (!ToolKit.isCollectionEmpty(item.animate.preRepeatFrames)) {
                                for (frameInfo in item.animate.preRepeatFrames) {
                                    frameInfo.local
                                    mHeadDecorManifestHolder?.downloadFile(frameInfo.remote, isHigh)
                                }
                            }
                        }
                    }
                } else {
                    // 先下载当前佩戴的头像框，其余的随后下载
                    val mDownloadData: ArrayList<HeadDecorManiFest.HeadDecorManiFestItem?> = ArrayList()
                    // Example: with boxes a, b and c and b worn, b is fetched first, then a and c
                    // unless already recorded for block.rev. Every item whose type equals the worn
                    // type is fetched in this pass.
                    it.forEach { item ->
                        if (TextUtils.equals(item.avatar_box_type, currentAvatarBox)) {
                            mHeadDecorManifestHolder?.downloadFile(item.image, isHigh)
                            item.animate?.let {
                                if (!ToolKit.isCollectionEmpty(item.animate.repeatFrames)) {
                                    for (frameInfo in item.animate.repeatFrames) {
                                        frameInfo.local
                                        mHeadDecorManifestHolder?.downloadFile(frameInfo.remote, isHigh)
                                    }
                                }
                                if (!ToolKit.isCollectionEmpty(item.animate.preRepeatFrames)) {
                                    for (frameInfo in item.animate.preRepeatFrames) {
                                        frameInfo.local
                                        mHeadDecorManifestHolder?.downloadFile(frameInfo.remote, isHigh)
                                    }
                                }
                            }
                        } else {
                            mDownloadData.add(item)
                        }
                    }

                    // Handles the entries set aside in the first pass, as the plain branch does.
                    mDownloadData.forEach { item ->
                        if (item == null) {
                            return@forEach
                        }
                        if (mHeadDecorManifestHolder?.containsEntry(block.rev, item.avatar_box_type) == true) {
                            return@forEach
                        }
                        mHeadDecorManifestHolder?.downloadFile(item.image, isHigh)
                        item.animate?.let {
                            if (!ToolKit.isCollectionEmpty(item.animate.repeatFrames)) {
                                for (frameInfo in item.animate.repeatFrames) {
                                    frameInfo.local
                                    mHeadDecorManifestHolder?.downloadFile(frameInfo.remote, isHigh)
                                }
                            }
                            if (!ToolKit.isCollectionEmpty(item.animate.preRepeatFrames)) {
                                for (frameInfo in item.animate.preRepeatFrames) {
                                    frameInfo.local
                                    mHeadDecorManifestHolder?.downloadFile(frameInfo.remote, isHigh)
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Name decorations are keyed by pendant_effect_type. Only animation frames are fetched, repeat
     * then pre-repeat, with no static image.
     */
    fun downloadAndSaveNameDecorManifestResource(block: NameDecorManiFest?, isHigh: Boolean) {
        mNameDecorManifestHolder?.let {
            block?.pendant_effects?.let {
                it.forEach { item ->
                    if (item == null) {
                        return@forEach
                    }

                    if (mNameDecorManifestHolder?.containsEntry(block.rev, item.pendant_effect_type) == true) {
                        return@forEach
                    }

                    if (item.animate != null) {
                        if (!ToolKit.isCollectionEmpty(item.animate.repeatFrames)) {
                            for (frameInfo in item.animate.repeatFrames) {
                                frameInfo.local
                                mNameDecorManifestHolder?.downloadFile(frameInfo.remote, isHigh)
                            }
                        }
                        if (!ToolKit.isCollectionEmpty(item.animate.preRepeatFrames)) {
                            for (frameInfo in item.animate.preRepeatFrames) {
                                frameInfo.local
                                mNameDecorManifestHolder?.downloadFile(frameInfo.remote, isHigh)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Message boxes are keyed by message_box_type. Each unrecorded box fetches its single animate
     * remote when present and non-empty.
     */
    fun downloadAndSaveMsgDecorManifestResource(block: MsgDecorManiFest?, isHigh: Boolean) {
        mMsgDecorManifestHolder?.let {
            block?.message_boxs?.let {
                it.forEach { item ->
                    if (item == null) {
                        return@forEach
                    }

                    if (mMsgDecorManifestHolder?.containsEntry(block.rev, item.message_box_type) == true) {
                        return@forEach
                    }

                    if (item?.animate != null && !TextUtils.isEmpty(item.animate.remote)) {
                        mMsgDecorManifestHolder?.downloadFile(item.animate.remote, isHigh)
                    }
                }
            }
        }
    }

    /**
     * Like effects are keyed by like_effect_type. Each unrecorded one fetches animate.url.
     */
    fun downloadAndSaveLikeEffectsManifestResource(block: LikeEffectsManiFestBean?, isHigh: Boolean) {
        mLikeEffectsManifestHolder?.let {
            block?.let {
                it.like_effects.forEach { item ->
                    if (item == null) {
                        return@forEach
                    }

                    if (mLikeEffectsManifestHolder?.containsEntry(block.rev, item.like_effect_type) == true) {
                        return@forEach
                    }

                    item.like_effect_type
                    mLikeEffectsManifestHolder?.downloadFile(item.animate.url, isHigh)
                }
            }

        }
    }

    /**
     * Labels are keyed by type, and each unrecorded label fetches its url. An empty or null list
     * does nothing.
     */
    fun downloadAndSaveLabelEffectsManifestResource(block: LabelEffectsManiFestBean?, isHigh: Boolean) {
        mLabelEffectsManifestHolder?.let {
            block?.let {
                if (!ToolKit.isCollectionEmpty(it.labels)) {
                    it.labels?.forEach { item ->
                        if (item == null) {
                            return@forEach
                        }
                        if (mLabelEffectsManifestHolder?.containsEntry(block.rev, item.type) == true) {
                            return@forEach
                        }

                        mLabelEffectsManifestHolder?.downloadFile(item.url, isHigh)
                    }
                }
            }
        }
    }

    /**
     * Medals are keyed by type. Each unrecorded medal with animate fetches its repeat frames.
     */
    fun downloadAndSaveMedalEffectManifestResource(block: MedalManifestBean?, isHigh: Boolean) {
        mMedalManifestHolder?.let {
            block?.let {
                it.list?.forEach { item ->
                    if (item == null) {
                        return@forEach
                    }

                    if (mMedalManifestHolder?.containsEntry(block.rev, item.type) == true) {
                        return@forEach
                    }

                    item.animate?.let {
                        if (!ToolKit.isCollectionEmpty(it.repeatFrames)) {
                            it.repeatFrames.forEach { item ->
                                item.local
                                mMedalManifestHolder?.downloadFile(item.remote, isHigh)
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Red packet covers are checked per resource rather than per cover. Each resource inside each
     * data entry is keyed by resouce_type under block.version, and only its image is fetched.
     */
    fun downloadAndSaveRedPacketCoverManifestResource(block: RedPacketCoverManiFest?, isHigh: Boolean) {

        mRedPacketCoverManifestHolder?.let {

            block?.let {
                it.data.forEach { item ->
                    if (item == null) {
                        return@forEach
                    }

                    // return@forEach here skips only the current resource; the remaining resources
                    // of the same entry are still processed.
                    item.resouces.forEach { res ->
                        if (res == null) {
                            return@forEach
                        }

                        if (mRedPacketCoverManifestHolder?.containsEntry(block.version, res.resouce_type) == true) {
                            return@forEach
                        }

                        mRedPacketCoverManifestHolder?.downloadFile(res.image, isHigh)
                    }
                }

            } ?: PLog.logInfo("RedPacketCoverManifestHolder", "RedPacketCoverManiFest is null")
        }

    }

    // 下载麦位装饰
    fun downloadAndSaveMicDecorManifestResource(block: MicDecorManifest?, isHigh: Boolean) {
        // Mic decorations are keyed by mic_effect_type. Each unrecorded one fetches its static
        // image, its repeat frames and its first frame when present: the same parts the mic decor
        // verifiers check.
        mMicDecorManifestHolder?.let {
            // block 下载信息
            block?.let {
                it.mic_effects?.forEach {
                    // A null entry and an entry already recorded for block.rev are both skipped in
                    // one test.
                    if (it == null || mMicDecorManifestHolder?.containsEntry(block.rev, it.mic_effect_type) == true) {
                        return@forEach
                    }

                    mMicDecorManifestHolder?.downloadFile(it.image, isHigh)// 麦位静态图

                    it.animate?.let {
                        if (!ToolKit.isCollectionEmpty(it.repeatFrames)) {
                            for (frameInfo in it.repeatFrames) {
                                frameInfo.local
                                mMicDecorManifestHolder?.downloadFile(frameInfo.remote, isHigh)
                            }
                        }

                        it.firstFrame?.let {
                            mMicDecorManifestHolder?.downloadFile(it.remote, isHigh)
                        }
                    }
                }
            }
        }
    }

    /**
     * 自定义页面动画，只下载svga、vap资源类型
     */
    fun downloadAndSavePageEffectManifestResource(block: PageEffectManifest?, isHigh: Boolean) {

        mPageEffectManifestHolder?.let {

            block?.let {
                // Items are keyed by page_effect_type, and the display string decides which single
                // remote is fetched. A null display, or any value other than svga and vap, fetches
                // nothing.
                it.page_effects.forEach { item ->
                    if (item == null
                            || mPageEffectManifestHolder?.containsEntry(block.rev, item.page_effect_type) == true) {
                        return@forEach
                    }

                    item.animate?.display?.let { animateType ->
                        if (TextUtils.equals(animateType, "svga")) {
                            item.animate.svga.remote?.let { svgaUrl ->
                                mPageEffectManifestHolder?.downloadFile(svgaUrl, isHigh)
                            }
                        } else if (TextUtils.equals(item.animate.display, "vap")) {
                            item.animate.vap.remote?.let { vapUrl ->
                                mPageEffectManifestHolder?.downloadFile(vapUrl, isHigh)
                            }
                        }
                    }

                }

            }
        }
    }

    fun downloadAndSaveRelationshipDressUpManifestResource(block: RelationshipDressUpEffectsManiFestBean?, isHigh: Boolean) {
        // Fetches every non-empty repeat frame remote of each item that has animate. This loop
        // does not consult containsEntry, so every frame of every listed item is passed to
        // downloadFile on each call.
        mRelationshipDressUpManifestHolder?.let {
            block?.let {
                it.res.forEach {
                    if (it == null) {
                        return@forEach
                    }

                    val animate = it.animate ?: return@forEach

                    animate.repeatFrames.forEach {
                        if (!TextUtils.isEmpty(it.remote)) {
                            mRelationshipDressUpManifestHolder?.downloadFile(it.remote, isHigh)
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks the three config maps by value. Backgrounds fetch bg, anim_bg and anim; keepsakes
     * fetch their repeat frames; list configs fetch background_image and the special mp4. No
     * containsEntry check is made, and nothing happens when the bean or its config is null.
     */
    fun downloadAndSaveRelationshipManifestResource(bean: RelationshipEffectsManiFestBean?, forceDownload: Boolean) {
        mRelationshipManifestHolder?.let {
            if (bean != null) {
                if (bean.config != null) {
                    for (item in bean.config.background.values) {
                        if (item == null) {
                            continue
                        }
                        if (!TextUtils.isEmpty(item.bg)) {
                            it.downloadFile(item.bg, forceDownload)
                        }
                        if (!TextUtils.isEmpty(item.anim_bg)) {
                            it.downloadFile(item.anim_bg, forceDownload)
                        }
                        if (!TextUtils.isEmpty(item.anim)) {
                            it.downloadFile(item.anim, forceDownload)
                        }
                    }
                    // Keepsakes with a null frame list are skipped, and each frame's remote is
                    // fetched by index when non-empty.
                    for (item in bean.config.keepsake.values) {
                        if (item == null) {
                            continue
                        }
                        if (item.repeatFrames == null) {
                            continue
                        }
                        for (j in 0 until item.repeatFrames.size) {
                            val repeatFrame = item.repeatFrames[j]
                            if (!TextUtils.isEmpty(repeatFrame.remote)) {
                                it.downloadFile(repeatFrame.remote, forceDownload)
                            }
                        }
                    }

                    // List configs fetch background_image when non-empty, then the special mp4
                    // when special exists and its name is non-empty.
                    for (item in bean.config.relation_list_config.values) {
                        if (item == null) {
                            continue
                        }
                        if (!TextUtils.isEmpty(item.background_image)) {
                            it.downloadFile(item.background_image, forceDownload)
                        }
                        item.special?.let { special ->
                            if (!TextUtils.isEmpty(special.background_mp4))
                                it.downloadFile(item.special.background_mp4, forceDownload)
                        }
                    }
                }
            }
        }
    }

    /**
     * Room head decorations are keyed by owner_effect_type. Each unrecorded one fetches its image
     * and then its repeat frames.
     */
    fun downloadAndSaveRoomHeadDecorManifestResource(manifest: RoomHeadDecorManiFest?, forceDownload: Boolean) {
        mRoomHeadDecorManifestHolder?.let {
            if (manifest != null) {
                val items = manifest.owner_effects
                if (items != null) {
                    for (item in items) {

                        if (item == null || it.containsEntry(manifest.rev, item.owner_effect_type)) {
                            continue
                        }

                        it.downloadFile(item.image, forceDownload)

                        item.animate?.let { anim ->

                            val repeatFrames = anim.repeatFrames

                            if (!ToolKit.isCollectionEmpty(repeatFrames)) {
                                var mLocalPath = ""
                                for (frame in repeatFrames) {
                                    mLocalPath = frame.local
                                    it.downloadFile(frame.remote, forceDownload)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Room welcome effects are keyed by effect_type. Each unrecorded one fetches its repeat
     * frames, then its anim remote when non-empty.
     */
    fun downloadAndSaveRoomWelcomeEffectManifestResource(manifest: RoomWelcomeEffectManifestBean?, forceDownload: Boolean) {
        mRoomWelcomeEffectManifestHolder?.let {
            if (manifest != null && manifest.res != null) {
                val items = manifest.res

                for (item in items) {
                    if (item == null || it.containsEntry(manifest.rev, item.effect_type)) {
                        continue
                    }

                    item.animate?.let { animate ->
                        val repeatFrames = animate.repeatFrames

                        if (!ToolKit.isCollectionEmpty(repeatFrames)) {
                            var mLocalPath = ""
                            for (frame in repeatFrames) {
                                mLocalPath = frame.local
                                it.downloadFile(frame.remote, forceDownload)
                            }
                        }
                    }

                    item.animate?.let { animate ->
                        if (animate.anim != null && !TextUtils.isEmpty(animate.anim.remote)) {
                            it.downloadFile(item.animate.anim.remote, forceDownload)
                        }
                    }
                }
            }
        }
    }

    /**
     * Up seat effects are keyed by upseat_effect_type, and each one fetches its image, repeat
     * frames and pre-repeat frames. The worn avatar box type from GlobalUserState is compared with
     * upseat_effect_type to pick an item to fetch first.
     */
    fun downloadAndSaveUpSeatDecorManifestResource(manifest: UpSeatDecorManiFest?, forceDownload: Boolean) {
        mUpSeatDecorManifestHolder?.let {
            if (manifest != null) {
                val items = manifest.upseat_effects
                if (items != null) {
                    // An absent avatarBox gives the empty string. A present one with a null type
                    // also leads to the first branch, since TextUtils.isEmpty accepts null.
                    val boxType = if (GlobalUserState.getGlobalState().avatarBox != null) GlobalUserState.getGlobalState().avatarBox.avatar_box_type else ""
                    if (TextUtils.isEmpty(boxType)) {
                        for (item in items) {

                            if (item == null || it.containsEntry(manifest.rev, item.upseat_effect_type)) {
                                continue
                            }

                            it.downloadFile(item.image, forceDownload)

                            item.animate?.let { anim ->

                                val repeatFrames = anim.repeatFrames
                                if (!ToolKit.isCollectionEmpty(repeatFrames)) {
                                    var mLocalPath = ""
                                    for (frame in repeatFrames) {
                                        mLocalPath = frame.local
                                        it.downloadFile(frame.remote, forceDownload)
                                    }
                                }

                                val preRepeatFrames = anim.preRepeatFrames
                                if (!ToolKit.isCollectionEmpty(preRepeatFrames)) {
                                    var mLocalPath = ""
                                    for (frame in preRepeatFrames) {
                                        mLocalPath = frame.local
                                        it.downloadFile(frame.remote, forceDownload)
                                    }
                                }

                            }


                        }
                    } else {
                        // The user's own avatar box is downloaded first, unconditionally; the rest afterwards
                        val otherList = mutableListOf<UpSeatDecorManiFest.HeadDecorManiFestItem>()
                        for (item in items) {
                            if (TextUtils.equals(item.upseat_effect_type, boxType)) {
                                it.downloadFile(item.image, forceDownload)

                                item.animate?.let { anim ->

                                    val repeatFrames = anim.repeatFrames
                                    if (!ToolKit.isCollectionEmpty(repeatFrames)) {
                                        var mLocalPath = ""
                                        for (frame in repeatFrames) {
                                            mLocalPath = frame.local
                                            it.downloadFile(frame.remote, forceDownload)
                                        }
                                    }

                                    val preRepeatFrames = anim.preRepeatFrames
                                    if (!ToolKit.isCollectionEmpty(preRepeatFrames)) {
                                        var mLocalPath = ""
                                        for (frame in preRepeatFrames) {
                                            mLocalPath = frame.local
                                            it.downloadFile(frame.remote, forceDownload)
                                        }
                                    }

                                }
                            } else {
                                otherList.add(item)
                            }
                        }

                        // The items set aside are fetched after the worn one, skipping any already
                        // recorded for manifest.rev.
                        for (item in otherList) {

                            if (item == null || it.containsEntry(manifest.rev, item.upseat_effect_type)) {
                                continue
                            }

                            it.downloadFile(item.image, forceDownload)

                            item.animate?.let { anim ->

                                val repeatFrames = anim.repeatFrames
                                if (!ToolKit.isCollectionEmpty(repeatFrames)) {
                                    var mLocalPath = ""
                                    for (frame in repeatFrames) {
                                        mLocalPath = frame.local
                                        it.downloadFile(frame.remote, forceDownload)
                                    }
                                }

                                val preRepeatFrames = anim.preRepeatFrames
                                if (!ToolKit.isCollectionEmpty(preRepeatFrames)) {
                                    var mLocalPath = ""
                                    for (frame in preRepeatFrames) {
                                        mLocalPath = frame.local
                                        it.downloadFile(frame.remote, forceDownload)
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Voice seat entries are keyed by plain type under au_dc_v, with no suffix like the FM seats
     * use. Entries with an empty path are skipped without being recorded.
     */
    fun downloadAndSaveVoiceSeatManifestResource(audioSeatDecorationManifest: VoiceSeatDecorationManifest?, forceDownload: Boolean) {
        mVoiceSeatDecorManifestHolder?.let {
            if (audioSeatDecorationManifest != null) {
                for (seat in audioSeatDecorationManifest.seat_d_s) {


                    if (it.containsEntry(audioSeatDecorationManifest.au_dc_v, seat.type)) {
                        continue
                    }
                    if (TextUtils.isEmpty(seat.path)) {
                        continue
                    }
                    it.downloadFile(seat.path, forceDownload)
                }
            }
        }
    }

    /**
     * Wealth entries are keyed by minPopular as a string, so minPopular 500 becomes the key 500.
     * Repeat, pre-repeat and plain frames are fetched for each unrecorded entry.
     */
    fun downloadAndSaveWealthDecorManifestResource(manifest: WealthDecorManiFest?, forceDownload: Boolean) {
        mWealthDecorManifestHolder?.let {
            if (manifest != null && manifest.wealth != null) {
                val items = manifest.wealth
                for (item in items) {

                    if (item == null || it.containsEntry(manifest.rev, "" + item.minPopular)) {
                        continue
                    }

                    var mLocalPath = ""
                    item.animate?.let { anim ->

                        val repeatFrames = anim.repeatFrames
                        if (!ToolKit.isCollectionEmpty(repeatFrames)) {
                            mLocalPath = ""
                            for (frame in repeatFrames) {
                                mLocalPath = frame.local
                                it.downloadFile(frame.remote, forceDownload)
                            }
                        }

                        val preRepeatFrames = anim.preRepeatFrames
                        if (!ToolKit.isCollectionEmpty(preRepeatFrames)) {
                            mLocalPath = ""
                            for (frame in preRepeatFrames) {
                                mLocalPath = frame.local
                                it.downloadFile(frame.remote, forceDownload)
                            }
                        }


                        val frames = anim.frames
                        if (!ToolKit.isCollectionEmpty(frames)) {
                            mLocalPath = ""
                            for (frame in frames) {
                                mLocalPath = frame.local
                                it.downloadFile(frame.remote, forceDownload)
                            }
                        }


                    }

                }
            }
        }
    }

    /**
     * Room decorations come as a map, and its keys are the entry keys under manifest.rev. The idle
     * and run frame lists are fetched for each unrecorded entry that has animate.
     */
    fun downloadRoomDecorateMedalEffectManifestResource(manifest: RoomDecorateManiFest?, forceDownload: Boolean) {
        mRoomDecorateManifestHolder?.let {
            if (manifest != null && manifest.res != null) {
                val items = manifest.res
                for ((key, value) in items) {

                    if (it.containsEntry(manifest.rev, key)) {
                        continue
                    }

                    value.animate?.let { anim ->

                        val idle = anim.idle
                        if (!ToolKit.isCollectionEmpty(idle)) {
                            var mLocalPath = ""
                            for (frame in idle) {
                                mLocalPath = frame.local
                                it.downloadFile(frame.remote, forceDownload)
                            }
                        }

                        val run = anim.run
                        if (!ToolKit.isCollectionEmpty(run)) {
                            var mLocalPath = ""
                            for (frame in run) {
                                mLocalPath = frame.local
                                it.downloadFile(frame.remote, forceDownload)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The get*Manifest accessors below cast the holder's manifest to their bean type and return
     * null before init. The get*Version accessors return the holder's version, or 0 before init,
     * so 0 does not distinguish a missing holder from a stored 0.
     */
    fun getBlessCardManifest(): BlessCardManifest? {
        return mBlessCardManifestHolder?.getManifest() as BlessCardManifest?
    }

    fun getBlessCardVersion(): Int {
        return mBlessCardManifestHolder?.getVersion() ?: 0
    }

    fun getCardDecorManiFest(): CardDecorManifest? {
        return mCardDecorManifestHolder?.getManifest() as CardDecorManifest?
    }

    fun getCardDecorVersion(): Int {
        return mCardDecorManifestHolder?.getVersion() ?: 0
    }

    fun getCpSeatManifest(): CpSeatManifest? {
        return mCpSeatManifestHolder?.getManifest() as CpSeatManifest?
    }

    fun getCpSeatManifestVersion(): Int {
        return mCpSeatManifestHolder?.getVersion() ?: 0
    }

    fun getEmotionManiFest(): EmotionManiFest? {
        return mEmotionManifestHolder?.getManifest() as EmotionManiFest?
    }

    fun getEmotionVersion(): Int {
        return mEmotionManifestHolder?.getVersion() ?: 0
    }

    fun getEnterEffectManiFest(): EnterEffectManifestBean? {
        return mEnterEffectManifestHolder?.getManifest() as EnterEffectManifestBean?
    }

    fun getEnterEffectVersion(): Int {
        return mEnterEffectManifestHolder?.getVersion() ?: 0
    }

    fun getFamilyDecorManiFest(): FamilyDecorManiFest? {
        return mFamilyDecorManifestHolder?.getManifest() as FamilyDecorManiFest?
    }

    fun getFamilyDecorVersion(): Int {
        return mFamilyDecorManifestHolder?.getVersion() ?: 0
    }

    fun getFmSeatDecorVersion(): Int {
        return mFmSeatDecorManifestHolder?.getVersion() ?: 0
    }

    fun getFmSeatDecorationManifest(): FmSeatDecorationManifest? {
        return mFmSeatDecorManifestHolder?.getManifest() as FmSeatDecorationManifest?
    }

    /**
     * Returns the same object as getGiftGivingEffectsManiFest; both names read the gift giving
     * holder.
     */
    fun getGiftGivingDecorManiFest(): GiftGivingEffectsManiFestBean? {
        return mGiftGivingManifestHolder?.getManifest() as GiftGivingEffectsManiFestBean?
    }

    fun getGiftGivingEffectsManiFest(): GiftGivingEffectsManiFestBean? {
        return mGiftGivingManifestHolder?.getManifest() as GiftGivingEffectsManiFestBean?
    }

    fun getGiftGivingEffectsVersion(): Int {
        return mGiftGivingManifestHolder?.getVersion() ?: 0
    }

    fun getGiftManifest(): GiftManifest? {
        return mGiftsManifestHolder?.getManifest() as GiftManifest?
    }

    fun getGiftManifestVersion(): Int {
        return mGiftsManifestHolder?.getVersion() ?: 0
    }

    fun getHeadDecorManiFest(): HeadDecorManiFest? {
        return mHeadDecorManifestHolder?.getManifest() as HeadDecorManiFest?
    }

    fun getHeadDecorVersion(): Int {
        return mHeadDecorManifestHolder?.getVersion() ?: 0
    }

    fun getLabelEffectsManiFest(): LabelEffectsManiFestBean? {
        return mLabelEffectsManifestHolder?.getManifest() as LabelEffectsManiFestBean?
    }

    fun getLabelEffectsVersion(): Int {
        return mLabelEffectsManifestHolder?.getVersion() ?: 0
    }

    fun getLikeEffectsManiFest(): LikeEffectsManiFestBean? {
        return mLikeEffectsManifestHolder?.getManifest() as LikeEffectsManiFestBean?
    }

    fun getLikeEffectsVersion(): Int {
        return mLikeEffectsManifestHolder?.getVersion() ?: 0
    }

    fun getMedalEffectManiFest(): MedalManifestBean? {
        return mMedalManifestHolder?.getManifest() as MedalManifestBean?
    }

    fun getMedalEffectVersion(): Int {
        return mMedalManifestHolder?.getVersion() ?: 0
    }

    fun getMicDecorManiFest(): MicDecorManifest? {
        return mMicDecorManifestHolder?.getManifest() as MicDecorManifest?
    }

    fun getMicDecorVersion(): Int {
        return mMicDecorManifestHolder?.getVersion() ?: 0
    }

    fun getMsgDecorManiFest(): MsgDecorManiFest? {
        return mMsgDecorManifestHolder?.getManifest() as MsgDecorManiFest?
    }

    fun getMsgDecorVersion(): Int {
        return mMsgDecorManifestHolder?.getVersion() ?: 0
    }

    fun getNameDecorManiFest(): NameDecorManiFest? {
        return mNameDecorManifestHolder?.getManifest() as NameDecorManiFest?
    }

    fun getNameDecorVersion(): Int {
        return mNameDecorManifestHolder?.getVersion() ?: 0
    }

    fun getPageEffectManiFest(): PageEffectManifest? {
        return mPageEffectManifestHolder?.getManifest() as PageEffectManifest?
    }

    fun getPageEffectVersion(): Int {
        return mPageEffectManifestHolder?.getVersion() ?: 0
    }

    fun getRedPacketCoverManiFest(): RedPacketCoverManiFest? {
        return mRedPacketCoverManifestHolder?.getManifest() as RedPacketCoverManiFest?
    }

    fun getRedPacketCoverVersion(): Int {
        return mRedPacketCoverManifestHolder?.getVersion() ?: 0
    }

    /**
     * Same result as getRelationshipDressUpManifest; the two names differ only in letter case.
     */
    fun getRelationshipDressUpManiFest(): RelationshipDressUpEffectsManiFestBean? {
        return mRelationshipDressUpManifestHolder?.getManifest() as RelationshipDressUpEffectsManiFestBean?
    }

    fun getRelationshipDressUpManifest(): RelationshipDressUpEffectsManiFestBean? {
        return mRelationshipDressUpManifestHolder?.getManifest() as RelationshipDressUpEffectsManiFestBean?
    }

    fun getRelationshipDressUpVersion(): Int {
        return mRelationshipDressUpManifestHolder?.getVersion() ?: 0
    }

    fun getRelationshipManiFest(): RelationshipEffectsManiFestBean? {
        return mRelationshipManifestHolder?.getManifest() as RelationshipEffectsManiFestBean?
    }

    fun getRelationshipVersion(): Int {
        return mRelationshipManifestHolder?.getVersion() ?: 0
    }

    fun getRoomDecorateManiFest(): RoomDecorateManiFest? {
        return mRoomDecorateManifestHolder?.getManifest() as RoomDecorateManiFest?
    }

    fun getRoomDecorateVersion(): Int {
        return mRoomDecorateManifestHolder?.getVersion() ?: 0
    }

    fun getRoomHeadDecorManiFest(): RoomHeadDecorManiFest? {
        return mRoomHeadDecorManifestHolder?.getManifest() as RoomHeadDecorManiFest?
    }

    fun getRoomHeadDecorVersion(): Int {
        return mRoomHeadDecorManifestHolder?.getVersion() ?: 0
    }

    fun getRoomWelcomeEffectManiFest(): RoomWelcomeEffectManifestBean? {
        return mRoomWelcomeEffectManifestHolder?.getManifest() as RoomWelcomeEffectManifestBean?
    }

    fun getRoomWelcomeEffectVersion(): Int {
        return mRoomWelcomeEffectManifestHolder?.getVersion() ?: 0
    }

    fun getShimmerDecorVersion(): Int {
        return mShimmerDecorManifestHolder?.getVersion() ?: 0
    }

    fun getShimmerManifest(): ShimmerDecorManiFest? {
        return mShimmerDecorManifestHolder?.getManifest() as ShimmerDecorManiFest?
    }

    fun getUpSeatDecorManiFest(): UpSeatDecorManiFest? {
        return mUpSeatDecorManifestHolder?.getManifest() as UpSeatDecorManiFest?
    }

    fun getUpSeatDecorVersion(): Int {
        return mUpSeatDecorManifestHolder?.getVersion() ?: 0
    }

    fun getVoiceSeatDecorVersion(): Int {
        return mVoiceSeatDecorManifestHolder?.getVersion() ?: 0
    }

    fun getVoiceSeatDecorationManifest(): VoiceSeatDecorationManifest? {
        return mVoiceSeatDecorManifestHolder?.getManifest() as VoiceSeatDecorationManifest?
    }

    fun getWealthDecorManiFest(): WealthDecorManiFest? {
        return mWealthDecorManifestHolder?.getManifest() as WealthDecorManiFest?
    }

    /**
     * Same outcome as the other version getters, written with an explicit check and !!.
     */
    fun getWealthDecorVersion(): Int {
        var version: Int = 0
        if (mWealthDecorManifestHolder != null) {
            version = mWealthDecorManifestHolder!!.getVersion()
        }
        return version
    }

    /**
     * Each remove* function forwards to the holder's deleteManifestCacheFile or
     * deleteVersionCacheFile and does nothing before init. These functions do not touch the
     * holder's manifest field themselves.
     */
    fun removeBlessCardManifest() {
        mBlessCardManifestHolder?.deleteManifestCacheFile()
    }

    fun removeBlessCardVersion() {
        mBlessCardManifestHolder?.deleteVersionCacheFile()
    }

    fun removeCardDecorManifest() {
        mCardDecorManifestHolder?.deleteManifestCacheFile()
    }

    fun removeCardDecorVersion() {
        mCardDecorManifestHolder?.deleteVersionCacheFile()
    }

    fun removeCpSeatManifest() {
        mCpSeatManifestHolder?.deleteManifestCacheFile()
    }

    fun removeCpSeatManifestVersion() {
        mCpSeatManifestHolder?.deleteVersionCacheFile()
    }

    fun removeEmotionManifest() {
        mEmotionManifestHolder?.deleteManifestCacheFile()
    }

    fun removeEmotionManifestVersion() {
        mEmotionManifestHolder?.deleteVersionCacheFile()
    }

    fun removeEnterEffectManifest() {
        mEnterEffectManifestHolder?.deleteManifestCacheFile()
    }

    fun removeEnterEffectVersion() {
        mEnterEffectManifestHolder?.deleteVersionCacheFile()
    }

    fun removeFamilyDecorManifest() {
        mFamilyDecorManifestHolder?.deleteManifestCacheFile()
    }

    fun removeFamilyDecorVersion() {
        mFamilyDecorManifestHolder?.deleteVersionCacheFile()
    }

    fun removeFmSeatDecorManifest() {
        mFmSeatDecorManifestHolder?.deleteManifestCacheFile()
    }

    fun removeFmSeatDecorVersion() {
        mFmSeatDecorManifestHolder?.deleteVersionCacheFile()
    }

    fun removeGiftGivingEffectsManifest() {
        mGiftGivingManifestHolder?.deleteManifestCacheFile()
    }

    fun removeGiftGivingEffectsVersion() {
        mGiftGivingManifestHolder?.deleteVersionCacheFile()
    }

    fun removeGiftManifest() {
        mGiftsManifestHolder?.deleteManifestCacheFile()
    }

    fun removeGiftsManifestVersion() {
        mGiftsManifestHolder?.deleteVersionCacheFile()
    }

    fun removeHeadDecorManifest() {
        mHeadDecorManifestHolder?.deleteManifestCacheFile()
    }

    fun removeHeadDecorVersion() {
        mHeadDecorManifestHolder?.deleteVersionCacheFile()
    }

    fun removeLabelEffectsManifest() {
        mLabelEffectsManifestHolder?.deleteManifestCacheFile()
    }

    fun removeLabelEffectsVersion() {
        mLabelEffectsManifestHolder?.deleteVersionCacheFile()
    }

    fun removeLikeEffectsManifest() {
        mLikeEffectsManifestHolder?.deleteManifestCacheFile()
    }

    fun removeLikeEffectsVersion() {
        mLikeEffectsManifestHolder?.deleteVersionCacheFile()
    }

    fun removeMedalEffectManifest() {
        mMedalManifestHolder?.deleteManifestCacheFile()
    }

    fun removeMedalEffectVersion() {
        mMedalManifestHolder?.deleteVersionCacheFile()
    }

    fun removeMicDecorManifest() {
        mMicDecorManifestHolder?.deleteManifestCacheFile()
    }

    fun removeMicDecorVersion() {
        mMicDecorManifestHolder?.deleteVersionCacheFile()
    }

    fun removeMsgDecorManifest() {
        mMsgDecorManifestHolder?.deleteManifestCacheFile()
    }

    fun removeMsgDecorVersion() {
        mMsgDecorManifestHolder?.deleteVersionCacheFile()
    }

    fun removeNameDecorManifest() {
        mNameDecorManifestHolder?.deleteManifestCacheFile()
    }

    fun removeNameDecorVersion() {
        mNameDecorManifestHolder?.deleteVersionCacheFile()
    }

    fun removePageEffectManifest() {
        mPageEffectManifestHolder?.deleteManifestCacheFile()
    }

    fun removePageEffectVersion() {
        mPageEffectManifestHolder?.deleteVersionCacheFile()
    }

    fun removeRedPacketCoverManifest() {
        mRedPacketCoverManifestHolder?.deleteManifestCacheFile()
    }

    fun removeRedPacketCoverVersion() {
        mRedPacketCoverManifestHolder?.deleteVersionCacheFile()
    }

    fun removeRelationshipDressUpManifest() {
        mRelationshipDressUpManifestHolder?.deleteManifestCacheFile()
    }

    fun removeRelationshipDressUpVersion() {
        mRelationshipDressUpManifestHolder?.deleteVersionCacheFile()
    }

    fun removeRelationshipManifest() {
        mRelationshipManifestHolder?.deleteManifestCacheFile()
    }

    fun removeRelationshipVersion() {
        mRelationshipManifestHolder?.deleteVersionCacheFile()
    }

    fun removeRoomDecorateManifest() {
        mRoomDecorateManifestHolder?.deleteManifestCacheFile()
    }

    fun removeRoomDecorateVersion() {
        mRoomDecorateManifestHolder?.deleteVersionCacheFile()
    }

    fun removeRoomHeadDecorManifest() {
        mRoomHeadDecorManifestHolder?.deleteManifestCacheFile()
    }

    fun removeRoomHeadDecorVersion() {
        mRoomHeadDecorManifestHolder?.deleteVersionCacheFile()
    }

    fun removeRoomWelcomeEffectManifest() {
        mRoomWelcomeEffectManifestHolder?.deleteManifestCacheFile()
    }

    fun removeRoomWelcomeEffectVersion() {
        mRoomWelcomeEffectManifestHolder?.deleteVersionCacheFile()
    }

    fun removeShimmerDecorManifest() {
        mShimmerDecorManifestHolder?.deleteManifestCacheFile()
    }

    fun removeShimmerDecorVersion() {
        mShimmerDecorManifestHolder?.deleteVersionCacheFile()
    }

    fun removeUpSeatDecorManifest() {
        mUpSeatDecorManifestHolder?.deleteManifestCacheFile()
    }

    fun removeUpSeatDecorVersion() {
        mUpSeatDecorManifestHolder?.deleteVersionCacheFile()
    }

    fun removeVoiceSeatDecorManifest() {
        mVoiceSeatDecorManifestHolder?.deleteManifestCacheFile()
    }

    fun removeVoiceSeatDecorVersion() {
        mVoiceSeatDecorManifestHolder?.deleteVersionCacheFile()
    }

    fun removeWealthDecorManifest() {
        mWealthDecorManifestHolder?.deleteManifestCacheFile()
    }

    fun removeWealthDecorVersion() {
        mWealthDecorManifestHolder?.deleteVersionCacheFile()
    }

    /**
     * Save order: serialize, store the JSON under manifestKey through the shared helper, record
     * rev as the version, then swap the in-memory manifest under the holder's lock. A null rev
     * throws at !! after the JSON is stored; the catch logs failure, and the version and in-memory
     * copy keep their old values. Most save* functions below follow this order.
     */
    fun saveBlessCardManifest(blessCardManifest: BlessCardManifest) {
        mBlessCardManifestHolder?.run {
            try {
                val json: String? = GsonParser.getGson().toJson(blessCardManifest)
                this.helper.put(this.manifestKey, json)
                this.setVersion(blessCardManifest.rev!!)
                // Only the reference swap is inside synchronized; serialization and storage run
                // outside the lock.
                synchronized(this.lock) { this.manifest = blessCardManifest }
                PLog.logInfo("BlessCardManifestHolder", "save BlessCard: success")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                PLog.logInfo("BlessCardManifestHolder", "save BlessCard failed")
            }
        }
    }

    /**
     * Card decoration save, in the same order and with the same null-rev behaviour as
     * saveBlessCardManifest.
     */
    fun saveCardDecorManifest(cardDecorManifest: CardDecorManifest) {
        mCardDecorManifestHolder?.run {
            try {
                val json: String? = GsonParser.getGson().toJson(cardDecorManifest)
                this.helper.put(this.manifestKey, json)
                this.setVersion(cardDecorManifest.rev!!)
                synchronized(this.lock) { this.manifest = cardDecorManifest }
                PLog.logInfo("CardDecorManifestHolder", "saveCardDecor: success")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                PLog.logInfo("CardDecorManifestHolder", "saveCardDecor failed")
            }
        }
    }

    /**
     * Same save order for lover effects; the log lines use the GiftsManifestHolder tag.
     */
    fun saveCpSeatManifest(cpSeatManifest: CpSeatManifest) {
        mCpSeatManifestHolder?.run {
            try {
                val json: String? = GsonParser.getGson().toJson(cpSeatManifest)
                this.helper.put(this.manifestKey, json)
                this.setVersion(cpSeatManifest.rev!!)
                synchronized(this.lock) { this.manifest = cpSeatManifest }
                PLog.logInfo("GiftsManifestHolder", "save giftsManifest: success")
            } catch (e: Exception) {
                e.printStackTrace()
                PLog.logInfo("GiftsManifestHolder", "save giftsManifest: failed")
            }
        }
    }

    /**
     * Unlike the other savers, this hands a non-null manifest straight to the holder's
     * own saveManifest instead of serializing it here. A null manifest is ignored.
     */
    fun saveGiftManifest(manifest: GiftManifest?) {
        // A null manifest or a missing holder leaves everything as it was. Otherwise the work is
        // left to the holder's own saveManifest.
        if (mGiftsManifestHolder != null) {
            manifest?.let { mGiftsManifestHolder!!.saveManifest(it) }
        }
    }

    //------------礼物定制光效---------------开始
    fun saveGiftGivingEffectsManifest(bean: GiftGivingEffectsManiFestBean) {
        // Gift giving effect save in the same order, with the revision taken from bean.rev.
        mGiftGivingManifestHolder.let { giftGivingManifestHolder ->
            giftGivingManifestHolder?.let {
                try {
                    val manifest = GsonParser.getGson().toJson(bean)
                    it.let {
                        it.helper.put(it.manifestKey, manifest)
                        it.setVersion(bean.rev)
                        synchronized(it.lock) { it.manifest = bean }
                    }
                    PLog.logInfo("LikeEffectsManifestHolder", "saveLikeEffects: success")
                } catch (e: Exception) {
                    e.printStackTrace()
                    PLog.logInfo("LikeEffectsManifestHolder", "saveLikeEffects: failed")
                }
            }
        }
    }

    //------------礼物定制光效---------------结束

    // ---------------- 点赞光效 -----------------开始
    fun saveLikeEffectsManifest(bean: LikeEffectsManiFestBean) {
        // Like effect save in the same order; a thrown exception is printed and logged, and the
        // earlier steps are not undone.
        mLikeEffectsManifestHolder.let { likeEffectsManiFestHolder ->
            likeEffectsManiFestHolder?.let {
                try {
                    val manifest = GsonParser.getGson().toJson(bean)
                    it.let {
                        it.helper.put(it.manifestKey, manifest)
                        it.setVersion(bean.rev)
                        synchronized(it.lock) { it.manifest = bean }
                    }
                    PLog.logInfo("LikeEffectsManifestHolder", "saveLikeEffects: success")
                } catch (e: Exception) {
                    e.printStackTrace()
                    PLog.logInfo("LikeEffectsManifestHolder", "saveLikeEffects: failed")
                }
            }
        }
    }

    //--------------- 点赞光效 -----------------结束

    //--------------- 头像装饰光效 -------------开始

    fun saveHeadDecorManifest(fest: HeadDecorManiFest?) {
        // fest is nullable, but the version step dereferences it with !!. A null fest is
        // serialized and stored before that throws; the catch then logs failure, leaving the
        // version and in-memory copy unchanged.
        val holder = mHeadDecorManifestHolder
        if (holder != null) {
            try {
                val manifest = GsonParser.getGson().toJson(fest)
                holder.let {
                    it.helper.put(it.manifestKey, manifest)
                    it.setVersion(fest!!.rev)
                    synchronized(it.lock) { it.manifest = fest }
                }
                PLog.logInfo("HeadDecorManifestHolder", "saveHeadDecor: success")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                PLog.logInfo("HeadDecorManifestHolder", "save HeadDecor failed")
            }
        }
    }

    //--------------- 头像装饰光效 -------------结束

    // ---------------- 标签光效 -----------------开始
    fun saveLabelEffectsManifest(bean: LabelEffectsManiFestBean) {
        // Label effect save with the standard order: JSON, version from bean.rev, then the locked
        // swap.
        mLabelEffectsManifestHolder.let { labelEffectsManiFestHolder ->
            labelEffectsManiFestHolder?.let {
                try {
                    val manifest = GsonParser.getGson().toJson(bean)
                    it.let {
                        it.helper.put(it.manifestKey, manifest)
                        it.setVersion(bean.rev)
                        synchronized(it.lock) { it.manifest = bean }
                    }
                    PLog.logInfo("LabelEffectsManifestHolder", "saveLabelEffects: success")
                } catch (e: Exception) {
                    e.printStackTrace()
                    PLog.logInfo("LabelEffectsManifestHolder", "saveLabelEffects: failed")
                }
            }
        }
    }

    //--------------- 标签光效 -----------------结束

    fun savePageEffectManifestManifest(manifest: PageEffectManifest) {
        // Page effect save in the same order, with the version taken from manifest.rev.
        val holder = mPageEffectManifestHolder
        if (holder != null) {
            try {
                val result = GsonParser.getGson().toJson(manifest)
                holder.let {
                    it.helper.put(it.manifestKey, result)
                    it.setVersion(manifest.rev)
                    synchronized(it.lock) { it.manifest = manifest }
                }
                PLog.logInfo("LikeEffectsManifestHolder", "saveLikeEffects: success")
            } catch (e: Exception) {
                e.printStackTrace()
                PLog.logInfo("LikeEffectsManifestHolder", "saveLikeEffects: failed")
            }
        }
    }

    /**
     * Mic decoration save in the same order. A failure after the JSON is stored leaves the version
     * and in-memory manifest unchanged.
     */
    fun saveMicDecorManifest(manifest: MicDecorManifest) {
        val tmp = mMicDecorManifestHolder
        if (tmp != null) {
            try {
                val result = GsonParser.getGson().toJson(manifest)
                tmp.let {
                    it.helper.put(it.manifestKey, result)
                    it.setVersion(manifest.rev)
                    synchronized(it.lock) { it.manifest = manifest }
                }
                PLog.logInfo("MicDecorManifestHolder", "saveMicDecor: success")
            } catch (e: Exception) {
                e.printStackTrace()
                PLog.logInfo("MicDecorManifestHolder", "saveMicDecor failed")
            }
        }
    }

    /**
     * Emotions take their version from fest.version rather than a rev field, matching the revision
     * key used by the emotion downloader and verifier.
     */
    fun saveEmotionManifest(fest: EmotionManiFest) {
        val holder = mEmotionManifestHolder
        if (holder != null) {
            try {
                val manifest = GsonParser.getGson().toJson(fest)
                holder.let {
                    it.helper.put(it.manifestKey, manifest)
                    it.setVersion(fest.version)
                    synchronized(it.lock) { it.manifest = fest }
                }
                PLog.logInfo("EmotionManifestHolder", "save Emotion: success")
            } catch (e: Exception) {
                e.printStackTrace()
                PLog.logInfo("EmotionManifestHolder", "save Emotion: failed")
            }
        }
    }

    /**
     * Enter effect save in the standard order; the revision stored here is the one containsEntry
     * is later compared against.
     */
    fun saveEnterEffectManifest(bean: EnterEffectManifestBean) {
        val holder = mEnterEffectManifestHolder
        if (holder != null) {
            try {
                val manifest = GsonParser.getGson().toJson(bean)
                holder.let {
                    it.helper.put(it.manifestKey, manifest)
                    it.setVersion(bean.rev)
                    synchronized(it.lock) { it.manifest = bean }
                }
                PLog.logInfo("EnterEffectManifestHolder", "saveEnterEffect: success")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                PLog.logInfo("EnterEffectManifestHolder", "saveEnterEffect failed")
            }
        }
    }

    /**
     * Room welcome save in the standard order.
     */
    fun saveRoomWelcomeEffectManifest(bean: RoomWelcomeEffectManifestBean) {
        val roomWelcomeEffectManifestHolder = mRoomWelcomeEffectManifestHolder
        if (roomWelcomeEffectManifestHolder != null) {
            try {
                val manifest = GsonParser.getGson().toJson(bean)
                roomWelcomeEffectManifestHolder.let {
                    it.helper.put(it.manifestKey, manifest)
                    it.setVersion(bean.rev)
                    synchronized(it.lock) { it.manifest = bean }
                }
                PLog.logInfo("RoomWelcomeEffectManifestHolder", "saveEffect: success")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                PLog.logInfo("RoomWelcomeEffectManifestHolder", "saveEffect failed")
            }
        }
    }

    /**
     * Name decoration save in the standard order.
     */
    fun saveNameDecorManifest(fest: NameDecorManiFest) {
        val holder = mNameDecorManifestHolder
        if (holder != null) {
            try {
                val manifest = GsonParser.getGson().toJson(fest)
                holder.let {
                    it.helper.put(it.manifestKey, manifest)
                    it.setVersion(fest.rev)
                    synchronized(it.lock) { it.manifest = fest }
                }
                PLog.logInfo("NameDecorManifestHolder", "save NameDecor: success")
            } catch (e: Exception) {
                e.printStackTrace()
                PLog.logInfo("NameDecorManifestHolder", "save NameDecor failed")
            }
        }
    }

    /**
     * Red packet covers also take their version from the version field. This variant calls the
     * captured holder directly inside let instead of it.
     */
    fun saveRedPacketCoverManifest(fest: RedPacketCoverManiFest) {
        val holder = mRedPacketCoverManifestHolder
        if (holder != null) {
            try {
                val manifest = GsonParser.getGson().toJson(fest)
                holder.let {
                    holder.helper.put(holder.manifestKey, manifest)
                    holder.setVersion(fest.version)
                    synchronized(holder.lock) { holder.manifest = fest }
                }
                PLog.logInfo("RedPacketCoverManifestHolder", "saveRedPacketCover: success")
            } catch (e: Exception) {
                e.printStackTrace()
                PLog.logInfo("RedPacketCoverManifestHolder", "saveRedPacketCover: failed")
            }
        }
    }

    /**
     * Rejects a null manifest up front and sets the version before storing the JSON, the reverse
     * of the other savers. A failure is printed but not logged through PLog.
     */
    fun saveMsgDecorManifest(fest: MsgDecorManiFest?) {
        val holder = mMsgDecorManifestHolder
        if (holder != null && fest != null) {
            try {
                val manifest = GsonParser.getGson().toJson(fest)
                holder.let {
                    holder.setVersion(fest.rev)
                    holder.helper.put(holder.manifestKey, manifest)
                    synchronized(holder.lock) { holder.manifest = fest }
                }
                PLog.logInfo("MsgDecorManifestHolder", "Msg Decor Save Success")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Relationship dress-up save in the standard order.
     */
    fun saveRelationshipDressUpManifest(bean: RelationshipDressUpEffectsManiFestBean) {
        val relationshipDressUpManifestHolder = mRelationshipDressUpManifestHolder
        if (relationshipDressUpManifestHolder != null) {
            try {
                val manifest = GsonParser.getGson().toJson(bean)
                relationshipDressUpManifestHolder.let {
                    it.helper.put(it.manifestKey, manifest)
                    it.setVersion(bean.rev)
                    synchronized(it.lock) { it.manifest = bean }
                }
                PLog.logInfo("RelationshipDressUpManifestHolder", "saveLikeEffects: success")
            } catch (e: Exception) {
                e.printStackTrace()
                PLog.logInfo("RelationshipDressUpManifestHolder", "saveLikeEffects: failed")
            }
        }
    }

    /**
     * Relationship save in the standard order; the verifier and downloader for this kind read the
     * config maps of the stored bean.
     */
    fun saveRelationshipManifest(bean: RelationshipEffectsManiFestBean) {
        val relationshipManifestHolder = mRelationshipManifestHolder
        if (relationshipManifestHolder != null) {
            try {
                val manifest = GsonParser.getGson().toJson(bean)
                relationshipManifestHolder.let {
                    it.helper.put(it.manifestKey, manifest)
                    it.setVersion(bean.rev)
                    synchronized(it.lock) { it.manifest = bean }
                }
                PLog.logInfo("RelationshipManifestHolder", "saveLikeEffects: success")
            } catch (e: Exception) {
                e.printStackTrace()
                PLog.logInfo("RelationshipManifestHolder", "saveLikeEffects: failed")
            }
        }
    }

    /**
     * Medal save in the standard order.
     */
    fun saveMedalEffectManifest(bean: MedalManifestBean) {
        val medalManifestHolder = mMedalManifestHolder
        if (medalManifestHolder != null) {
            try {
                val manifest = GsonParser.getGson().toJson(bean)
                medalManifestHolder.let {
                    it.helper.put(it.manifestKey, manifest)
                    it.setVersion(bean.rev)
                    synchronized(it.lock) { it.manifest = bean }
                }
                PLog.logInfo("MedalManifestHolder", "saveMedalEffect: success")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                PLog.logInfo("MedalManifestHolder", "saveMedalEffect failed")
            }
        }
    }

    //--------------- FM座位装饰 ----------------开始

    fun saveFmSeatManifest(manifest: FmSeatDecorationManifest) {
        val fmSeatDecorManifestHolder = mFmSeatDecorManifestHolder
        if (fmSeatDecorManifestHolder != null) {
            try {
                val result = GsonParser.getGson().toJson(manifest)
                fmSeatDecorManifestHolder.let {
                    it.helper.put(it.manifestKey, result)
                    it.setVersion(manifest.fm_dc_v)
                    synchronized(it.lock) { it.manifest = manifest }
                }
                PLog.logInfo("FmSeatDecorManifestHolder", "saveHeadDecor: success")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                PLog.logInfo("FmSeatDecorManifestHolder", "save HeadDecor failed")
            }
        }
    }

    //--------------- FM座位装饰 ----------------结束


    //--------------- 家族装饰光效 ----------------开始

    fun saveFamilyDecorManifest(fest: FamilyDecorManiFest?) {
        // Family decoration save. As with saveHeadDecorManifest, a null fest is stored before !!
        // throws.
        val familyDecorManifestHolder = mFamilyDecorManifestHolder
        if (familyDecorManifestHolder != null) {
            try {
                val manifest = GsonParser.getGson().toJson(fest)
                familyDecorManifestHolder.let {
                    familyDecorManifestHolder.helper.put(familyDecorManifestHolder.manifestKey, manifest)
                    familyDecorManifestHolder.setVersion(fest!!.rev)
                    synchronized(familyDecorManifestHolder.lock) { familyDecorManifestHolder.manifest = fest }
                }
                PLog.logInfo("FamilyDecorManifestHolder", "save FamilyDecor: success")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                PLog.logInfo("FamilyDecorManifestHolder", "save FamilyDecor failed")
            }
        }
    }

    //--------------- 家族装饰光效 ----------------结束


    //--------------- 房间头像框 -------------开始

    fun saveRoomHeadDecorManifest(fest: RoomHeadDecorManiFest) {
        // Room head decoration save in the standard order.
        val roomHeadDecorManifestHolder = mRoomHeadDecorManifestHolder
        if (roomHeadDecorManifestHolder != null) {
            try {
                val manifest = GsonParser.getGson().toJson(fest)
                roomHeadDecorManifestHolder.let {
                    it.helper.put(it.manifestKey, manifest)
                    it.setVersion(fest.rev)
                    synchronized(it.lock) { it.manifest = fest }
                }
                PLog.logInfo("RoomHeadDecorManifestHolder", "saveRoomHeadDecor: success")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                PLog.logInfo("RoomHeadDecorManifestHolder", "saveRoomHeadDecor failed")
            }
        }
    }

    //--------------- 房间头像框 -------------结束


    //--------------- 房间装饰物光效 -----------------开始

    fun saveRoomDecorateManifest(fest: RoomDecorateManiFest?) {
        // Room decoration save. A null fest is stored before !! throws, and the catch logs under
        // the holder's key.
        val roomDecorateManifestHolder = mRoomDecorateManifestHolder
        if (roomDecorateManifestHolder != null) {
            // The manifest key is read before the try so both the success and the failure log can use it.
            val logKey = roomDecorateManifestHolder.manifestKey
            try {
                val manifest = GsonParser.getGson().toJson(fest)
                roomDecorateManifestHolder.let {
                    roomDecorateManifestHolder.helper.put(roomDecorateManifestHolder.manifestKey, manifest)
                    roomDecorateManifestHolder.setVersion(fest!!.rev)
                    synchronized(roomDecorateManifestHolder.lock) { roomDecorateManifestHolder.manifest = fest }
                }
                PLog.logInfo(logKey, "saveHeadDecor: success")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                PLog.logInfo(logKey, "save HeadDecor failed")
            }
        }
    }

    //--------------- 房间装饰物光效 -----------------结束

    fun saveVoiceSeatManifest(manifest: VoiceSeatDecorationManifest?) {
        // Voice seat save with the version from au_dc_v. The manifest reference is replaced
        // without taking the holder's lock, and nothing is logged through PLog.
        var holder = mVoiceSeatDecorManifestHolder
        if (holder != null) {
            try {
                val content = GsonParser.getGson().toJson(manifest)
                holder.helper.put(holder.manifestKey, content)
                holder.setVersion(manifest!!.au_dc_v)
                holder.manifest = manifest
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Up seat save. As in saveVoiceSeatManifest, the assignment is made without the lock. A null
     * fest is stored before !! throws, and the catch logs failure.
     */
    fun saveUpSeatDecorManifest(fest: UpSeatDecorManiFest?) {
        mUpSeatDecorManifestHolder?.let {
            try {
                val content = GsonParser.getGson().toJson(fest)
                it.helper.put(it.manifestKey, content)
                it.setVersion(fest!!.rev)
                it.manifest = fest
                PLog.logInfo("HeadDecorManifestHolder", "saveUpSeatDecor: success")
            } catch (ex: Exception) {
                ex.printStackTrace()
                PLog.logInfo("HeadDecorManifestHolder", "save UpSeatDecor failed")
            }
        }
    }

    /**
     * The update* functions below only replace the in-memory manifest. The JSON and version kept
     * by the helper are not changed, and nothing happens before init.
     */
    fun updateHeadDecorManifest(fest: HeadDecorManiFest?) {
        val holder = mHeadDecorManifestHolder ?: return
        holder.manifest = fest
    }

    fun updateRoomHeadDecorManifest(fest: RoomHeadDecorManiFest?) {
        val holder = mRoomHeadDecorManifestHolder ?: return
        holder.manifest = fest
    }

    fun updateFamilyDecorManifest(fest: FamilyDecorManiFest?) {
        val holder = mFamilyDecorManifestHolder ?: return
        holder.manifest = fest
    }

    //update mic decor
    fun updateMicDecorManifest(manifest:MicDecorManifest?){
        mMicDecorManifestHolder?.manifest = manifest
    }

    fun updateGiftManifest(manifest: GiftManifest?) {
        mGiftsManifestHolder?.manifest = manifest
    }

    fun updateEnterEffectManifest(bean: EnterEffectManifestBean?) {
        mEnterEffectManifestHolder?.manifest = bean
    }

    fun updateEmotionManifest(fest: EmotionManiFest?) {
        mEmotionManifestHolder?.manifest = fest
    }

    fun updateMsgDecorManifest(fest: MsgDecorManiFest?) {
        mMsgDecorManifestHolder?.manifest = fest
    }

    fun updateNameDecorManifest(fest: NameDecorManiFest?) {
        mNameDecorManifestHolder?.manifest = fest
    }

    fun updateBlessCardManifest(manifest:BlessCardManifest?){
        mBlessCardManifestHolder?.manifest = manifest
    }

    fun updateCardDecorManifest(manifest: CardDecorManifest?) {
        mCardDecorManifestHolder?.manifest = manifest
    }

    fun updateFmSeatDecorManifest(manifest: FmSeatDecorationManifest?) {
        mFmSeatDecorManifestHolder?.manifest = manifest
    }

    fun updateVoiceSeatDecorManifest(manifest: VoiceSeatDecorationManifest?) {
        mVoiceSeatDecorManifestHolder?.manifest = manifest
    }

    fun updateWealthDecorManifest(fest: WealthDecorManiFest?) {
        mWealthDecorManifestHolder?.manifest = fest
    }

    /**
     * Wealth save, in the same order as saveUpSeatDecorManifest.
     */
    fun saveWealthDecorManifest(fest: WealthDecorManiFest?) {
        mWealthDecorManifestHolder?.let {
            try {
                val content = GsonParser.getGson().toJson(fest)
                it.helper.put(it.manifestKey, content)
                it.setVersion(fest!!.rev)
                it.manifest = fest
                PLog.logInfo("WealthDecorManifestHolder", "save WealthDecor: success")
            } catch (ex: Exception) {
                ex.printStackTrace()
                PLog.logInfo("WealthDecorManifestHolder", "save WealthDecor failed")
            }
        }
    }

    /**
     * Shimmer save, with the same order and null handling as saveWealthDecorManifest.
     */
    fun saveShimmerDecorManifest(fest: ShimmerDecorManiFest?) {
        mShimmerDecorManifestHolder?.let {
            try {
                val content = GsonParser.getGson().toJson(fest)
                it.helper.put(it.manifestKey, content)
                it.setVersion(fest!!.rev)
                it.manifest = fest
                PLog.logInfo("ShimmerDecorManifestHolder", "save BlessCard: success")
            } catch (ex: Exception) {
                ex.printStackTrace()
                PLog.logInfo("ShimmerDecorManifestHolder", "save BlessCard failed")
            }
        }
    }

    /**
     * Returns the types of bless card themes with a missing file, an empty set when all pass, or
     * null before init. Themes already recorded for manifest.rev are skipped. Checks run in the
     * order background, opened, animate, frames, and notEnd stops them at the first miss, so each
     * failing type is added once. Example: theme t1 with its background cached but opened missing
     * is reported, and its animate and frames go unchecked.
     */
    fun verifyBlessCardManifestData(manifest:BlessCardManifest?):Set<String>?{
        val verifyFail = HashSet<String>()
        mBlessCardManifestHolder?.let {
            if (manifest != null) {
                manifest.themes.forEach { item ->
                    if (item == null) return@forEach
                    if (it.containsEntry(manifest.rev, item.type)) return@forEach
                    var notEnd = true
                    //background
                    if (notEnd && !TextUtils.isEmpty(item.background)) {
                        if (!it.hasCachedResource(item.background)) {
                            verifyFail.add(item.type)
                            notEnd = false
                        }
                    }
                    //opened
                    if (notEnd && !TextUtils.isEmpty(item.opened)) {
                        if (!it.hasCachedResource(item.opened)) {
                            verifyFail.add(item.type)
                            notEnd = false
                        }
                    }
                    //animate
                    if(notEnd&&!TextUtils.isEmpty(item.animate)){
                        // animate is checked by opening a stream and closing it right away rather
                        // than with hasCachedResource; only whether a stream came back matters.
                        if(GetBlessCardInputStream(item.animate)?.also { stream -> stream.close() }==null){
                            verifyFail.add(item.type)
                            notEnd=false
                        }
                    }
                    //frames
                    if(notEnd&&!ToolKit.isCollectionEmpty(item.frames)){
                        for(frame in item.frames){
                            if(!TextUtils.isEmpty(frame)){
                                if(!it.hasCachedResource(frame)){
                                    verifyFail.add(item.type)
                                    notEnd=false
                                    break
                                }
                            }
                        }
                    }
                    // A theme that passed every check is recorded, so later verify and download
                    // calls for this revision skip it.
                    if(notEnd){
                        it.addToSet(manifest.rev,item.type)
                    }
                }
            }
        } ?: return null
        return verifyFail
    }

    /**
     * Card decor check over the top frames, bottom frames, title background and dialog background,
     * stopping at the first miss for each effect. Effects without animate pass and are recorded.
     * An empty or null card_effects list returns an empty set without logging; otherwise the
     * failing types are logged once at the end.
     */
    fun verifyCardDecorManifestData(manifest: CardDecorManifest?): Set<String>? {
        val verifyFail = HashSet<String>()
        mCardDecorManifestHolder?.let {
            if (manifest != null) {
                if (!ToolKit.isCollectionEmpty(manifest.card_effects)) {
                    manifest.card_effects.forEach { item ->
                        if (item == null) return@forEach
                        if (it.containsEntry(manifest.rev, item.card_effect_type)) return@forEach
                        var notEnd = true
                        if(notEnd){
                            item.animate?.let { anim->
                                //top
                                if(!ToolKit.isCollectionEmpty(anim.topFrames)) {
                                    for(frame in anim.topFrames){
                                        if(!it.hasCachedResource(frame.remote)){
                                            verifyFail.add(item.card_effect_type)
                                            notEnd=false
                                            break
                                        }
                                    }
                                }
                                //bottom
                                if(notEnd&&!ToolKit.isCollectionEmpty(anim.bottomFrames)){
                                    for(frame in anim.bottomFrames){
                                        if(!it.hasCachedResource(frame.remote)){
                                            verifyFail.add(item.card_effect_type)
                                            notEnd=false
                                            break
                                        }
                                    }
                                }
                                //title
                                if(notEnd){
                                    anim.titleBgFrame?.let { tbf->
                                        if(!it.hasCachedResource(tbf.remote)){
                                            verifyFail.add(item.card_effect_type)
                                            notEnd=false
                                        }
                                    }
                                }
                                //bg
                                if(notEnd){
                                    anim.dialogBgFrame?.let { dbf->
                                        if(!it.hasCachedResource(dbf.remote)){
                                            verifyFail.add(item.card_effect_type)
                                            notEnd=false
                                        }
                                    }
                                }
                            }
                        }
                        if(notEnd){
                            it.addToSet(manifest.rev,item.card_effect_type)
                        }
                    }
                    CommonHelper.logSetContents("CardDecor verify finish ",verifyFail,"CardDecorManifestHolder")
                }
            }
        } ?: return null
        return verifyFail
    }

    /**
     * Single-item form of verifyCardDecorManifestData. It returns false before init or for a null
     * item, and true at once when the type is already recorded for rev. Otherwise it returns true
     * only when all four frame groups are cached, and in that case it also records the type.
     */
    fun verifyCardDecorManifestItemData(rev:Int,item: CardDecorManifest.CardDecorManiFestItem?):Boolean{
        var verifyResult = false
        mCardDecorManifestHolder?.apply {
            if(item==null) return false
            if(containsEntry(rev,item.card_effect_type)) return true
            var notEnd = true
            if(notEnd){
                item.animate?.let { anim->
                    //top
                    if(!ToolKit.isCollectionEmpty(anim.topFrames)) {
                        for(frame in anim.topFrames){
                            if(!hasCachedResource(frame.remote)){
                                verifyResult = false
                                notEnd=false
                                break
                            }
                        }
                    }
                    //bottom
                    if(notEnd&&!ToolKit.isCollectionEmpty(anim.bottomFrames)){
                        for(frame in anim.bottomFrames){
                            if(!hasCachedResource(frame.remote)){
                                verifyResult = false
                                notEnd=false
                                break
                            }
                        }
                    }
                    //title
                    if(notEnd){
                        anim.titleBgFrame?.let { tbf->
                            if(!hasCachedResource(tbf.remote)){
                                verifyResult = false
                                notEnd=false
                            }
                        }
                    }
                    //bg
                    if(notEnd){
                        anim.dialogBgFrame?.let { dbf->
                            if(!hasCachedResource(dbf.remote)){
                                verifyResult = false
                                notEnd=false
                            }
                        }
                    }
                }
            }
            if(notEnd){
                addToSet(rev,item.card_effect_type)
                verifyResult = true
            }
        }
        return verifyResult
    }

    /**
     * Single lover effect check. Point and path images go through areRemotesReady, and a non-empty
     * vap must be cached. Any miss returns false at once. An effect without animate is logged and
     * still passes, and a passing effect is recorded for rev.
     */
    fun verifyCpSeatDecorManifestItemData(rev:Int,item:CpSeatManifestItem?):Boolean{
        mCpSeatManifestHolder?.apply {
            if(item==null) return false
            if(containsEntry(rev,item.lover_effect_type)) return true
            item.animate?.let { anim->
                anim.point?.forEach {
                    it.anim?.let { ianim->
                        if(!areRemotesReady(ianim.imageAndroid)){
                            return false
                        }
                    }
                }
                anim.path?.forEach {
                    it.anim?.let { ianim->
                        if(!areRemotesReady(ianim.imageAndroid)){
                            return false
                        }
                    }
                }
                // Here vap is checked whenever it is non-empty, whether or not point entries
                // exist. The list verifier further down checks vap only inside its point branch.
                if(!TextUtils.isEmpty(anim.vap)){
                    val vap = item.animate?.vap
                    if(vap == null || !isResourceCached(vap)) {
                        return false
                    }
                }
            }?:kotlin.run {
                PLog.debug("GiftsManifestHolder","This gift [${item.lover_effect_type}] animate is null，so we don't check it anim")
            }
            addToSet(rev,item.lover_effect_type)
            return true
        }
        return false
    }

    /**
     * Emotion check on url only, keyed by type under manifest.version; beans with an empty type
     * are skipped. A type that failed earlier in the same pass is not recorded even if a later
     * bean with that type passes, so duplicate types keep the failure. Example: beans X (missing)
     * then X (cached) leave X in the result and unrecorded.
     */
    fun verifyEmotionManifestData(manifest: EmotionManiFest?): Set<String>? {
        mEmotionManifestHolder?.let {
            val failedSet = HashSet<String>()
            try {
                // A null manifest or data list returns the empty set right away, before the
                // summary log. An exception during the loop is printed, and the entries gathered
                // so far are returned.
                manifest?.data?.forEach { bean ->
                    if (bean != null
                            && !it.containsEntry(manifest.version, bean.type)
                            && !TextUtils.isEmpty(bean.type)
                    ) {
                        if (it.hasCachedResource(bean.url)) {
                            if (!failedSet.contains(bean.type)) {
                                it.addToSet(manifest.version, bean.type)
                            }
                        } else {
                            failedSet.add(bean.type)
                        }
                    }
                } ?: return failedSet
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (failedSet.size > 0) {
                PLog.logInfo("EmotionManifestHolder", "表情列表验证失败 失败的礼物为" + failedSet.toString())
            } else {
                PLog.logInfo("EmotionManifestHolder", "表情列表验证成功---------------------------------------------------------------------------------------------------------")
            }
            return failedSet
        }
        return null
    }

    /**
     * Enter effect check over repeat frames, keyed by enter_effect_type. return@lit drops the
     * current bean at its first missing frame, so it is reported but not recorded. Beans without
     * animate or frames pass. A null or empty list returns an empty set before the summary log.
     */
    fun verifyEnterEffectManifestData(manifest: EnterEffectManifestBean?): Set<String>? {
        mEnterEffectManifestHolder?.let {
            val failedSet = HashSet<String>()
            manifest?.enter_effects?.takeIf { !ToolKit.isCollectionEmpty(it) }?.forEach lit@{ bean ->
                if (bean != null && !it.containsEntry(manifest.rev, bean.enter_effect_type)) {
                    bean.animate?.repeatFrames?.let { frames ->
                        if (!ToolKit.isCollectionEmpty(frames)) {
                            frames.forEach { frame ->
                                if (!it.hasCachedResource(frame.remote)) {
                                    //如果不存在.则记入失败集合
                                    failedSet.add(bean.enter_effect_type)
                                    return@lit
                                }
                            }
                        }
                    }
                    it.addToSet(manifest.rev, bean.enter_effect_type)
                }
            } ?: return failedSet
            CommonHelper.logSetContents(
                "EnterEffect verify finish ", failedSet, "EnterEffectManifestHolder")
            return failedSet
        }
        return null
    }

    /**
     * @return holder为空或item为空时返回false.否则 true表示item已经缓存,false表示item没有缓存
     */
    fun verifyEnterEffectManifestItemData(rev: Int, item: EnterEffectManifestBean.EnterEffectManiFestItem?): Boolean {
        var isVerifyResultOk = false
        // The elvis block below runs when the holder is null, and also when item is null:
        // item?.let then yields null, and so does the outer let. Both cases end with false.
        mEnterEffectManifestHolder?.let { holder ->
            item?.let {
                //若已经存在缓存
                if (holder.containsEntry(rev, item.enter_effect_type)) {
                    isVerifyResultOk = true
                    return@let
                }
                item.animate?.repeatFrames?.let {
                    if (!ToolKit.isCollectionEmpty(it)) {
                        for (frame in it) {
                            val hasResult = holder.hasCachedResource(frame.remote)
                            if (!hasResult) {
                                //如果不存在,则验证失败
                                isVerifyResultOk = false
                                return isVerifyResultOk
                            }
                        }
                    }
                }
                isVerifyResultOk = true
                holder.addToSet(rev, item.enter_effect_type)
                return isVerifyResultOk
            }
        } ?: let {
            //verify fail
            isVerifyResultOk = false
        }
        return isVerifyResultOk
    }

    /**
     * Family decoration check, keyed by child_type under manifest.rev, over repeat frames then
     * pre-repeat frames; return@lit drops a bean at its first missing frame. A null or empty data
     * list returns an empty set.
     */
    fun verifyFamilyDecorManifestData(manifest: FamilyDecorManiFest?): Set<String>? {
        mFamilyDecorManifestHolder?.let { holder ->
            val failedSet = HashSet<String>()
            manifest?.data ?: return failedSet
            if (ToolKit.isCollectionEmpty(manifest.data)) {
                return failedSet
            }
            manifest.data!!.forEach lit@{ bean ->
                if (bean != null && !holder.containsEntry(manifest.rev, bean.child_type)) {
                    bean.animate?.let {
                        it.repeatFrames?.let {
                            if (!ToolKit.isCollectionEmpty(it)) {
                                for (frame in it) {
                                    val hasResult = holder.hasCachedResource(frame.remote)
                                    if (!hasResult) {
                                        failedSet.add(bean.child_type)
                                        return@lit
                                    }
                                }
                            }
                        }
                        it.preRepeatFrames?.let {
                            if (!ToolKit.isCollectionEmpty(it)) {
                                for (frame in it) {
                                    val hasResult = holder.hasCachedResource(frame.remote)
                                    if (!hasResult) {
                                        failedSet.add(bean.child_type)
                                        return@lit
                                    }
                                }
                            }
                        }
                    }
                    holder.addToSet(manifest.rev, bean.child_type)
                }
            }
            CommonHelper.logSetContents(
                "HeadDecor verify finish ", failedSet, "FamilyDecorManifestHolder")
            return failedSet
        }
        return null
    }

    /**
     * Checks the three FM seat lists with the same suffixed keys the downloader uses. A null or
     * empty path counts as present, so such entries are recorded. A missing manifest returns an
     * empty set before logging.
     */
    fun verifyFmSeatDecorManifestData(manifest: FmSeatDecorationManifest?): Set<String>? {
        mFmSeatDecorManifestHolder?.let { holder ->
            val failedSet = HashSet<String>()
            manifest?.let {
                for (bean in manifest.audience_d_s) {
                    bean ?: continue
                    // Example: type 3 in this list gives the key 3_audience. That key, not the
                    // plain type, goes into the result or the recorded set.
                    val key = GeneralUtils.appendTwoStrings(StringBuilder(), bean.type, "_audience")
                    if (holder.containsEntry(manifest.fm_dc_v, key)) {
                        continue
                    }
                    val hasResult = bean.path?.let {
                        if (TextUtils.isEmpty(it)) {
                            true
                        } else {
                            holder.hasCachedResource(it)
                        }
                    } ?: true
                    hasResult.let {
                        if (!it) {
                            failedSet.add(key)
                        } else {
                            holder.addToSet(manifest.fm_dc_v, key)
                        }
                    }
                }
                for (bean in manifest.guest_d_s) {
                    bean ?: continue
                    val key = GeneralUtils.appendTwoStrings(StringBuilder(), bean.type, "_guest")
                    if (holder.containsEntry(manifest.fm_dc_v, key)) {
                        continue
                    }
                    val hasResult = bean.path?.let {
                        if (TextUtils.isEmpty(it)) {
                            true
                        } else {
                            holder.hasCachedResource(it)
                        }
                    } ?: true
                    hasResult.let {
                        if (!it) {
                            failedSet.add(key)
                        } else {
                            holder.addToSet(manifest.fm_dc_v, key)
                        }
                    }
                }
                for (seatDecoBean in manifest.seat) {
                    seatDecoBean ?: continue
                    val key = GeneralUtils.appendTwoStrings(StringBuilder(), seatDecoBean.type, "_vip")
                    if (holder.containsEntry(manifest.fm_dc_v, key)) {
                        continue
                    }
                    val hasResult = seatDecoBean.path?.let {
                        if (TextUtils.isEmpty(it)) {
                            true
                        } else {
                            holder.hasCachedResource(it)
                        }
                    } ?: true
                    hasResult.let {
                        if (!it) {
                            failedSet.add(key)
                        } else {
                            holder.addToSet(manifest.fm_dc_v, key)
                        }
                    }
                }
            } ?: return failedSet
            CommonHelper.logSetContents(
                "FMSeat verify finish ", failedSet, "FmSeatDecorManifestHolder")
            return failedSet
        }
        return null
    }

    /**
     * Gift check, keyed by gift_type under manifest.rev. A missing icon fails the gift, and a lazy
     * gift is recorded with no animation check. A gift with animate has its default frame and then
     * its animation files checked, and a gift without animate is recorded. The timing key carries
     * the start time, so overlapping runs use distinct keys, and exceptions are printed with the
     * partial set returned.
     */
    fun verifyGiftDecorManifestData(manifest: GiftManifest?): Set<String>? {
        mGiftsManifestHolder?.let {
            val startVerifyTime = System.currentTimeMillis()
            CodeTimeRecord.iRecord.startRecord("verifyGiftManifestData$startVerifyTime")
            PLog.logInfo("GiftsManifestHolder", "start verify giftsManifest ---")
            val failedSet = HashSet<String>()
            try {
                manifest?.gifts?.forEach lit@{ bean ->
                    if (bean != null && !it.containsEntry(manifest.rev, bean.gift_type)) {
                        //若有礼物图标 那么礼物图标如果不存在.则记入失败集合
                        if (!TextUtils.isEmpty(bean.localImage) && !it.hasCachedResource(bean.image)) {
                            // The icon is required only when localImage is non-empty, and then the
                            // image remote must be cached.
                            failedSet.add(bean.gift_type)
                        } else if (bean.is_lazy) {
                            //如果是懒加载那么就放过
                            it.addToSet(manifest.rev, bean.gift_type)
                        } else if (bean.animate != null) {
                            if (bean.animate.defaultAndroidFrame != null
                                    && !TextUtils.isEmpty(bean.animate.defaultAndroidFrame.local)
                                    && !it.hasCachedResource(bean.animate.defaultAndroidFrame.remote)) {
                                failedSet.add(bean.gift_type)
                            } else {
                                // With svgaCount 1, only the animate-level svgaFrame is checked;
                                // any other count checks each point and path instead. Example:
                                // with svgaCount 2, a point not using VAP has its svgaFrame
                                // checked; with svgaCount 0, its imageAndroid list is checked.
                                if (bean.animate.svgaCount == 1) {
                                    val hasResult = it.verifySvgaFrame(bean.animate.svgaFrame)
                                    if (!hasResult) {
                                        failedSet.add(bean.gift_type)
                                        return@lit
                                    }
                                } else {

                                    if (!Utils.targetListIsNull(bean.animate.point)) {
                                        for (point in bean.animate.point) {
                                            if (point.anim != null) {
                                                val vapResource = point.anim.vapAnim
                                                val useVAP = point.anim.useVAP

                                                //如果使用了VAP那么就走vap的验证逻辑
                                                if (useVAP) {
                                                    // A point with useVAP set but no vap resource fails
                                                    // the gift, because hasResult stays false.
                                                    var hasResult: Boolean = false
                                                    if (vapResource != null) {
                                                        hasResult = it.isResourceCached(vapResource.remote)
                                                    }

                                                    if (!hasResult) {
                                                        failedSet.add(bean.gift_type)
                                                        return@lit
                                                    }
                                                } else if (bean.animate.svgaCount == 0) {
                                                    val hasResult = it.verifyFrames(point.anim.imageAndroid, null)
                                                    if (!hasResult) {
                                                        failedSet.add(bean.gift_type)
                                                        return@lit
                                                    }
                                                } else {
                                                    //否则查看svga的资源是否都有
                                                    val hasResult = it.verifySvgaFrame(point.anim.svgaFrame)
                                                    if (!hasResult) {
                                                        failedSet.add(bean.gift_type)
                                                        return@lit
                                                    }
                                                }
                                            }
                                            //判断剩余动画资源是否有效
                                            if (point.remainAnim != null) {
                                                // remainAnim follows the same count rule as the main
                                                // animation, without a VAP option.
                                                if (bean.animate.svgaCount == 0) {
                                                    val hasResult = it.verifyFrames(point.remainAnim.imageAndroid, null)
                                                    if (!hasResult) {
                                                        failedSet.add(bean.gift_type)
                                                        return@lit
                                                    }
                                                } else {
                                                    val hasResult = it.verifySvgaFrame(point.remainAnim.svgaFrame)
                                                    if (!hasResult) {
                                                        failedSet.add(bean.gift_type)
                                                        return@lit
                                                    }
                                                }
                                            }

                                        }
                                    }
                                    if (!Utils.targetListIsNull(bean.animate.path)) {
                                        for (path in bean.animate.path) {
                                            if (path.anim != null) {
                                                if (bean.animate.svgaCount == 0) {
                                                    val hasResult = it.verifyFrames(path.anim.imageAndroid, null)
                                                    if (!hasResult) {
                                                        failedSet.add(bean.gift_type)
                                                        return@lit
                                                    }
                                                } else {
                                                    //否则查看svga的资源是否都有
                                                    val hasResult = it.verifySvgaFrame(path.anim.svgaFrame)
                                                    if (!hasResult) {
                                                        failedSet.add(bean.gift_type)
                                                        return@lit
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                                // Reached after the svgaCount 1 check, or after all points and
                                // paths pass; return@lit on any failure skips it.
                                it.addToSet(manifest.rev, bean.gift_type)
                            }
                        } else {
                            PLog.debug("GiftsManifestHolder", "This gift [${bean.gift_type}] animate is null，so we don't check it anim")
                            it.addToSet(manifest.rev, bean.gift_type)
                        }
                    }
                } ?: return failedSet
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A non-empty set logs the failing gift types; an empty one logs success. Either way
            // the timing record is closed before returning.
            if (failedSet.size > 0) {
                PLog.logInfo("GiftsManifestHolder", "礼物列表验证失败 失败的礼物为" + failedSet.toString())
            } else {
                PLog.logInfo("GiftsManifestHolder", "礼物列表验证成功---------------------------------------------------------------------------------------------------------")
            }
            CodeTimeRecord.iRecord.endRecord("verifyGiftManifestData$startVerifyTime")
            return failedSet
        }
        return null
    }

    /**
     * Callback form of the gift check for one item. Unlike verifyGiftDecorManifestData, it keeps
     * checking after a miss and reports each missing remote through onItemMissing. It ends with
     * onVerifyPassed plus addToSet, or with onVerifyComplete. Before init or for a null item, no
     * callback is made.
     */
    fun verifyGiftDecorManifestItemData(rev: Int, item: GiftManifestItem?, result: GiftsManifestHolder.GiftVerifyItemResult) {
        mGiftsManifestHolder?.let { managerHolder ->
            item?.apply {
                // Lazy gifts are checked in full even when recorded; recorded non-lazy gifts pass
                // at once.
                if (managerHolder.containsEntry(rev, gift_type) && !is_lazy) {
                    result.onVerifyPassed()
                    return
                }

                var hasResult = true
                // An empty localImage needs no icon; otherwise the cached image is required.
                if (TextUtils.isEmpty(localImage) || managerHolder.hasCachedResource(image)) {

                } else {
                    result.onItemMissing(image)
                    hasResult = false
                }
                animate?.also {
                    if (it.defaultAndroidFrame != null && !TextUtils.isEmpty(it.defaultAndroidFrame.local)) {
                        val hasData = managerHolder.hasCachedResource(it.defaultAndroidFrame.remote)
                        if (!hasData) {
                            result.onItemMissing(it.defaultAndroidFrame.remote)
                            hasResult = false
                        }
                    }
                    val svgaFrame = it.svgaFrame
                    // The top-level svga frame is used only when svgaCount is 1 and the frame
                    // exists. A count of 1 with a null frame falls back to the point and path
                    // checks.
                    if (it.svgaCount == 1 && svgaFrame != null) {
                        val success = managerHolder.verifySvgaFrame(svgaFrame)
                        if (!success) {
                            result.onItemMissing(svgaFrame.remote)
                            hasResult = false
                        }
                    } else {
                        it.point?.forEach { point ->
                            point.anim?.let { anim ->
                                val vapResource = anim.vapAnim
                                val useVAP = anim.useVAP
                                if (useVAP && vapResource != null) {
                                    if (!managerHolder.isResourceCached(vapResource.remote)) {
                                        result.onItemMissing(vapResource.remote)
                                        hasResult = false
                                    }
                                } else if (it.svgaCount == 0) {
                                    // verifyFrames receives the result object here, so missing
                                    // frames are reported from inside it rather than by this
                                    // method.
                                    val success = managerHolder.verifyFrames(anim.imageAndroid, result)
                                    if (!success) {
                                        hasResult = false
                                    }
                                } else {
                                    val success = managerHolder.verifySvgaFrame(anim.svgaFrame)
                                    if (!success) {
                                        result.onItemMissing(anim.svgaFrame.remote)
                                        hasResult = false
                                    }
                                }
                            }

                            if (point.remainAnim != null) {
                                if (it.svgaCount == 0) {
                                    val success = managerHolder.verifyFrames(point.remainAnim.imageAndroid, result)
                                    if (!success) {
                                        hasResult = false
                                    }
                                } else {
                                    val success = managerHolder.verifySvgaFrame(point.remainAnim.svgaFrame)
                                    if (!success) {
                                        result.onItemMissing(point.remainAnim.svgaFrame.remote)
                                        hasResult = false
                                    }
                                }
                            }
                        }
                        it.path?.forEach { path ->
                            path.anim?.let { anim ->
                                if (it.svgaCount == 0) {
                                    val success = managerHolder.verifyFrames(anim.imageAndroid, result)
                                    if (!success) {
                                        hasResult = false
                                    }
                                } else {
                                    val success = managerHolder.verifySvgaFrame(anim.svgaFrame)
                                    if (!success) {
                                        result.onItemMissing(anim.svgaFrame.remote)
                                        hasResult = false
                                    }
                                }
                            }
                        }
                    }
                } ?: let {
                    // A gift without animate is logged and judged on its icon alone.
                    PLog.debug("GiftsManifestHolder", "This gift [${gift_type}] animate is null，so we don't check it anim")
                }

                //如果所有的资源都存在,则cache本次读取得到的数据
                if (hasResult) {
                    // Recording happens only on full success, so a gift that missed anything is
                    // checked again on the next call.
                    result.onVerifyPassed()
                    managerHolder.addToSet(rev, gift_type)
                } else {
                    result.onVerifyComplete()
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 道具效果
    ///////////////////////////////////////////////////////////////////////////

    fun verifyLikeEffectsManifestData(aManiFest: LikeEffectsManiFestBean?): Set<String>? {
        // Like effect check on animate.url, keyed by like_effect_type under rev. Missing types are
        // collected, cached ones are recorded, and the result is logged when the list is
        // non-empty. The local val named like the field holds the same holder.
        mLikeEffectsManifestHolder?.let {
            val needDownLoadSet = HashSet<String>()
            aManiFest?.let {
                val bean = aManiFest
                val likeEffects = it.like_effects
                val mLikeEffectsManifestHolder = mLikeEffectsManifestHolder
                if (!ToolKit.isCollectionEmpty(likeEffects)) {
                    likeEffects.forEach {
                        if (it == null) {
                            return@forEach
                        }
                        if (mLikeEffectsManifestHolder!!.containsEntry(bean!!.rev, it!!.like_effect_type)) {
                            return@forEach
                        }
                        if (!mLikeEffectsManifestHolder.hasCachedResource(it!!.animate.url)) {
                            needDownLoadSet.add(it!!.like_effect_type)
                            return@forEach
                        } else {
                            mLikeEffectsManifestHolder.addToSet(bean!!.rev, it!!.like_effect_type)
                        }
                    }
                    CommonHelper.logSetContents("LikeEffects verify finish ", needDownLoadSet, "LikeEffectsManifestHolder")
                }
            }
            return needDownLoadSet
        }
        return null
    }

    ///////////////////////////////////////////////////////////////////////////
    // 礼物效果
    ///////////////////////////////////////////////////////////////////////////

    fun verifyGiftGivingEffectsManifestData(aManiFest: GiftGivingEffectsManiFestBean?): Set<String>? {
        // Gift giving effect check on animate.remote, keyed by send_effect_type, with the same
        // structure as the like effect check.
        mGiftGivingManifestHolder?.let {
            val needDownLoadSet = HashSet<String>()
            aManiFest?.let {
                val bean = aManiFest
                val sendEffects = it.send_effects
                val mGiftGivingManifestHolder = mGiftGivingManifestHolder
                if (!ToolKit.isCollectionEmpty(sendEffects)) {
                    sendEffects.forEach {
                        if (it == null) {
                            return@forEach
                        }
                        if (mGiftGivingManifestHolder!!.containsEntry(bean!!.rev, it!!.send_effect_type)) {
                            return@forEach
                        }
                        if (!mGiftGivingManifestHolder.hasCachedResource(it!!.animate.remote)) {
                            needDownLoadSet.add(it!!.send_effect_type)
                            return@forEach
                        } else {
                            mGiftGivingManifestHolder.addToSet(bean!!.rev, it!!.send_effect_type)
                        }
                    }
                    CommonHelper.logSetContents("LikeEffects verify finish ", needDownLoadSet, "LikeEffectsManifestHolder")
                }
            }
            return needDownLoadSet
        }
        return null
    }

    ///////////////////////////////////////////////////////////////////////////
    // 勋章效果
    ///////////////////////////////////////////////////////////////////////////

    fun verifyMedalEffectManifestData(aManiFest: MedalManifestBean?): Set<String>? {
        // Medal check over repeat frames, keyed by type; continue@label abandons a medal at its
        // first missing frame. Medals without animate or frames are recorded.
        mMedalManifestHolder?.let {
            val needDownLoadSet = HashSet<String>()
            aManiFest?.let {
                val bean = aManiFest
                val list = it.list
                val mMedalManifestHolder = mMedalManifestHolder
                if (!ToolKit.isCollectionEmpty(list)) {
                    label@ for (item in list) {
                        if (item == null) {
                            continue
                        }
                        if (mMedalManifestHolder!!.containsEntry(bean!!.rev, item!!.type)) {
                            continue
                        }
                        val animate = item!!.animate
                        if (animate != null) {
                            val repeatFrames = animate.repeatFrames
                            if (!ToolKit.isCollectionEmpty(repeatFrames)) {
                                for (frame in repeatFrames) {
                                    if (!mMedalManifestHolder.hasCachedResource(frame.remote)) {
                                        needDownLoadSet.add(item!!.type)
                                        continue@label
                                    }
                                }
                            }
                        }
                        mMedalManifestHolder.addToSet(bean!!.rev, item!!.type)
                    }
                    CommonHelper.logSetContents("MedalEffect verify finish ", needDownLoadSet, "MedalManifestHolder")
                }
            }
            return needDownLoadSet
        }
        return null
    }

    ///////////////////////////////////////////////////////////////////////////
    // 标签描述
    ///////////////////////////////////////////////////////////////////////////

    fun verifyLabelEffectsManifestData(aManiFest: LabelEffectsManiFestBean?): Set<String>? {
        // Label check on url, keyed by type under rev. An empty or null list returns an empty set
        // without logging.
        mLabelEffectsManifestHolder?.let {
            val needDownLoadSet = HashSet<String>()
            aManiFest?.let {
                val bean = aManiFest
                val labels = it.labels
                val mLabelEffectsManifestHolder = mLabelEffectsManifestHolder
                if (!ToolKit.isCollectionEmpty(labels)) {
                    for (item in labels!!) {
                        if (item == null) {
                            continue
                        }
                        val type = item!!.type
                        if (mLabelEffectsManifestHolder!!.containsEntry(bean!!.rev, type)) {
                            continue
                        }
                        if (!mLabelEffectsManifestHolder.hasCachedResource(item.url)) {
                            needDownLoadSet.add(type)
                        } else {
                            mLabelEffectsManifestHolder.addToSet(bean!!.rev, type)
                        }
                    }
                    CommonHelper.logSetContents("LabelEffects verify finish ", needDownLoadSet, "LabelEffectsManifestHolder")
                }
            }
            return needDownLoadSet
        }
        return null
    }

    ///////////////////////////////////////////////////////////////////////////
    // 关系特效
    ///////////////////////////////////////////////////////////////////////////

    fun verifyRelationshipDressUpManifestData(aManiFest: RelationshipDressUpEffectsManiFestBean?): Set<String>? {
        // Dress-up check over repeat frames, where a frame passes when it is cached or its remote
        // is empty. Items without animate are skipped: neither reported nor recorded. Passing
        // items are recorded under res_type.
        mRelationshipDressUpManifestHolder?.let {
            val needDownLoadSet = HashSet<String>()
            aManiFest?.let {
                val bean = aManiFest
                it.res?.let {
                    val mRelationshipDressUpManifestHolder = mRelationshipDressUpManifestHolder
                    if (!ToolKit.isCollectionEmpty(it)) {
                        label@ for (item in it) {
                            if (item == null) {
                                continue
                            }
                            val animate = item!!.animate ?: continue
                            for (frame in animate.repeatFrames) {
                                if (mRelationshipDressUpManifestHolder!!.hasCachedResource(frame.remote) || TextUtils.isEmpty(frame!!.remote)) {
                                    continue
                                }
                                // the missing frame's remote address is collected, not the resource type
                                needDownLoadSet.add(frame!!.remote)
                                continue@label
                            }
                            mRelationshipDressUpManifestHolder!!.addToSet(bean!!.rev, item!!.res_type)
                        }
                        CommonHelper.logSetContents("LikeEffects verify finish ", needDownLoadSet, "RelationshipDressUpManifestHolder")
                    }
                }
            }
            return needDownLoadSet
        }
        return null
    }

    ///////////////////////////////////////////////////////////////////////////
    // 页面特效
    ///////////////////////////////////////////////////////////////////////////

    fun verifyPageEffectManifestData(aManiFest: PageEffectManifest?): Set<String>? {
        // Page effect check matching the downloader: the svga or vap remote, depending on the
        // display value. Items with another display value, or without animate or display, pass and
        // are recorded.
        mPageEffectManifestHolder?.let {
            val needDownLoadSet = HashSet<String>()
            aManiFest?.let {
                val bean = aManiFest
                val pageEffects = it.page_effects
                val mPageEffectManifestHolder = mPageEffectManifestHolder!!
                if (!ToolKit.isCollectionEmpty(pageEffects)) {
                    for (item in pageEffects) {
                        if (item == null) {
                            continue
                        }
                        if (mPageEffectManifestHolder.containsEntry(bean!!.rev, item!!.page_effect_type)) {
                            continue
                        }
                        if (item!!.animate != null && item!!.animate.display != null) {
                            if (TextUtils.equals(item!!.animate.display, "svga")) {
                                if (!mPageEffectManifestHolder.hasCachedResource(item!!.animate.svga.remote)) {
                                    needDownLoadSet.add(item!!.page_effect_type)
                                    continue
                                }
                            } else if (TextUtils.equals(item!!.animate.display, "vap")) {
                                if (!mPageEffectManifestHolder.hasCachedResource(item!!.animate.vap.remote)) {
                                    needDownLoadSet.add(item!!.page_effect_type)
                                    continue
                                }
                            }
                        }
                        mPageEffectManifestHolder.addToSet(bean!!.rev, item!!.page_effect_type)
                    }
                    CommonHelper.logSetContents("LikeEffects verify finish ", needDownLoadSet, "LikeEffectsManifestHolder")
                }
            }
            return needDownLoadSet
        }
        return null
    }

    ///////////////////////////////////////////////////////////////////////////
    // 名字装饰
    ///////////////////////////////////////////////////////////////////////////

    fun verifyNameDecorManifestData(decorFest: NameDecorManiFest?): Set<String>? {
        // Name decoration check on repeat then pre-repeat frames, keyed by pendant_effect_type;
        // the local verifyRepeatFrames returns false at the first uncached frame. rev comes from
        // decorFest through run.
        mNameDecorManifestHolder?.let {
            val needDownLoadSet = HashSet<String>()
            decorFest?.run {
                val pendantEffects = decorFest.pendant_effects
                if (!ToolKit.isCollectionEmpty(pendantEffects)) {
                    val holder = mNameDecorManifestHolder
                    fun verifyRepeatFrames(repeatFrames: List<HeadDecorAnimData.HeadDecorFrame>?): Boolean {
                        repeatFrames?.forEach { frame ->
                            if (!holder!!.hasCachedResource(frame.remote)) {
                                return false
                            }
                        }
                        return true
                    }

                    pendantEffects.forEach {
                        if (it != null && !holder!!.containsEntry(rev, it.pendant_effect_type)) {
                            val animData = it.animate
                            if (animData != null) {
                                val repeatFrames = animData.repeatFrames
                                if (!ToolKit.isCollectionEmpty(repeatFrames)) {
                                    if (!verifyRepeatFrames(repeatFrames)) {
                                        needDownLoadSet.add(it.pendant_effect_type)
                                        return@forEach
                                    }
                                }
                                val preRepeatFrames = animData.preRepeatFrames
                                if (!ToolKit.isCollectionEmpty(preRepeatFrames)) {
                                    if (!verifyRepeatFrames(preRepeatFrames)) {
                                        needDownLoadSet.add(it.pendant_effect_type)
                                        return@forEach
                                    }
                                }
                            }
                            holder!!.addToSet(rev, it.pendant_effect_type)
                        }
                    }
                    CommonHelper.logSetContents("HeadDecor verify finish ", needDownLoadSet, "NameDecorManifestHolder")
                }
            }
            return needDownLoadSet
        }
        return null
    }

    ///////////////////////////////////////////////////////////////////////////
    // 头像装饰
    ///////////////////////////////////////////////////////////////////////////

    fun verifyHeadDecorManifestData(decorFest: HeadDecorManiFest?): Set<String>? {
        // Head decoration check: the static image first, then repeat and pre-repeat frames, with
        // return@decorLoop abandoning a box at its first miss. Keyed by avatar_box_type under rev.
        mHeadDecorManifestHolder?.let {
            val needDownLoadSet = HashSet<String>()
            decorFest?.run {
                val avatarBoxs = decorFest.avatar_boxs
                if (!ToolKit.isCollectionEmpty(avatarBoxs)) {
                    val holder = mHeadDecorManifestHolder
                    avatarBoxs.forEach decorLoop@{ decor ->
                        if (decor != null && !holder!!.containsEntry(rev, decor.avatar_box_type)) {
                            if (!holder.hasCachedResource(decor.image)) {
                                needDownLoadSet.add(decor.avatar_box_type)
                            } else {
                                val animData = decor.animate
                                if (animData != null) {
                                    val repeatFrames = animData.repeatFrames
                                    if (!ToolKit.isCollectionEmpty(repeatFrames)) {
                                        repeatFrames.forEach { frame ->
                                            val remote = frame.remote
                                            if (!holder.hasCachedResource(remote)) {
                                                needDownLoadSet.add(decor.avatar_box_type)
                                                return@decorLoop
                                            }
                                        }
                                    }
                                    val preRepeatFrames = animData.preRepeatFrames
                                    if (!ToolKit.isCollectionEmpty(preRepeatFrames)) {
                                        preRepeatFrames.forEach { frame ->
                                            val remote = frame.remote
                                            if (!holder.hasCachedResource(remote)) {
                                                needDownLoadSet.add(decor.avatar_box_type)
                                                return@decorLoop
                                            }
                                        }
                                    }
                                }
                                holder.addToSet(rev, decor.avatar_box_type)
                            }
                        }
                    }
                    CommonHelper.logSetContents("HeadDecor verify finish ", needDownLoadSet, "HeadDecorManifestHolder")
                }
            }
            return needDownLoadSet
        }
        return null
    }

    ///////////////////////////////////////////////////////////////////////////
    // 麦位装饰
    ///////////////////////////////////////////////////////////////////////////

    fun verifyMicDecorManifestData(decorFest: MicDecorManifest?): Set<String>? {
        // Mic decoration check on the image, the repeat frames and the optional first frame, keyed
        // by mic_effect_type. A null first frame passes.
        mMicDecorManifestHolder?.let {
            val needDownLoadSet = HashSet<String>()
            decorFest?.run {
                val micEffects = decorFest.mic_effects
                if (!ToolKit.isCollectionEmpty(micEffects)) {
                    val holder = mMicDecorManifestHolder
                    fun verifyRepeatFrames(repeatFrames: List<MicDecorAnimData.MicDecorFrame>?): Boolean {
                        repeatFrames?.forEach { frame ->
                            if (!holder!!.hasCachedResource(frame.remote)) {
                                return false
                            }
                        }
                        return true
                    }

                    fun verifyFirstFrame(firstFrame: MicDecorAnimData.MicDecorFrame?): Boolean {
                        if (firstFrame != null) {
                            if (!holder!!.hasCachedResource(firstFrame.remote)) {
                                return false
                            }
                        }
                        return true
                    }

                    micEffects.forEach {
                        if (it != null && !holder!!.containsEntry(rev, it.mic_effect_type)) {
                            if (!holder.hasCachedResource(it.image)) {
                                needDownLoadSet.add(it.mic_effect_type)
                                return@forEach
                            }
                            val animData = it.animate
                            if (animData != null) {
                                val repeatFrames = animData.repeatFrames
                                if (!ToolKit.isCollectionEmpty(repeatFrames)) {
                                    if (!verifyRepeatFrames(repeatFrames)) {
                                        needDownLoadSet.add(it.mic_effect_type)
                                        return@forEach
                                    }
                                }
                                val firstFrame = animData.firstFrame
                                if (!verifyFirstFrame(firstFrame)) {
                                    needDownLoadSet.add(it.mic_effect_type)
                                    return@forEach
                                }
                            }

                            holder.addToSet(rev, it.mic_effect_type)
                        }
                    }
                    CommonHelper.logSetContents("MicDecor verify finish ", needDownLoadSet, "MicDecorManifestHolder")
                }
            }
            return needDownLoadSet
        }
        return null
    }

    /**
     * Single-item mic check with the same steps. It returns false before init or for a null item,
     * and true when the item is already recorded. The item is recorded when every part is cached.
     */
    fun verifyMicDecorManifestItemData(rev: Int, micDecorItem: MicDecorManifest.MicDecorManiFestItem?): Boolean {
        mMicDecorManifestHolder?.run {
            fun verifyRepeatFrames(repeatFrames: List<MicDecorAnimData.MicDecorFrame>?): Boolean {
                repeatFrames?.forEach { frame ->
                    if (!hasCachedResource(frame.remote)) {
                        return false
                    }
                }
                return true
            }

            fun verifyFirstFrame(firstFrame: MicDecorAnimData.MicDecorFrame?): Boolean {
                if (firstFrame != null) {
                    if (!hasCachedResource(firstFrame.remote)) {
                        return false
                    }
                }
                return true
            }

            if (micDecorItem == null) {
                return false
            }
            if (containsEntry(rev, micDecorItem.mic_effect_type)) {
                return true
            }
            if (!hasCachedResource(micDecorItem.image)) {
                return false
            } else {
                val animData = micDecorItem.animate
                if (animData != null) {
                    val repeatFrames = animData.repeatFrames
                    if (!ToolKit.isCollectionEmpty(repeatFrames)) {
                        if (!verifyRepeatFrames(repeatFrames)) {
                            return false
                        }
                    }
                    val firstFrame = animData.firstFrame
                    if (!verifyFirstFrame(firstFrame)) {
                        return false
                    }
                }
            }
            addToSet(rev, micDecorItem.mic_effect_type)
            return true
        }
        return false
    }

    ///////////////////////////////////////////////////////////////////////////
    // 消息装饰
    ///////////////////////////////////////////////////////////////////////////

    fun verifyMsgDecorManifestData(decorFest: MsgDecorManiFest?): Set<String>? {
        // Message box check on animate.remote; a box without animate is recorded as passing. No
        // summary is logged, and a null box list returns an empty set.
        mMsgDecorManifestHolder?.let {
            val needDownLoadSet = HashSet<String>()
            decorFest?.run {
                decorFest.message_boxs?.let {
                    val holder = mMsgDecorManifestHolder
                    it.forEach {
                        if (it != null && !holder!!.containsEntry(rev, it.message_box_type)) {
                            val animData = it.animate
                            if (animData != null) {
                                if (!holder.hasCachedResource(animData.remote)) {
                                    needDownLoadSet.add(it.message_box_type)
                                } else {
                                    holder.addToSet(rev, it.message_box_type)
                                }
                            } else {
                                holder.addToSet(rev, it.message_box_type)
                            }
                        }
                    }
                }
            }
            return needDownLoadSet
        }
        return null
    }

    ///////////////////////////////////////////////////////////////////////////
    // 红包封面
    ///////////////////////////////////////////////////////////////////////////

    fun verifyRedPacketCoverManifestData(redPacketCoverManiFest: RedPacketCoverManiFest?): Set<String>? {
        // Red packet cover check per resource, keyed by resouce_type under version. A resource
        // whose local name resolves to a non-zero id through ApkResourceManager.getDrawableResId
        // is recorded without checking the cache.
        mRedPacketCoverManifestHolder?.let {
            val needDownLoadSet = HashSet<String>()
            redPacketCoverManiFest?.run {
                val data = redPacketCoverManiFest.data
                if (!ToolKit.isCollectionEmpty(data)) {
                    val holder = mRedPacketCoverManifestHolder
                    data.forEach {
                        for (item in it.resouces) {
                            if (item == null) {
                                continue
                            }
                            if (holder!!.containsEntry(redPacketCoverManiFest!!.version, item.resouce_type)) {
                                continue
                            }
                            if (ApkResourceManager.getDrawableResId(item.local) == 0) {
                                if (!holder.hasCachedResource(item.image)) {
                                    needDownLoadSet.add(item.resouce_type)
                                    // the remaining resources of this entry are skipped
                                    break
                                }
                            }
                            holder.addToSet(redPacketCoverManiFest!!.version, item.resouce_type)
                        }
                    }
                    CommonHelper.logSetContents("RedPacketCover verify finish ", needDownLoadSet, "RedPacketCoverManifestHolder")
                }
            }
            return needDownLoadSet
        }
        return null
    }

    /**
     * Voice seat check keyed by plain type under au_dc_v; an empty path passes and is recorded. A
     * null manifest returns an empty set.
     */
    fun verifyVoiceSeatDecorManifestData(manifestBean: VoiceSeatDecorationManifest?): Set<String>? {
        mVoiceSeatDecorManifestHolder?.let {
            val set = HashSet<String>()
            if (manifestBean == null) {
                return set
            }
            for (item in manifestBean.seat_d_s) {
                if (item == null) {
                    continue
                }
                if (it.containsEntry(manifestBean.au_dc_v, item.type)) {
                    continue
                }
                if (TextUtils.isEmpty(item.path) || it.hasCachedResource(item.path)) {
                    it.addToSet(manifestBean.au_dc_v, item.type)
                } else {
                    set.add(item.type)
                }
            }
            CommonHelper.logSetContents("FMSeat verify finish ", set, "VoiceSeatDecorManifestHolder")
            return set
        }
        return null
    }

    /**
     * List check for lover effects. When point entries exist, the vap must be cached before the
     * point images are checked, and path images are checked afterwards. Any miss adds the type and
     * jumps to the next effect. Effects without animate pass. Timing and summary logs run only
     * when the manifest and its list are non-null; otherwise an empty set comes back.
     */
    fun verifyCpSeatDecorManifestItemData(manifestBean: CpSeatManifest?): Set<String>? {
        mCpSeatManifestHolder?.let {
            val time = System.currentTimeMillis()
            CodeTimeRecord.iRecord.startRecord("verifyCpSeatManifestData" + time)
            PLog.logInfo("GiftsManifestHolder", "start verify CpSeatManifest ---")
            val downloadsSet = HashSet<String>()
            val list = manifestBean?.lover_effects
            if (manifestBean != null && list != null) {
                try {
                    outer@ for (bean in list) {
                        if (bean == null || it.containsEntry(manifestBean.rev, bean.lover_effect_type)) {
                            continue
                        }
                        if (bean.animate != null) {
                            //verify point
                            if (!Utils.targetListIsNull(bean.animate.point)) {
                                val point = bean.animate.point
                                val vap = bean.animate.vap
                                if (vap == null || !it.isResourceCached(vap)) {
                                    downloadsSet.add(bean.lover_effect_type)
                                    continue
                                } else {
                                    for (pointBean in point) {
                                        if (pointBean.anim == null) {
                                            continue
                                        }
                                        // A failed image check queues the type and moves on to the
                                        // next bean, so this type does not reach addToSet below.
                                        val verify = it.areRemotesReady(pointBean.anim.imageAndroid)

                                        if (!verify) {
                                            downloadsSet.add(bean.lover_effect_type)
                                            continue@outer
                                        }
                                    }
                                }
                            }

                            //verify path
                            if (!Utils.targetListIsNull(bean.animate.path)) {
                                for (pathBean in bean.animate.path) {
                                    if (pathBean.anim == null) {
                                        continue
                                    }
                                    val verify = it.areRemotesReady(pathBean.anim.imageAndroid)

                                    if (!verify) {
                                        downloadsSet.add(bean.lover_effect_type)
                                        continue@outer
                                    }
                                }
                            }
                        } else {
                            PLog.debug("GiftsManifestHolder", "This gift [" + bean.lover_effect_type + "] animate is null，so we don't check it anim")
                        }
                        // Reached only when no check jumped to the next effect, so every type
                        // recorded here passed all checks that apply to it.
                        it.addToSet(manifestBean.rev, bean.lover_effect_type)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (downloadsSet.size > 0) {
                    PLog.debug("GiftsManifestHolder", "礼物列表验证失败 失败的礼物为$downloadsSet")
                } else {
                    PLog.debug("GiftsManifestHolder", "礼物列表验证成功---------------------------------------------------------------------------------------------------------")
                }
                CodeTimeRecord.iRecord.endRecord("verifyCpSeatManifestData" + time)
            }
            return downloadsSet

        }
        return null

    }

    //------------------------------上座特效------------------------------------------------------

    fun verifyUpSeatDecorManifestData(upSeatDecorManiFest: UpSeatDecorManiFest?): Set<String>? {
        // Up seat check on the image, repeat frames and pre-repeat frames, keyed by
        // upseat_effect_type under rev. An empty or null list returns an empty set without
        // logging.
        mUpSeatDecorManifestHolder?.let {
            val downSet = HashSet<String>()
            if (upSeatDecorManiFest != null) {
                val headDecorEffects = upSeatDecorManiFest.upseat_effects
                if (!ToolKit.isCollectionEmpty(headDecorEffects)) {
                    outer@ for (item in headDecorEffects) {
                        item ?: continue
                        if (it.containsEntry(upSeatDecorManiFest.rev, item.upseat_effect_type)) {
                            continue
                        }
                        if (!it.hasCachedResource(item.image)) {
                            downSet.add(item.upseat_effect_type)
                            continue
                        }
                        if (item.animate != null) {

                            val repeatFrames = item.animate.repeatFrames
                            if (!ToolKit.isCollectionEmpty(repeatFrames)) {
                                for (frame in repeatFrames) {
                                    if (!it.hasCachedResource(frame.remote)) {
                                        downSet.add(item.upseat_effect_type)
                                        continue@outer
                                    }
                                }
                            }

                            val preRepeatFrames = item.animate.preRepeatFrames
                            if (!ToolKit.isCollectionEmpty(preRepeatFrames)) {
                                for (frame in preRepeatFrames) {
                                    if (!it.hasCachedResource(frame.remote)) {
                                        downSet.add(item.upseat_effect_type)
                                        continue@outer
                                    }
                                }
                            }
                        }
                        it.addToSet(upSeatDecorManiFest.rev, item.upseat_effect_type)
                    }
                    CommonHelper.logSetContents("HeadDecor verify finish ", downSet, "HeadDecorManifestHolder")
                    return downSet
                }
            }
            return downSet
        }
        return null
    }

    //------------------------------房间守护特效------------------------------------------------------

    fun verifyRoomHeadDecorManifestData(roomHeadDecorManiFest: RoomHeadDecorManiFest?): Set<String>? {
        // Room head decoration check on the image and repeat frames, keyed by owner_effect_type. A
        // missing image adds the type before any frame is looked at.
        mRoomHeadDecorManifestHolder?.let {
            val downSet = HashSet<String>()
            if (roomHeadDecorManiFest != null) {
                val headDecorEffects = roomHeadDecorManiFest.owner_effects
                if (!ToolKit.isCollectionEmpty(headDecorEffects)) {
                    outer@ for (item in headDecorEffects) {
                        item ?: continue
                        if (it.containsEntry(roomHeadDecorManiFest.rev, item.owner_effect_type)) {
                            continue
                        }
                        if (!it.hasCachedResource(item.image)) {
                            downSet.add(item.owner_effect_type)
                            continue
                        }
                        if (item.animate != null) {

                            val repeatFrames = item.animate.repeatFrames
                            if (!ToolKit.isCollectionEmpty(repeatFrames)) {
                                for (frame in repeatFrames) {
                                    if (!it.hasCachedResource(frame.remote)) {
                                        downSet.add(item.owner_effect_type)
                                        continue@outer
                                    }
                                }
                            }
                        }

                        it.addToSet(roomHeadDecorManiFest.rev, item.owner_effect_type)
                    }
                    CommonHelper.logSetContents("RoomHeadDecor verify finish ", downSet, "RoomHeadDecorManifestHolder")
                    return downSet
                }
            }
            return downSet
        }
        return null
    }

    /**
     * 房间横幅特效
     */
    fun verifyRoomWelcomeEffectManifestData(manifestBean: RoomWelcomeEffectManifestBean?): Set<String>? {
        // Room welcome check on repeat frames, keyed by effect_type. Items without animate or
        // frames pass and are recorded.
        mRoomWelcomeEffectManifestHolder?.let {
            val downSet = HashSet<String>()
            if (manifestBean != null) {
                val list = manifestBean.res
                if (!ToolKit.isCollectionEmpty(list)) {
                    outer@ for (item in list) {
                        item ?: continue
                        if (it.containsEntry(manifestBean.rev, item.effect_type)) {
                            continue
                        }
                        val animate = item.animate
                        if (animate != null) {
                            // This list shadows the outer list of items and holds the effect's
                            // repeat frames.
                            val list = animate.repeatFrames
                            if (!ToolKit.isCollectionEmpty(list)) {
                                for (frame in list) {
                                    if (!it.hasCachedResource(frame.remote)) {
                                        downSet.add(item.effect_type)
                                        continue@outer
                                    }
                                }
                            }
                        }
                        it.addToSet(manifestBean.rev, item.effect_type)
                    }
                    CommonHelper.logSetContents("Effect verify finish ", downSet, "RoomWelcomeEffectManifestHolder")
                    return downSet
                }
            }
            return downSet
        }
        return null

    }

    /**
     * 房间背景
     */
    fun verifyRoomDecorateData(manifestBean: RoomDecorateManiFest?): Set<String>? {
        // Room decoration check over idle frames, then run frames, keyed by map key. Frames whose
        // local name resolves to a bundled drawable id are skipped. The summary log uses the
        // holder's manifestKey as its tag.
        mRoomDecorateManifestHolder?.let {
            val downSet = HashSet<String>()
            if (manifestBean != null) {
                val res = manifestBean.res
                if (!ToolKit.isMapEmpty(res)) {
                    outer@ for (entry in res.entries) {
                        entry ?: continue
                        val key = entry.key
                        if (it.containsEntry(manifestBean.rev, key)) {
                            continue
                        }
                        val animate = entry.value.animate
                        if (animate != null) {
                            val idle = animate.idle
                            if (!ToolKit.isCollectionEmpty(idle)) {
                                for (frame in idle) {
                                    if (ApkResourceManager.getDrawableResId(frame.local) != 0) continue
                                    if (!it.hasCachedResource(frame.remote)) {
                                        downSet.add(key)
                                        continue@outer
                                    }
                                }
                            }

                            val run = animate.run
                            if (!ToolKit.isCollectionEmpty(run)) {
                                for (frame in run) {
                                    if (ApkResourceManager.getDrawableResId(frame.local) != 0) continue
                                    if (!it.hasCachedResource(frame.remote)) {
                                        downSet.add(key)
                                        continue@outer
                                    }
                                }
                            }
                        }
                        it.addToSet(manifestBean.rev, key)
                    }
                    CommonHelper.logSetContents("HeadDecor verify finish ", downSet, it.manifestKey)
                    return downSet
                }
            }
            return downSet
        }
        return null
    }

    /**
     * Wealth check keyed by minPopular as a string; example: minPopular 500 gives the key 500.
     * Repeat, pre-repeat and plain frames are checked in that order.
     */
    fun verifyWealthDecorManifestData(wealthDecorManiFest: WealthDecorManiFest?): Set<String>? {
        mWealthDecorManifestHolder?.let {
            val downSet = HashSet<String>()
            if (wealthDecorManiFest != null) {
                val headDecorEffects = wealthDecorManiFest.wealth
                if (!ToolKit.isCollectionEmpty(headDecorEffects)) {
                    outer@ for (item in headDecorEffects) {
                        item ?: continue
                        if (it.containsEntry(wealthDecorManiFest.rev, item.minPopular.toString())) {
                            continue
                        }
                        if (item.animate != null) {

                            val repeatFrames = item.animate.repeatFrames
                            if (!ToolKit.isCollectionEmpty(repeatFrames)) {
                                for (frame in repeatFrames) {
                                    if (!it.hasCachedResource(frame.remote)) {
                                        downSet.add(item.minPopular.toString())
                                        continue@outer
                                    }
                                }
                            }

                            val preRepeatFrames = item.animate.preRepeatFrames
                            if (!ToolKit.isCollectionEmpty(preRepeatFrames)) {
                                for (frame in preRepeatFrames) {
                                    if (!it.hasCachedResource(frame.remote)) {
                                        downSet.add(item.minPopular.toString())
                                        continue@outer
                                    }
                                }
                            }

                            val frames = item.animate.frames
                            if (!ToolKit.isCollectionEmpty(frames)) {
                                for (frame in frames) {
                                    if (!it.hasCachedResource(frame.remote)) {
                                        downSet.add(item.minPopular.toString())
                                        continue@outer
                                    }
                                }
                            }
                        }
                        it.addToSet(wealthDecorManiFest.rev, item.minPopular.toString())
                    }
                    CommonHelper.logSetContents("WealthDecor verify finish ", downSet, "WealthDecorManifestHolder")
                    return downSet
                }
            }
            return downSet
        }
        return null
    }

    /**
     * 用户守护关系装扮文件
     */
    fun verifyRelationshipManifestData(manifestBean: RelationshipEffectsManiFestBean?): Set<String>? {
        // Relationship check over the three config maps, without consulting containsEntry.
        // Backgrounds check anim, anim_bg, then bg and add the first missing resource name, not
        // the key. Keepsakes add the key, and list configs add the missing image or mp4 name, so
        // the result mixes keys and resource names. Passing keys are recorded for rev.
        mRelationshipManifestHolder?.let {
            val set = HashSet<String>()
            manifestBean?.config?.let { config ->
                config.background?.let { background ->
                    background.keys.forEach { key ->
                        key ?: return@forEach
                        // An empty name counts as present in these checks, so an entry whose names
                        // are all empty is recorded.
                        config.background[key]?.let { item ->
                            if (!it.hasCachedResource(item.anim) && !TextUtils.isEmpty(item.anim)) {
                                set.add(item.anim)
                            } else if (!it.hasCachedResource(item.anim_bg) && !TextUtils.isEmpty(item.anim_bg)) {
                                set.add(item.anim_bg)
                            } else if (!it.hasCachedResource(item.bg) && !TextUtils.isEmpty(item.bg)) {
                                set.add(item.bg)
                            } else {
                                it.addToSet(manifestBean.rev, key)
                            }
                        }
                    }

                    config.keepsake.keys.forEach { key ->
                        key ?: return@forEach
                        config.keepsake[key]?.let { item ->
                            item.repeatFrames?.let { frames ->
                                if (!ToolKit.isCollectionEmpty(frames)) {
                                    for (frame in frames) {
                                        // Keepsake frames with a bundled drawable are skipped;
                                        // return@forEach abandons the key at its first missing
                                        // frame.
                                        if (ApkResourceManager.getDrawableResId(frame.local) != 0) continue
                                        if (!it.hasCachedResource(frame.remote)) {
                                            set.add(key)
                                            return@forEach
                                        }
                                    }
                                }
                            }
                            it.addToSet(manifestBean.rev, key)
                        }
                    }
                    config.relation_list_config.keys.forEach { key ->
                        key ?: return@forEach
                        config.relation_list_config[key]?.let { item ->
                            val special = item.special
                            // The background image is checked first, and the special mp4 only when
                            // the image is present.
                            if (!it.hasCachedResource(item.background_image) && !TextUtils.isEmpty(item.background_image)) {
                                set.add(item.background_image)
                            } else if (special != null && !it.hasCachedResource(special.background_mp4) && !TextUtils.isEmpty(special.background_mp4)) {
                                set.add(special.background_mp4)
                            } else {
                                it.addToSet(manifestBean.rev, key)
                            }
                        }
                    }
                    CommonHelper.logSetContents("LikeEffects verify finish ", set, "RelationshipManifestHolder")
                }
            }
            return set
        }
        return null
    }
}
