/*
 * Runs one action on a target object, with the kind fixed at construction choosing the action.
 * Each branch casts target to the class it expects and throws ClassCastException when it does not
 * match. The actions include refreshing adapters, clearing a search field, building adapters and a
 * gift search engine, opening web pages, fetching ViewModels scoped to an activity or fragment,
 * and forwarding to static dialog handlers. Kinds with no branch, such as 8, 21 or 29, fall to the
 * last branch, which treats target as a QuitTrainingGroundDialog.
 */
package unnamed

import androidx.lifecycle.ViewModelProvider

import com.android.firefox.R
import com.android.firefox.adapter.GameIntroduceAdapter
import com.android.firefox.adapter.IntroduceTipsListener
import com.android.firefox.adapter.IntroduceFirstListener
import com.android.firefox.adapter.IntroduceSecondListener
import com.android.firefox.adapter.IntroduceThirdListener
import com.android.firefox.fragment.GameIntroduceDialogFragment
import com.android.firefox.model.FireFoxGameIntroduceBean
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.quavonor.MainActivity
import com.norvenex.transport.Constant

import cybemex.liteVideo.activity.LitePlayerActivity
import cybemex.project.chat.adapter.FriendAdapter
import cybemex.project.chat.adapter.GroupChatsMemberChooseAdapter
import cybemex.project.common.exhibition.gift.wall.GiftWallRankActivity
import cybemex.project.common.exhibition.gift.wall.GiftWallSearchEngine
import cybemex.project.common.exhibition.gift.wall.GiftWallViewPagerFragment
import cybemex.project.common.web.WebViewActivity
import cybemex.project.gdx.dialog.FriendListForPetDialog
import cybemex.project.gdx.dialog.PetInfoDialog
import cybemex.project.hig.bounty.dialog.QuitBountyDialog
import cybemex.project.hig.championships.dialog.QuitChampionShipsDialog
import cybemex.project.hig.sud.dialog.HigSudPrepareDialog
import cybemex.project.hig.sud.dialog.HigSudScoreConfigDialog
import cybemex.project.hig.sud.dialog.QuitTrainingGroundDialog
import cybemex.project.music.activity.MusicAddListActivity
import cybemex.project.music.activity.MusicAddToListActivity
import cybemex.project.music.activity.MusicListManagerActivity
import cybemex.project.music.musiccompany.fragment.MusicSubjectFragment
import cybemex.project.music.musiccompany.viewmodel.MusicSubjectViewModel
import cybemex.project.music.viewmodel.MusicListViewModel
import cybemex.project.music.viewmodel.MusicViewModel
import cybemex.project.voice.adapter.OnLineUsersAdapter
import cybemex.project.voice.packet.PacketItemAdapter
import cybemex.project.voice.packet.PacketView
import cybemex.project.voice.packet.dialog.PacketGetResultDialog
import cybemex.project.voice.packet.dialog.PacketSendDialog
import cybemex.project.voice.video.dialog.IptvChannelDialog
import cybemex.project.voice.wedding.dialog.PromptTimeSelectionDialog
import cybemex.relationship.dailogfragment.NexusRelationDailog

