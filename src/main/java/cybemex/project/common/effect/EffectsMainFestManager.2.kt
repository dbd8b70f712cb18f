package cybemex.project.common.effect

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.LruCache
import com.mirezo.ToolKit
import java.io.InputStream
import cybemex.project.common.effect.blesscard.BlessCardManifest
import cybemex.project.common.effect.entereffect.EnterEffectManifestBean
import cybemex.project.common.effect.manifest.EffectsManifestHolder
import cybemex.project.common.effect.manifest.GiftsManifestHolder
import cybemex.project.common.effect.micdecor.MicDecorManifest
import cybemex.project.common.effect.namedecor.NameDecorManiFest
import cybemex.project.common.effect.relationship.CustomRelationshipSeatAnim
import cybemex.project.common.effect.relationship.RelationshipDressUpEffectsManiFestBean
import cybemex.project.common.effect.roomheaddecor.RoomHeadDecorManiFest
import cybemex.project.common.effect.roomwelcome.RoomWelcomeEffectManifestBean
import cybemex.project.common.effect.shimmerdecor.ShimmerDecorManiFest
import cybemex.project.common.effect.upseat.UpSeatDecorManiFest
import cybemex.project.common.effect.wealthdecor.WealthDecorManiFest

// Holds the lookup functions that find decor items and build input streams or cache paths
// from the per-type manifest holders.
enum class EffectsMainFestManager {

    /**
     * The single enum constant acts as the process-wide instance. The companion functions reach
     * all state through it.
     */
    aManager;

    /**
     * These are all nullable because they are set only in init, which is not called at
     * construction.
     */
    private var mGiftGivingManifestHolder: EffectsManifestHolder<GiftGivingManifestBean>? = null
    private var mLikeEffectsManifestHolder: EffectsManifestHolder<LikeEffectsManifestBean>? = null
    private var mLabelEffectsManifestHolder: EffectsManifestHolder<LabelEffectsManifestBean>? = null
    private var mEmotionManifestHolder: EffectsManifestHolder<EmotionManifest>? = null
    private var mGiftsManifestHolder: GiftsManifestHolder? = null
    private var mMsgDecorManifestHolder: EffectsManifestHolder<MsgDecorManifestBean>? = null
    private var mRelationshipManifestHolder: EffectsManifestHolder<RelationshipEffectsManiFestBean>? = null
    private var mEnterEffectManifestHolder: EffectsManifestHolder<EnterEffectManifestBean>? = null
    private var mRelationshipDressUpManifestHolder: EffectsManifestHolder<RelationshipDressUpEffectsManiFestBean>? = null
    private var mPageEffectManifestHolder: EffectsManifestHolder<PageEffectManifestBean>? = null
    private var mMedalManifestHolder: EffectsManifestHolder<MedalManifest>? = null
    private var mRoomWelcomeEffectManifestHolder: EffectsManifestHolder<RoomWelcomeEffectManifestBean>? = null
    private var mWealthDecorManifestHolder: EffectsManifestHolder<WealthDecorManiFest>? = null
    private var mShimmerDecorManifestHolder: EffectsManifestHolder<ShimmerDecorManiFest>? = null
    private var mRoomHeadDecorManifestHolder: EffectsManifestHolder<RoomHeadDecorManiFest>? = null
    private var mRoomDecorateManifestHolder: EffectsManifestHolder<RoomDecorateManifest>? = null
    private var mHeadDecorManifestHolder: EffectsManifestHolder<HeadDecorManiFest>? = null
    private var mNameDecorManifestHolder: EffectsManifestHolder<NameDecorManiFest>? = null
    private var mMicDecorManifestHolder: EffectsManifestHolder<MicDecorManifest>? = null
    private var mUpSeatDecorManifestHolder: EffectsManifestHolder<UpSeatDecorManiFest>? = null
    private var mBlessCardManifestHolder: EffectsManifestHolder<BlessCardManifest>? = null
    private var mCpSeatManifestHolder: EffectsManifestHolder<CpSeatManifest>? = null
    private var mCardDecorManifestHolder: EffectsManifestHolder<CardDecorManifest>? = null
    private var mRedPacketCoverManifestHolder: EffectsManifestHolder<RedPacketCoverManifest>? = null
    private var mFamilyDecorManifestHolder: EffectsManifestHolder<FamilyDecorManifest>? = null

