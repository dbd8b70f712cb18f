/*
 * Routes a single-argument callback to one of many unrelated receivers: the constructor fixes the
 * receiver object and an integer case, and each invoke casts both the receiver and the argument to
 * the types that case expects. Several cases only forward to a method on the receiver. Others hold
 * small logic of their own: formatting collection and map elements, applying a room name, sending
 * a chat message, swapping a game view, or restarting a keyword search. A receiver or argument of
 * the wrong type throws ClassCastException at the cast, and cases that end in a run block with an
 * if and no else yield Unit.
 */
package unnamed

import cybemex.project.guard.event.UserIdsListBean
import android.text.TextUtils
import android.view.View

import com.android.firefox.dialog.FireFoxInputMethodDialog
import com.android.firefox.view.FireFoxGameRankView
import com.android.firefox.view.FireFoxGameView
import com.garteria.ToastToolKit
import com.cybemex.lib_tools.network.SP

import cybemex.couple.dialog.CPAllCertificatesDialog
import cybemex.project.chat.ConversationSettingActivity
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.fmroom.adapter.FmRoomMessageAdapter
import cybemex.project.fmroom.ui.FMGuestView
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.hig.battle.dialog.BattleLobbyExchangeDialog
import cybemex.project.hig.battle.dialog.BattleLobbyLevelDialog
import cybemex.project.hig.bounty.fragment.BountyTournamentFragment
import cybemex.project.hig.bounty.fragment.BountyWarRoomFragment
import cybemex.project.hig.championships.fragment.ChampionshipsFragment
import cybemex.project.hig.sud.view.LobbySudView
import cybemex.project.minigame.MiniGameActivity
import cybemex.project.music.fragment.second.MusicSecondAlbumFragment
import cybemex.project.music.fragment.second.MusicSecondShareMusicFragment
import cybemex.project.music.fragment.second.MusicSecondSquareVoiceFragment
import cybemex.project.music.fragment.second.MusicSecondUploadFragment
import cybemex.project.music.musiccompany.component.MusicStockDisplayer
import cybemex.project.music.musiccompany.dialog.MusicRoomControlDialog
import cybemex.project.voice.activity.HalfScreenWebActivity
import cybemex.project.voice.wedding.dialog.ChooseMasterCeremoniesDialog
import cybemex.project.voice.wedding.dialog.GoldenWeddingDateSelectionDialog
import cybemex.relationship.DragChangeOrderActivity
import cybemex.relationship.IntimaciesListActivity

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no state beyond the two constructor values, so one instance always takes the same branch;
 * a separate instance is needed for each receiver and case.
 */
