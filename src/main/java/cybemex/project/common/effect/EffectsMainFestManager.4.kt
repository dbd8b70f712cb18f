package cybemex.project.common.effect

import android.text.TextUtils
import com.garteria.PLog
import com.nornedex.GlobalUserState
import com.mirezo.ToolKit
import java.util.ArrayList
import cybemex.project.common.effect.headdecor.HeadDecorManiFest
import cybemex.project.common.effect.label.LabelEffectsManiFestBean
import cybemex.project.common.effect.like.LikeEffectsManiFestBean
import cybemex.project.common.effect.manifest.GiftsManifestHolder
import cybemex.project.common.effect.manifest.HeadDecorManifestHolder
import cybemex.project.common.effect.manifest.LabelEffectsManifestHolder
import cybemex.project.common.effect.manifest.LikeEffectsManifestHolder
import cybemex.project.common.effect.manifest.MicDecorManifestHolder
import cybemex.project.common.effect.manifest.MsgDecorManifestHolder
import cybemex.project.common.effect.manifest.NameDecorManifestHolder
import cybemex.project.common.effect.manifest.RedPacketCoverManifestHolder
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
import cybemex.project.common.exhibition.gift.model.GiftManifest
import cybemex.project.common.exhibition.gift.model.GiftManifestItem

/**
 * 专门负责下载各类动画资源
 */
enum class EffectsMainFestManager {
    /**
     * The single constant makes this a process-wide instance. Every holder field starts null, and
     * each download method does nothing until its matching holder is assigned.
     */
    aManager;

    @JvmField
    var mGiftsManifestHolder: GiftsManifestHolder? = null
    @JvmField
    var mHeadDecorManifestHolder: HeadDecorManifestHolder? = null
    @JvmField
    var mNameDecorManifestHolder: NameDecorManifestHolder? = null
    @JvmField
    var mMsgDecorManifestHolder: MsgDecorManifestHolder? = null
    @JvmField
    var mLikeEffectsManifestHolder: LikeEffectsManifestHolder? = null
    @JvmField
    var mLabelEffectsManifestHolder: LabelEffectsManifestHolder? = null
    @JvmField
    var mMedalManifestHolder: MedalManifestHolder? = null
    @JvmField
    var mRedPacketCoverManifestHolder: RedPacketCoverManifestHolder? = null
    @JvmField
    var mMicDecorManifestHolder: MicDecorManifestHolder? = null
    // 自定义页面动画
    @JvmField
    var mPageEffectManifestHolder: PageEffectManifestHolder? = null
    // 关系装扮
    @JvmField
    var mRelationshipDressUpManifestHolder: RelationshipDressUpManifestHolder? = null

    /**
     * 规则：status 为 1 或带升级配置的礼物先下载，其余礼物随后下载
     */
    fun downloadAndSaveGiftsManifestResource(block: GiftManifest?, isHigh: Boolean) {
        mGiftsManifestHolder?.let {
            block?.let {
                // This copies the manifest's gifts, so the split below works on a snapshot and
                // keeps manifest order within each group.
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

                // The whole high list is handed to the holder before any normal item. Both loops
                // pass the same isHigh, so the only preference high items get is that they are
                // issued first.
                for (item in highList) {
                    if (item == null) {
                        continue
                    }

                    // A gift already recorded under this manifest rev and gift_type is not
                    // downloaded again.
                    val checkImagePath = mGiftsManifestHolder?.containsEntry(it.rev, item.gift_type)
                    // containsEntry returns Boolean? through the safe call. A null result (holder
                    // cleared meanwhile) falls into the download branch, which is then skipped by
                    // its own safe call.
                    if (true == checkImagePath) {
                        continue
                    } else {
                        // Only the manifest cdn and the item are passed. The rev is used only for
                        // the containsEntry lookup.
                        mGiftsManifestHolder?.downloadItemResources(it.cdn, item, isHigh)
                    }
                }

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
                // This runs once both loops have handed off their items. It does not mean the
                // downloads themselves have finished.
                PLog.debug("GiftsManifestHolder", "we finish all need image download")
            }
        }
    }

    //以高优先级下载礼物资源
    fun downloadAndSaveGiftsManifestResourceHigh(rev: String?) {
        // The rev is forwarded unchanged, with the high flag always set to true.
        if (mGiftsManifestHolder != null) {
            mGiftsManifestHolder?.startDownloadTask(rev, true)
        }
    }

