package cybemex.project.common.effect

import android.text.TextUtils
import com.mirezo.ToolKit
import java.util.HashSet
import cybemex.project.common.effect.gifts.GiftGivingEffectsManiFestBean
import cybemex.project.common.effect.gifts.GiftGivingManifestHolder
import cybemex.project.common.effect.headdecor.HeadDecorAnimData
import cybemex.project.common.effect.headdecor.HeadDecorManiFest
import cybemex.project.common.effect.label.LabelEffectsManiFestBean
import cybemex.project.common.effect.like.LikeEffectsManiFestBean
import cybemex.project.common.effect.manifest.HeadDecorManifestHolder
import cybemex.project.common.effect.manifest.LabelEffectsManifestHolder
import cybemex.project.common.effect.manifest.LikeEffectsManifestHolder
import cybemex.project.common.effect.manifest.MicDecorManifestHolder
import cybemex.project.common.effect.manifest.MsgDecorManifestHolder
import cybemex.project.common.effect.manifest.NameDecorManifestHolder
import cybemex.project.common.effect.manifest.RedPacketCoverManifestHolder
import cybemex.project.common.effect.medal.MedalManifestBean
import cybemex.project.common.effect.medal.MedalManifestHolder
import cybemex.project.common.effect.micdecor.MicDecorAnimData
import cybemex.project.common.effect.micdecor.MicDecorManifest
import cybemex.project.common.effect.msgdecor.MsgDecorManiFest
import cybemex.project.common.effect.namedecor.NameDecorManiFest
import cybemex.project.common.effect.pageeffect.PageEffectManifest
import cybemex.project.common.effect.pageeffect.PageEffectManifestHolder
import cybemex.project.common.effect.redpacketcover.RedPacketCoverManiFest
import cybemex.project.common.effect.relationship.RelationshipDressUpEffectsManiFestBean
import cybemex.project.common.effect.relationship.RelationshipDressUpManifestHolder
import unnamed.CommonHelper

/**
 * Single shared instance that checks manifest entries against cached resources. Each holder field
 * stays null until something assigns it. Each verify method returns null while its holder is null,
 * and an empty set when the manifest or its list is null or empty.
 */
enum class EffectsMainFestManager {
    aManager;

    @JvmField
    var mLikeEffectsManifestHolder: LikeEffectsManifestHolder? = null
    @JvmField
    var mMedalManifestHolder: MedalManifestHolder? = null
    @JvmField
    var mLabelEffectsManifestHolder: LabelEffectsManifestHolder? = null
    @JvmField
    var mRelationshipDressUpManifestHolder: RelationshipDressUpManifestHolder? = null
    @JvmField
    var mGiftGivingManifestHolder: GiftGivingManifestHolder? = null
    @JvmField
    var mHeadDecorManifestHolder: HeadDecorManifestHolder? = null
    @JvmField
    var mMicDecorManifestHolder: MicDecorManifestHolder? = null
    @JvmField
    var mMsgDecorManifestHolder: MsgDecorManifestHolder? = null
    @JvmField
    var mNameDecorManifestHolder: NameDecorManifestHolder? = null
    @JvmField
    var mPageEffectManifestHolder: PageEffectManifestHolder? = null
    @JvmField
    var mRedPacketCoverManifestHolder: RedPacketCoverManifestHolder? = null

    ///////////////////////////////////////////////////////////////////////////
    // 道具效果
    ///////////////////////////////////////////////////////////////////////////