class CallbackDispatcher(
    val target: Any?,
    val caseIndex: Int,
) : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // Renders one element of a collection's string form. An element that is the
                // collection itself prints as a placeholder instead of recursing into the
                // collection's own toString, and a null element prints as "null".
                return if (it === (target as AbstractCollection<*>)) "(this Collection)" else it.toString()
            }
            1 -> {
                // Renders one map entry as key=value. Inside run, this is the map, so a key or
                // value that is the map itself becomes a placeholder; for example, an entry
                // mapping "a" to the map prints as a=(this Map).
                return (target as AbstractMap<*, *>).run {
                    val e = it as Map.Entry<*, *>
                    val k = e.key
                    val v = e.value
                    "${if (k === this) "(this Map)" else k.toString()}=${
                        if (v === this) "(this Map)" else v.toString()
                    }"
                }
            }
            2 -> {
                return (target as BattleLobbyExchangeDialog).onExchangeClick(it as Int)
            }
            3 -> {
                return (target as BattleLobbyLevelDialog).selectLevel(it as Int)
            }
            4 -> {
                return (target as BountyTournamentFragment).run {
                    val name = it as String
                    // An empty name is ignored and leaves the dialog open. A non-empty name is
                    // applied to the room context first, and only then is the dialog dismissed.
                    if (!TextUtils.isEmpty(name)) {
                        roomContext?.setRoomName(name)
                        inputDialog?.dismiss()
                    }
                }
            }
            5 -> {
                return (target as BountyWarRoomFragment).run {
                    val name = it as String
                    if (!TextUtils.isEmpty(name)) {
                        roomContext?.setRoomName(name)
                        inputMethodDialog?.dismiss()
                    }
                }
            }
            6 -> {
                return (target as CPAllCertificatesDialog).setPagerIndexView(it as Boolean)
            }
            7 -> {
                return (target as ChampionshipsFragment).run {
                    val name = it as String
                    if (!TextUtils.isEmpty(name)) {
                        // Unlike the two bounty cases, no dialog is dismissed here; only the room
                        // name is set.
                        sudRoomContext?.setRoomName(name)
                    }
                }
            }
            8 -> {
                return ChooseMasterCeremoniesDialog.setChosenId(target as ChooseMasterCeremoniesDialog, it as String)
            }
            9 -> {
                return (target as ConversationSettingActivity).run {
                    var count = it as Int
                    // The label shows the selected count over a member limit, which falls back to
                    // 5 when the config or its limit is null. For example, count 3 with no config
                    // gives the select-member text followed by (3/5). Both branches produce the
                    // same format when the count is zero.
                    if (count == 0) subjectTextView?.text = MessageUtils.getString(com.R.string.conversation_chat_select_member) + "(0/" + (crowdChatConfig?.create_member_max ?: 5) + ")"
                    else subjectTextView?.text = MessageUtils.getString(com.R.string.conversation_chat_select_member) + "(" + count + "/" + (crowdChatConfig?.create_member_max ?: 5) + ")"
                }
            }
            10 -> {
                return (target as FMGuestView).run {
                    val entity = it as PetInfoEntity
                    dealWithPetSkin(entity)
                }
            }
            11 -> {
                return (target as FireFoxGameRankView).run {
                    val message = it as String
                    if (!TextUtils.isEmpty(message)) {
                        // A non-empty message is sent through the room socket. If the stored flag
                        // is unset, a chat report is fired with the room id and the flag is then
                        // saved, so later messages skip the report while the flag stays true.
                        RoomSocketEngineHelper.sendChatMessage(message, true, null, CallbackRouter(26))
                        if (!SP.getInstance().getBoolean("send_message_every_game")) {
                            ReportUtils.fireChatMessage(gameContext?.getRoomId())
                            SP.getInstance().putBoolean("send_message_every_game", true)
                        }
                    }
                }
            }
            12 -> {
                return (target as FireFoxGameView).run {
                    val message = it as String
                    if (!TextUtils.isEmpty(message)) {
                        // Same send-and-report-once flow as case 11 and the same stored flag key,
                        // so a report made from either view suppresses it in the other.
                        RoomSocketEngineHelper.sendChatMessage(message, true, null, CallbackRouter(27))
                        if (!SP.getInstance().getBoolean("send_message_every_game")) {
                            ReportUtils.fireChatMessage(gameContext?.getRoomId())
                            SP.getInstance().putBoolean("send_message_every_game", true)
                        }
                    }
                }
            }
            13 -> {
                // Returns null with no effect when the dialog has no callback set.
                return (target as FireFoxInputMethodDialog).callback?.invoke(it as String)
            }
            14 -> {
                return (target as FmRoomMessageAdapter).notifyItemChanged(it as Int)
            }
            15 -> {
                return GoldenWeddingDateSelectionDialog.dismissOnPromptCallback(target as GoldenWeddingDateSelectionDialog, it as String)
            }
            17 -> {
                return HalfScreenWebActivity.selectRoomItem(target as HalfScreenWebActivity, it as Int)
            }
            18 -> {
                return (target as IntimaciesListActivity).run {
                    val mPendingItems = pendingItems
                    val index = it as Int
                    if (index == 0) {
                        // Index 0 opens reordering for all items with the pending flag false. Any
                        // other index uses the pending list with the flag true, or shows a toast
                        // when that list is empty. intimateId must be non-null, or the assertion
                        // throws.
                        DragChangeOrderActivity.start(this@run, intimateId!!, items as ArrayList<UserIdsListBean.UserIdsListBeanListItem>, false)
                    } else {
                        if (mPendingItems.isEmpty()) {
                            ToastToolKit.showRes(cybemex.relationship.R.string.str_relationship_no_special_relationship_being)
                        } else {
                            DragChangeOrderActivity.start(this@run, intimateId!!, mPendingItems as ArrayList<UserIdsListBean.UserIdsListBeanListItem>, true)
                        }
                    }
                }
            }
            20 -> {
                return (target as LobbySudView).run {
                    val view = it as View?
                    if (view != null) {
                        // removeAllViews clears every child of the container, not just the
                        // previous overlay, before the new view is stored and added. Width and
                        // height of -1 mean MATCH_PARENT, so the overlay fills the container.
                        if (gameOverlay != null) {
                            gameContainer?.removeAllViews()
                            gameOverlay = null
                        }
                        gameOverlay = view
                        gameContainer?.addView(view, -1, -1)
                    } else {
                        // A null view clears the container and forgets the overlay; nothing
                        // happens if no overlay was held.
                        if (gameOverlay != null) {
                            gameContainer?.removeAllViews()
                            gameOverlay = null
                        }
                    }
                }
            }
            21 -> {
                // Unboxes the argument and then always fails.
                it as Int
                throw NullPointerException()
            }
            22 -> {
                (target as MiniGameActivity).run {
                    // The argument may be null here, and TextUtils.isEmpty treats null and an
                    // empty string alike, so neither sends anything.
                    val message = it as String?
                    if (!TextUtils.isEmpty(message)) {
                        val json = JSONObject()
                        try {
                            json.put("message", message)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // The message is sent as a JSON object under the chat type. A
                        // JSONException from put is only printed, and gameContext must be non-null
                        // or the assertion throws.
                        gameContext!!.sendMessage("chat", json.toString())
                    }
                }
                // This case returns null rather than the Unit result of its block.
                return null
            }
            24 -> {
                return MusicRoomControlDialog.onEffectVoiceSelected(target as MusicRoomControlDialog, it as Int)
            }
            25 -> {
                return (target as MusicSecondAlbumFragment).run {
                    val keyword = it as String
                    // While a load is running, the search is dropped entirely. Otherwise paging
                    // resets to the first page and the keyword is stored before loading, with no
                    // toast. This fragment counts pages from 0, as case 27 does, while cases 26
                    // and 28 start at 1.
                    if (!loading) {
                        page = 0
                        firstPage = true
                        this.keyword = keyword
                        loadData(0L, keyword, needToast = false)
                    }
                }
            }
            26 -> {
                return (target as MusicSecondShareMusicFragment).run {
                    val keyword = it as String
                    if (!loading) {
                        // Pages here start at 1, so the reset uses 1 for both the field and the
                        // request.
                        page = 1
                        isFirstPage = true
                        this.keyword = keyword
                        refreshData(1, keyword, needToast = false)
                    }
                }
            }
            27 -> {
                return (target as MusicSecondSquareVoiceFragment).run {
                    val keyword = it as String
                    if (!loading) {
                        page = 0
                        firstPage = true
                        this.keyword = keyword
                        loadData(0L, keyword, needToast = false)
                    }
                }
            }
            28 -> {
                return (target as MusicSecondUploadFragment).run {
                    val keyword = it as String
                    if (!loading) {
                        page = 1
                        firstPageLoad = true
                        this.keyword = keyword
                        requestMusicList(1, keyword, needToast = false)
                    }
                }
            }
            else -> {
                // Any index without its own branch, such as 16, 19, 23 or a negative one, lands
                // here and casts the receiver to MusicStockDisplayer, so a mismatched receiver
                // throws ClassCastException.
                return MusicStockDisplayer.onSearchTextChanged(target as MusicStockDisplayer, it as String)
            }
        }
    }
}
