package cybemex.project.common.effect

import android.text.TextUtils
import com.garteria.PLog
import com.mirezo.ToolKit
import cybemex.project.common.effect.blesscard.BlessCardManifest
import cybemex.project.common.effect.carddecor.CardDecorManifest
import cybemex.project.common.effect.cpseat.CpSeatManifest
import cybemex.project.common.effect.cpseat.CpSeatManifestItem
import cybemex.project.common.effect.emotion.EmotionManiFest
import cybemex.project.common.effect.entereffect.EnterEffectManifestBean
import cybemex.project.common.effect.entereffect.EnterEffectManifestHolder
import cybemex.project.common.effect.familydecor.FamilyDecorManiFest
import cybemex.project.common.effect.gifts.GiftGivingEffectsManiFestBean
import cybemex.project.common.effect.gifts.GiftGivingManifestHolder
import cybemex.project.common.effect.manifest.BlessCardManifestHolder
import cybemex.project.common.effect.manifest.BloodResourceManifestHolder
import cybemex.project.common.effect.manifest.CardDecorManifestHolder
import cybemex.project.common.effect.manifest.CpSeatManifestHolder
import cybemex.project.common.effect.manifest.EmotionManifestHolder
import cybemex.project.common.effect.manifest.FamilyDecorManifestHolder
import cybemex.project.common.effect.manifest.FmSeatDecorManifestHolder
import cybemex.project.common.effect.manifest.WereWolfResourceManifestHolder
import cybemex.project.common.effect.pageeffect.PageEffectManifest
import cybemex.project.common.effect.relationship.RelationshipEffectsManiFestBean
import cybemex.project.common.effect.room.RoomDecorateManiFest
import cybemex.project.common.effect.seat.FmSeatDecorationManifest
import cybemex.project.common.utils.Utils

// Holds the effect manifest holders, the lookups that read entries from the loaded
// manifests, and the methods that download each manifest's resources.
enum class EffectsMainFestManager {
    /**
     * The single constant makes this enum a process-wide singleton. Every companion lookup reads
     * its holders from this one instance.
     */
    aManager;

    @JvmField
    var mBlessCardManifestHolder: BlessCardManifestHolder? = null
    @JvmField
    var mCardDecorManifestHolder: CardDecorManifestHolder? = null
    @JvmField
    var mCpSeatManifestHolder: CpSeatManifestHolder? = null
    @JvmField
    var mEmotionManifestHolder: EmotionManifestHolder? = null
    @JvmField
    var mEnterEffectManifestHolder: EnterEffectManifestHolder? = null
    @JvmField
    var mFamilyDecorManifestHolder: FamilyDecorManifestHolder? = null
    @JvmField
    var mFmSeatDecorManifestHolder: FmSeatDecorManifestHolder? = null
    @JvmField
    var mGiftGivingManifestHolder: GiftGivingManifestHolder? = null

