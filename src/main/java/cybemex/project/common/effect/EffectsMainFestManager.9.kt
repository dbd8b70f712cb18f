package cybemex.project.common.effect

import com.garteria.PLog
import cybemex.project.common.effect.emotion.EmotionManiFest
import cybemex.project.common.effect.entereffect.EnterEffectManifestBean
import cybemex.project.common.effect.entereffect.EnterEffectManifestHolder
import cybemex.project.common.effect.familydecor.FamilyDecorManiFest
import cybemex.project.common.effect.gifts.GiftGivingEffectsManiFestBean
import cybemex.project.common.effect.gifts.GiftGivingManifestHolder
import cybemex.project.common.effect.headdecor.HeadDecorManiFest
import cybemex.project.common.effect.label.LabelEffectsManiFestBean
import cybemex.project.common.effect.like.LikeEffectsManiFestBean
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
import cybemex.project.common.exhibition.gift.model.GiftManifest
import cybemex.project.common.tool.GsonParser

/**
 * Single-constant enum used as a process-wide singleton; Java reaches it as
 * EffectsMainFestManager.aManager. Every saver below follows the same steps: serialize to JSON,
 * persist under the holder's manifestKey, then update the holder's version and manifest. If the
 * matching holder is null, the call does nothing and logs nothing.
 */
enum class EffectsMainFestManager {
    aManager;

    @JvmField
    var mPageEffectManifestHolder: PageEffectManifestHolder? = null

    @JvmField
    var mGiftGivingManifestHolder: GiftGivingManifestHolder? = null

    @JvmField
    var mLikeEffectsManifestHolder: LikeEffectsManifestHolder? = null
    @JvmField
    var mMicDecorManifestHolder: MicDecorManifestHolder? = null
    @JvmField
    var mEmotionManifestHolder: EmotionManifestHolder? = null
    @JvmField
    var mLabelEffectsManifestHolder: LabelEffectsManifestHolder? = null
    @JvmField
    var mEnterEffectManifestHolder: EnterEffectManifestHolder? = null
    @JvmField
    var mRoomWelcomeEffectManifestHolder: RoomWelcomeEffectManifestHolder? = null
    @JvmField
    var mNameDecorManifestHolder: NameDecorManifestHolder? = null
    @JvmField
    var mRedPacketCoverManifestHolder: RedPacketCoverManifestHolder? = null
    @JvmField
    var mMsgDecorManifestHolder: MsgDecorManifestHolder? = null
    @JvmField
    var mHeadDecorManifestHolder: HeadDecorManifestHolder? = null
    @JvmField
    var mRelationshipDressUpManifestHolder: RelationshipDressUpManifestHolder? = null
    @JvmField
    var mRelationshipManifestHolder: RelationshipManifestHolder? = null
    @JvmField
    var mMedalManifestHolder: MedalManifestHolder? = null
    @JvmField
    var mGiftsManifestHolder: GiftsManifestHolder? = null
    @JvmField
    var mFmSeatDecorManifestHolder: FmSeatDecorManifestHolder? = null
    @JvmField
    var mFamilyDecorManifestHolder: FamilyDecorManifestHolder? = null
    @JvmField
    var mRoomHeadDecorManifestHolder: RoomHeadDecorManifestHolder? = null
    @JvmField
    var mRoomDecorateManifestHolder: RoomDecorateManifestHolder? = null

    /**
     * Unlike the other savers, this hands the manifest, null included, straight to the holder's
     * own saveManifest instead of serializing it here.
     */
    fun saveGiftManifest(manifest: GiftManifest?) {
        if (mGiftsManifestHolder != null) {
            mGiftsManifestHolder!!.saveManifest(manifest)
        }
    }

    //------------礼物定制光效---------------开始
    fun saveGiftGivingEffectsManifest(bean: GiftGivingEffectsManiFestBean) {
        // The outer let only renames the field; the inner ?.let is what skips the save when no
        // holder is set.
        mGiftGivingManifestHolder.let { giftGivingManifestHolder ->
            giftGivingManifestHolder?.let {
                try {
                    // Serialization sits inside the try, so a Gson failure is caught and logged
                    // the same way as a storage failure.
                    val manifest = GsonParser.getGson().toJson(bean)
                    it.let {
                        // Storage is written before the version and the in-memory manifest are
                        // set. If save throws, the holder keeps its previous version and manifest.
                        it.storage.save(it.manifestKey, manifest)
                        it.setVersion(bean.getRev())
                        it.setManifest(bean)
                    }
                    PLog.logInfo("LikeEffectsManifestHolder", "saveLikeEffects: success")
                } catch (e: Exception) {
                    // Any Exception is swallowed here, and the caller gets no signal that the
                    // manifest was not saved.
                    e.printStackTrace()
                    PLog.logInfo("LikeEffectsManifestHolder", "saveLikeEffects: failed")
                }
            }
        }
    }
    //------------礼物定制光效---------------结束

