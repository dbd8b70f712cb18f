package cybemex.project.common.effect

import android.text.TextUtils
import com.nornedex.GlobalUserState
import com.mirezo.ToolKit
import cybemex.project.common.effect.blesscard.BlessCardManifest
import cybemex.project.common.effect.carddecor.CardDecorManifest
import cybemex.project.common.effect.cpseat.CpSeatManifest
import cybemex.project.common.effect.emotion.EmotionManiFest
import cybemex.project.common.effect.entereffect.EnterEffectManifestBean
import cybemex.project.common.effect.entereffect.EnterEffectManifestHolder
import cybemex.project.common.effect.manifest.BlessCardManifestHolder
import cybemex.project.common.effect.manifest.CardDecorManifestHolder
import cybemex.project.common.effect.manifest.CpSeatManifestHolder
import cybemex.project.common.effect.manifest.EmotionManifestHolder
import cybemex.project.common.effect.manifest.RoomHeadDecorManifestHolder
import cybemex.project.common.effect.manifest.UpSeatDecorManifestHolder
import cybemex.project.common.effect.manifest.VoiceSeatDecorManifestHolder
import cybemex.project.common.effect.manifest.WealthDecorManifestHolder
import cybemex.project.common.effect.relationship.RelationshipEffectsManiFestBean
import cybemex.project.common.effect.relationship.RelationshipManifestHolder
import cybemex.project.common.effect.room.RoomDecorateManiFest
import cybemex.project.common.effect.room.RoomDecorateManifestHolder
import cybemex.project.common.effect.roomheaddecor.RoomHeadDecorManiFest
import cybemex.project.common.effect.roomwelcome.RoomWelcomeEffectManifestBean
import cybemex.project.common.effect.roomwelcome.RoomWelcomeEffectManifestHolder
import cybemex.project.common.effect.seat.VoiceSeatDecorationManifest
import cybemex.project.common.effect.upseat.UpSeatDecorManiFest
import cybemex.project.common.effect.wealthdecor.WealthDecorManiFest

/**
 * Single-constant enum used as a process-wide singleton. Each holder stays null until something
 * assigns it, and every download method below does nothing while its own holder is null.
 */
enum class EffectsMainFestManager {

    aManager;

    @JvmField
    var mEmotionManifestHolder: EmotionManifestHolder? = null
    @JvmField
    var mVoiceSeatDecorManifestHolder: VoiceSeatDecorManifestHolder? = null
    @JvmField
    var mCardDecorManifestHolder: CardDecorManifestHolder? = null
    @JvmField
    var mWealthDecorManifestHolder: WealthDecorManifestHolder? = null
    @JvmField
    var mUpSeatDecorManifestHolder: UpSeatDecorManifestHolder? = null
    @JvmField
    var mBlessCardManifestHolder: BlessCardManifestHolder? = null
    @JvmField
    var mEnterEffectManifestHolder: EnterEffectManifestHolder? = null
    @JvmField
    var mRoomDecorateManifestHolder: RoomDecorateManifestHolder? = null
    @JvmField
    var mRoomHeadDecorManifestHolder: RoomHeadDecorManifestHolder? = null
    @JvmField
    var mCpSeatManifestHolder: CpSeatManifestHolder? = null
    @JvmField
    var mRoomWelcomeEffectManifestHolder: RoomWelcomeEffectManifestHolder? = null
    @JvmField
    var mRelationshipManifestHolder: RelationshipManifestHolder? = null


    /**
     * The relationship manifest has no rev check. Every non-empty URL in background, keepsake and
     * relation_list_config is passed to downloadFile on each call, with forceDownload passed
     * through. A null bean or config downloads nothing.
     */
    fun downloadAndSaveRelationshipManifestResource(bean: RelationshipEffectsManiFestBean?, forceDownload: Boolean) {
        mRelationshipManifestHolder?.let {
            if (bean != null) {
                if (bean.config != null) {
                    // Per background entry, up to three files are fetched in the order bg,
                    // anim_bg, anim, and empty ones are skipped.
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
                    for (item in bean.config.keepsake.values) {
                        if (item == null) {
                            continue
                        }
                        if (item.repeatFrames == null) {
                            continue
                        }
                        // Keepsake frames are fetched in index order, and only those with a
                        // non-empty remote.
                        for (j in 0 until item.repeatFrames.size) {
                            val repeatFrame = item.repeatFrames[j]
                            if (!TextUtils.isEmpty(repeatFrame.remote)) {
                                it.downloadFile(repeatFrame.remote, forceDownload)
                            }
                        }
                    }

                    for (item in bean.config.relation_list_config.values) {
                        if (item == null) {
                            continue
                        }
                        if (!TextUtils.isEmpty(item.background_image)) {
                            it.downloadFile(item.background_image, forceDownload)
                        }
                        // background_mp4 is only fetched when special is present and the URL is
                        // non-empty.
                        item.special?.let { special ->
                            if (!TextUtils.isEmpty(special.background_mp4))
                                it.downloadFile(item.special.background_mp4, forceDownload)
                        }
                    }
                }
            }
        }
    }

