package cybemex.project.common.effect

import cybemex.project.common.effect.entereffect.EnterEffectManifestHolder
import cybemex.project.common.effect.familydecor.FamilyDecorManiFest
import cybemex.project.common.effect.gifts.GiftGivingEffectsManiFestBean
import cybemex.project.common.effect.gifts.GiftGivingManifestHolder
import cybemex.project.common.effect.headdecor.HeadDecorManiFest
import cybemex.project.common.effect.label.LabelEffectsManiFestBean
import cybemex.project.common.effect.like.LikeEffectsManiFestBean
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
import cybemex.project.common.effect.medal.MedalManifestBean
import cybemex.project.common.effect.medal.MedalManifestHolder
import cybemex.project.common.effect.micdecor.MicDecorManifest
import cybemex.project.common.effect.msgdecor.MsgDecorManiFest
import cybemex.project.common.effect.namedecor.NameDecorManiFest
import cybemex.project.common.effect.pageeffect.PageEffectManifest
import cybemex.project.common.effect.pageeffect.PageEffectManifestHolder
import cybemex.project.common.effect.redpacketcover.RedPacketCoverManiFest
import cybemex.project.common.effect.relationship.RelationshipDressUpEffectsManiFestBean
import cybemex.project.common.effect.relationship.RelationshipDressUpManifestHolder
import cybemex.project.common.effect.relationship.RelationshipEffectsManiFestBean
import cybemex.project.common.effect.relationship.RelationshipManifestHolder
import cybemex.project.common.effect.room.RoomDecorateManiFest
import cybemex.project.common.effect.room.RoomDecorateManifestHolder
import cybemex.project.common.effect.roomheaddecor.RoomHeadDecorManiFest
import cybemex.project.common.effect.roomwelcome.RoomWelcomeEffectManifestBean
import cybemex.project.common.effect.roomwelcome.RoomWelcomeEffectManifestHolder
import cybemex.project.common.effect.seat.FmSeatDecorationManifest
import cybemex.project.common.effect.seat.VoiceSeatDecorationManifest
import cybemex.project.common.effect.shimmerdecor.ShimmerDecorManiFest
import cybemex.project.common.effect.upseat.UpSeatDecorManiFest
import cybemex.project.common.effect.wealthdecor.WealthDecorManiFest
import cybemex.project.common.exhibition.gift.model.GiftManifest

// Each getter returns null (manifest) or 0 (version) while its holder is not set.
enum class EffectsMainFestManager {
    /**
     * Being the single constant makes aManager the one shared instance. Java reaches it as
     * EffectsMainFestManager.aManager.
     */
    aManager;

    @JvmField var mEnterEffectManifestHolder: EnterEffectManifestHolder? = null
    @JvmField var mFamilyDecorManifestHolder: FamilyDecorManifestHolder? = null
    @JvmField var mFmSeatDecorManifestHolder: FmSeatDecorManifestHolder? = null
    @JvmField var mGiftGivingManifestHolder: GiftGivingManifestHolder? = null
    @JvmField var mGiftsManifestHolder: GiftsManifestHolder? = null
    @JvmField var mHeadDecorManifestHolder: HeadDecorManifestHolder? = null
    @JvmField var mLabelEffectsManifestHolder: LabelEffectsManifestHolder? = null
    @JvmField var mLikeEffectsManifestHolder: LikeEffectsManifestHolder? = null
    @JvmField var mMedalManifestHolder: MedalManifestHolder? = null
    @JvmField var mMicDecorManifestHolder: MicDecorManifestHolder? = null
    @JvmField var mMsgDecorManifestHolder: MsgDecorManifestHolder? = null
    @JvmField var mNameDecorManifestHolder: NameDecorManifestHolder? = null
    @JvmField var mPageEffectManifestHolder: PageEffectManifestHolder? = null
    @JvmField var mRedPacketCoverManifestHolder: RedPacketCoverManifestHolder? = null
    @JvmField var mRelationshipDressUpManifestHolder: RelationshipDressUpManifestHolder? = null
    @JvmField var mRelationshipManifestHolder: RelationshipManifestHolder? = null
    @JvmField var mRoomDecorateManifestHolder: RoomDecorateManifestHolder? = null
    @JvmField var mRoomHeadDecorManifestHolder: RoomHeadDecorManifestHolder? = null
    @JvmField var mRoomWelcomeEffectManifestHolder: RoomWelcomeEffectManifestHolder? = null
    @JvmField var mShimmerDecorManifestHolder: ShimmerDecorManifestHolder? = null
    @JvmField var mUpSeatDecorManifestHolder: UpSeatDecorManifestHolder? = null
    @JvmField var mVoiceSeatDecorManifestHolder: VoiceSeatDecorManifestHolder? = null
    @JvmField var mWealthDecorManifestHolder: WealthDecorManifestHolder? = null