    // ---------------- 点赞光效 -----------------开始
    fun saveLikeEffectsManifest(bean: LikeEffectsManiFestBean) {
        mLikeEffectsManifestHolder.let { likeEffectsManiFestHolder ->
            likeEffectsManiFestHolder?.let {
                try {
                    val manifest = GsonParser.getGson().toJson(bean)
                    it.let {
                        it.storage.save(it.manifestKey, manifest)
                        it.setVersion(bean.getRev())
                        it.setManifest(bean)
                    }
                    PLog.logInfo("LikeEffectsManifestHolder", "saveLikeEffects: success")
                } catch (e: Exception) {
                    e.printStackTrace()
                    PLog.logInfo("LikeEffectsManifestHolder", "saveLikeEffects: failed")
                }
            }
        }
    }
    //--------------- 点赞光效 -----------------结束

    //--------------- 头像装饰光效 -------------开始

    fun saveHeadDecorManifest(fest: HeadDecorManiFest?) {
        // The field is copied into a local once, so the null check and the calls below use the
        // same holder even if the field is reassigned meanwhile.
        val holder = mHeadDecorManifestHolder
        if (holder != null) {
            try {
                val manifest = GsonParser.getGson().toJson(fest)
                holder.let {
                    it.storage.save(it.manifestKey, manifest)
                    // fest is nullable. For null input, toJson and storage.save still run first,
                    // then the !! throws a NullPointerException that the catch below absorbs.
                    // Storage then holds the serialized null, while version and manifest keep
                    // their old values.
                    it.setVersion(fest!!.rev)
                    it.setManifest(fest)
                }
                PLog.logInfo("HeadDecorManifestHolder", "saveHeadDecor: success")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                PLog.logInfo("HeadDecorManifestHolder", "save HeadDecor failed")
            }
        }
    }

    //--------------- 头像装饰光效 -------------结束

    // ---------------- 标签光效 -----------------开始
    fun saveLabelEffectsManifest(bean: LabelEffectsManiFestBean) {
        mLabelEffectsManifestHolder.let { labelEffectsManiFestHolder ->
            labelEffectsManiFestHolder?.let {
                try {
                    val manifest = GsonParser.getGson().toJson(bean)
                    it.let {
                        it.storage.save(it.manifestKey, manifest)
                        it.setVersion(bean.getRev())
                        it.setManifest(bean)
                    }
                    PLog.logInfo("LabelEffectsManifestHolder", "saveLabelEffects: success")
                } catch (e: Exception) {
                    e.printStackTrace()
                    PLog.logInfo("LabelEffectsManifestHolder", "saveLabelEffects: failed")
                }
            }
        }
    }
    //--------------- 标签光效 -----------------结束

    fun savePageEffectManifestManifest(manifest: PageEffectManifest) {
        // Same flow as the other savers; the version comes from manifest.rev.
        val holder = mPageEffectManifestHolder
        if (holder != null) {
            try {
                val result = GsonParser.getGson().toJson(manifest)
                holder.let {
                    it.storage.save(it.manifestKey, result)
                    it.setVersion(manifest.rev)
                    it.setManifest(manifest)
                }
                PLog.logInfo("LikeEffectsManifestHolder", "saveLikeEffects: success")
            } catch (e: Exception) {
                e.printStackTrace()
                PLog.logInfo("LikeEffectsManifestHolder", "saveLikeEffects: failed")
            }
        }
    }

    fun saveMicDecorManifest(manifest: MicDecorManifest) {
        // Local snapshot of the field, so the null check and the calls below see one holder.
        val tmp = mMicDecorManifestHolder
        if (tmp != null) {
            try {
                val result = GsonParser.getGson().toJson(manifest)
                tmp.let {
                    it.storage.save(it.manifestKey, result)
                    it.setVersion(manifest.rev)
                    it.setManifest(manifest)
                }
                PLog.logInfo("MicDecorManifestHolder", "saveMicDecor: success")
            } catch (e: Exception) {
                e.printStackTrace()
                PLog.logInfo("MicDecorManifestHolder", "saveMicDecor failed")
            }
        }
    }

    /**
     * Emotion manifests carry their version in a field named version rather than rev.
     */
    fun saveEmotionManifest(fest: EmotionManiFest) {
        val holder = mEmotionManifestHolder
        if (holder != null) {
            try {
                val manifest = GsonParser.getGson().toJson(fest)
                holder.let {
                    it.storage.save(it.manifestKey, manifest)
                    it.setVersion(fest.version)
                    it.setManifest(fest)
                }
                PLog.logInfo("EmotionManifestHolder", "save Emotion: success")
            } catch (e: Exception) {
                e.printStackTrace()
                PLog.logInfo("EmotionManifestHolder", "save Emotion: failed")
            }
        }
    }


