/*
 * Routes clicks from many screens through one View.OnClickListener: an integer kind fixed at
 * construction picks a branch, and the captured target and argument are cast to the types that
 * branch expects. Some branches hand off to a handler elsewhere. Others do the work inline, such
 * as opening profile, chat or activity screens, rebuilding gift wall sort lists, removing a ranked
 * song download or checking whether a song order may proceed. Between clicks nothing is kept
 * beyond the three constructor values, so each listener instance serves one kind with one target
 * and argument pair.
 */
package unnamed

import org.json.JSONArray
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.android.firefox.R
import com.android.firefox.dialog.FireFoxShieldDialog
import com.android.firefox.model.FireFoxLobbyUserInfo
import com.garteria.ToastToolKit
import com.linecorp.linesdk.widget.LoginButton

import kotlin.jvm.internal.Ref

import cybemex.project.GlobalConversationHelper
import cybemex.project.UserMonitor
import cybemex.project.chat.adapter.FriendAdapter
import cybemex.project.chat.adapter.GroupChatListAdapter
import cybemex.project.chat.bean.ConversationCrowdChatListBean
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.effect.medal.MedalActivity
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.exhibition.gift.wall.model.GiftWallInfo
import cybemex.project.common.exhibition.gift.wall.setting.GiftWallSettingActivity
import cybemex.project.common.exhibition.gift.wall.setting.GiftWallSettingSortFragment
import cybemex.project.common.exhibition.gift.wall.setting.GiftWallWarningDialog
import cybemex.project.common.floatwindow.view.FloatWindowView
import cybemex.project.common.model.FriendItem
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.model.action.ServerActionSystemNotify
import cybemex.project.common.utils.MessageUtils
import cybemex.project.dialog.UserProfileCBean
import cybemex.project.dialog.UserProfileDialog
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.fmroom.holder.FMPictureMessageViewHolder
import cybemex.project.hig.adapter.HigGameListAdapter
import cybemex.project.hig.championships.action.ChampionshipsEvent
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean
import cybemex.project.hig.fragment.HigGameListFragment
import cybemex.project.hig.sud.context.SudRoomContext
import cybemex.project.music.MusicStock
import cybemex.project.music.activity.MusicListAddActivity
import cybemex.project.music.adapter.MusicRankAdapter
import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.dialog.MusicListDialog
import cybemex.project.music.musiccompany.adapter.MusicSongOrderAdapter
import cybemex.project.music.musiccompany.adapter.MusicStockAdapter
import cybemex.project.music.musiccompany.adapter.MusicTopicAdapter
import cybemex.project.music.musiccompany.api.MusicSocketHelper
import cybemex.project.music.musiccompany.concrete.MusicPlayerDisplayer
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.config.MusicCompanyConfig
import cybemex.project.music.musiccompany.dialog.KTVOverDialog
import cybemex.project.music.musiccompany.dialog.KtvChorusDialog
import cybemex.project.music.musiccompany.model.MusicOrderSong
import cybemex.project.voice.adapter.ListenWordsUnderstandAdapter
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.lobby.LobbyMessageAdapterNew
import cybemex.project.voice.lobby.adapter.LobbyGameRankAdapter
import cybemex.project.voice.lobby.data.GameMiNiReecords
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.ServerActionRoomGameListResult
import cybemex.project.voice.model.VoicePopularBean
import cybemex.project.voice.pk.PKMemberAdapter
import cybemex.project.voice.pk.PKRankAdapter
import cybemex.project.voice.pk.PKRankDialog
import cybemex.project.voice.pk.PKRankResultAdapter
import cybemex.project.voice.pk.PKTimeAdapter
import cybemex.project.voice.pk.roompk.bean.PkRankBean
import cybemex.project.voice.utils.PositionHelper
import cybemex.project.voice.view.PassView

import org.greenrobot.eventbus.EventBus

// kind selects which click handler runs with the captured target and argument
class ClickDispatcher4(val kind: Int, target: Any?, argument: Any?) : View.OnClickListener {

    /**
     * Captured once at construction and never reassigned; its runtime type must match the cast in
     * the branch that kind selects, for instance a FriendAdapter when kind is 4.
     */
    val target: Any? = target
    /**
     * Paired with target; most branches take the clicked row's data or view holder from here,
     * while kinds 13 and 28 take a wrapped View.OnClickListener.
     */
    val argument: Any? = argument

