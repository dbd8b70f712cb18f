/*
 * Casts the incoming argument to ServerMessageEvent and, by the kind fixed at construction, parses
 * msg.payload into a model class and applies it to the shared VoiceRoomContextImpl. Most branches
 * first change context state (pkInfo, petInfo, guestPets, waitingMembers, seat positions, like
 * count) and only then walk context.observers2 by index, so observers read the updated state. PK
 * branches create context.pkInfo on demand before writing its fields. Kinds 20 to 23 all forward
 * the raw message unchanged. Any kind outside 0 to 28 falls through to showing an emoticon.
 */
package unnamed

import android.text.TextUtils

import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit

import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.impl.VoiceRoomContextImpl
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ServerActionCpAnimation
import cybemex.project.common.model.action.ServerActionDownSeat
import cybemex.project.common.model.action.ServerActionForceSeat
import cybemex.project.common.model.action.ServerActionLikeRoom
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.model.action.ServerActionShowEmoticon
import cybemex.project.common.model.action.ServerActionUpSeat
import cybemex.project.common.model.action.ServerActionUpdateConfig
import cybemex.project.common.room.entity.OperatorMsgBean
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.utils.MessageUtils
import cybemex.project.gdx.GuestPetRoomHelper
import cybemex.project.gdx.model.PetSocketEntity
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.pk.bean.PKInfo
import cybemex.project.voice.pk.bean.PKSync
import cybemex.project.voice.pk.roompk.bean.PKEvent
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult
import cybemex.project.voice.pk.roompk.bean.PKRoomGiftInfo
import cybemex.project.voice.pk.roompk.bean.PKStateEvent

import org.greenrobot.eventbus.EventBus