    fun downloadAndSaveRoomHeadDecorManifestResource(manifest: RoomHeadDecorManiFest?, forceDownload: Boolean) {
        mRoomHeadDecorManifestHolder?.let {
            if (manifest != null) {
                val items = manifest.owner_effects
                if (items != null) {
                    for (item in items) {

                        // Items already recorded for this manifest rev and effect type are skipped
                        // even when forceDownload is true. A new rev makes every type eligible
                        // again, and forceDownload only matters for items that pass this check.
                        if (item == null || it.containsEntry(manifest.rev, item.owner_effect_type)) {
                            continue
                        }

                        // The static image is requested before any animation frames of the same
                        // item.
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


    fun downloadAndSaveRoomWelcomeEffectManifestResource(manifest: RoomWelcomeEffectManifestBean?, forceDownload: Boolean) {
        mRoomWelcomeEffectManifestHolder?.let {
            if (manifest != null && manifest.res != null) {
                val items = manifest.res

                for (item in items) {
                    // Welcome effects have no static image. Only the repeat frames and then the
                    // single anim remote are fetched.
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

                    // Runs after the frame loop, so an item's frames are requested before its anim
                    // file.
                    item.animate?.let { animate ->
                        if (animate.anim != null && !TextUtils.isEmpty(animate.anim.remote)) {
                            it.downloadFile(item.animate.anim.remote, forceDownload)
                        }
                    }
                }
            }
        }
    }

    fun downloadAndSaveUpSeatDecorManifestResource(manifest: UpSeatDecorManiFest?, forceDownload: Boolean) {
        mUpSeatDecorManifestHolder?.let {
            if (manifest != null) {
                val items = manifest.upseat_effects
                if (items != null) {
                    // boxType is "" when the global state has no avatar box. In that case every
                    // item goes through the rev check in manifest order; otherwise the user's own
                    // box type is handled first.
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

                                // preRepeatFrames are requested after repeatFrames. An empty or
                                // null list is skipped on its own, without affecting the other
                                // list.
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
                            // Every item whose type equals boxType is fetched here without the
                            // null item or containsEntry check. forceDownload alone decides
                            // whether files for the user's own box are fetched again.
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

                        // Items that don't match keep their manifest order and get the same rev
                        // check as the branch with no avatar box.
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

    fun downloadAndSaveVoiceSeatManifestResource(audioSeatDecorationManifest: VoiceSeatDecorationManifest?, forceDownload: Boolean) {
        mVoiceSeatDecorManifestHolder?.let {
            if (audioSeatDecorationManifest != null) {
                for (seat in audioSeatDecorationManifest.seat_d_s) {


                    // Voice seats use au_dc_v as the revision key and seat.type as the entry. The
                    // rev check runs before the empty path check, so a recorded type is skipped
                    // whatever its path.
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

    fun downloadAndSaveWealthDecorManifestResource(manifest: WealthDecorManiFest?, forceDownload: Boolean) {
        mWealthDecorManifestHolder?.let {
            if (manifest != null && manifest.wealth != null) {
                val items = manifest.wealth
                for (item in items) {

                    // Wealth entries are keyed by minPopular turned into a string, so minPopular
                    // 500 is looked up as "500" under manifest.rev.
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


                        // Wealth animations fetch three frame lists in order: repeatFrames,
                        // preRepeatFrames, then frames. Wealth items have no static image.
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

    fun downloadRoomDecorateMedalEffectManifestResource(manifest: RoomDecorateManiFest?, forceDownload: Boolean) {
        mRoomDecorateManifestHolder?.let {
            if (manifest != null && manifest.res != null) {
                val items = manifest.res
                for ((key, value) in items) {

                    // Room decorate entries are keyed by the map key itself, not by a field of the
                    // value.
                    if (it.containsEntry(manifest.rev, key)) {
                        continue
                    }

                    value.animate?.let { anim ->

                        val idle = anim.idle
                        // idle frames are requested before run frames. Either list may be empty or
                        // missing without skipping the other.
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
     * Null when the holder is unset or has no manifest. A non-null manifest of another type makes
     * the cast throw.
     */
    fun getBlessCardManifest(): BlessCardManifest? {
        return mBlessCardManifestHolder?.getManifest() as BlessCardManifest?
    }

    /**
     * 0 when the holder is unset, so callers can't tell "no holder" from a holder reporting
     * version 0.
     */
    fun getBlessCardVersion(): Int {
        return mBlessCardManifestHolder?.getVersion() ?: 0
    }

    fun getCardDecorManiFest(): CardDecorManifest? {
        return mCardDecorManifestHolder?.getManifest() as CardDecorManifest?
    }

    /**
     * Same rule as the bless card version: 0 also stands for an unset holder.
     */
    fun getCardDecorVersion(): Int {
        return mCardDecorManifestHolder?.getVersion() ?: 0
    }

    fun getCpSeatManifest(): CpSeatManifest? {
        return mCpSeatManifestHolder?.getManifest() as CpSeatManifest?
    }

    /**
     * 0 when mCpSeatManifestHolder is null.
     */
    fun getCpSeatManifestVersion(): Int {
        return mCpSeatManifestHolder?.getVersion() ?: 0
    }

    fun getEmotionManiFest(): EmotionManiFest? {
        return mEmotionManifestHolder?.getManifest() as EmotionManiFest?
    }

    /**
     * 0 when mEmotionManifestHolder is null.
     */
    fun getEmotionVersion(): Int {
        return mEmotionManifestHolder?.getVersion() ?: 0
    }

    /**
     * Null until mEnterEffectManifestHolder is set and holds a manifest. It has no version getter
     * alongside it.
     */
    fun getEnterEffectManiFest(): EnterEffectManifestBean? {
        return mEnterEffectManifestHolder?.getManifest() as EnterEffectManifestBean?
    }


}
