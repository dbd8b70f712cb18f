package cybemex.project.common.effect

import android.text.TextUtils
import com.garteria.CodeTimeRecord
import com.garteria.PLog
import com.mirezo.ToolKit
import cybemex.project.common.effect.cpseat.CpSeatManifest
import cybemex.project.common.effect.manifest.CpSeatManifestHolder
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
import cybemex.project.common.utils.Utils
import unnamed.CommonHelper

// Verifies effect manifests against the local cache. Each method returns what still has to be
// downloaded, or null while its manifest holder is not set.
enum class EffectsMainFestManager {

    /**
     * The single enum constant makes this manager a process-wide singleton, so the holders below
     * are shared by every caller.
     */
    aManager;

    @JvmField
    var mCpSeatManifestHolder: CpSeatManifestHolder? = null
    @JvmField
    var mRoomWelcomeEffectManifestHolder: RoomWelcomeEffectManifestHolder? = null
    @JvmField
    var mRoomDecorateManifestHolder: RoomDecorateManifestHolder? = null
    @JvmField
    var mWealthDecorManifestHolder: WealthDecorManifestHolder? = null
    @JvmField
    var mUpSeatDecorManifestHolder: UpSeatDecorManifestHolder? = null
    @JvmField
    var mRoomHeadDecorManifestHolder: RoomHeadDecorManifestHolder? = null
    @JvmField
    var mVoiceSeatDecorManifestHolder: VoiceSeatDecorManifestHolder? = null
    @JvmField
    var mRelationshipManifestHolder: RelationshipManifestHolder? = null