    /**
     * A returned 0 cannot tell an unset holder from a holder whose own version is 0.
     */
    fun getEnterEffectVersion(): Int {
        return mEnterEffectManifestHolder?.version ?: 0
    }

    /**
     * The `as FamilyDecorManiFest?` cast passes a null manifest through as null, but throws
     * ClassCastException if the holder carries a manifest of another type. Every manifest getter
     * below casts the same way.
     */
    fun getFamilyDecorManiFest(): FamilyDecorManiFest? {
        return mFamilyDecorManifestHolder?.manifest as FamilyDecorManiFest?
    }

    fun getFamilyDecorVersion(): Int {
        return mFamilyDecorManifestHolder?.version ?: 0
    }

    /**
     * A version and its manifest come from two calls, and each call reads the holder field afresh.
     * If the field is reassigned between the calls, the version and manifest describe different
     * holders.
     */
    fun getFmSeatDecorVersion(): Int {
        return mFmSeatDecorManifestHolder?.version ?: 0
    }

    fun getFmSeatDecorationManifest(): FmSeatDecorationManifest? {
        return mFmSeatDecorManifestHolder?.manifest as FmSeatDecorationManifest?
    }

    /**
     * This reads the same holder with the same cast as getGiftGivingEffectsManiFest, so both
     * return the same object.
     */
    fun getGiftGivingDecorManiFest(): GiftGivingEffectsManiFestBean? {
        return mGiftGivingManifestHolder?.manifest as GiftGivingEffectsManiFestBean?
    }

    fun getGiftGivingEffectsManiFest(): GiftGivingEffectsManiFestBean? {
        return mGiftGivingManifestHolder?.manifest as GiftGivingEffectsManiFestBean?
    }

    fun getGiftGivingEffectsVersion(): Int {
        return mGiftGivingManifestHolder?.version ?: 0
    }

    /**
     * GiftManifest comes from the exhibition gift model and has its own holder, separate from the
     * gift-giving effects holder.
     */
    fun getGiftManifest(): GiftManifest? {
        return mGiftsManifestHolder?.manifest as GiftManifest?
    }

    fun getGiftManifestVersion(): Int {
        return mGiftsManifestHolder?.version ?: 0
    }

    fun getHeadDecorManiFest(): HeadDecorManiFest? {
        return mHeadDecorManifestHolder?.manifest as HeadDecorManiFest?
    }

    fun getHeadDecorVersion(): Int {
        return mHeadDecorManifestHolder?.version ?: 0
    }

    fun getLabelEffectsManiFest(): LabelEffectsManiFestBean? {
        return mLabelEffectsManifestHolder?.manifest as LabelEffectsManiFestBean?
    }

    fun getLabelEffectsVersion(): Int {
        return mLabelEffectsManifestHolder?.version ?: 0
    }

    fun getLikeEffectsManiFest(): LikeEffectsManiFestBean? {
        return mLikeEffectsManifestHolder?.manifest as LikeEffectsManiFestBean?
    }

    fun getLikeEffectsVersion(): Int {
        return mLikeEffectsManifestHolder?.version ?: 0
    }

    fun getMedalEffectManiFest(): MedalManifestBean? {
        return mMedalManifestHolder?.manifest as MedalManifestBean?
    }

    fun getMedalEffectVersion(): Int {
        return mMedalManifestHolder?.version ?: 0
    }

    fun getMicDecorManiFest(): MicDecorManifest? {
        return mMicDecorManifestHolder?.manifest as MicDecorManifest?
    }

    fun getMicDecorVersion(): Int {
        return mMicDecorManifestHolder?.version ?: 0
    }

