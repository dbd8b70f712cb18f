package cybemex.project.common.effect

import android.text.TextUtils
import com.garteria.PLog
import com.mirezo.ToolKit
import cybemex.project.common.effect.blesscard.BlessCardManifest
import cybemex.project.common.effect.carddecor.CardDecorManifest
import cybemex.project.common.effect.cpseat.CpSeatManifestItem
import cybemex.project.common.effect.emotion.EmotionManiFest
import cybemex.project.common.effect.entereffect.EnterEffectManifestBean
import cybemex.project.common.effect.entereffect.EnterEffectManifestHolder
import cybemex.project.common.effect.familydecor.FamilyDecorManiFest
import cybemex.project.common.effect.headdecor.HeadDecorManiFest
import cybemex.project.common.effect.manifest.BlessCardManifestHolder
import cybemex.project.common.effect.manifest.CardDecorManifestHolder
import cybemex.project.common.effect.manifest.CpSeatManifestHolder
import cybemex.project.common.effect.manifest.EmotionManifestHolder
import cybemex.project.common.effect.manifest.FamilyDecorManifestHolder
import cybemex.project.common.effect.manifest.FmSeatDecorManifestHolder
import cybemex.project.common.effect.manifest.GiftsManifestHolder
import cybemex.project.common.effect.manifest.HeadDecorManifestHolder
import cybemex.project.common.effect.manifest.MicDecorManifestHolder
import cybemex.project.common.effect.manifest.MsgDecorManifestHolder
import cybemex.project.common.effect.manifest.NameDecorManifestHolder
import cybemex.project.common.effect.manifest.RoomHeadDecorManifestHolder
import cybemex.project.common.effect.manifest.ShimmerDecorManifestHolder
import cybemex.project.common.effect.manifest.UpSeatDecorManifestHolder
import cybemex.project.common.effect.manifest.VoiceSeatDecorManifestHolder
import cybemex.project.common.effect.manifest.WealthDecorManifestHolder
import cybemex.project.common.effect.micdecor.MicDecorManifest
import cybemex.project.common.effect.msgdecor.MsgDecorManiFest
import cybemex.project.common.effect.namedecor.NameDecorManiFest
import cybemex.project.common.effect.roomheaddecor.RoomHeadDecorManiFest
import cybemex.project.common.effect.seat.FmSeatDecorationManifest
import cybemex.project.common.effect.seat.VoiceSeatDecorationManifest
import cybemex.project.common.effect.shimmerdecor.ShimmerDecorManiFest
import cybemex.project.common.effect.upseat.UpSeatDecorManiFest
import cybemex.project.common.effect.wealthdecor.WealthDecorManiFest
import cybemex.project.common.exhibition.gift.model.GiftManifest
import cybemex.project.common.tool.GsonParser
import unnamed.CommonHelper

/**
 * A single-instance enum, so aManager is the one shared holder registry. Every holder starts null
 * and each method below does nothing, or returns null/false, until its holder is assigned.
 */
enum class EffectsMainFestManager {
    aManager;
    var mGiftsManifestHolder: GiftsManifestHolder? = null
    var mEnterEffectManifestHolder: EnterEffectManifestHolder? = null
    var mHeadDecorManifestHolder: HeadDecorManifestHolder? = null
    var mRoomHeadDecorManifestHolder: RoomHeadDecorManifestHolder? = null
    var mFamilyDecorManifestHolder: FamilyDecorManifestHolder? = null
    var mMicDecorManifestHolder: MicDecorManifestHolder? = null
    var mEmotionManifestHolder: EmotionManifestHolder? = null
    var mMsgDecorManifestHolder: MsgDecorManifestHolder? = null
    var mNameDecorManifestHolder: NameDecorManifestHolder? = null
    var mBlessCardManifestHolder: BlessCardManifestHolder? = null
    var mCardDecorManifestHolder: CardDecorManifestHolder? = null
    var mFmSeatDecorManifestHolder: FmSeatDecorManifestHolder? = null
    var mVoiceSeatDecorManifestHolder: VoiceSeatDecorManifestHolder? = null
    var mUpSeatDecorManifestHolder: UpSeatDecorManifestHolder? = null
    var mWealthDecorManifestHolder: WealthDecorManifestHolder? = null
    var mShimmerDecorManifestHolder: ShimmerDecorManifestHolder? = null
    var mCpSeatManifestHolder: CpSeatManifestHolder? = null