    /**
     * Cache for message decor bitmaps. Because sizeOf reports kilobytes, the limit of 30 is 30 KB
     * in total, not 30 entries. For example, a 40x40 ARGB_8888 bitmap is 6400 bytes and counts as
     * 6.
     */
    private val mMsgDecorCache = object : LruCache<String, Bitmap>(30) {
        override fun sizeOf(key: String?, value: Bitmap?): Int {
            value?.let {
                // Integer division rounds down, so any bitmap under 1024 bytes counts as 0 and
                // uses none of the budget.
                return it.byteCount / 1024
            }
            return 1
        }

        // This runs on eviction, on remove, and when put replaces an existing key. In each case
        // the old bitmap is recycled.
        override fun entryRemoved(
            evicted: Boolean,
            key: String?,
            oldValue: Bitmap?,
            newValue: Bitmap?
        ) {
            oldValue?.let {
                // After recycle the bitmap can no longer be drawn. Callers must not keep a bitmap
                // from GetDrawableFromCache once its key may have been evicted or overwritten.
                it.recycle()
            }
        }
    }

    /**
     * Every holder reads its manifest from the app's private files directory. Until this runs, all
     * holders are null. Every stream getter then returns null, every path getter returns "", and
     * every Find returns null. Calling it again replaces all holders with new instances.
     */
    private fun init(context: Context) {
        val filepath = context.filesDir.absolutePath
        mGiftGivingManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_GIFT_GIVING)
        mLikeEffectsManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_LIKE_EFFECT)
        mLabelEffectsManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_LABEL_EFFECT)
        mEmotionManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_EMOTION)
        mGiftsManifestHolder = GiftsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_GIFTS)
        mMsgDecorManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_MSG_DECOR)
        mRelationshipManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_RELATIONSHIP)
        mEnterEffectManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_ENTER_EFFECT)
        mRelationshipDressUpManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_RELATIONSHIP_DRESS_UP)
        mPageEffectManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_PAGE_EFFECT)
        mMedalManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_MEDAL_EFFECT)
        mRoomWelcomeEffectManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_ROOM_WELCOME_EFFECT)
        mWealthDecorManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_WEALTH_DECOR)
        mShimmerDecorManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_SHIMMER_DECOR)
        mRoomHeadDecorManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_ROOM_HEAD_DECOR)
        mRoomDecorateManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_ROOM_DECORATE_DECOR)
        mHeadDecorManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_HEAD_DECOR)
        mNameDecorManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_NAME_DECOR)
        mMicDecorManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_MIC_DECOR)
        mUpSeatDecorManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_UP_SEAT_DECOR)
        mBlessCardManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_BLESS_CARD)
        mCpSeatManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_CP_SEAT)
        mCardDecorManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_CARD_DECOR,)
        mRedPacketCoverManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_RED_PACKET_COVER,)
        mFamilyDecorManifestHolder =
            EffectsManifestHolder(filepath, EffectsManagerHelper.MANIFEST_FAMILY_DECOR,)
        // This must come after mCardDecorManifestHolder is assigned above. Before that, the safe
        // call would skip the refresh silently.
        mCardDecorManifestHolder?.refreshCards()
    }

    companion object {
        @JvmStatic
        fun Init(context: Context) {
            // The context is used only to resolve filesDir during init and is not stored.
            aManager.init(context)
        }

        @JvmStatic
        fun GiftGivingEffectsInputStream(key: String?): InputStream? {
            return aManager.mGiftGivingManifestHolder?.openCacheStream(key)
        }

        @JvmStatic
        fun GetGiftImageInputStream(key: String?): InputStream? {
            return aManager.mGiftsManifestHolder?.openCacheStream(key)
        }

        /**
         * The path is built whether or not the file exists. Use GetExistImageCacheFilePath when
         * existence matters.
         */
        @JvmStatic
        fun GetImageCacheFilePath(giftName: String?): String {
            return aManager.mGiftsManifestHolder?.getCachePath(giftName) ?: ""
        }

        /**
         * Returns a path only when isResourceCached confirms the gift file is present. Otherwise
         * it returns "", including before Init.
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
         * Returns the first item, in manifest order, whose minPopular is at most popular and that
         * is open. The list order therefore decides the tier. For example, with popular 500 and
         * minPopular values [1000, 300, 0], the 300 item is returned if it is open. If it is
         * closed, the 0 item is returned if that one is open.
         */
        @JvmStatic
        fun FindWealthDecorManiFestItem(popular: Long): WealthDecorManiFest.WealthDecorManiFestItem? {
            var result: WealthDecorManiFest.WealthDecorManiFestItem? = null
            aManager.mWealthDecorManifestHolder?.let {
                val manifest = it.getManifest()
                // A missing or empty wealth list asks EffectsManager to refresh the manifest and
                // returns null for this call, so the refreshed data is only seen on a later
                // lookup.
                if (manifest == null || ToolKit.isCollectionEmpty(manifest.wealth)) {
                    EffectsManager.RefreshWealthDecorManiFest(null)
                    return null
                }
                for (i in 0 until manifest.wealth.size) {
                    // Items below the threshold are skipped even when open, and closed items are
                    // skipped even when they qualify. The scan then continues to later entries.
                    if (popular >= manifest.wealth[i].minPopular) {
                        if (manifest.wealth[i].open) {
                            result = manifest.wealth[i]
                            break
                        }
                    }
                }
            }
            // This is still null when the holder is absent or when no item both qualifies and is
            // open.
            return result
        }

        @JvmStatic
        fun GetRoomWelcomeEffectImageInputStream(key: String?): InputStream? {
            return aManager.mRoomWelcomeEffectManifestHolder?.openCacheStream(key)
        }

        @JvmStatic
        fun FindRoomWelcomeEffectManiFestItem(key: String?): RoomWelcomeEffectManifestBean.RoomWelcomeEffectManiFestItem? {
            // The empty-key check comes before getManifest, so an empty key never touches the
            // manifest.
            aManager.mRoomWelcomeEffectManifestHolder?.let {
                if (TextUtils.isEmpty(key)) {
                    return null
                }
                val manifest = it.getManifest()
                return manifest?.getItem(key)
            } ?: return null
        }


        @JvmStatic
        fun FindEnterEffectManiFestItem(adminLevel: String?): EnterEffectManifestBean.EnterEffectManiFestItem? {
            // Unlike the other Find functions, the manifest is fetched before the empty check.
            // Either way, an empty adminLevel returns null.
            aManager.mEnterEffectManifestHolder?.let {
                val manifest = it.getManifest()
                if (TextUtils.isEmpty(adminLevel)) {
                    return null
                }
                return manifest?.getItem(adminLevel)
            } ?: return null
        }

        /**
         * getCachePath is always called once the holder exists, even when adminLevel is empty, the
         * item is missing or it has no remote anim. In those cases it receives an empty name, so
         * callers cannot take a non-empty result as proof that an item was found.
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
                                    remotePath = item.animate.anim.remote
                                }
                            }
                        }
                    }
                }
                // A holder that exists always gives a non-null String here, because any null from
                // getCachePath becomes "".
                return it.getCachePath(remotePath) ?: ""
            }?: return ""
        }

        /**
         * Follows the same pattern as GetFindEnterEffectManiFilePathByType. When no item or remote
         * anim is found, getCachePath still runs with an empty name.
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
            // Returns null on a miss, including after the entry was evicted to keep the total
            // within 30 KB.
            return aManager.mMsgDecorCache[key]
        }

        /**
         * Putting a new bitmap under a key already in the cache recycles the bitmap stored there
         * before.
         */
        @JvmStatic
        fun PutIntoCache(key: String, bitmap: Bitmap) {
            aManager.mMsgDecorCache.put(key, bitmap)
        }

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
         * Returns null when the holder is missing, giftname is empty, the manifest is not loaded
         * or find has no match.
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
         * Uses the same lookup as FindRelationshipDressUpFromGiftManifest but returns only the
         * animate part. A match whose animate is null also yields null.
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

        @JvmStatic
        fun GetCpSeatManifestFilePath(key: String?): String {
            return aManager.mCpSeatManifestHolder?.getCachePath(key) ?: ""
        }

        @JvmStatic
        fun GetCpSeatImageInputStream(key: String?): InputStream? {
            return aManager.mCpSeatManifestHolder?.openCacheStream(key)
        }

        /**
         * filePath becomes null when the key has no item or the item has no animate value. It
         * stays empty when key is empty. Either value is still passed to getCachePath.
         */
        @JvmStatic
        fun GetBlessCardCacheFilePathByType(key: String?): String {
            var filePath: String? = ""
            aManager.mBlessCardManifestHolder?.let {
                if (!TextUtils.isEmpty(key)) {
                    val manifest = it.getManifest()
                    manifest?.let { bless ->
                        filePath = bless.getItem(key)?.animate
                    }
                }
                // Unlike the other path getters, this one has no ?: "" fallback, so it returns
                // whatever getCachePath yields for a null or empty name.
                return it.getCachePath(filePath)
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
    }

}