    fun verifyVoiceSeatDecorManifestData(manifestBean: VoiceSeatDecorationManifest?): Set<String>? {
        // A null return means this holder has not been set yet. A non-null empty set means there
        // is nothing to download, so callers can tell the two apart.
        mVoiceSeatDecorManifestHolder?.let {
            val set = HashSet<String>()
            // A null manifest yields an empty set rather than null, because the holder exists.
            if (manifestBean == null) {
                return set
            }
            for (item in manifestBean.seat_d_s) {
                if (item == null) {
                    continue
                }
                // This pairs with addToSet below. A type already recorded under this au_dc_v is
                // not checked again, so a new au_dc_v value makes every type be checked again.
                if (it.containsEntry(manifestBean.au_dc_v, item.type)) {
                    continue
                }
                // An empty path has nothing to fetch, so the type is recorded as verified instead
                // of being queued.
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

    fun verifyCpSeatDecorManifestItemData(manifestBean: CpSeatManifest?): Set<String>? {
        mCpSeatManifestHolder?.let {
            val time = System.currentTimeMillis()
            // The timing record is keyed by the current time, so overlapping calls do not share a
            // record.
            CodeTimeRecord.iRecord.startRecord("verifyCpSeatManifestData" + time)
            PLog.logInfo("GiftsManifestHolder", "start verify CpSeatManifest ---")
            val downloadsSet = HashSet<String>()
            val list = manifestBean?.lover_effects
            // A null manifest or a null lover_effects list returns an empty set, and no timing end
            // is recorded.
            if (manifestBean != null && list != null) {
                try {
                    for (bean in list) {
                        // Null beans are skipped, and so are types already recorded under this
                        // rev.
                        if (bean == null || it.containsEntry(manifestBean.rev, bean.lover_effect_type)) {
                            continue
                        }
                        if (bean.animate != null) {
                            //verify point
                            if (!Utils.targetListIsNull(bean.animate.point)) {
                                val point = bean.animate.point
                                val vap = bean.animate.vap
                                // When points exist, the vap must be cached first. A missing vap
                                // queues the type and skips both the point checks and addToSet.
                                if (vap == null || !it.isResourceCached(vap)) {
                                    downloadsSet.add(bean.lover_effect_type)
                                    continue
                                } else {
                                    for (pointBean in point) {
                                        if (pointBean.anim == null) {
                                            continue
                                        }
                                        // A failed image check queues the type, but the loop keeps
                                        // going. Only the vap branch uses continue, so this type
                                        // still reaches addToSet below.
                                        val verify = it.verifyImage(pointBean.anim.imageAndroid)

                                        if (!verify) {
                                            downloadsSet.add(bean.lover_effect_type)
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
                                    val verify = it.verifyImage(pathBean.anim.imageAndroid)

                                    if (!verify) {
                                        downloadsSet.add(bean.lover_effect_type)
                                    }
                                }
                            }
                        } else {
                            PLog.debug("GiftsManifestHolder", "This gift [" + bean.lover_effect_type + "] animate is null，so we don't check it anim")
                        }
                        // A bean whose animate is null is also recorded here without any resource
                        // check.
                        it.addToSet(manifestBean.rev, bean.lover_effect_type)
                    }
                } catch (e: Exception) {
                    // An exception ends the whole loop. The set gathered so far is still returned,
                    // and the remaining beans are neither checked nor recorded.
                    e.printStackTrace()
                }

                if (downloadsSet.size > 0) {
                    PLog.debug("GiftsManifestHolder", "礼物列表验证失败 失败的礼物为$downloadsSet")
                } else {
                    PLog.debug("GiftsManifestHolder", "礼物列表验证成功---------------------------------------------------------------------------------------------------------")
                }
                CodeTimeRecord.iRecord.endRecord("verifyGiftManifestData" + time)
            }
            return downloadsSet

        }
        return null

    }
    //------------------------------上座特效------------------------------------------------------

    fun verifyUpSeatDecorManifestData(upSeatDecorManiFest: UpSeatDecorManiFest?): Set<String>? {
        mUpSeatDecorManifestHolder?.let {
            val downSet = HashSet<String>()
            if (upSeatDecorManiFest != null) {
                val headDecorEffects = upSeatDecorManiFest.upseat_effects
                // A null or empty upseat_effects list falls through to the empty set below,
                // without logging.
                if (!ToolKit.isCollectionEmpty(headDecorEffects)) {
                    outer@ for (item in headDecorEffects) {
                        item ?: continue
                        if (it.containsEntry(upSeatDecorManiFest.rev, item.upseat_effect_type)) {
                            continue
                        }
                        // The static image is checked before any frames. If it is missing, the
                        // type is queued and no frame lists are examined.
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
                                        // continue@outer skips addToSet, so a type with any
                                        // missing frame is not recorded and is checked again on
                                        // the next call.
                                        continue@outer
                                    }
                                }
                            }

                            // Both repeatFrames and preRepeatFrames must be fully cached for the
                            // type to be recorded.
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
                    // This is the only path that logs. The empty-list and null-manifest cases
                    // return the same empty set silently.
                    return downSet
                }
            }
            return downSet
        }
        return null
    }

    //------------------------------房间守护特效------------------------------------------------------

    fun verifyRoomHeadDecorManifestData(roomHeadDecorManiFest: RoomHeadDecorManiFest?): Set<String>? {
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
                        // Like the up-seat check, a missing static image queues the type before
                        // any frames are examined.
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

                        // Only repeatFrames is checked here. Unlike up-seat effects, there is no
                        // preRepeatFrames list.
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
                        // Welcome effects have no static image check; only repeatFrames decide
                        // whether the type is recorded.
                        val animate = item.animate
                        if (animate != null) {
                            // This list shadows the outer res list inside this block.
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
        mRoomDecorateManifestHolder?.let {
            val downSet = HashSet<String>()
            if (manifestBean != null) {
                val res = manifestBean.res
                if (!ToolKit.isMapEmpty(res)) {
                    // Entries are keyed by the map key, which serves as both the recorded name and
                    // the download name.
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
                                    // A frame whose local name resolves to a drawable bundled in
                                    // the APK needs no download, so its remote file is not
                                    // checked.
                                    if (ApkResourceManager.getDrawableResId(frame.local) != 0) continue
                                    if (!it.hasCachedResource(frame.remote)) {
                                        downSet.add(key)
                                        continue@outer
                                    }
                                }
                            }

                            // Both idle and run frames must be available, either bundled or
                            // cached, for the key to be recorded.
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

    fun verifyWealthDecorManifestData(wealthDecorManiFest: WealthDecorManiFest?): Set<String>? {
        mWealthDecorManifestHolder?.let {
            val downSet = HashSet<String>()
            if (wealthDecorManiFest != null) {
                val headDecorEffects = wealthDecorManiFest.wealth
                if (!ToolKit.isCollectionEmpty(headDecorEffects)) {
                    outer@ for (item in headDecorEffects) {
                        item ?: continue
                        // The key is minPopular as a string. For example, minPopular 500 is
                        // checked, recorded and queued as "500".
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

                            // All three frame lists, repeatFrames, preRepeatFrames and frames,
                            // must be fully cached. The first missing file queues the key and
                            // skips recording.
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
        mRelationshipManifestHolder?.let {
            val set = HashSet<String>()
            // A null manifest or config returns an empty set.
            manifestBean?.config?.let { config ->
                config.background?.let { background ->
                    background.keys.forEach { key ->
                        key ?: return@forEach
                        // The else-if chain adds at most one missing path per item, checked in the
                        // order anim, anim_bg, bg. The set receives the path itself, not the key,
                        // and empty paths are never added.
                        config.background[key]?.let { item ->
                            if (!it.hasCachedResource(item.anim) && !TextUtils.isEmpty(item.anim)) {
                                set.add(item.anim)
                            } else if (!it.hasCachedResource(item.anim_bg) && !TextUtils.isEmpty(item.anim_bg)) {
                                set.add(item.anim_bg)
                            } else if (!it.hasCachedResource(item.bg) && !TextUtils.isEmpty(item.bg)) {
                                set.add(item.bg)
                            } else {
                                // The key is recorded only when none of the three paths is
                                // missing. No containsEntry check runs first, so every item is
                                // checked on each call.
                                it.addToSet(manifestBean.rev, key)
                            }
                        }
                    }

                    // keepsake and relation_list_config are walked inside the background block.
                    // When background is null, neither is checked and nothing is logged.
                    config.keepsake.keys.forEach { key ->
                        key ?: return@forEach
                        config.keepsake[key]?.let { item ->
                            item.repeatFrames?.let { frames ->
                                if (!ToolKit.isCollectionEmpty(frames)) {
                                    for (frame in frames) {
                                        // As with room backgrounds, a frame bundled in the APK
                                        // counts as present.
                                        if (ApkResourceManager.getDrawableResId(frame.local) != 0) continue
                                        if (!it.hasCachedResource(frame.remote)) {
                                            set.add(key)
                                            // return@forEach ends only this key's lambda. It acts
                                            // as continue and skips addToSet for this key.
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
                            // Like background, this adds the missing path rather than the key.
                            // background_mp4 is checked only when special is non-null.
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
            // The returned set mixes keepsake keys with resource paths from background and
            // relation_list_config entries.
            return set
        }
        return null
    }
}