    fun downloadAndSaveHeadDecorManifestResource(block: HeadDecorManiFest?, isHigh: Boolean) {
        mHeadDecorManifestHolder?.let {
            block?.avatar_boxs?.let {
                // An empty string stands for "no box worn". In that case every box is handled in
                // manifest order with the cache check.
                val currentAvatarBox = GlobalUserState.getGlobalState().avatarBox?.avatar_box_type ?: ""
                if (TextUtils.isEmpty(currentAvatarBox)) {
                    it.forEach { item ->
                        if (item == null) {
                            return@forEach
                        }
                        if (mHeadDecorManifestHolder?.containsEntry(block.rev, item.avatar_box_type) == true) {
                            return@forEach
                        }
                        // The static image goes first, then repeat frames, then pre-repeat frames.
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
                            // Non-matching boxes are deferred and get the cache check below. Null
                            // entries are filtered out there.
                            mDownloadData.add(item)
                        }
                    }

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

                    // Name decors download only animation frames and no static image. Items
                    // without animate are skipped silently.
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

                    // Message boxes have a single animation file, and only a non-empty remote is
                    // downloaded.
                    if (item?.animate != null && !TextUtils.isEmpty(item.animate.remote)) {
                        mMsgDecorManifestHolder?.downloadFile(item.animate.remote, isHigh)
                    }
                }
            }
        }
    }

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
                    // Only the animation url is downloaded, with no emptiness check on it.
                    mLikeEffectsManifestHolder?.downloadFile(item.animate.url, isHigh)
                }
            }

        }
    }

    fun downloadAndSaveLabelEffectsManifestResource(block: LabelEffectsManiFestBean?, isHigh: Boolean) {
        mLabelEffectsManifestHolder?.let {
            block?.let {
                // An empty or null labels list downloads nothing.
                if (!ToolKit.isCollectionEmpty(it.labels)) {
                    it.labels.forEach { item ->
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
                        // Medals download only repeatFrames. Pre-repeat frames and a static image
                        // are not requested.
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

    fun downloadAndSaveRedPacketCoverManifestResource(block: RedPacketCoverManiFest?, isHigh: Boolean) {

        mRedPacketCoverManifestHolder?.let {

            block?.let {
                it.data.forEach { item ->
                    if (item == null) {
                        return@forEach
                    }

                    item.resouces.forEach { res ->
                        if (res == null) {
                            // This labelled return leaves only the inner resouces lambda, so it
                            // skips a single resource and the remaining resources of the same item
                            // are still processed.
                            return@forEach
                        }

                        // The lookup uses the manifest version and each resource's type, not a
                        // per-item key. Resources of one cover are skipped independently.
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
        mMicDecorManifestHolder?.let {
            // block 下载信息
            block?.let {
                it.mic_effects?.forEach {
                    // Here `it` is the mic effect item, shadowing the outer block. block.rev still
                    // refers to the manifest.
                    if (it == null || mMicDecorManifestHolder?.containsEntry(block.rev, it.mic_effect_type) == true) {
                        return@forEach
                    }

                    // Order: the static image first, then the repeat frames, then the first frame.
                    // Pre-repeat frames are not downloaded for mic decors.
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
                it.page_effects.forEach { item ->
                    if (item == null
                            || mPageEffectManifestHolder?.containsEntry(block.rev, item.page_effect_type) == true) {
                        return@forEach
                    }

                    // display selects exactly one format. Any value other than "svga" or "vap", or
                    // a null remote, downloads nothing for that item.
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
        mRelationshipDressUpManifestHolder?.let {
            block?.let {
                // This method has no containsEntry check, so every call requests the frames of
                // every item again.
                it.res.forEach {
                    if (it == null) {
                        return@forEach
                    }

                    // Items without animate are skipped. The static parts of the item are never
                    // downloaded here.
                    val animate = it.animate ?: return@forEach

                    animate.repeatFrames.forEach {
                        // Frames with an empty or null remote are skipped one by one; the rest of
                        // the frames are still requested.
                        if (!TextUtils.isEmpty(it.remote)) {
                            mRelationshipDressUpManifestHolder?.downloadFile(it.remote, isHigh)
                        }
                    }
                }
            }
        }
    }


}