    companion object {

        @JvmStatic
        fun RoomDecorateFestItem(itemId: String?): RoomDecorateManiFest.RoomDecorateFestItem? {
            // This returns null when the holder is unset, itemId is null or empty, or the manifest
            // is null. Otherwise it logs the whole manifest on every call before the lookup.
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
         * This returns null until the holder has been assigned.
         */
        @JvmStatic
        fun getWereWolfResourceManager(): WereWolfResourceManifestHolder? {
            return aManager.mWereWolfResourceManifestHolder
        }

        @JvmStatic
        fun getBloodResourceManager(): BloodResourceManifestHolder? {
            return aManager.mBloodResourceManifestHolder
        }


        @JvmStatic
        fun getRelationshipBackground(key: String?): RelationshipEffectsManiFestBean.RelationshipEffectsBackgroundItem? {
            // This returns null when the holder is unset or the key is empty. Otherwise it is a
            // map lookup, which is also null when the key is absent. The two functions below
            // follow the same rule.
            return aManager.mRelationshipManifestHolder?.let {
                if (TextUtils.isEmpty(key)) {
                    return null
                }
                (it.manifest as RelationshipEffectsManiFestBean?)?.config?.background?.get(key)
            }
        }

        @JvmStatic
        fun getRelationshipGift(key: String?): RelationshipEffectsManiFestBean.RelationshipGift? {
            return aManager.mRelationshipManifestHolder?.let {
                if (TextUtils.isEmpty(key)) {
                    return null
                }
                (it.manifest as RelationshipEffectsManiFestBean?)?.config?.keepsake?.get(key)
            }
        }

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
         * This returns null when the holder, the manifest or its config is missing.
         */
        @JvmStatic
        fun getDescText(): RelationshipEffectsManiFestBean.DescText? {
            return aManager.mRelationshipManifestHolder?.let {
                (it.manifest as RelationshipEffectsManiFestBean?)?.config?.desc_text
            }
        }

        @JvmStatic
        fun getPageEffect(effectType: String?): PageEffectManifest.PageEffectItem? {
            return aManager.mPageEffectManifestHolder?.let {
                // This returns the first item whose page_effect_type equals effectType.
                // TextUtils.equals treats two nulls as equal, so a null effectType matches an item
                // whose type is also null. It returns null when the holder is unset, the list is
                // null, or nothing matches.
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


    /**
     * Only the remote URLs are passed to downloadFile. Both the looping frames and the single anim
     * file are fetched for each entry not yet recorded.
     */
    fun downloadAndSaveEnterEffectManifestResource(
        bean: EnterEffectManifestBean?,
        forceDownload: Boolean
    ) {
        mEnterEffectManifestHolder?.let {
            bean?.enter_effects?.forEach { item ->
                if (item == null) {
                    return@forEach
                }
                // An entry already recorded for this revision is skipped before forceDownload is
                // looked at. forceDownload therefore only affects entries not yet recorded under
                // bean.rev.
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
     * Entries already recorded under the bean's rev are skipped. Each remaining entry has one
     * animation file downloaded.
     */
    fun downloadAndSaveGiftGivingEffectsManifestResource(
        bean: GiftGivingEffectsManiFestBean?,
        forceDownload: Boolean
    ) {
        mGiftGivingManifestHolder?.let { holder ->
            if (bean == null) return@let
            bean.getSend_effects().forEach { item ->
                if (item == null) return@forEach
                if (holder.containsEntry(bean.getRev(), item.getSend_effect_type())) {
                    return@forEach
                }
                item.getLocalImage()
                holder.downloadFile(item.getAnimate().getRemote(), forceDownload)
            }
        }
    }

    fun downloadAndSaveEmotionManifestResource(
        manifest: EmotionManiFest?,
        forceDownload: Boolean
    ) {
        // Here, return leaves the whole function rather than only the let block. Since nothing
        // follows the block, the effect is the same.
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
     * Both repeatFrames and preRepeatFrames are downloaded for each child_type not yet recorded
     * under rev.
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
     * For each new theme, every non-empty frame URL is downloaded, plus the image, background,
     * opened and animate files when each is set.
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
                    // Top and bottom frame lists are fetched, plus the single title and dialog
                    // background frames when they are present.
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

    fun downloadAndSaveCpSeatManifestResource(
        manifest: CpSeatManifest?,
        forceDownload: Boolean
    ) {
        mCpSeatManifestHolder?.let { holder ->
            if (manifest == null) return@let

            // The loop runs over a copy of lover_effects, so changes to the manifest's list during
            // the downloads do not affect this iteration.
            val items = ArrayList<CpSeatManifestItem?>(manifest.lover_effects)

            items.forEach { loverEffect ->
                if (loverEffect == null) return@forEach

                if (holder.containsEntry(manifest.rev, loverEffect.lover_effect_type)) {
                    return@forEach
                }

                // Entries without animate are logged and skipped. The try/catch keeps a logging
                // failure from ending the whole loop.
                if (loverEffect.animate == null) {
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

                        // The vap file is downloaded only when the point list is not empty. A vap
                        // with no points is never fetched.
                        if (!Utils.targetListIsNull(it.point)) {
                            val point = it.point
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


                        // Path frames are downloaded whether or not point was empty, so each list
                        // is handled on its own.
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
            // This is logged once after the loop, even when every entry was skipped.
            PLog.debug("GiftsManifestHolder", "we finish all need image download")
        }
    }

    fun downloadAndSaveFmSeatManifestResource(
        manifest: FmSeatDecorationManifest?,
        forceDownload: Boolean
    ) {
        mFmSeatDecorManifestHolder?.let { holder ->
            if (manifest == null) return@let
            manifest.seat.forEach {
                // Each key adds a suffix naming its list, so one type is tracked separately per
                // list. For example, type 3 becomes "3_vip", "3_audience" and "3_guest". All three
                // lists are checked against the same fm_dc_v revision.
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

}