    fun saveEnterEffectManifest(bean: EnterEffectManifestBean) {
        val holder = mEnterEffectManifestHolder
        if (holder != null) {
            try {
                val manifest = GsonParser.getGson().toJson(bean)
                holder.let {
                    it.storage.save(it.manifestKey, manifest)
                    it.setVersion(bean.rev)
                    it.setManifest(bean)
                }
                PLog.logInfo("EnterEffectManifestHolder", "saveEnterEffect: success")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                PLog.logInfo("EnterEffectManifestHolder", "saveEnterEffect failed")
            }
        }
    }

    /**
     * Non-null bean by type, so only serialization or storage errors reach the catch.
     */
    fun saveRoomWelcomeEffectManifest(bean: RoomWelcomeEffectManifestBean) {
        val roomWelcomeEffectManifestHolder = mRoomWelcomeEffectManifestHolder
        if (roomWelcomeEffectManifestHolder != null) {
            try {
                val manifest = GsonParser.getGson().toJson(bean)
                roomWelcomeEffectManifestHolder.let {
                    it.storage.save(it.manifestKey, manifest)
                    it.setVersion(bean.rev)
                    it.setManifest(bean)
                }
                PLog.logInfo("RoomWelcomeEffectManifestHolder", "saveEffect: success")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                PLog.logInfo("RoomWelcomeEffectManifestHolder", "saveEffect failed")
            }
        }
    }

    fun saveNameDecorManifest(fest: NameDecorManiFest) {
        val holder = mNameDecorManifestHolder
        if (holder != null) {
            try {
                val manifest = GsonParser.getGson().toJson(fest)
                holder.let {
                    it.storage.save(it.manifestKey, manifest)
                    it.setVersion(fest.rev)
                    it.setManifest(fest)
                }
                PLog.logInfo("NameDecorManifestHolder", "save NameDecor: success")
            } catch (e: Exception) {
                e.printStackTrace()
                PLog.logInfo("NameDecorManifestHolder", "save NameDecor failed")
            }
        }
    }

    /**
     * Like the emotion saver, the version is read from fest.version. The let receiver is unused;
     * the calls go straight to holder.
     */
    fun saveRedPacketCoverManifest(fest: RedPacketCoverManiFest) {
        val holder = mRedPacketCoverManifestHolder
        if (holder != null) {
            try {
                val manifest = GsonParser.getGson().toJson(fest)
                holder.let {
                    holder.storage.save(holder.manifestKey, manifest)
                    holder.setVersion(fest.version)
                    holder.setManifest(fest)
                }
                PLog.logInfo("RedPacketCoverManifestHolder", "saveRedPacketCover: success")
            } catch (e: Exception) {
                e.printStackTrace()
                PLog.logInfo("RedPacketCoverManifestHolder", "saveRedPacketCover: failed")
            }
        }
    }

