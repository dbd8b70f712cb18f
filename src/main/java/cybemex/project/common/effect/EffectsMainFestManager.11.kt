package cybemex.project.common.effect

import android.text.TextUtils
import com.garteria.CodeTimeRecord
import com.garteria.PLog
import com.mirezo.ToolKit
import cybemex.project.common.effect.emotion.EmotionManiFest
import cybemex.project.common.effect.entereffect.EnterEffectManifestBean
import cybemex.project.common.effect.entereffect.EnterEffectManifestHolder
import cybemex.project.common.effect.familydecor.FamilyDecorManiFest
import cybemex.project.common.effect.manifest.EmotionManifestHolder
import cybemex.project.common.effect.manifest.FamilyDecorManifestHolder
import cybemex.project.common.effect.manifest.FmSeatDecorManifestHolder
import cybemex.project.common.effect.manifest.GiftsManifestHolder
import cybemex.project.common.effect.seat.FmSeatDecorationManifest
import cybemex.project.common.exhibition.gift.model.GiftManifest
import cybemex.project.common.exhibition.gift.model.GiftManifestItem
import cybemex.project.common.utils.Utils
import unnamed.CommonHelper
import unnamed.GeneralUtils

// Verification routines that check each kind of manifest data (emotions, enter effects,
// family decor, seat decor, gifts and single gift items) against the cached resources.
enum class EffectsMainFestManager {

    /**
     * Single shared instance. Each holder stays null until assigned, and every verify call returns
     * null (or false, or does nothing) while its holder is null.
     */
    aManager;

    @JvmField
    var mEnterEffectManifestHolder: EnterEffectManifestHolder? = null
    @JvmField
    var mEmotionManifestHolder: EmotionManifestHolder? = null
    @JvmField
    var mFamilyDecorManifestHolder: FamilyDecorManifestHolder? = null
    @JvmField
    var mFmSeatDecorManifestHolder: FmSeatDecorManifestHolder? = null
    @JvmField
    var mGiftsManifestHolder: GiftsManifestHolder? = null