    fun verifyLikeEffectsManifestData(aManiFest: LikeEffectsManiFestBean?): Set<String>? {
        mLikeEffectsManifestHolder?.let {
            val needDownLoadSet = HashSet<String>()
            // A null manifest leaves the set empty but still returns it, unlike a null holder,
            // which returns null.
            aManiFest?.let {
                val bean = aManiFest
                val likeEffects = it.like_effects
                // A val copy of the field is read once, so the whole loop uses the same holder
                // even if the field is reassigned meanwhile.
                val mLikeEffectsManifestHolder = mLikeEffectsManifestHolder
                if (!ToolKit.isCollectionEmpty(likeEffects)) {
                    likeEffects.forEach {
                        if (it == null) {
                            return@forEach
                        }
                        // Entries are keyed by (rev, type), so a manifest with a new rev
                        // re-verifies types that were accepted under the old rev.
                        if (mLikeEffectsManifestHolder!!.containsEntry(bean!!.rev, it!!.like_effect_type)) {
                            return@forEach
                        }
                        // After the earlier !! the local is smart-cast to non-null, so no further
                        // assertion is needed here.
                        if (!mLikeEffectsManifestHolder.hasCachedResource(it!!.animate.url)) {
                            // The set is a HashSet, so a type listed twice in the manifest is
                            // reported once.
                            needDownLoadSet.add(it!!.like_effect_type)
                            return@forEach
                        } else {
                            // Only fully cached entries are recorded. Missing ones stay unrecorded
                            // and are checked again on the next call.
                            mLikeEffectsManifestHolder.addToSet(bean!!.rev, it!!.like_effect_type)
                        }
                    }
                    // The set is logged only when the manifest list is non-empty.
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
                        // Gift effects are checked by animate.remote, while like effects are
                        // checked by animate.url.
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
        mMedalManifestHolder?.let {
            val needDownLoadSet = HashSet<String>()
            aManiFest?.let {
                val bean = aManiFest
                val list = it.list
                val mMedalManifestHolder = mMedalManifestHolder
                if (!ToolKit.isCollectionEmpty(list)) {
                    // The label lets the inner frame loop jump straight to the next item, so an
                    // item with a missing frame is never recorded.
                    label@ for (item in list) {
                        if (item == null) {
                            continue
                        }
                        if (mMedalManifestHolder!!.containsEntry(bean!!.rev, item!!.type)) {
                            continue
                        }
                        // An item with no animate, or with an empty repeatFrames, falls through to
                        // addToSet without any cache check.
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
        mLabelEffectsManifestHolder?.let {
            val needDownLoadSet = HashSet<String>()
            aManiFest?.let {
                val bean = aManiFest
                val labels = it.labels
                val mLabelEffectsManifestHolder = mLabelEffectsManifestHolder
                if (!ToolKit.isCollectionEmpty(labels)) {
                    for (item in labels) {
                        if (item == null) {
                            continue
                        }
                        val type = item!!.type
                        if (mLabelEffectsManifestHolder!!.containsEntry(bean!!.rev, type)) {
                            continue
                        }
                        // A label is checked by its own url and has no animation data.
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
        mRelationshipDressUpManifestHolder?.let {
            val needDownLoadSet = HashSet<String>()
            aManiFest?.let {
                val bean = aManiFest
                it.res?.let {
                    val mRelationshipDressUpManifestHolder = mRelationshipDressUpManifestHolder
                    if (!ToolKit.isCollectionEmpty(it)) {
                        // This loop has no containsEntry check, so every call re-checks every
                        // frame even for pairs recorded earlier.
                        label@ for (item in it) {
                            if (item == null) {
                                continue
                            }
                            // An item without animate is skipped outright. It is neither recorded
                            // nor reported for download.
                            val animate = item!!.animate ?: continue
                            for (frame in animate.repeatFrames) {
                                // A frame with an empty remote counts as present. Only the first
                                // missing frame of an item is collected before moving to the next
                                // item.
                                if (mRelationshipDressUpManifestHolder!!.hasCachedResource(frame.remote) || TextUtils.isEmpty(frame!!.remote)) {
                                    continue
                                }
                                // the missing frame's remote address is collected, not the resource type
                                needDownLoadSet.add(frame!!.remote)
                                continue@label
                            }
                            // Recording happens only when every frame with a remote address is
                            // cached.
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
        mPageEffectManifestHolder?.let {
            val needDownLoadSet = HashSet<String>()
            aManiFest?.let {
                val bean = aManiFest
                val pageEffects = it.page_effects
                // The holder is asserted non-null once here, so later calls in this loop need no
                // further assertion.
                val mPageEffectManifestHolder = mPageEffectManifestHolder!!
                if (!ToolKit.isCollectionEmpty(pageEffects)) {
                    for (item in pageEffects) {
                        if (item == null) {
                            continue
                        }
                        if (mPageEffectManifestHolder.containsEntry(bean!!.rev, item!!.page_effect_type)) {
                            continue
                        }
                        // Only "svga" and "vap" displays are cache-checked. A null animate, null
                        // display or any other display value is recorded as verified.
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
        mNameDecorManifestHolder?.let {
            val needDownLoadSet = HashSet<String>()
            decorFest?.run {
                val pendantEffects = decorFest.pendant_effects
                if (!ToolKit.isCollectionEmpty(pendantEffects)) {
                    val holder = mNameDecorManifestHolder
                    // Returns false at the first uncached frame. A null list passes as true.
                    fun verifyRepeatFrames(repeatFrames: List<HeadDecorAnimData.HeadDecorFrame>?): Boolean {
                        repeatFrames?.forEach { frame ->
                            if (!holder!!.hasCachedResource(frame.remote)) {
                                return false
                            }
                        }
                        return true
                    }

                    pendantEffects.forEach {
                        // rev here is the manifest's own property, reached through the run
                        // receiver.
                        if (it != null && !holder!!.containsEntry(rev, it.pendant_effect_type)) {
                            val animData = it.animate
                            // A pendant with no animate data is recorded without any cache check.
                            if (animData != null) {
                                val repeatFrames = animData.repeatFrames
                                if (!ToolKit.isCollectionEmpty(repeatFrames)) {
                                    // repeatFrames are checked before preRepeatFrames. The first
                                    // failure adds the type once and skips recording.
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
        mHeadDecorManifestHolder?.let {
            val needDownLoadSet = HashSet<String>()
            decorFest?.run {
                val avatarBoxs = decorFest.avatar_boxs
                if (!ToolKit.isCollectionEmpty(avatarBoxs)) {
                    val holder = mHeadDecorManifestHolder
                    avatarBoxs.forEach decorLoop@{ decor ->
                        if (decor != null && !holder!!.containsEntry(rev, decor.avatar_box_type)) {
                            // The static image is checked first. Frames are looked at only when
                            // the image is cached, so an uncached image adds the type without
                            // walking the frames.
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
                                                // Returning to decorLoop ends this decor and
                                                // continues with the next one, so a decor with a
                                                // missing frame is never recorded.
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

                    // A null firstFrame passes, so only a present first frame must be cached.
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
                            // The image is checked first, then repeatFrames, then firstFrame. Any
                            // miss adds the type and skips recording.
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
     * Checks one mic decor item without building a download set. It returns true when (rev, type)
     * is already recorded, or when the image and all frames are cached, in which case the pair is
     * recorded. It returns false when the holder or item is null or any resource is missing, and
     * nothing is recorded then.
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
            // An already-recorded pair returns true before any cache check, so resources removed
            // from the cache later are not noticed for this rev.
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
        mMsgDecorManifestHolder?.let {
            val needDownLoadSet = HashSet<String>()
            decorFest?.run {
                // A null message_boxs list yields an empty set, and this method logs nothing.
                decorFest.message_boxs?.let {
                    val holder = mMsgDecorManifestHolder
                    it.forEach {
                        if (it != null && !holder!!.containsEntry(rev, it.message_box_type)) {
                            // A box without animate data is recorded as verified without a cache
                            // check.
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
        mRedPacketCoverManifestHolder?.let {
            val needDownLoadSet = HashSet<String>()
            redPacketCoverManiFest?.run {
                // Each entry of data carries its own resouces list. A break leaves only the
                // current entry, and the next entry is still checked.
                val data = redPacketCoverManiFest.data
                if (!ToolKit.isCollectionEmpty(data)) {
                    val holder = mRedPacketCoverManifestHolder
                    data.forEach {
                        // Null items inside resouces are skipped without being recorded.
                        for (item in it.resouces) {
                            if (item == null) {
                                continue
                            }
                            // Red packet covers are keyed by the manifest version rather than a
                            // rev field.
                            if (holder!!.containsEntry(redPacketCoverManiFest!!.version, item.resouce_type)) {
                                continue
                            }
                            // A non-zero id means the cover is bundled as a drawable, so its
                            // remote image is never checked. Only a zero id leads to the cache
                            // lookup.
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
}
