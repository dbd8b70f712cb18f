package cybemex.project.common.effect

import com.garteria.PLog
import cybemex.project.common.effect.blesscard.BlessCardManifest
import cybemex.project.common.effect.carddecor.CardDecorManifest
import cybemex.project.common.effect.cpseat.CpSeatManifest
import cybemex.project.common.effect.entereffect.EnterEffectManifestHolder
import cybemex.project.common.effect.gifts.GiftGivingManifestHolder
import cybemex.project.common.effect.manifest.BlessCardManifestHolder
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
import cybemex.project.common.effect.medal.MedalManifestHolder
import cybemex.project.common.effect.pageeffect.PageEffectManifestHolder
import cybemex.project.common.effect.relationship.RelationshipDressUpManifestHolder
import cybemex.project.common.effect.relationship.RelationshipManifestHolder
import cybemex.project.common.effect.room.RoomDecorateManifestHolder
import cybemex.project.common.effect.roomwelcome.RoomWelcomeEffectManifestHolder
import cybemex.project.common.tool.GsonParser

// Manager that keeps one optional holder per effect kind and removes or saves
// their stored manifests and versions.
enum class EffectsMainFestManager {

    /**
     * Being the sole enum constant, aManager is the single process-wide instance, created by the
     * JVM on first use of the enum, so every caller shares the same holder fields.
     */
    aManager; //实例

    /**
     * JvmField exposes each holder as a plain public field, so Java callers read and assign it
     * directly with no getter or setter. Each holder stays null until some caller assigns it; this
     * class never creates one.
     */
    @JvmField
    var mEnterEffectManifestHolder: EnterEffectManifestHolder? = null

    @JvmField
    var mMedalManifestHolder: MedalManifestHolder? = null

    @JvmField
    var mFamilyDecorManifestHolder: FamilyDecorManifestHolder? = null

    @JvmField
    var mRedPacketCoverManifestHolder: RedPacketCoverManifestHolder? = null

    @JvmField
    var mRoomDecorateManifestHolder: RoomDecorateManifestHolder? = null

    @JvmField
    var mFmSeatDecorManifestHolder: FmSeatDecorManifestHolder? = null

    @JvmField
    var mMicDecorManifestHolder: MicDecorManifestHolder? = null

    @JvmField
    var mHeadDecorManifestHolder: HeadDecorManifestHolder? = null

    @JvmField
    var mMsgDecorManifestHolder: MsgDecorManifestHolder? = null

    @JvmField
    var mNameDecorManifestHolder: NameDecorManifestHolder? = null

    @JvmField
    var mVoiceSeatDecorManifestHolder: VoiceSeatDecorManifestHolder? = null

    @JvmField
    var mRoomWelcomeEffectManifestHolder: RoomWelcomeEffectManifestHolder? = null

    @JvmField
    var mRoomHeadDecorManifestHolder: RoomHeadDecorManifestHolder? = null

    @JvmField
    var mUpSeatDecorManifestHolder: UpSeatDecorManifestHolder? = null

    @JvmField
    var mWealthDecorManifestHolder: WealthDecorManifestHolder? = null

    @JvmField
    var mGiftGivingManifestHolder: GiftGivingManifestHolder? = null

    @JvmField
    var mShimmerDecorManifestHolder: ShimmerDecorManifestHolder? = null

    @JvmField
    var mRelationshipManifestHolder: RelationshipManifestHolder? = null

    @JvmField
    var mCpSeatManifestHolder: CpSeatManifestHolder? = null

    @JvmField
    var mEmotionManifestHolder: EmotionManifestHolder? = null

    @JvmField
    var mLabelEffectsManifestHolder: LabelEffectsManifestHolder? = null

    @JvmField
    var mLikeEffectsManifestHolder: LikeEffectsManifestHolder? = null

    @JvmField
    var mGiftsManifestHolder: GiftsManifestHolder? = null

    @JvmField
    var mRelationshipDressUpManifestHolder: RelationshipDressUpManifestHolder? = null

    @JvmField
    var mPageEffectManifestHolder: PageEffectManifestHolder? = null

    @JvmField
    var mBlessCardManifestHolder: BlessCardManifestHolder? = null

    @JvmField
    var mCardDecorManifestHolder: CardDecorManifestHolder? = null

    /**
     * Every remove method is a no-op while its holder is null. The Manifest and Version removals
     * are independent, so deleting one cache file leaves the other in place unless both methods
     * are called.
     */
    fun removeCpSeatManifest() {
        mCpSeatManifestHolder?.deleteManifestCacheFile()
    }

    /**
     * Removing only the version file keeps the cached manifest file, so the two files can disagree
     * until the other one is removed too.
     */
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
     * Does nothing if mBlessCardManifestHolder is null. Steps run in order: store JSON under
     * manifestKey, set the version, then set the in-memory manifest. A failure at one step skips
     * the steps after it, but steps already done are not rolled back.
     */
    fun saveBlessCardManifest(blessCardManifest: BlessCardManifest) {
        mBlessCardManifestHolder?.run {
            try {
                val json: String? = GsonParser.getGson().toJson(blessCardManifest)
                // The JSON is written before rev is checked, so a manifest whose rev is null still
                // leaves its JSON stored under manifestKey, even though the version and in-memory
                // manifest are then left unchanged.
                this.helper.save(this.manifestKey, json)
                // rev!! throws NullPointerException when rev is null. The catch below absorbs it,
                // so setManifest is skipped and the holder keeps its previous version and
                // manifest.
                this.setVersion(blessCardManifest.rev!!)
                // The in-memory manifest is set last, so it is replaced only after the JSON write
                // and setVersion have both succeeded.
                this.setManifest(blessCardManifest)
                PLog.logInfo("BlessCardManifestHolder", "save BlessCard: success")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                PLog.logInfo("BlessCardManifestHolder", "save BlessCard failed")
            }
        }
    }

    /**
     * Same steps and failure handling as saveBlessCardManifest. Nothing happens while
     * mCardDecorManifestHolder is null, and a null rev leaves the JSON stored but the version and
     * manifest unchanged.
     */
    fun saveCardDecorManifest(cardDecorManifest: CardDecorManifest) {
        mCardDecorManifestHolder?.run {
            try {
                val json: String? = GsonParser.getGson().toJson(cardDecorManifest)
                this.helper.save(this.manifestKey, json)
                this.setVersion(cardDecorManifest.rev!!)
                this.setManifest(cardDecorManifest)
                PLog.logInfo("CardDecorManifestHolder", "saveCardDecor: success")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                PLog.logInfo("CardDecorManifestHolder", "saveCardDecor failed")
            }
        }
    }

    /**
     * Same steps and failure handling as saveBlessCardManifest, applied to mCpSeatManifestHolder.
     * It runs only when that holder is set, and a null rev stops the save after the JSON write.
     */
    fun saveCpSeatManifest(cpSeatManifest: CpSeatManifest) {
        mCpSeatManifestHolder?.run {
            try {
                val json: String? = GsonParser.getGson().toJson(cpSeatManifest)
                this.helper.save(this.manifestKey, json)
                this.setVersion(cpSeatManifest.rev!!)
                this.setManifest(cpSeatManifest)
                PLog.logInfo("GiftsManifestHolder", "save giftsManifest: success")
            } catch (e: Exception) {
                e.printStackTrace()
                PLog.logInfo("GiftsManifestHolder", "save giftsManifest: failed")
            }
        }
    }

}
