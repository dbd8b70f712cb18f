package cybemex.project.hig.sud.fragment

import cybemex.project.common.model.EnterRoomResult

/**
 * The online list's three adapter callbacks of OnlineUsersFragment, moved aside unchanged: another
 * version's inline lambdas (the room context's getAgoraHelper/getRoomActionObserverHelper, the
 * bridge bean's isHigMode and AboutToPayDialogFragment exist nowhere, and TrainingOnLineUsersAdapter
 * of this version types these fields as unnamed.AdapterCallback, calling onItemClick(position) and
 * reading its host's room context). The fragment now hands AdapterCallback kinds 0-2.
 */
object OnlineUsersFragmentAside {
    fun adapterCallbacks(onlineAdapter: Any?) {
                muteVoiceListener = { userItem: EnterRoomResult.EnterRoomUserItem?, mute: Boolean ->
                    if (bridgeBean!!.isHigMode) {
                        roomContext?.getAgoraHelper()?.handleLocalVolumeStatus(mute)
                    } else {
                        roomContext?.getAgoraHelper()?.handleLocalVolumeStatus(mute)
                    }
                }
                remoteMutedChecker = { userId: String ->
                    if (bridgeBean!!.isHigMode) {
                        roomContext?.getAgoraHelper()?.findRemoteUserVolumeMuteState(userId) as? Boolean ?: false
                    } else {
                        roomContext?.getAgoraHelper()?.findRemoteUserVolumeMuteState(userId) as? Boolean ?: false

                    }
                }
                // onlineUsers is set by refreshUsers below before any click can arrive. Members in
                // that snapshot get the admin seat dialog; anyone else gets the user info dialog.
                itemClickListener = { item: EnterRoomResult.EnterRoomUserItem? ->
                    if (item != null && onlineUsers.find { it.id == item.id } != null) {
                        // 在桌用户点击编辑权限
                        roomContext?.getRoomActionObserverHelper()?.performGameAdminSetDlg(AboutToPayDialogFragment.TYPE_SEAT, item)
                    } else {
                        // 旁观用户点击显示用户信息
                        roomContext?.getRoomActionObserverHelper()?.performUserShowDlg(item)
                    }
                }
    }

    /**
     * The RN friend-list handler of the else branch, moved aside unchanged: another version's
     * (two-argument handler, VoiceToOnlineBridgeBean.masterId, FriendItem.isMe and PinYin exist
     * nowhere). The fragment now registers OnlineUsersEventAction kind 0, which parses the
     * FriendsResult (DispatchRunnable20 kind 10) and fills the invite list (kind 9).
     */
    fun friendsListHandler(fragment: Any?) {
            UnifiedBridge.RegisterHandler(this,
                    "ACTION_REQUEST_FRIENDS_LIST") { _, data ->
                if (data is List<*>) {
                    (data as? List<FriendItem>)?.also {
                        filteredFriends?.clear()
                        allFriends.clear()
                        allFriends.addAll(it)
                        var master = bridgeBean?.masterId
                        // Walks backwards so removeAt does not shift entries not yet visited;
                        // drops the room master and the current user.
                        for (index in allFriends.indices.reversed()) {
                            if (master == allFriends[index].id || allFriends[index].isMe) {
                                allFriends.removeAt(index)
                            }
                        }
                        allFriends.sortWith(Comparator { friendItem: FriendItem, friendItem1: FriendItem -> PinYin.compare(friendItem, friendItem1) })
                        inviteAdapter?.notifyDataSetChanged()
                    }
                }
            }
    }
}