    /**
     * Returns the types whose resource is missing. Types already recorded for this version are
     * skipped, and passing types are recorded so later calls skip them.
     */
    fun verifyEmotionManifestData(manifest: EmotionManiFest?): Set<String>? {
        mEmotionManifestHolder?.let {
            val failedSet = HashSet<String>()
            try {
                manifest?.data?.forEach { bean ->
                    if (bean != null
                            && !it.containsEntry(manifest.version, bean.type)
                            && !TextUtils.isEmpty(bean.type)
                    ) {
                        if (it.hasCachedResource(bean.url)) {
                            // Once a type has failed for one bean, a later bean of the same type
                            // is not recorded even if its resource is cached. Later beans cannot
                            // mark a failed type as verified.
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

    fun verifyEnterEffectManifestData(manifest: EnterEffectManifestBean?): Set<String>? {
        mEnterEffectManifestHolder?.let {
            val failedSet = HashSet<String>()
            // An empty or null effect list returns an empty set straight away, with no log.
            manifest?.enter_effects?.takeIf { !ToolKit.isCollectionEmpty(it) }?.forEach lit@{ bean ->
                if (bean != null && !it.containsEntry(manifest.rev, bean.enter_effect_type)) {
                    bean.animate?.repeatFrames?.let { frames ->
                        if (!ToolKit.isCollectionEmpty(frames)) {
                            frames.forEach { frame ->
                                if (!it.hasCachedResource(frame.remote)) {
                                    //如果不存在.则记入失败集合
                                    failedSet.add(bean.enter_effect_type)
                                    // Leaves this bean before addToSet, so a type with any
                                    // uncached frame is never recorded. A bean with no frames
                                    // passes.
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
        mEnterEffectManifestHolder?.let { holder ->
            item?.let {
                //若已经存在缓存
                if (holder.containsEntry(rev, item.enter_effect_type)) {
                    isVerifyResultOk = true
                    // Returns from the item lambda only; execution continues to the final return
                    // with true.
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

    fun verifyFamilyDecorManifestData(manifest: FamilyDecorManiFest?): Set<String>? {
        mFamilyDecorManifestHolder?.let { holder ->
            val failedSet = HashSet<String>()
            manifest?.data ?: return failedSet
            if (ToolKit.isCollectionEmpty(manifest.data)) {
                return failedSet
            }
            // data was checked non-null and non-empty just above.
            manifest.data!!.forEach lit@{ bean ->
                if (bean != null && !holder.containsEntry(manifest.rev, bean.child_type)) {
                    // Both repeatFrames and preRepeatFrames must be fully cached. A bean without
                    // animate passes and is recorded.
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

    fun verifyFmSeatDecorManifestData(manifest: FmSeatDecorationManifest?): Set<String>? {
        mFmSeatDecorManifestHolder?.let { holder ->
            val failedSet = HashSet<String>()
            manifest?.let {
                for (bean in manifest.audience_d_s) {
                    bean ?: continue
                    // The role suffix keeps the same type in the audience, guest and seat lists as
                    // separate entries under fm_dc_v.
                    val key = GeneralUtils.appendTwoStrings(StringBuilder(), bean.type, "_audience")
                    if (holder.containsEntry(manifest.fm_dc_v, key)) {
                        continue
                    }
                    // A null or empty path counts as cached, so such a bean is always recorded.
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

    fun verifyGiftDecorManifestData(manifest: GiftManifest?): Set<String>? {
        mGiftsManifestHolder?.let {
            val startVerifyTime = System.currentTimeMillis()
            // The key includes the start time, so each call has its own timing record. endRecord
            // runs even after an exception, since only the loop is inside try.
            CodeTimeRecord.iRecord.startRecord("verifyGiftManifestData$startVerifyTime")
            PLog.logInfo("GiftsManifestHolder", "start verify giftsManifest ---")
            val failedSet = HashSet<String>()
            try {
                manifest?.gifts?.forEach lit@{ bean ->
                    if (bean != null && !it.containsEntry(manifest.rev, bean.gift_type)) {
                        //若有礼物图标 那么礼物图标如果不存在.则记入失败集合
                        if (!TextUtils.isEmpty(bean.localImage) && !it.hasCachedResource(bean.image)) {
                            failedSet.add(bean.gift_type)
                        } else if (bean.is_lazy) {
                            //如果是懒加载那么就放过
                            it.addToSet(manifest.rev, bean.gift_type)
                        } else if (bean.animate != null) {
                            // A default frame is checked only when it has a local name. A missing
                            // one fails the gift before the SVGA or point checks.
                            if (bean.animate.defaultAndroidFrame != null
                                    && !TextUtils.isEmpty(bean.animate.defaultAndroidFrame.local)
                                    && !it.hasCachedResource(bean.animate.defaultAndroidFrame.remote)) {
                                failedSet.add(bean.gift_type)
                            } else {
                                // svgaCount selects the format. 1 means one SVGA frame for the
                                // whole gift, 0 means image frames per point and path, and any
                                // other value means an SVGA frame per point and path.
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
                                                    var hasResult: Boolean = false
                                                    if (vapResource != null) {
                                                        // VAP resources are checked with isResourceCached
                                                        // rather than hasCachedResource. useVAP with a null
                                                        // resource fails the gift.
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
                                // Reached only when no branch above returned, so a gift is
                                // recorded only after all points and paths pass.
                                it.addToSet(manifest.rev, bean.gift_type)
                            }
                        } else {
                            // A gift without animate passes as long as its icon check passed.
                            PLog.debug("GiftsManifestHolder", "This gift [${bean.gift_type}] animate is null，so we don't check it anim")
                            it.addToSet(manifest.rev, bean.gift_type)
                        }
                    }
                } ?: return failedSet
            } catch (e: Exception) {
                e.printStackTrace()
            }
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

    fun verifyGiftDecorManifestItemData(rev: Int, item: GiftManifestItem?, result: GiftsManifestHolder.GiftVerifyItemResult) {
        mGiftsManifestHolder?.let { managerHolder ->
            item?.apply {
                // A cached entry passes at once only for non-lazy gifts. Lazy gifts always go
                // through the full resource check here, though the list check below passes them
                // without one.
                if (managerHolder.containsEntry(rev, gift_type) && !is_lazy) {
                    result.onVerifyPassed()
                    return
                }

                // Unlike the list check, this does not stop at the first gap. Every missing
                // resource is reported through onItemMissing, and hasResult only records that at
                // least one was missing.
                var hasResult = true
                // The icon passes when no local image is set or the remote image is cached.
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
                    // svgaCount of 1 with a null svgaFrame does not pass automatically; it falls
                    // through to the point and path checks.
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
                                // A point marked useVAP but with no VAP resource falls through to
                                // the frame or SVGA checks here, whereas the list check counts it
                                // as failed.
                                if (useVAP && vapResource != null) {
                                    if (!managerHolder.isResourceCached(vapResource.remote)) {
                                        result.onItemMissing(vapResource.remote)
                                        hasResult = false
                                    }
                                } else if (it.svgaCount == 0) {
                                    // result is handed to verifyFrames and no onItemMissing is
                                    // called here, so this branch only clears hasResult.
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
                                        result.onItemMissing(point.anim.svgaFrame.remote)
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
                    PLog.debug("GiftsManifestHolder", "This gift [${gift_type}] animate is null，so we don't check it anim")
                }

                //如果所有的资源都存在,则cache本次读取得到的数据
                if (hasResult) {
                    result.onVerifyPassed()
                    managerHolder.addToSet(rev, gift_type)
                } else {
                    result.onVerifyComplete()
                }
            }
        }
    }
}