    fun getMsgDecorManiFest(): MsgDecorManiFest? {
        return mMsgDecorManifestHolder?.manifest as MsgDecorManiFest?
    }

    fun getMsgDecorVersion(): Int {
        return mMsgDecorManifestHolder?.version ?: 0
    }

    fun getNameDecorManiFest(): NameDecorManiFest? {
        return mNameDecorManifestHolder?.manifest as NameDecorManiFest?
    }

    fun getNameDecorVersion(): Int {
        return mNameDecorManifestHolder?.version ?: 0
    }

    fun getPageEffectManiFest(): PageEffectManifest? {
        return mPageEffectManifestHolder?.manifest as PageEffectManifest?
    }

    fun getPageEffectVersion(): Int {
        return mPageEffectManifestHolder?.version ?: 0
    }

    fun getRedPacketCoverManiFest(): RedPacketCoverManiFest? {
        return mRedPacketCoverManifestHolder?.manifest as RedPacketCoverManiFest?
    }

    fun getRedPacketCoverVersion(): Int {
        return mRedPacketCoverManifestHolder?.version ?: 0
    }

    /**
     * This is identical to getRelationshipDressUpManifest below, and both return the same object
     * from one holder.
     */
    fun getRelationshipDressUpManiFest(): RelationshipDressUpEffectsManiFestBean? {
        return mRelationshipDressUpManifestHolder?.manifest as RelationshipDressUpEffectsManiFestBean?
    }

    fun getRelationshipDressUpManifest(): RelationshipDressUpEffectsManiFestBean? {
        return mRelationshipDressUpManifestHolder?.manifest as RelationshipDressUpEffectsManiFestBean?
    }

    fun getRelationshipDressUpVersion(): Int {
        return mRelationshipDressUpManifestHolder?.version ?: 0
    }

    fun getRelationshipManiFest(): RelationshipEffectsManiFestBean? {
        return mRelationshipManifestHolder?.manifest as RelationshipEffectsManiFestBean?
    }

    fun getRelationshipVersion(): Int {
        return mRelationshipManifestHolder?.version ?: 0
    }

    fun getRoomDecorateManiFest(): RoomDecorateManiFest? {
        return mRoomDecorateManifestHolder?.manifest as RoomDecorateManiFest?
    }

    fun getRoomDecorateVersion(): Int {
        return mRoomDecorateManifestHolder?.version ?: 0
    }

    fun getRoomHeadDecorManiFest(): RoomHeadDecorManiFest? {
        return mRoomHeadDecorManifestHolder?.manifest as RoomHeadDecorManiFest?
    }

    fun getRoomHeadDecorVersion(): Int {
        return mRoomHeadDecorManifestHolder?.version ?: 0
    }

    fun getRoomWelcomeEffectManiFest(): RoomWelcomeEffectManifestBean? {
        return mRoomWelcomeEffectManifestHolder?.manifest as RoomWelcomeEffectManifestBean?
    }

    fun getRoomWelcomeEffectVersion(): Int {
        return mRoomWelcomeEffectManifestHolder?.version ?: 0
    }

    fun getShimmerDecorVersion(): Int {
        return mShimmerDecorManifestHolder?.version ?: 0
    }

    fun getShimmerManifest(): ShimmerDecorManiFest? {
        return mShimmerDecorManifestHolder?.manifest as ShimmerDecorManiFest?
    }

    fun getUpSeatDecorManiFest(): UpSeatDecorManiFest? {
        return mUpSeatDecorManifestHolder?.manifest as UpSeatDecorManiFest?
    }

    fun getUpSeatDecorVersion(): Int {
        return mUpSeatDecorManifestHolder?.version ?: 0
    }

    fun getVoiceSeatDecorVersion(): Int {
        return mVoiceSeatDecorManifestHolder?.version ?: 0
    }

    fun getVoiceSeatDecorationManifest(): VoiceSeatDecorationManifest? {
        return mVoiceSeatDecorManifestHolder?.manifest as VoiceSeatDecorationManifest?
    }

    fun getWealthDecorManiFest(): WealthDecorManiFest? {
        return mWealthDecorManifestHolder?.manifest as WealthDecorManiFest?
    }

}
