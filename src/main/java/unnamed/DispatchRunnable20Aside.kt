package unnamed

import android.text.TextUtils
import com.facebook.react.internal.ChoreographerProvider
import com.facebook.react.modules.core.ReactChoreographer
import com.google.android.exoplayer2.util.NetworkTypeObserver
import cybemex.project.common.exhibition.gift.wall.model.GiftWallShowList
import cybemex.project.common.model.FriendItem
import cybemex.project.common.share.RNShareHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.NameDecorView
import cybemex.project.gdx.dialog.PetListDialog
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.hig.sud.adapter.TrainingInviteUsersAdapter
import android.graphics.Bitmap
import android.view.View
import com.R
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.model.FriendsResult
import cybemex.project.hig.sud.fragment.OnlineUsersFragment

/**
 * Cases 4, 6, 9, 15, 16, 18, 19, 23, 27 and 28 of DispatchRunnable20, moved aside unchanged: no
 * caller reaches these kinds (callers pass 3 and 10-13 and 21-22; kind 9 is posted only by kind 10,
 * whose one constructor call stands in OnlineUsersEventAction, which nothing constructs), and their
 * bodies read classes and members that exist nowhere in the program: named members of
 * NameDecorateImageView (4), PersonalInfoActivity (15, 16, 18, 19), PetListDialog (23) and
 * RNShareHelper (27), an invite adapter's callback dispatchers and a room context's message list
 * (9), and shrunk internals of ExoPlayer (6) and React Native's choreographer (28).
 */
object DispatchRunnable20Aside {
    fun case4(kind: Int, target: Any?, payload: Any?) {
        when (kind) {
            4 -> {
                NameDecorView.NameDecorateImageView.applyStaticRingBitmap(
                    this.target as NameDecorView.NameDecorateImageView,
                    this.payload as Bitmap
                )
            }

        }
    }

    fun case6(kind: Int, target: Any?, payload: Any?) {
        when (kind) {
            6 -> {
                val target = this.target as NetworkTypeObserver
                (this.payload as com.google.android.exoplayer2.upstream.b_2).a(target.c())
            }

        }
    }

    fun case9(kind: Int, target: Any?, payload: Any?) {
        when (kind) {
            9 -> {
                val target = this.target as FriendsResult?
                val payload = this.payload as OnlineUsersFragment
                // A null result, a null list or an empty list all show the empty placeholder.
                if ((target?.list ?: null) == null || target!!.list.size <= 0) {
                    if (payload.placeholderText != null) {
                        // The placeholder is only shown when both the icon and the text views
                        // exist.
                        if (payload.placeholderIcon != null) {

                            payload.placeholderIcon!!.visibility = View.VISIBLE
                            if (payload.placeholderIcon != null) {
                                payload.placeholderIcon!!.setBackgroundResource(R.mipmap.sytarex_blank)
                            }
                            if (payload.placeholderText != null) {
                                payload.placeholderText!!.text =
                                    MessageUtils.getString(R.string.sytarex_friend_empty)
                            }
                            if (payload.placeholderText != null) {
                                payload.placeholderText!!.visibility = View.VISIBLE
                            }
                        }
                    }
                } else {
                    // Both placeholder views must exist before either is hidden.
                    if ((payload.placeholderText != null) && (payload.placeholderIcon != null)) {
                        payload.placeholderIcon!!.visibility = View.GONE
                        if (payload.placeholderText != null) {
                            payload.placeholderText!!.visibility = View.GONE
                        }
                    }
                    val roomContext = payload.roomContext
                    val currentMembers = roomContext?.messages

                    // Mark friends whose id is already in the room context list as checked
                    for (item in (currentMembers ?: emptyList<String>())) {
                        for (item1 in (target.list ?: emptyList<FriendItem>())) {
                            if (TextUtils.equals(item, item1.id)) {
                                item1.hasCheck = true
                            }
                        }
                    }

                    // filteredFriends and allFriends both start from the full list. allFriends is
                    // cleared first so repeated results do not pile up.
                    payload.filteredFriends = target.list
                    payload.allFriends.clear()
                    payload.allFriends.addAll(target.list)
                    val activity = payload.activity

                    // A fresh adapter is built on every result rather than updating the old one.
                    val inviteAdapter = TrainingInviteUsersAdapter()
                    inviteAdapter.adapterCallback = AdapterCallbackDispatcher(inviteAdapter, 14)
                    inviteAdapter.context = activity
                    inviteAdapter.users = payload.filteredFriends
                    payload.inviteAdapter = inviteAdapter

                    payload.onlineUsersList!!.adapter = payload.inviteAdapter
                    payload.inviteAdapter?.itemListener = ItemListenerDispatcher(14, payload, target)
                }
            }

        }
    }

    fun cases15to16(kind: Int, target: Any?, payload: Any?) {
        when (kind) {
            15 -> {
                PersonalInfoActivity.onRemarkConfirmed(
                    this.target as PersonalInfoActivity,
                    this.payload as String
                )
            }

            16 -> {
                PersonalInfoActivity.applyPetResult(
                    this.target as PersonalInfoActivity,
                    this.payload as PetInfoEntity
                )
            }

        }
    }

    fun cases18to19(kind: Int, target: Any?, payload: Any?) {
        when (kind) {
            18 -> {
                PersonalInfoActivity.onGiftWallLoaded(
                    this.target as PersonalInfoActivity,
                    this.payload as GiftWallShowList
                )
            }

            19 -> {
                PersonalInfoActivity.onGiftTabClick(
                    this.target as PersonalInfoActivity,
                    this.payload as View
                )
            }

        }
    }

    fun case23(kind: Int, target: Any?, payload: Any?) {
        when (kind) {
            23 -> {
                PetListDialog.handlePetInfo(
                    this.target as PetListDialog,
                    this.payload as PetInfoEntity
                )
            }

        }
    }

    fun cases27to28(kind: Int, target: Any?, payload: Any?) {
        when (kind) {
            27 -> {
                val target = this.target as RNShareHelper
                val payload = this.payload as Bitmap?
                if (payload != null) {
                    target.shareBitmap = payload
                }
                target.shareTo(target.sharePlatform)
            }

            28 -> {
                (this.target as ReactChoreographer).a =
                    (this.payload as ChoreographerProvider).a()
            }

        }
    }
}