class ViewFactory(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
                // The bare cast checks the type and smart-casts the stable target property for the
                // rest of the block, so the call needs no second cast.
                0 -> { target as FriendAdapter; target.notifyDataSetChanged() }
                // If searchInput is null, nothing is cleared; the branch still returns Unit.
                1 -> { target as FriendListForPetDialog; target.searchInput?.setText(""); Unit }
                2 -> { target as GameIntroduceDialogFragment
                    val texts = target.introduceTexts
                    val pages = target.introducePages
                    // Item types 0 to 2 each get their own listener, while types 3 to 7 share
                    // IntroduceTipsListener with one play icon per page number; for example, page
                    // 5 is bound to ic_play_5.
                    GameIntroduceAdapter(pages)
                        .apply {
                            this.texts = texts
                            this.addItemType(0, IntroduceFirstListener(this))
                            this.addItemType(1, IntroduceSecondListener(this))
                            this.addItemType(2, IntroduceThirdListener(this))
                            arrayOf(
                                Pair(3, R.drawable.ic_play_3),
                                Pair(4, R.drawable.ic_play_4),
                                Pair(5, R.drawable.ic_play_5),
                                Pair(6, R.drawable.ic_play_6),
                                Pair(7, R.drawable.ic_play_7),
                            ).toMap().forEach { (page, res) ->
                                this.addItemType(page, IntroduceTipsListener(this, res, page))
                            }
                            // CallbackRouter2 kind 15 decides the view type of each item; the
                            // unchecked cast depends on that router implementing the listener for
                            // FireFoxGameIntroduceBean.
                            @Suppress("UNCHECKED_CAST")
                            this.onItemViewType(CallbackRouter2(15) as BaseMultiItemAdapter.OnItemViewTypeListener<FireFoxGameIntroduceBean>)
                        }
                }
                3 -> { target as GiftWallRankActivity
                    // Opens a page with no title bar at the request base URL plus a fixed rule
                    // path, with hideBack=true passed as a query parameter.
                    GiftWallRankActivity.defaultIndex.run { WebViewActivity.startWithoutTitle(target, Constant.getRequestUrl() + "/hl/actions/liwushoucang_rule?hideBack=true", true) }
                }
                4 -> { target as GiftWallViewPagerFragment
                    val common = target.commonGifts
                    val rare = target.rareGifts
                    val legend = target.legendGifts
                    val miracle = target.miracleGifts
                    // Each !! throws NullPointerException if that gift list has not been set, so
                    // this kind must run only after the fragment holds all four lists.
                    GiftWallSearchEngine(common!!, rare!!, legend!!, miracle!!)
                }
                5 -> { target as GroupChatsMemberChooseAdapter; GroupChatsMemberChooseAdapter.DEFAULT_TYPE.let { target.notifyDataSetChanged() } }
                6 -> HigSudPrepareDialog.onReadyConfirmed(target as HigSudPrepareDialog)
                7 -> HigSudScoreConfigDialog.onSureDismiss(target as HigSudScoreConfigDialog)
                9 -> IptvChannelDialog.onAddDialogResult(target as IptvChannelDialog)
                10 -> {
                    // Shadows target with the cast activity; the expand animation runs on its
                    // player container, and the branch returns null.
                    val target = (target as LitePlayerActivity)
                    LitePlayerActivity.animateExpand(target.mPlayerContainer)
                    null
                }
                11 -> MainActivity.onResumeCheck(target as MainActivity)
                // ViewModelProvider returns the ViewModel already stored for this activity if one
                // exists, so repeated calls and configuration changes share one instance.
                12 -> (target as MusicAddListActivity).run { MusicAddListActivity.DEFAULT_INT; ViewModelProvider(this).get(MusicListViewModel::class.java) }
                13 -> (target as MusicAddToListActivity).run { MusicAddToListActivity.DEFAULT_LIST_ID; ViewModelProvider(this).get(MusicViewModel::class.java) }
                14 -> (target as MusicListManagerActivity).run { MusicListManagerActivity.DEFAULT_FLAG; ViewModelProvider(this).get(MusicListViewModel::class.java) }
                // Scoped to the fragment, so the ViewModel lives as long as the fragment and not
                // the activity.
                15 -> { target as MusicSubjectFragment; ViewModelProvider(target).get(MusicSubjectViewModel::class.java) }
                16 -> (target as NexusRelationDailog).onShareConfirm()
                17 -> (target as OnLineUsersAdapter).notifyDataSetChanged()
                18 -> PacketGetResultDialog.onInfoClick(target as PacketGetResultDialog)
                19 -> PacketSendDialog.sendPacket(target as PacketSendDialog)
                // The new adapter is given the view's click listener, so item clicks go back to
                // PacketView.
                20 -> { target as PacketView; PacketItemAdapter(target.mOnClickListener) }
                // Opens the pet instruction page from the dialog's context, with the path appended
                // to the request base URL.
                23 -> { target as PetInfoDialog; target.context.run { WebViewActivity.startWithToken(this, Constant.getRequestUrl() + "/hl/pet/instruction") } }
                26 -> PromptTimeSelectionDialog.onBookingClick(target as PromptTimeSelectionDialog)
                27 -> QuitBountyDialog.dismissDialog(target as QuitBountyDialog)
                // The static handler receives the cast dialog; any kind not matched above goes to
                // the QuitTrainingGroundDialog handler in the branch that follows.
                28 -> QuitChampionShipsDialog.dismissDialog(target as QuitChampionShipsDialog)
                else -> QuitTrainingGroundDialog.onCancelDismiss(target as QuitTrainingGroundDialog)
            }
    }
}