// Handles one kind of voice room server message, selected by kind.
class VoiceRoomEventHandler(private val context: VoiceRoomContextImpl, private val kind: Int) : Function1<Any, Unit> {
    /**
     * Callers must pass a ServerMessageEvent; the `as` cast throws ClassCastException for any
     * other argument.
     */
    override fun invoke(p1: Any) {
        val msg = p1 as ServerMessageEvent
        when (kind) {
            0 -> {
                val pkInfo = GsonTurnToolKit.fromJsonOrFastjson(PKInfo::class.java, msg.payload.toString())
                // Only voted_info is copied into the existing pkInfo; if context.pkInfo is null
                // the vote is dropped, but observers are still told a result arrived.
                if (pkInfo != null) {
                    context.pkInfo?.let { it.voted_info = pkInfo.voted_info }
                    PLog.d("RoomContextImpl", "handlePkVoteResult: " + context.pkInfo)
                    val observers = context.observers2
                    for (i in 0 until observers.size) observers[i].onPkResult()
                }
            }
            1 -> {
                val data = GsonTurnToolKit.fromJsonOrFastjson(PetSocketEntity::class.java, msg.payload.toString())
                // petInfo is overwritten even with null, while observers are notified only when
                // the payload actually carries a pet.
                context.petInfo = data.pet
                val pet = data.pet
                val observers = context.observers2
                if (pet != null) for (i in 0 until observers.size) observers[i].onPetInfo(pet)
                // The isPetShouw flag mirrors whether this payload contained a pet.
                VoiceRoomDataSourceManager.getInstance().isPetShouw = data.pet != null
            }
            2 -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionUpSeat::class.java, msg.payload.toString())
                // Users not found among entered users are ignored, so no seat change or
                // notification happens for them.
                context.findEnterUserById(action.user_id)?.let { entity ->
                    val oldPosition = entity.position
                    // Seat decor from the server is copied onto the entity only while the context
                    // is not started.
                    if (!context.isStarted) {
                        entity.clientUpSeatDecor = action.upseat_decor
                        entity.clientUpSeatDecorSuit = action.upseat_decor_suit
                    }
                    // The game effect is removed at the old seat before the member moves, using
                    // the position captured above.
                    context.removeGameEffect(oldPosition)
                    context.onMemberPositionChanged(action.dest_position, action.user_id)
                    // entity.position is read after onMemberPositionChanged, so observers get the
                    // captured old seat and the position as it stands after that change.
                    context.notifyMemberUpSeat(oldPosition, entity.position, entity)
                    // Effects are refreshed after the move with the current self seat, master seat
                    // and whether self is seated.
                    EffectsUtils.postUpdateEffectContext(context.getSelfPosition(), context.onlineMembers.getMasterPosition(), context.selfIsUpSeat())
                }
            }
            3 -> {
                val pet = GsonTurnToolKit.fromJsonOrFastjson(PetSocketEntity::class.java, msg.payload.toString()).pet
                val observers = context.observers2
                if (pet != null) for (i in 0 until observers.size) observers[i].onPetLeave(pet)
                // The pet flag is cleared even when the payload had no pet to report.
                VoiceRoomDataSourceManager.getInstance().isPetShouw = false
            }
            4 -> {
                val data = GsonTurnToolKit.fromJsonOrFastjson(PetSocketEntity::class.java, msg.payload.toString())
                // Observers hear about an update only when both the parsed data and its pet are
                // non-null.
                data?.pet?.let { pet ->
                    val observers = context.observers2
                    for (i in 0 until observers.size) observers[i].onPetUpdate(pet)
                }
            }
            5 -> {
                val data = GsonTurnToolKit.fromJsonOrFastjson(PetSocketEntity::class.java, msg.payload.toString())
                data?.pet?.let {
                    // Skins are updated only when the payload has a pet.
                    context.updatePetSkins(data)
                }
            }
            6 -> {
                val data = GsonTurnToolKit.fromJsonOrFastjson(PetSocketEntity::class.java, msg.payload.toString())
                if (data?.pet != null) {
                    // chatInfo is taken from the raw payload JSON; optJSONObject yields null when
                    // the key is missing or not an object.
                    data.chatInfo = msg.payload.optJSONObject("chatInfo")
                    val observers = context.observers2
                    if (data.noGuestPet) {
                        // With noGuestPet set, the embedded chat info is handled as an ordinary
                        // room chat instead of a guest pet.
                        val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionRoomChat::class.java, data.chatInfo?.toString()
                                ?: "")
                        // The sender info is copied to msgUser and into the gift so handleChat
                        // sees who sent the gift and the message.
                        action.msgUser = action.uinfo
                        action.gift?.pinfo = action.pinfo
                        action.gift?.uinfo = action.uinfo
                        context.handleChat(action)

                    } else {
                        val pet = data.pet
                        val peerUserId = data.peerInfo?.peerUserId
                        val romCache = GuestPetRoomHelper.createGuestCache(pet, peerUserId, data.chatInfo)
                        // The guest cache is stored in context.guestPets before observers are
                        // notified, so they can find it there.
                        context.guestPets.add(romCache)
                        for (i in 0 until observers.size) observers[i].onGuestPet(romCache, data)
                    }
                    // Skins are updated in both branches, after the chat or guest pet has been
                    // handled.
                    context.updatePetSkins(data)
                }
            }
            7 -> {
                val entity = GsonTurnToolKit.fromJsonOrFastjson(ServerActionLikeRoom::class.java, msg.payload.toString())
                // Stored like entities are counted later by kind 24, which subtracts
                // waitingMembers.size from the displayed like total.
                context.waitingMembers.add(entity)
                val observers = context.observers2
                for (i in 0 until observers.size) observers[i].onPetThumb()
            }
            8 -> {
                // Only code 1000 is parsed into an apply result; any other code shows the server's
                // message as a toast.
                if (msg.code == 1000) {
                    val result = GsonTurnToolKit.fromJsonOrFastjson(PKRoomApplyResult::class.java, msg.payload.toString())
                    context.onRoomPKRequest(result, false)
                } else {
                    ToastToolKit.showSafe(msg.message)
                }
            }
            9 -> {
                val result = GsonTurnToolKit.fromJsonOrFastjson(PKRoomApplyResult::class.java, msg.payload.toString())
                // Same parse as kind 8 without the code check, passed to onRoomPKRequest with true
                // instead of false.
                context.onRoomPKRequest(result, true)
            }
            10 -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionForceSeat::class.java, msg.payload.toString())
                context.findEnterUserById(action.user_id)?.let { entity ->
                    val oldPosition = entity.position
                    if (!context.isStarted) {
                        entity.clientUpSeatDecor = action.upseat_decor
                        entity.clientUpSeatDecorSuit = action.upseat_decor_suit
                    }
                    context.onMemberPositionChanged(action.dest_position, action.user_id)
                    context.notifyMemberUpSeat(oldPosition, entity.position, entity)
                    EffectsUtils.postUpdateEffectContext(context.getSelfPosition(), context.onlineMembers.getMasterPosition(), context.selfIsUpSeat())
                }
            }
            11 -> {
                val result = GsonTurnToolKit.fromJsonOrFastjson(PKRoomApplyResult::class.java, msg.payload.toString())
                val observers = context.observers2
                // Observers get the answer first, even when parsing returned null.
                for (i in 0 until observers.size) observers[i].onRoomPKAnswer(result)
                // A refusal makes the room master leave the voice room; other users and accepted
                // answers change nothing here.
                if (result != null && !result.accept && context.selfIsRoomMaster()) {
                    context.leaveVoiceRoom()
                }
            }
            12 -> {
                val result = GsonTurnToolKit.fromJsonOrFastjson(PKInfo::class.java, msg.payload.toString())
                // pkInfo is created on demand so room_pk can be stored; room_pk becomes null when
                // parsing failed.
                if (context.pkInfo == null) {
                    context.pkInfo = PKInfo()
                }
                context.pkInfo?.let { it.room_pk = result?.room_pk }
                // Values of got_requests become the pending room ids; a null map leaves them
                // untouched.
                context.pkInfo?.room_pk?.got_requests?.values?.let {
                    RoomTempManager.setPendingRoomIds(it)
                }
                val observers = context.observers2
                //judge fm company if in room
                if (ContextHelper.getFMRoomContext() != null) {
                    // if not room master ,mean is normal user
                    if (!context.selfIsRoomMaster()) {
                        // The FM room context is fetched again on each use rather than kept in a
                        // local.
                        val companyInvoke = ContextHelper.getFMRoomContext()?.getFmCompanyManager()
                        if (companyInvoke?.isInRoom == false) {
                            ContextHelper.getFMRoomContext()?.clearSong()
                        }
                    }
                }
                // Observers hear of the PK start before the voice room is left and countdowns
                // begin on the updated pkInfo.
                for (i in 0 until observers.size) observers[i].onRoomPKStart()
                context.leaveVoiceRoom()
                context.startPkCountDowns(context.pkInfo)
            }
            13 -> {
                val entity = GsonTurnToolKit.fromJsonOrFastjson(ServerActionDownSeat::class.java, msg.payload.toString())
                // Seat removal is delegated entirely to the context.
                context.handleDownSeat(entity)
            }
            14 -> {
                val data = GsonTurnToolKit.fromJsonOrFastjson(PKRoomGiftInfo::class.java, msg.payload.toString())
                // Any exception while updating participants is printed and swallowed, so observers
                // and the PKEvent below still fire.
                try {
                    context.pkInfo?.room_pk?.apply {
                        var i = 0
                        val size = participants.size
                        while (i < size) {
                            // Every participant whose room_id matches gets the new popularity; for
                            // participants A and B with data.room_id B, only B changes.
                            // TextUtils.equals tolerates null ids.
                            if (TextUtils.equals(participants[i].room_id, data.room_id)) {
                                participants[i].popular = data.popular
                            }
                            i++
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val observers = context.observers2
                for (i in 0 until observers.size) observers[i].onRoomPKUpdate()
                // The PK update is also broadcast on the default EventBus for listeners outside
                // observers2.
                EventBus.getDefault().post(PKEvent())
            }
            15 -> {
                val pkInfoResult = GsonTurnToolKit.fromJsonOrFastjson(PKInfo::class.java, msg.payload.toString())
                if (context.pkInfo == null) {
                    context.pkInfo = PKInfo()
                }
                // Voice stops before the PK state is reset.
                context.stopVoice()
                // Local room_pk is reset to a fresh RoomPK, while observers below receive the
                // room_pk parsed from the payload, not this reset one.
                context.pkInfo?.let { it.room_pk = PKInfo.RoomPK() }
                val roomPk = pkInfoResult?.room_pk
                val observers = context.observers2
                if (roomPk != null) for (i in 0 until observers.size) observers[i].onRoomPKStop(roomPk)
                // Countdowns restart from the reset pkInfo.
                context.startPkCountDowns(context.pkInfo)
                EventBus.getDefault().post(PKStateEvent())
            }
            16 -> {
                val sync = GsonTurnToolKit.fromJsonOrFastjson(PKSync::class.java, msg.payload.toString())
                if (context.pkInfo == null) {
                    context.pkInfo = PKInfo()
                }
                // A sync replaces room_pk wholesale and refreshes pending room ids as kind 12
                // does, without notifying observers.
                context.pkInfo?.let { it.room_pk = sync?.pk?.room_pk }
                context.pkInfo?.room_pk?.got_requests?.values?.let {
                    RoomTempManager.setPendingRoomIds(it)
                }
            }
            17 -> {
                val animPK = GsonTurnToolKit.fromJsonOrFastjson(PKInfo.AnimPK::class.java, msg.payload.toString())
                animPK?.pking = true
                if (context.pkInfo == null) {
                    context.pkInfo = PKInfo()
                }
                context.pkInfo?.pking = true
                // Kind 17 sets pk_type on pkInfo; kind 18 instead sets type on the AnimPK and
                // leaves pk_type as it was.
                context.pkInfo?.pk_type = "animation_pk"
                context.pkInfo?.animation_pk = animPK
                val observers = context.observers2
                for (i in 0 until observers.size) observers[i].onAnimPKStart()
            }
            18 -> {
                val animPK = GsonTurnToolKit.fromJsonOrFastjson(PKInfo.AnimPK::class.java, msg.payload.toString())
                animPK?.pking = true
                animPK?.type = "animation_pk"
                if (context.pkInfo == null) {
                    context.pkInfo = PKInfo()
                }
                context.pkInfo?.pking = true
                context.pkInfo?.animation_pk = animPK
                val observers = context.observers2
                for (i in 0 until observers.size) observers[i].onAnimPKStart()
            }
            19 -> {
                // Stopping stores an empty AnimPK and clears pking rather than nulling
                // animation_pk.
                val animPK = PKInfo.AnimPK()
                if (context.pkInfo == null) {
                    context.pkInfo = PKInfo()
                }
                context.pkInfo?.pking = false
                context.pkInfo?.animation_pk = animPK
                val observers = context.observers2
                for (i in 0 until observers.size) observers[i].onAnimPKStop()
            }
            20 -> {
                // Kinds 20 to 23 share this path; notifyAnimPkUpdate receives the whole message.
                context.notifyAnimPkUpdate(msg)
            }
            21 -> {
                context.notifyAnimPkUpdate(msg)
            }
            22 -> {
                context.notifyAnimPkUpdate(msg)
            }
            23 -> {
                context.notifyAnimPkUpdate(msg)
            }
            24 -> {
                val entity = GsonTurnToolKit.fromJsonOrFastjson(ServerActionLikeRoom::class.java, msg.payload.toString())
                val observers = context.observers2
                val likeCount = context.roomLike
                // lastLikeCount keeps the raw server count; the shown count is derived from it
                // below.
                context.lastLikeCount = entity.count
                // Only likes flagged for display add a system_msg line made of the liker's name
                // and a string resource.
                if (entity.display) {
                    val chat = ServerActionRoomChat()
                    chat.type = "system_msg"
                    val name = context.findEnterUserById(entity.userId)?.name
                    chat.message = name + MessageUtils.getString(R.string.str_voice_like)
                    context.messageList.addMsg(chat, true)
                }
                // Shown likes are the server count minus unentered guests minus waiting members; a
                // count of 50 with 3 unentered guests and 2 waiting gives 45.
                likeCount.set(context.lastLikeCount - context.countUnenteredGuests() - context.waitingMembers.size)
                // Observers get the derived count from likeCount together with the entity's ledt
                // value.
                for (i in 0 until observers.size) observers[i].onReceiveLike(VoiceEvent.LikeConfig(likeCount.get(), entity.ledt))
            }
            25 -> {
                // The lambda parameter shadows the outer msg, so inside it msg is the parsed
                // OperatorMsgBean; observers are notified only when parsing succeeds.
                GsonTurnToolKit.fromJsonOrFastjson(OperatorMsgBean::class.java,
                        msg.payload.toString())?.let { msg ->
                    val observers = context.observers2
                    for (i in 0 until observers.size) {
                        observers[i].onReceiveOperatorMsg(msg)
                    }
                }
            }
            26 -> {
                // This branch parses with the Gson instance from GsonParser directly instead of
                // fromJsonOrFastjson.
                val entity = GsonParser.getGson().fromJson(msg.payload.toString(), ServerActionUpdateConfig::class.java)
                val observers = context.observers2
                for (i in 0 until observers.size) {
                    observers[i].onOpenRoomDecor(entity.room_decor_type)
                }
            }
            27 -> {
                val observers = context.observers2
                for (i in 0 until observers.size) {
                    // Closing room decor carries no payload data to observers.
                    observers[i].onCloseRoomDecor()
                }
            }
            28 -> {
                // The parsed animation is handed to every observer as returned by the parser.
                val data = GsonTurnToolKit.fromJsonOrFastjson(ServerActionCpAnimation::class.java, msg.payload.toString())
                val observers = context.observers2
                for (i in 0 until observers.size) {
                    observers[i].onCpAnimation(data)
                }
            }
            else -> {
                // Every kind without its own branch is treated as an emoticon display.
                val entity = GsonTurnToolKit.fromJsonOrFastjson(ServerActionShowEmoticon::class.java, msg.payload.toString())
                context.onShowEmoticon(entity)
            }
        }
    }
}
