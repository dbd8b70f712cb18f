/*
 * Routes child-view clicks on the activity-notice list of an ActivityNoticeFragment, with the
 * constructor's type picking one of seven actions. Types 0 and 1 set the per-row isShowOption
 * flags in the fragment's adapter. Types 2, 3 and 5 call ActivityNoticeViewModel and observe the
 * returned data with the fragment as owner, handing results to ActivityNoticeCallback or
 * NoticeJoinAdminCallback through ObserverDispatcher. Type 4 and the fallback open recruitment or
 * participant dialogs on the hosting activity. Every branch reads the clicked row from
 * target.adapter.items, so the position must index the fragment's adapter.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter4.BaseQuickAdapter
import com.nornedex.GlobalUserState
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.utils.Utils
import cybemex.project.fmroom.FMRoomActivity
import cybemex.project.notice.ActivityNoticeActivity
import cybemex.project.notice.dialog.ActivityUsersDialogFragment
import cybemex.project.notice.dialog.ApplyRecruitListDialogFragment
import cybemex.project.notice.dialog.SignUpRecruitDialogFragment
import cybemex.project.notice.entity.ActivityNoticeBean.DataBean.DocsBean
import cybemex.project.notice.fragment.ActivityNoticeFragment
import cybemex.project.notice.fragment.ActivityNoticeRecruitListener
import cybemex.project.notice.viewmodel.ActivityNoticeViewModel
import cybemex.project.voice.activity.VoiceRoomActivity
import cybemex.project.voice.activity.VoiceSlideActivity

class ActivityNoticeItemClickListener(
    val target: ActivityNoticeFragment,
    val type: Int
) : BaseQuickAdapter.OnItemChildClickListener<Any> {

    /**
     * The adapter parameter is never read; each branch looks the row up in target.adapter instead.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        when (type) {
            0 -> {
                target.let {
                    val adapter = it.adapter
                    val list = adapter.items

                    // Unconditional cast: items in this adapter are expected to be DocsBean,
                    // otherwise a ClassCastException is thrown.
                    val item = (list[position] as DocsBean)
                    // Tapping a row whose options are already open does nothing; otherwise only
                    // the tapped row is left open. Example: tapping index 2 of four rows leaves
                    // the flags as false, false, true, false.
                    if (!item.isShowOption) {
                        for (i in list.indices) {
                            (list[i] as DocsBean).isShowOption = if (position == i) true else false
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            1 -> {
                target.adapter.let {
                    // Clears isShowOption on every row, so afterwards no row shows its options.
                    for (item: DocsBean in it.items) {
                        if (item.isShowOption) {
                            item.isShowOption = false
                        }
                        it.notifyDataSetChanged()
                    }
                }
            }
            2 -> {
                target.let {
                    val id = it.adapter.items[position].id
                    // The delete request is only sent when Utils.isFastClick(2000) returns true;
                    // otherwise the tap is ignored.
                    if (Utils.isFastClick(2000)) {
                        // The view model comes from the fragment's lazy holder and is cast, and
                        // the returned data is observed with the fragment as owner.
                        val data = (it.viewModelLazy.value as ActivityNoticeViewModel).deleteActivity(id)
                        // This delete result goes to ActivityNoticeCallback in mode 2 with
                        // dispatcher code 3; case 3 uses mode 1 and code 2.
                        val callback = ActivityNoticeCallback(it, 2)
                        data.observe(it, ObserverDispatcher(callback, 3))
                    }
                }
            }
            3 -> {
                target.let {
                    val id = it.adapter.items[position].id
                    val roomId = it.roomId
                    if (Utils.isFastClick(2000)) {
                        // Sends the notice id together with the fragment's roomId, behind the same
                        // isFastClick gate as delete.
                        val data = (it.viewModelLazy.value as ActivityNoticeViewModel).updateNotifyInRoom(id, roomId)
                        val callback =
                            ActivityNoticeCallback(it, 1)
                        data.observe(it, ObserverDispatcher(callback, 2))
                    }
                }
            }
            4 -> {
                target.let {
                    var activity: FragmentActivity? = null
                    val item = it.adapter.items[position]
                    val activityId = item.id
                    // A missing from_user_info yields a fallback id instead of a null dereference.
                    val fromUserId = item.from_user_info?.user_id ?: ""

                    // Users who did not post the notice and lack viewRecruitAuth go down the
                    // sign-up path. The poster, or anyone with viewRecruitAuth, gets the applicant
                    // list.
                    if (!TextUtils.equals(GlobalUserState.getGlobalState().userId, fromUserId) && !it.viewRecruitAuth) {
                        // 不显示招募列表，如果状态为0则显示参与招募弹框
                        val status = item.user_recruit.status
                        // Only status 0 opens the sign-up dialog; a null or any other status
                        // leaves the tap without effect.
                        if (status != null && status == 0) {
                            val activityId = item.id
                            val type = item.recruit_info.type
                            val userInfo = item.from_user_info

                            // mActivity is narrowed to one of four supported hosts. If it is none
                            // of them, activity stays null and no dialog is shown.
                            if (it.mActivity is ActivityNoticeActivity) {
                                activity = it.mActivity as ActivityNoticeActivity
                            } else if (it.mActivity is VoiceRoomActivity) {
                                activity = it.mActivity as VoiceRoomActivity
                            } else if (it.mActivity is VoiceSlideActivity) {
                                activity = it.mActivity as VoiceSlideActivity
                            } else if (it.mActivity is FMRoomActivity) {
                                activity = it.mActivity as FMRoomActivity
                            }
                            if (activity != null) {
                                // ActivityNoticeRecruitListener receives the fragment and this
                                // row's position along with the notice id, recruit type and poster
                                // info.
                                val dialogFragment: BaseDialogFragment =
                                    SignUpRecruitDialogFragment.newInstance(
                                        activityId,
                                        type,
                                        userInfo,
                                        ActivityNoticeRecruitListener(it, position)
                                    )
                                dialogFragment.show(
                                    activity.supportFragmentManager,
                                    "SignUpRecruitDialogFragment"
                                )
                            }
                        }
                    } else {
                        // 显示招募列表
                        if (it.mActivity is ActivityNoticeActivity) {
                            activity = it.mActivity as ActivityNoticeActivity
                        } else if (it.mActivity is VoiceRoomActivity) {
                            activity = it.mActivity as VoiceRoomActivity
                        } else if (it.mActivity is VoiceSlideActivity) {
                            activity = it.mActivity as VoiceSlideActivity
                        } else if (it.mActivity is FMRoomActivity) {
                            activity = it.mActivity as FMRoomActivity
                        }
                        if (activity != null) {
                            // The notice id reaches the dialog under the key activity_id, the same
                            // key the fallback branch puts into its Bundle directly.
                            val bundle = TextBuildUtils.newStringBundle("activity_id", activityId)
                            val dialogFragment = ApplyRecruitListDialogFragment()
                            dialogFragment.arguments = bundle
                            dialogFragment.show(
                                activity.supportFragmentManager,
                                "ApplyListDialogFragment"
                            )
                        }
                    }
                }
            }
            5 -> {
                target.let {
                    val item = it.adapter.items[position]
                    val body = it.viewModelLazy.value as ActivityNoticeViewModel
                    val activityId = item.id
                    // The join flag decides the request: isIs_join() true sends cancel, while
                    // false or null sends apply.
                    val data = body.applyOrCancelActivity(
                        activityId,
                        if (item.isIs_join() == true) "cancel" else "apply"
                    )
                    // NoticeJoinAdminCallback gets the row position and mode 0, and the dispatcher
                    // gets code 1.
                    val callback = NoticeJoinAdminCallback(it, position, 0)
                    data.observe(it, ObserverDispatcher(callback, 1))
                }
            }
            else -> {
                target.let {
                    var activity: FragmentActivity? = null
                    val list = it.adapter.items
                    val fromUserId = (list[position] as DocsBean).from_user_info.user_id
                    // The participant dialog opens only for the notice's poster and only when
                    // join_list has at least one entry. A null join_list counts as zero, so a
                    // poster whose list is null or empty gets no dialog.
                    if (TextUtils.equals(
                            GlobalUserState.getGlobalState().userId,
                            fromUserId
                        ) && ((list[position] as DocsBean).join_list?.size ?: 0) > 0
                    ) {
                        if (it.mActivity is ActivityNoticeActivity) {
                            activity = it.mActivity as ActivityNoticeActivity
                        } else if (it.mActivity is VoiceRoomActivity) {
                            activity = it.mActivity as VoiceRoomActivity
                        } else if (it.mActivity is VoiceSlideActivity) {
                            activity = it.mActivity as VoiceSlideActivity
                        } else if (it.mActivity is FMRoomActivity) {
                            activity = it.mActivity as FMRoomActivity
                        }
                        if (activity != null) {
                            val activityId = (list[position] as DocsBean).id
                            val bundle = Bundle()
                            bundle.putString("activity_id", activityId)
                            val dialogFragment = ActivityUsersDialogFragment()
                            dialogFragment.arguments = bundle
                            dialogFragment.show(
                                activity.supportFragmentManager,
                                "ActivityUsersDialogFragment"
                            )
                        }
                    }
                }
            }
        }
    }
}