    /**
     * Casts happen only inside the chosen branch, so a target or argument of the wrong class
     * throws ClassCastException at click time, not at construction. Any kind without its own
     * branch, including 2 and every value above 28, reaches the final branch. That branch expects
     * a SudRoomContext target and a TableInfoChampionshipsBean argument, and posts a championships
     * watch event built from the table id, start, end and system times with true.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> FMPictureMessageViewHolder.onPictureClick(target as FMPictureMessageViewHolder, argument as ServerActionRoomChat, view)
            1 -> (target as FireFoxShieldDialog).onPlusClick(view, argument as FireFoxLobbyUserInfo.EnergyInfo)
            3 -> FloatWindowView.openBountyDetail(target as Context, argument as ServerActionSystemNotify, view)
            4 -> {
                    val adapter: FriendAdapter = target as FriendAdapter
                    val friendItem: FriendItem = argument as FriendItem
                    // The activity starts from the adapter's own context, with the id read through
                    // getUsetId on the friend item.
                    PersonalInfoActivity.Launch(adapter.context, friendItem.getUsetId())
            }
            // Builds a new sort fragment and shows it over the gift wall settings; the activity's
            // own sortStatus object is assigned to the fragment, so changes made through either
            // reference are seen by both.
            5 -> {
                    (target as GiftWallSettingActivity).let { activity ->
                        val info = argument as GiftWallInfo
                        val sortStatus = activity.sortStatus
                        // The sort state is reset only when wall info is loaded: settingCount
                        // takes show_count, and all three sort types go back to DOWN with POPULAR
                        // active; with no info the earlier sort state carries over as it was.
                        activity.giftWallInfo?.let { t ->
                            sortStatus.settingCount = t.show_count
                            sortStatus.sortStatus[GiftWallSettingSortFragment.SortType.POPULAR] = GiftWallSettingSortFragment.SortStatus.DOWN
                            sortStatus.sortStatus[GiftWallSettingSortFragment.SortType.VALUE] = GiftWallSettingSortFragment.SortStatus.DOWN
                            sortStatus.sortStatus[GiftWallSettingSortFragment.SortType.COUNT] = GiftWallSettingSortFragment.SortStatus.DOWN
                            sortStatus.sortType = GiftWallSettingSortFragment.SortType.POPULAR
                        }
                        // A new fragment is made on every click, with new empty item lists rather
                        // than ones reused from an earlier fragment.
                        val fragment = GiftWallSettingSortFragment()
                        fragment.sortStatus = sortStatus
                        fragment.wallInfo = info
                        fragment.allItems = ArrayList()
                        fragment.upItems = ArrayList()
                        fragment.downItems = ArrayList()
                        // The activity's reference is set before the checks below, whether or not
                        // the fragment gets attached.
                        activity.sortFragment = fragment
                        // Attaching is skipped on a finishing activity, and the isAdded check
                        // keeps the same fragment from being added twice; only the branch that
                        // commits the add marks sortDirty and swaps the setting text for the
                        // finish text.
                        if (!activity.isFinishing()) {
                            activity.sortFragment?.let {
                                if (!it.isAdded()) {
                                    val transaction = activity.getSupportFragmentManager().beginTransaction()
                                    transaction.add(com.R.id.fragment_container, it, null)
                                    transaction.commit()
                                    activity.sortDirty = true
                                    activity.settingText?.visibility = View.GONE
                                    activity.finishText?.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
            }
            // Resets the sort screen from the warning dialog: every item moves to the down list
            // and the up list is emptied, so 7 items split 3 up and 4 down become 0 up and 7 down.
            6 -> {
                        val sortFragment = target as GiftWallSettingSortFragment
                        val warningDialog = argument as GiftWallWarningDialog
                        val allItems = sortFragment.allItems
                        val upItems = sortFragment.upItems
                        val downItems = sortFragment.downItems
                        // With no allItems list, the lists and adapters stay as they were, but the
                        // dialog is still dismissed.
                        if (allItems != null) {
                            upItems?.clear()
                            downItems?.clear()
                            // Clearing before addAll keeps items from appearing twice when the
                            // down list already held some of them.
                            downItems?.addAll(allItems)
                            sortFragment.upAdapter?.setItems(upItems)
                            sortFragment.downAdapter?.setItems(downItems)
                            sortFragment.updateTitleCount()
                        }
                        warningDialog.dismiss()
            }
            // The crowd id, name and image of the tapped row open that group conversation from the
            // adapter's activity.
            7 -> GlobalConversationHelper.openCrowdChat(
                    (target as GroupChatListAdapter).activity,
                    (argument as ConversationCrowdChatListBean.ChatListItemBean).crowd_id,
                    (argument as ConversationCrowdChatListBean.ChatListItemBean).name,
                    (argument as ConversationCrowdChatListBean.ChatListItemBean).image)
            8 -> {
                        val adapter = target as HigGameListAdapter
                        val item = argument as ServerActionRoomGameListResult.ServerActionRoomGameListItem
                        // A null listener on the adapter makes the click do nothing; otherwise the
                        // item's game type goes to the fragment's static joinGame.
                        if (adapter.listener != null) {
                            HigGameListFragment.joinGame(item.type)
                        }
            }
            // Opens the chorus dialog on the holder's context; its confirm callback is a
            // MusicItemInvoker built with the song entity and selector 0, cast to the
            // three-argument function type the dialog takes.
            9 -> {
                        val holder = target as MusicStockAdapter.MusicStockViewHolder
                        val entity = argument as MusicDataEntity
                        KtvChorusDialog(holder.contentView.context).apply {
                            setConfirmClickListener((MusicItemInvoker(entity, 0) as (String?, String?, JSONArray?) -> Unit))
                        }.show()
            }
            10 -> ListenWordsUnderstandAdapter.showChorusDialogClick(target as ListenWordsUnderstandAdapter.VoicePopularViewHolder, argument as MusicDataEntity, view)
            11 -> {
                        val vh = target as LobbyGameRankAdapter.VH
                        val data = argument as GameMiNiReecords.MiNiGameData
                        PersonalInfoActivity.Launch(vh.getHead().context, data.oppo.id)
            }
            12 -> {
                        val lman = target as LobbyMessageAdapterNew
                        val lobbyUserId = argument as String
                        // The lobby user's id goes to the controller behind the head click listener,
                        // which shows the user dialog.
                        lman.headClickListener.controller.showLobbyUserDialog(lobbyUserId)
            }
            13 -> LoginButton.f(target as LoginButton, argument as View.OnClickListener, view)
            // Kinds 14 and 15 differ only in which adapter and holder types the casts require;
            // each adapter handles its own holder.
            14 -> (target as MedalActivity.MedalCheckAdapter).dispatchItemClick(argument as MedalActivity.MedalCheckAdapter.VH)
            15 -> (target as MedalActivity.MedalUnCheckAdapter).dispatchItemClick(argument as MedalActivity.MedalUnCheckAdapter.VH)
            16 -> {
                val holder = target as MusicRankAdapter.MusicRankViewHolder
                val info = argument as MusicInfo
                MusicListAddActivity.start(holder.ivAdd.context, info)
            }
            17 -> MusicListDialog.dispatchConfirm(target as MusicListDialog, argument as Runnable, view)
            // Unlike most kinds, the target here is a View and the player displayer is the
            // argument.
            18 -> MusicPlayerDisplayer.onEndSingClick(target as View, argument as MusicPlayerDisplayer, view)
            // Removes the downloaded song at the holder's position read at click time, taking the
            // song from the adapter's list rather than from a captured item.
            19 -> {
                        val holder = target as MusicRankAdapter.MusicRankViewHolder
                        val adapter = argument as MusicRankAdapter
                        // A negative position, or one at or past the list size, such as 5 in a
                        // 5-song list, ends the click with no change.
                        if (holder.adapterPosition >= adapter.musicList.size || holder.adapterPosition < 0) {
                            return
                        }
                        val info = adapter.musicList[holder.adapterPosition] as MusicInfo
                        info.state = MusicState.stateDownFinish
                        val playContext = adapter.playContext
                        val player = playContext.getMusicPlayer()
                        // The player is stopped only when it is on this song, matched by
                        // obtainOnlyId against getPlayId; TextUtils.equals also counts two nulls
                        // as equal.
                        if (player != null && TextUtils.equals(info.obtainOnlyId(), player.getPlayId())) {
                            player.stop(false)
                        }
                        val stock = MusicStock
                        // This update sits outside the try block, so a failure here is not caught
                        // by it.
                        MusicStock.updateMusicInfo(info)
                        // Any throwable from removing the download, the database update or
                        // refilling random indexes is printed and swallowed, so the delete event
                        // below is still posted.
                        try {
                            info.state = MusicState.stateDownFinish
                            MusicStock.downloadList.remove(info)
                            val helper = MusicStock.daoHelper
                            // With no daoHelper the database write is skipped, but random indexes
                            // are still refilled.
                            helper?.update(info.obtainOnlyId(), info.getId(), info.state)
                            stock.refillRandomIndexes()
                        } catch (throwable: Throwable) {
                            throwable.printStackTrace()
                        }
                        // Posted after the changes, carrying the DELETE_RANK tag and the holder's
                        // current position.
                        EventBus.getDefault().post(FMEvent.FMDownLoadEvent(info, holder.adapterPosition, "DELETE_RANK"))
            }
            // Checks run in order and the first one that fails decides the result. Out of the room
            // shows the already-left toast. Off seat shows the not-in-seat toast unless ignoreSeat
            // is set. An ongoing song asks for confirmation through a dialog. Only when all pass
            // is sing authorization sent for the order id.
            20 -> {
                val song = target as MusicOrderSong
                val holder = argument as MusicSongOrderAdapter.SongOrderViewHolder
                if (!PositionHelper.inRoom(song.orderId)) {
                    ToastToolKit.showRes(com.R.string.str_voice_already_leave)
                } else if (!MusicCompanyConfig.ignoreSeat && !PositionHelper.isUpSeat(song.orderId)) {
                    ToastToolKit.showRes(com.R.string.str_music_not_in_seat)
                } else if (MusicCompanyConfig.isSing) {
                    val content = MessageUtils.getString(com.R.string.string_select_ktv_end_the_singing)
                    val desc = MessageUtils.getString(com.R.string.string_select_ktv_sure_end_the_singing)
                    KTVOverDialog(holder.btnSongPeak.context, content, desc).apply {
                        // Confirming runs DispatchAction3 with selector 14, this dialog and the
                        // song.
                        setConfirmClickListener((DispatchAction3(14, this, song) as () -> Unit))
                    }.show()
                } else {
                    MusicSocketHelper.sendAuthorizeSing(song.orderId)
                }
            }
            // Same chorus dialog as kind 9, but an ImageView target supplies the context and the
            // invoker gets selector 2.
            21 -> {
                val view = target as ImageView
                val entity = argument as MusicDataEntity
                KtvChorusDialog(view.context).apply {
                    setConfirmClickListener((MusicItemInvoker(entity, 2) as (String?, String?, JSONArray?) -> Unit))
                }.show()
            }
            22 -> {
                        val adapter = target as MusicTopicAdapter
                        val holder = argument as MusicTopicAdapter.MusicTopicViewHolder
                        // Nothing happens without a listener; the position passed is read from the
                        // holder at click time.
                        adapter.listener?.invoke(holder.adapterPosition)
            }
            // The target is a position callback fed the holder's current position; its return
            // value is ignored.
            23 -> (target as Function1<Int, Any?>).invoke((argument as PKMemberAdapter.VH).adapterPosition)
            // Shows the profile dialog for a ranked user, built one way in audio rooms and another
            // in FM rooms; when neither mode holds, nothing happens. Kinds 25 and 26 repeat this
            // logic with a different source of Context.
            24 -> {
                val bean = target as VoicePopularBean
                val holder = argument as PKRankAdapter.VoicePopularViewHolder
                if (UserMonitor.isAudio()) {
                    // The user is looked up by the bean's user_id, and its uid goes to the trust
                    // check as a string.
                    val user = VoiceRoomDataSourceManager.getInstance().findUserById(bean.user_id)
                    val trustUser = VoiceRoomDataSourceManager.getInstance().isTrustUser(user.uid.toString())
                    // only trusted users or deed owners may take the master seat
                    val masterBlocked = VoiceRoomConfig.getRight().isOnlyTrustCanBeMaster() && !trustUser
                            && !PositionHelper.isDeedOwner(user.id)
                    // Needs both conditions: the user is the room owner and the room is purchased.
                    val isGuildUser = TextUtils.equals(user.id, VoiceRoomConfig.getRoomOwnerId())
                            && VoiceRoomConfig.isIsPurchased()
                    val isInGangUp = user.canSing || user.isSing
                    // Arguments are positional, so their order must match UserProfileCBean's
                    // constructor; the master-seat slot gets the negation of masterBlocked, so
                    // with onlyTrustCanBeMaster on, an untrusted user who is not a deed owner gets
                    // false.
                    UserProfileCBean(
                            user.position,
                            user.isFreeStyle(),
                            PositionHelper.isUpSeat(user.position),
                            PositionHelper.isUpSeat(),
                            PositionHelper.isMaster(user.position),
                            PositionHelper.isMaster(),
                            VoiceRoomDataSourceManager.getInstance().isSilence(),
                            user.audio_role >= 2,
                            VoiceRoomDataSourceManager.getInstance().selfIsAdmin(),
                            VoiceRoomConfig.isIsKTV(),
                            PositionHelper.isSinger(),
                            MusicCompanyConfig.autoSing(),
                            false,
                            !masterBlocked,
                            isGuildUser,
                            isInGangUp,
                            false,
                            false,
                            true
                    ).let { option ->
                        UserProfileDialog(holder.contentView.context, user.id, option, user).show()
                    }
                } else if (UserMonitor.isFm()) {
                    // With no FM room context, or a user_id that findEnterUserById does not find,
                    // the click does nothing.
                    val manager = ContextHelper.getFMRoomContext()
                    if (manager != null) {
                        manager.findEnterUserById(bean.user_id)?.let {
                                // The FM option comes mostly from the room manager, with the
                                // seat's open and muted states checked at the user's position and
                                // the manager and blocked flags at the user's id.
                                UserProfileCBean(
                                        it.position,
                                        false,
                                        true,
                                        manager.selfIsUpSeat(),
                                        manager.isSeatOpen(it.position),
                                        manager.selfIsRoomMaster(),
                                        manager.isSilence(),
                                        manager.isManager(it.id),
                                        manager.selfIsAdmin(),
                                        false,
                                        false,
                                        false,
                                        manager.isSeatMuted(it.position),
                                        false,
                                        manager.isBlocked(it.id),
                                        false,
                                        false,
                                        true,
                                        true).let { option ->
                                    UserProfileDialog(holder.contentView.context, it.id, option, it).show()
                                }
                        }
                    }
                }
            }
            // Same profile flow as kind 24, but the bean is a PkRankBean and the rank dialog's
            // context hosts the profile dialog.
            25 -> {
                val bean = target as PkRankBean
                val dialog = argument as PKRankDialog
                if (UserMonitor.isAudio()) {
                    val user = VoiceRoomDataSourceManager.getInstance().findUserById(bean.user_id)
                    val trustUser = VoiceRoomDataSourceManager.getInstance().isTrustUser(user.uid.toString())
                    // only trusted users or deed owners may take the master seat
                    val masterBlocked = VoiceRoomConfig.getRight().isOnlyTrustCanBeMaster() && !trustUser
                            && !PositionHelper.isDeedOwner(user.id)
                    val isGuildUser = TextUtils.equals(user.id, VoiceRoomConfig.getRoomOwnerId())
                            && VoiceRoomConfig.isIsPurchased()
                    val isInGangUp = user.canSing || user.isSing
                    UserProfileCBean(
                            user.position,
                            user.isFreeStyle(),
                            PositionHelper.isUpSeat(user.position),
                            PositionHelper.isUpSeat(),
                            PositionHelper.isMaster(user.position),
                            PositionHelper.isMaster(),
                            VoiceRoomDataSourceManager.getInstance().isSilence(),
                            user.audio_role >= 2,
                            VoiceRoomDataSourceManager.getInstance().selfIsAdmin(),
                            VoiceRoomConfig.isIsKTV(),
                            PositionHelper.isSinger(),
                            MusicCompanyConfig.autoSing(),
                            false,
                            !masterBlocked,
                            isGuildUser,
                            isInGangUp,
                            false,
                            false,
                            true
                    ).let { option ->
                        UserProfileDialog(dialog.context, user.id, option, user).show()
                    }
                } else if (UserMonitor.isFm()) {
                    val manager = ContextHelper.getFMRoomContext()
                    if (manager != null) {
                        manager.findEnterUserById(bean.user_id)?.let {
                            UserProfileCBean(
                                    it.position,
                                    false,
                                    true,
                                    manager.selfIsUpSeat(),
                                    manager.isSeatOpen(it.position),
                                    manager.selfIsRoomMaster(),
                                    manager.isSilence(),
                                    manager.isManager(it.id),
                                    manager.selfIsAdmin(),
                                    false,
                                    false,
                                    false,
                                    manager.isSeatMuted(it.position),
                                    false,
                                    manager.isBlocked(it.id),
                                    false,
                                    false,
                                    true,
                                    true).let { option ->
                                UserProfileDialog(dialog.context, it.id, option, it).show()
                            }
                        }
                    }
                }
            }
            // Same flow again, with the context taken from the result holder's content view.
            26 -> {
                val bean = target as VoicePopularBean
                val holder = argument as PKRankResultAdapter.VoicePopularViewHolder
                if (UserMonitor.isAudio()) {
                    val user = VoiceRoomDataSourceManager.getInstance().findUserById(bean.user_id)
                    val trustUser = VoiceRoomDataSourceManager.getInstance().isTrustUser(user.uid.toString())
                    // only trusted users or deed owners may take the master seat
                    val masterBlocked = VoiceRoomConfig.getRight().isOnlyTrustCanBeMaster() && !trustUser
                            && !PositionHelper.isDeedOwner(user.id)
                    val isGuildUser = TextUtils.equals(user.id, VoiceRoomConfig.getRoomOwnerId())
                            && VoiceRoomConfig.isIsPurchased()
                    val isInGangUp = user.canSing || user.isSing
                    UserProfileCBean(
                            user.position,
                            user.isFreeStyle(),
                            PositionHelper.isUpSeat(user.position),
                            PositionHelper.isUpSeat(),
                            PositionHelper.isMaster(user.position),
                            PositionHelper.isMaster(),
                            VoiceRoomDataSourceManager.getInstance().isSilence(),
                            user.audio_role >= 2,
                            VoiceRoomDataSourceManager.getInstance().selfIsAdmin(),
                            VoiceRoomConfig.isIsKTV(),
                            PositionHelper.isSinger(),
                            MusicCompanyConfig.autoSing(),
                            false,
                            !masterBlocked,
                            isGuildUser,
                            isInGangUp,
                            false,
                            false,
                            true
                    ).let { option ->
                        UserProfileDialog(holder.contentView.context, user.id, option, user).show()
                    }
                } else if (UserMonitor.isFm()) {
                    val manager = ContextHelper.getFMRoomContext()
                    if (manager != null) {
                        manager.findEnterUserById(bean.user_id)?.let {
                            UserProfileCBean(
                                    it.position,
                                    false,
                                    true,
                                    manager.selfIsUpSeat(),
                                    manager.isSeatOpen(it.position),
                                    manager.selfIsRoomMaster(),
                                    manager.isSilence(),
                                    manager.isManager(it.id),
                                    manager.selfIsAdmin(),
                                    false,
                                    false,
                                    false,
                                    manager.isSeatMuted(it.position),
                                    false,
                                    manager.isBlocked(it.id),
                                    false,
                                    false,
                                    true,
                                    true).let { option ->
                                UserProfileDialog(holder.contentView.context, it.id, option, it).show()
                            }
                        }
                    }
                }
            }
            // Same position callback as kind 23, but any exception from the casts or the callback
            // is printed and swallowed instead of leaving onClick.
            27 -> {
                try {
                    (target as Function1<Int, Any?>).invoke((argument as PKTimeAdapter.VH).adapterPosition)
                } catch (e: Exception){
                    e.printStackTrace()
                }
            }
            // The pass view receives the listener it wraps along with the clicked view.
            28 -> PassView.onWrappedClick(target as PassView, argument as View.OnClickListener, view)
            else -> (target as SudRoomContext).postWatch(
                    ChampionshipsEvent.ChampionshipsWatch(
                            (argument as TableInfoChampionshipsBean).table_id,
                            (argument as TableInfoChampionshipsBean).start_time,
                            (argument as TableInfoChampionshipsBean).end_time,
                            (argument as TableInfoChampionshipsBean).systemTime,
                            true))
        }
    }
}