    /**
     * A null fest is skipped entirely here, unlike the head, family and room-decorate savers,
     * which still reach storage with it.
     */
    fun saveMsgDecorManifest(fest: MsgDecorManiFest?) {
        val holder = mMsgDecorManifestHolder
        if (holder != null && fest != null) {
            try {
                val manifest = GsonParser.getGson().toJson(fest)
                holder.let {
                    // In this saver the version is set before storage.save, so a failing save
                    // leaves the new version with the old manifest. The catch here writes no log
                    // line.
                    holder.setVersion(fest.rev)
                    holder.storage.save(holder.manifestKey, manifest)
                    holder.setManifest(fest)
                }
                PLog.logInfo("MsgDecorManifestHolder", "Msg Decor Save Success")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun saveRelationshipDressUpManifest(bean: RelationshipDressUpEffectsManiFestBean) {
        val relationshipDressUpManifestHolder = mRelationshipDressUpManifestHolder
        if (relationshipDressUpManifestHolder != null) {
            try {
                val manifest = GsonParser.getGson().toJson(bean)
                relationshipDressUpManifestHolder.let {
                    it.storage.save(it.manifestKey, manifest)
                    it.setVersion(bean.rev)
                    it.setManifest(bean)
                }
                PLog.logInfo("RelationshipDressUpManifestHolder", "saveLikeEffects: success")
            } catch (e: Exception) {
                e.printStackTrace()
                PLog.logInfo("RelationshipDressUpManifestHolder", "saveLikeEffects: failed")
            }
        }
    }

    fun saveRelationshipManifest(bean: RelationshipEffectsManiFestBean) {
        val relationshipManifestHolder = mRelationshipManifestHolder
        if (relationshipManifestHolder != null) {
            try {
                val manifest = GsonParser.getGson().toJson(bean)
                relationshipManifestHolder.let {
                    it.storage.save(it.manifestKey, manifest)
                    it.setVersion(bean.rev)
                    it.setManifest(bean)
                }
                PLog.logInfo("RelationshipManifestHolder", "saveLikeEffects: success")
            } catch (e: Exception) {
                e.printStackTrace()
                PLog.logInfo("RelationshipManifestHolder", "saveLikeEffects: failed")
            }
        }
    }

    fun saveMedalEffectManifest(bean: MedalManifestBean) {
        val medalManifestHolder = mMedalManifestHolder
        if (medalManifestHolder != null) {
            try {
                val manifest = GsonParser.getGson().toJson(bean)
                medalManifestHolder.let {
                    it.storage.save(it.manifestKey, manifest)
                    it.setVersion(bean.rev)
                    it.setManifest(bean)
                }
                PLog.logInfo("MedalManifestHolder", "saveMedalEffect: success")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                PLog.logInfo("MedalManifestHolder", "saveMedalEffect failed")
            }
        }
    }
    //--------------- FM座位装饰 ----------------开始

    fun saveFmSeatManifest(manifest: FmSeatDecorationManifest) {
        val fmSeatDecorManifestHolder = mFmSeatDecorManifestHolder
        if (fmSeatDecorManifestHolder != null) {
            try {
                val result = GsonParser.getGson().toJson(manifest)
                fmSeatDecorManifestHolder.let {
                    it.storage.save(it.manifestKey, result)
                    // The FM seat manifest keeps its version in fm_dc_v rather than rev.
                    it.setVersion(manifest.fm_dc_v)
                    it.setManifest(manifest)
                }
                PLog.logInfo("FmSeatDecorManifestHolder", "saveHeadDecor: success")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                PLog.logInfo("FmSeatDecorManifestHolder", "save HeadDecor failed")
            }
        }
    }
    //--------------- FM座位装饰 ----------------结束


    //--------------- 家族装饰光效 ----------------开始

    fun saveFamilyDecorManifest(fest: FamilyDecorManiFest?) {
        // Takes a nullable fest; a null one still reaches storage, as described in
        // saveHeadDecorManifest.
        val familyDecorManifestHolder = mFamilyDecorManifestHolder
        if (familyDecorManifestHolder != null) {
            try {
                val manifest = GsonParser.getGson().toJson(fest)
                familyDecorManifestHolder.let {
                    familyDecorManifestHolder.storage.save(familyDecorManifestHolder.manifestKey, manifest)
                    // Same null handling as saveHeadDecorManifest: storage is written first, then
                    // the !! throws and the catch leaves version and manifest as they were.
                    familyDecorManifestHolder.setVersion(fest!!.rev)
                    familyDecorManifestHolder.setManifest(fest)
                }
                PLog.logInfo("FamilyDecorManifestHolder", "save FamilyDecor: success")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                PLog.logInfo("FamilyDecorManifestHolder", "save FamilyDecor failed")
            }
        }
    }
    //--------------- 家族装饰光效 ----------------结束


    //--------------- 房间头像框 -------------开始

    fun saveRoomHeadDecorManifest(fest: RoomHeadDecorManiFest) {
        val roomHeadDecorManifestHolder = mRoomHeadDecorManifestHolder
        if (roomHeadDecorManifestHolder != null) {
            try {
                val manifest = GsonParser.getGson().toJson(fest)
                roomHeadDecorManifestHolder.let {
                    it.storage.save(it.manifestKey, manifest)
                    it.setVersion(fest.rev)
                    it.setManifest(fest)
                }
                PLog.logInfo("RoomHeadDecorManifestHolder", "saveRoomHeadDecor: success")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                PLog.logInfo("RoomHeadDecorManifestHolder", "saveRoomHeadDecor failed")
            }
        }
    }

    //--------------- 房间头像框 -------------结束


    //--------------- 房间装饰物光效 -----------------开始

    fun saveRoomDecorateManifest(fest: RoomDecorateManiFest?) {
        val roomDecorateManifestHolder = mRoomDecorateManifestHolder
        if (roomDecorateManifestHolder != null) {
            // The tag is read before the try so both the success and the failure log can use it.
            val logKey = roomDecorateManifestHolder.tag
            try {
                val manifest = GsonParser.getGson().toJson(fest)
                roomDecorateManifestHolder.let {
                    roomDecorateManifestHolder.storage.save(roomDecorateManifestHolder.manifestKey, manifest)
                    // As in saveHeadDecorManifest, a null fest is written to storage before this
                    // !! throws. The exception is caught, so version and manifest stay unchanged.
                    roomDecorateManifestHolder.setVersion(fest!!.rev)
                    roomDecorateManifestHolder.setManifest(fest)
                }
                PLog.logInfo(logKey, "saveHeadDecor: success")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                PLog.logInfo(logKey, "save HeadDecor failed")
            }
        }
    }

    //--------------- 房间装饰物光效 -----------------结束
}
