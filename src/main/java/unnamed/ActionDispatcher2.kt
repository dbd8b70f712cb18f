/*
 * Adapts one Action<Any?> callback to many unrelated screens: each instance fixes a kind, a target
 * and an argument, and the value passed to func is cast to the type that kind expects. Most kinds
 * forward at once to a static helper, a posted task or a handler. Kinds 5 and 9 instead parse a
 * JSON friends payload into a list on the target before running the continuation held in argument,
 * and kind 6 swaps in a gift manifest. The casts are unchecked, so a target, argument or value of
 * the wrong type throws ClassCastException when func runs, not when the dispatcher is built.
 */
package unnamed

import android.text.TextUtils
import com.garteria.PLog
import com.garteria.UIActuator
import com.quavonor.gdxkit.gdx.event.PetLeaveEvent
import com.mirezo.ToolKit
import com.mirezo.action.Action
import java.io.File
import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.chat.fragment.SettingGroupChatMembersFragment
import cybemex.project.chat.viewholder.ConversationBirthdayMsgViewHolder
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.constant.WereWolfBackGround
import cybemex.project.common.effect.gifts.GiftsEffectsManager
import cybemex.project.common.effect.manifest.WereWolfBackGroundManifestHolder
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.engine.context.impl.RoomContextImpl
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.exhibition.gift.model.GiftManifest
import cybemex.project.common.exhibition.gift.model.GiftManifestItem
import cybemex.project.common.model.EnterRoomPayload
import cybemex.project.common.model.FriendItem
import cybemex.project.common.model.FriendsResult
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.union.UnifiedBridgeEvent
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.DraggableImageView
import cybemex.project.fmroom.FMRoomSecondFragment
import cybemex.project.gdx.xiuxian.RoomWebGLView
import cybemex.project.voice.activity.VoiceSlideActivity
import cybemex.project.voice.dj.viewmodel.DiscoMusicPlayManger
import cybemex.project.voice.friends.FriendsActivity
import cybemex.project.voice.friends.SetFriendsDataTask
import cybemex.project.voice.video.VoiceRoomVideoFragment
import cybemex.project.voice.video.ServerMessageObserver
import cybemex.project.voice.video.bean.VideoSocketResult
import cybemex.werewolf.WereWolfRoomContext
import cybemex.werewolf.model.WereWolfGameMember