    fun saveVoiceSeatManifest(manifest: VoiceSeatDecorationManifest?) {
        var holder = mVoiceSeatDecorManifestHolder
        if (holder != null) {
            try {
                // toJson runs before the !! below, so with a null manifest the storage write is
                // attempted first. The resulting NullPointerException is caught, and version and
                // manifest keep their previous values.
                val content = GsonParser.getGson().toJson(manifest)
                holder.storage.save(holder.storageKey, content)
                // The version is set only after the storage write returns. A failed save therefore
                // leaves the in-memory version and manifest unchanged. This manifest type carries
                // its version in au_dc_v rather than rev.
                holder.version = manifest!!.au_dc_v
                holder.manifest = manifest
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    fun saveUpSeatDecorManifest(fest: UpSeatDecorManiFest?) {
        mUpSeatDecorManifestHolder?.let {
            try {
                val content = GsonParser.getGson().toJson(fest)
                it.storage.save(it.storageKey, content)
                it.version = fest!!.rev
                it.manifest = fest
                PLog.logInfo("HeadDecorManifestHolder", "saveUpSeatDecor: success")
            } catch (ex: Exception) {
                ex.printStackTrace()
                PLog.logInfo("HeadDecorManifestHolder", "save UpSeatDecor failed")
            }
        }
    }

    /**
     * The update methods replace only the in-memory manifest. Unlike the save methods they write
     * nothing to storage and leave the holder's version untouched.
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

    fun saveWealthDecorManifest(fest: WealthDecorManiFest?) {
        mWealthDecorManifestHolder?.let {
            try {
                val content = GsonParser.getGson().toJson(fest)
                it.storage.save(it.storageKey, content)
                it.version = fest!!.rev
                it.manifest = fest
                PLog.logInfo("WealthDecorManifestHolder", "save WealthDecor: success")
            } catch (ex: Exception) {
                ex.printStackTrace()
                PLog.logInfo("WealthDecorManifestHolder", "save WealthDecor failed")
            }
        }
    }

    fun saveShimmerDecorManifest(fest: ShimmerDecorManiFest?) {
        mShimmerDecorManifestHolder?.let {
            try {
                val content = GsonParser.getGson().toJson(fest)
                it.storage.save(it.storageKey, content)
                it.version = fest!!.rev
                it.manifest = fest
                PLog.logInfo("ShimmerDecorManifestHolder", "save BlessCard: success")
            } catch (ex: Exception) {
                ex.printStackTrace()
                PLog.logInfo("ShimmerDecorManifestHolder", "save BlessCard failed")
            }
        }
    }

    /**
     * Returns null only when the holder is absent. Otherwise it returns the theme types that
     * failed, which is empty when every theme passes or the manifest is null. Types that pass are
     * recorded under manifest.rev, so later calls with the same rev skip them.
     */
    fun verifyBlessCardManifestData(manifest:BlessCardManifest?):Set<String>?{
        val verifyFail = HashSet<String>()
        mBlessCardManifestHolder?.let {
            if (manifest != null) {
                manifest.themes.forEach { item ->
                    if (item == null) return@forEach
                    // A type already recorded for this rev is not rechecked. A manifest with a new
                    // rev is checked again in full.
                    if (it.containsEntry(manifest.rev, item.type)) return@forEach
                    // Cleared on the first missing resource, so the remaining checks are skipped
                    // and the type is added to verifyFail only once.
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
                        // The animate resource counts as missing when no stream can be opened for
                        // it.
                        if(GetBlessCardInputStream(item.animate)==null){
                            verifyFail.add(item.type)
                            notEnd=false
                        }
                    }
                    //frames
                    if(notEnd&&!ToolKit.isCollectionEmpty(item.frames)){
                        for(frame in item.frames){
                            // Empty frame entries are ignored rather than treated as missing.
                            if(!TextUtils.isEmpty(frame)){
                                if(!it.hasCachedResource(frame)){
                                    verifyFail.add(item.type)
                                    notEnd=false
                                    break
                                }
                            }
                        }
                    }
                    // Only fully verified types reach the holder's set, so a failed type is
                    // retried on the next call.
                    if(notEnd){
                        it.addToSet(manifest.rev,item.type)
                    }
                }
            }
        } ?: return null
        return verifyFail
    }

    /**
     * Same contract as the bless card check, keyed by card_effect_type. An empty or null
     * card_effects list yields an empty set and skips the log.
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
                            // An item with no animate has nothing to check and is recorded as
                            // verified.
                            item.animate?.let { anim->
                                //top
                                if(!ToolKit.isCollectionEmpty(anim.topFrames)) {
                                    for(frame in anim.topFrames){
                                        // Top frames are checked before bottom frames. The first
                                        // uncached remote stops all further checks for this item.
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
                                    // Title and dialog backgrounds are optional. A null frame
                                    // passes, and only a non-null frame with an uncached remote
                                    // fails.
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
     * Single-item form of the card decor check. Returns false when the holder is absent, the item
     * is null, or any frame is uncached. Returns true when the type is already recorded for rev or
     * all frames are cached.
     */
    fun verifyCardDecorManifestItemData(rev:Int,item: CardDecorManifest.CardDecorManiFestItem?):Boolean{
        var verifyResult = false
        mCardDecorManifestHolder?.apply {
            if(item==null) return false
            // The return inside apply leaves this function, not just the block.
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
            // Reached with notEnd still true only when no frame was missing, so the type is
            // recorded for rev before true is returned.
            if(notEnd){
                addToSet(rev,item.card_effect_type)
                verifyResult = true
            }
        }
        return verifyResult
    }

    /**
     * Returns false on the first point or path image that is not cached. Each return inside apply
     * and let exits the function. A null animate is logged and the item is accepted.
     */
    fun verifyCpSeatDecorManifestItemData(rev:Int,item:CpSeatManifestItem?):Boolean{
        mCpSeatManifestHolder?.apply {
            if(item==null) return false
            if(containsEntry(rev,item.lover_effect_type)) return true
            item.animate?.let { anim->
                anim.point?.forEach {
                    it.anim?.let { ianim->
                        if(!hasCachedImage(ianim.imageAndroid)){
                            return false
                        }
                    }
                }
                anim.path?.forEach {
                    it.anim?.let { ianim->
                        if(!hasCachedImage(ianim.imageAndroid)){
                            return false
                        }
                    }
                }
                if(TextUtils.isEmpty(anim.vap)){
                    val vap = item.animate?.vap
                    if(vap == null || !isResourceCached(vap)) {
                        return false
                    }
                }
            }?:kotlin.run {
                PLog.debug("GiftsManifestHolder","This gift [${item.lover_effect_type}] animate is null，so we don't check it anim")
            }
            // Recording the type under rev lets later calls with the same rev return true without
            // rechecking images.
            addToSet(rev,item.lover_effect_type)
            return true
        }
        // Reached only when mCpSeatManifestHolder is null, because every path inside apply
        // returns.
        return false
    }
}