// Dispatches Action.func(value) to the handler selected by kind.
public class ActionDispatcher2(public val kind: Int, public val target: Any, public val argument: Any) : Action<Any?> {
    /**
     * Kinds 0 to 13, except 1, 3 and 10, are handled explicitly. Any other kind is treated as
     * collectGameMember.
     */
    public override fun func(value: Any?) {
        when (kind) {
            0 -> {
                val holder = target as ConversationBirthdayMsgViewHolder
                val wrapper = argument as ConversationMsgWrapper
                // The value is cast as nullable, so a null file is passed on to the task rather
                // than rejected, and the task goes through UIActuator.post instead of running
                // inline.
                val file = value as File?
                UIActuator.post(BirthdayMsgTask(holder, 26, file, wrapper))
            }
            2 -> {
                val manger = target as DiscoMusicPlayManger
                val musicId = argument as String
                val event = value as ServerEvent.AudioServerEvent
                Utils.runSafely(CallbackRunnable2(event, 15, manger, musicId))
            }
            // Kinds 4, 8, 11 and 12 only unpack the three slots and hand them to a static helper;
            // for 4, 11 and 12 the value may be null, for 8 it must be a Boolean.
            4 -> FMRoomSecondFragment.onInitPetLeave(target as FMRoomSecondFragment, argument as IFMRoomContext, value as PetLeaveEvent?)
            5 -> {
            val friendsActivity1 = target as FriendsActivity
            val task1 = argument as SetFriendsDataTask
            val value1 = value as UnifiedBridgeEvent
                
                    // Each guard below ends the case silently when it fails: a null model, null
                    // params or empty text adds nothing and does not invoke task1. Gson parse
                    // errors are not caught here and leave func.
                    var friendsResult1: FriendsResult? = null
                    val model = value1.model
                    if (model != null) {
                        if (model.params != null) {
                            val data = model.params.toString()
                            if (!TextUtils.isEmpty(data)) {
                                friendsResult1 = GsonParser.getGson().fromJson(data, FriendsResult::class.java)
                                PLog.d("SettingGroupChatMembersFragment", "friends: = $friendsResult1")
                                val tempList = mutableListOf<FriendItem>()
                                // A JSON null parses to a null result; tempList then stays empty,
                                // but the append and task1 below still run.
                                if (friendsResult1 != null) {
                                    val friendsList = friendsResult1.list
                                    if (friendsList != null) {
                                        for (friendItem in friendsList) {
                                            // Friends whose id is in trustAddIds fall into the
                                            // empty branch and are skipped; a null trustAddIds
                                            // makes the test false, so every friend is kept.
                                            // Example: ids 5, 7 and 9 with trustAddIds holding 7
                                            // append 5 and 9.
                                            if (friendsActivity1.trustAddIds?.contains(friendItem.getUsetId()) == true) {
                                            } else {
                                                tempList.add(friendItem)
                                            }
                                        }
                                    }
                                }
                                // allFriends is appended to, not replaced, so repeated events
                                // accumulate entries, including repeats of the same friend.
                                friendsActivity1.allFriends.addAll(tempList)
                                task1.invoke()
                            }
                        }
                    }
                }
            6 -> {
                val manager = target as GiftsEffectsManager
                val action = argument as Action<Any?>
                val manifest = value as GiftManifest?
                try {
                    // A manifest with gifts clears the shared current manifest and effects before
                    // loading. A null or empty manifest only finishes loading.
                    // In this tree the shared manager keeps its manifest in giftManifest and its
                    // items in itemMap; the new manifest is applied through updateManifest (the
                    // cleared current manifest has no revision, so 0 is passed), and a missing one
                    // goes back to checkManifest, which reports to the action.
                    if (manifest != null && !ToolKit.isCollectionEmpty(manifest.gifts)) {
                        // The clearing acts on the instance held by EffectsManager.INSTANCE, read
                        // here rather than taken from target.
                        val giftsEffectsManager = EffectsManager.INSTANCE.giftsEffectsManager
                        giftsEffectsManager.giftManifest = null
                        giftsEffectsManager.itemMap.clear()
                        manager.updateManifest(0, manifest, action)
                    } else {
                        manager.checkManifest(action)
                    }
                } catch (e: Exception) {
                    // Any exception from clearing or loading is printed and swallowed, so the
                    // caller never sees a failure.
                    e.printStackTrace()
                } finally {
                    // Runs on every path, including after an exception, so the loading flag is
                    // reset once this kind completes.
                    GiftsEffectsManager.setLoading(false)
                }
            }
            7 -> {
            val roomContext1 = target as RoomContextImpl
            val chat1 = argument as ServerActionRoomChat
            val file1 = value as File?
                roomContext1.handler.postSafely(MultiActionRunnable2(file1, 19, roomContext1, chat1))
                }
            8 -> RoomWebGLView.bindDraggableClick(target as DraggableImageView, argument as RoomWebGLView, value as Boolean)
            9 -> {
            val groupChatMembersFragment = target as SettingGroupChatMembersFragment
            val block = argument as Function0<*>
            val value1 = value as UnifiedBridgeEvent
                
                    // Same guards as kind 5: a null model, null params or empty text skips both
                    // the list update and block.
                    var friendsResult: FriendsResult? = null
                    val model = value1.model
                    if (model != null) {
                        if (model.params != null) {
                            val data = model.params.toString()
                            if (!TextUtils.isEmpty(data)) {
                                friendsResult = GsonParser.getGson().fromJson<FriendsResult>(data, FriendsResult::class.java)
                                PLog.d("SettingGroupChatMembersFragment", "friends: = $friendsResult")
                                if (friendsResult != null) {
                                    val friendsList = friendsResult.list
                                    if (friendsList != null)
                                        for (friendItem in friendsList) {
                                            // hasCheck is recomputed for every friend: true when
                                            // any entry in selectedList has the same user id,
                                            // false otherwise, so a stale mark is overwritten.
                                            // Example: selected id 3 with friends 3 and 4 gives
                                            // true and false.
                                            friendItem.hasCheck = groupChatMembersFragment.selectedList.any { it.getUsetId() == friendItem.getUsetId() }
                                        }

                                }
                                // Unlike kind 5, no friend is filtered out; checked and unchecked
                                // items are all appended, and block runs even when the result or
                                // its list is null.
                                if (friendsResult?.list != null) {
                                    groupChatMembersFragment.friendList.addAll(friendsResult.list)
                                }
                                block.invoke()
                            }
                        }
                    }
                }
            11 -> ServerMessageObserver.appendVideoList(target as VoiceRoomVideoFragment, argument as VideoSocketResult, value as Int?)
            12 -> VoiceSlideActivity.startEnter(target as VoiceSlideActivity, argument as EnterRoomPayload, value as String?)
            13 -> {
                val holder = target as WereWolfBackGroundManifestHolder
                val list = argument as ArrayList<WereWolfBackGround.WereWolfBackGroundDisplayItem>
                val ground = value as WereWolfBackGround
                // Backgrounds the holder does not report as ready are left out; ready ones are
                // appended without any check for duplicates.
                if (holder.isBackgroundReady(ground)) {
                    val item = WereWolfBackGround.WereWolfBackGroundDisplayItem()
                    item.name = ground.getName()
                    item.type = ground.type
                    // The display item takes its countType from the price's type and its count
                    // from the price's count.
                    val price: GiftManifestItem.GiftManifestItemPrice = ground.price
                    item.countType = price.type
                    item.count = price.count
                    list.add(item)
                }
            }
            else -> WereWolfRoomContext.collectGameMember(target as WereWolfRoomContext, argument as ArrayList<*>, value as WereWolfGameMember?)
        }
    }
}
