/*
 * Shows one activity notice as a card with a background image, theme, time, join count, a recruit
 * button and an add/cancel-join button. initData must be called first: it stores the bean in
 * mDocsBean, fills the views and attaches both click listeners, and the other methods then read
 * that stored bean. The recruit button opens either the apply-list dialog or the sign-up dialog,
 * but only when mContext, set through setContext, is one of three room activities. The join button
 * calls ApiManager.applyOrCancelNotify and passes the reply to onJoinToggled, which flips the join
 * flag and count in the shared bean and restyles the button through initAddActivityStatus.
 */
package cybemex.project.notice.weight

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.R
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.garteria.UIActuator
import com.nornedex.GlobalUserState
import com.mirezo.action.Destroyable
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.NotificationUtil
import cybemex.project.common.utils.Utils
import cybemex.project.fmroom.FMRoomActivity
import cybemex.project.notice.dialog.ApplyRecruitListDialogFragment
import cybemex.project.notice.dialog.SignUpRecruitDialogFragment
import cybemex.project.notice.entity.ActivityNoticeBean
import cybemex.project.voice.activity.VoiceRoomActivity
import cybemex.project.voice.activity.VoiceSlideActivity

/**
 * Implements Destroyable so its owner can clear mContext; after destroy, both dialog launchers
 * find no host and do nothing.
 */
class ActivityNoticeView : ConstraintLayout, Destroyable {

    /**
     * Set by initData; when true, the recruit button shows "view recruitment" and opens the apply
     * list even for a user who is not the notice's sender.
     */
    private var mViewRecruitAuth : Boolean = false
    /**
     * Used only to reach a fragment manager; it is separate from the View's own context and stays
     * null until setContext is called.
     */
    private var mContext: Context? = null
    /**
     * onJoinToggled and the sign-up success callback change this bean's fields in place, so later
     * reads and a later initData with the same bean see the updated state.
     */
    private var mDocsBean: ActivityNoticeBean.DataBean.DocsBean? = null
    private var mActivityBgIv: AppCompatImageView? = null
    private var mActivityThemeTv: AppCompatTextView? = null
    private var mActivityTimeTv: AppCompatTextView? = null
    private var mPeopleNumberTv: AppCompatTextView? = null
    private var mViewRecruitBtn: AppCompatButton? = null
    private var mAddActivityBtn: AppCompatButton? = null

    constructor(context: Context) : this(context, null)
    /**
     * The one-argument constructor delegates here, so the layout is inflated once whether the view
     * is built in code or from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    /**
     * 初始化 添加活动/取消添加 按钮 根据状态改变
     * 注意是根据 mDocsBean内部的 字段 改变UI
     */
    private fun initAddActivityStatus() {
        // All three properties use the same isIs_join test; null counts as not joined, which gives
        // the filled style and the "add" text.
        mAddActivityBtn?.setBackground(ContextCompat.getDrawable(context,
                if (mDocsBean?.isIs_join == true) R.drawable.drawable_common_f4f1ff_8dp else R.drawable.drawable_common_8464ff_8dp))
        mAddActivityBtn?.setTextColor(ContextCompat.getColor(context,
                if (mDocsBean?.isIs_join == true) R.color.color_6236FF else R.color.color_FFFFFF))
        mAddActivityBtn?.text = context.getString(
                if (mDocsBean?.isIs_join == true) R.string.cancel_add else R.string.add_activity)
    }

    private fun initView(context: Context) {
        // attachToRoot is true, so the layout's children become children of this view, and the
        // findViewById calls below rely on those ids existing in that layout.
        LayoutInflater.from(context).inflate(R.layout.layout_activity_notice, this, true)
        mActivityBgIv = findViewById(R.id.activity_bg_iv)
        mActivityThemeTv = findViewById(R.id.activity_theme_tv)
        mActivityTimeTv = findViewById(R.id.activity_time_tv)
        mPeopleNumberTv = findViewById(R.id.people_number_tv)
        mViewRecruitBtn = findViewById(R.id.view_recruit_btn)
        mAddActivityBtn = findViewById(R.id.add_activity_btn)
    }

    /**
     * 唤醒查看该活动 报名列表的 弹窗
     * 1. 只有具备查看权限的房间 才可以调起
     * 2. 目前只有 语音房、语音房时间轴、FM房 拥有 调起该弹窗的权限
     */
    private fun launchApplyListDialogFragment(activityId: String) {
        // The host is resolved only to get supportFragmentManager; any other context gives null
        // and the dialog is skipped without notice.
        val activity = if (mContext is VoiceRoomActivity) mContext as VoiceRoomActivity else if (mContext is VoiceSlideActivity) mContext as VoiceSlideActivity else if (mContext is FMRoomActivity) mContext as FMRoomActivity else null
        if (activity != null) {
            val intent = Bundle()
            // The dialog reads the activity id from its arguments under this key.
            intent.putString("activity_id", activityId)
            val dialogFragment = ApplyRecruitListDialogFragment()
            dialogFragment.arguments = intent
            dialogFragment.show(activity!!.supportFragmentManager, "ApplyListDialogFragment")
        }
    }

    /**
     * 唤醒报名该活动招募的 弹窗
     * 目前只有 语音房、语音房时间轴、FM房 拥有 调起该弹窗的权限
     */
    private fun launchSignUpRecruitDialogFragment(activityId: String, typeList: ArrayList<String>, fromUserInfo: ActivityNoticeBean.DataBean.DocsBean.FromUserInfoBean) {
        val activity = if (mContext is VoiceRoomActivity) mContext as VoiceRoomActivity else if (mContext is VoiceSlideActivity) mContext as VoiceSlideActivity else if (mContext is FMRoomActivity) mContext as FMRoomActivity else null
        if (activity != null) {
            val dialog = SignUpRecruitDialogFragment.newInstance(activityId, typeList, fromUserInfo, object : SignUpRecruitDialogFragment.SignUpRecruitListener {
                @SuppressLint("SetTextI18n")
                override fun onSuccess() {
                    if (mDocsBean != null && mDocsBean?.user_recruit != null) {
                        // Only the in-memory bean changes; because status is no longer 0, the
                        // click listener stops offering sign-up for this bean.
                        mDocsBean?.user_recruit?.status = 1    // 已经报名 修改状态
                    }
                    //报名后 根据状态 修改按钮字体大小
                    if (mViewRecruitBtn != null) {
                        // If user_recruit was null, status stays null and 17 is used; otherwise it
                        // is now 1 and the smaller 15 is used.
                        val mStatus = if (mDocsBean?.user_recruit?.status == 1) 15F else 17F
                        mViewRecruitBtn?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mStatus)
                    }
                    mViewRecruitBtn?.text = mViewRecruitBtn?.context?.getString(R.string.already_sign_up_recruit)
                }
            })
            dialog.show(activity!!.supportFragmentManager, "SignUpRecruitDialogFragment")
        }
    }

    companion object {
        /**
         * The action string is picked from isIs_join before the toggle, so a joined user sends
         * CANCEL and a non-joined user sends APPLY.
         */
        const val APPLY: String = "apply"
        const val CANCEL = "cancel"

        /**
         * The explicit view and bean are passed in, and with(view) gives access to the view's
         * private fields and context. The bean and UI change only when response is non-null and
         * exception is null.
         */
        @JvmStatic
        fun onJoinToggled(response: Any?, exception: Exception?, docs: ActivityNoticeBean.DataBean.DocsBean?, view: ActivityNoticeView?): Unit = with(view!!) {
            // 添加 或者 取消添加
            // 1. 只有在 服务器 返回状态下 才改变 UI
            // 2. 同时把 docsBean内部的参数 做出改变
            if (response != null && exception == null) {
                // Null or false becomes true, and true becomes false.
                docs!!.isIs_join = docs!!.isIs_join != true
                // 同步对外的 参与活动的人数
                docs.join_total = if (docs.isIs_join == true) (docs.join_total ?: 0) + 1 else (docs.join_total ?: 0) - 1
                //参加活动 +1 取消参加活动 -1
                mPeopleNumberTv?.text = MessageUtils.getString(R.string.add_activity_person_num, if (docs.join_total!! < 0) 0 else docs.join_total)
                // Must run after the toggle so the button shows the new isIs_join.
                initAddActivityStatus()

                //通知权限未开启时 提示
                if (context != null && !NotificationUtil.isNotifyEnabled(context)) {
                    ToastToolKit.showRes(R.string.str_notification_tips)
                }
            }
        }
    }

    override fun destroy() {
        // Only the host reference is cleared; the views and bean are kept.
        this.mContext = null

    }

    @SuppressLint("SetTextI18n")
    fun initData(bean: ActivityNoticeBean.DataBean.DocsBean, viewRecruitAuth: Boolean) {
        this.mDocsBean = bean // 第一步 设置 数据源 以便其他方法 读取数据源
        this.mViewRecruitAuth = viewRecruitAuth
        // Null fields fall back to an empty string or 0, so every view is overwritten each time
        // the card is filled.
        PicassoUtils.loadWithLoader(mActivityBgIv, mDocsBean?.background ?: "")
        //主题
        mActivityThemeTv?.text = mDocsBean?.theme ?: ""
        // time is read as epoch milliseconds and shown to the minute.
        mActivityTimeTv?.text = Utils.formatTimeInMillis(mDocsBean?.time ?: 0, "yyyy-MM-dd HH:mm")
        mPeopleNumberTv?.text = MessageUtils.getString(R.string.add_activity_person_num, mDocsBean?.join_total ?: 0)
        //招募信息状态为 0 时 隐藏内部的 btn按钮
        if (mDocsBean?.recruit_info?.status == 0) {
            // INVISIBLE keeps the button's space in the layout so the card's size does not change.
            mViewRecruitBtn?.visibility = View.INVISIBLE
        } else {
            mViewRecruitBtn?.visibility = View.VISIBLE
            //已报名时 字体缩小
            val mStatus = if (mDocsBean?.user_recruit?.status == 1) 15F else 17F
            mViewRecruitBtn?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mStatus)
            // 1. 检查身份权限 1. 确定是否为发送者 --> 这种情况下要查看报名列表
            val currentUserId = GlobalUserState.getGlobalState().userId
            val docsUserId = mDocsBean?.from_user_info?.user_id ?: ""
            // The sender or a user with view authority sees "view recruitment"; others get text
            // from user_recruit.status: 0 gives sign up, 1 gives already signed up, and anything
            // else, including null, gives a dash.
            val text = if (TextUtils.equals(currentUserId, docsUserId) || mViewRecruitAuth) {
                mViewRecruitBtn?.context?.getString(R.string.view_recruitment) ?: ""
            } else {
                //2. 检查招募活动的报名状态
                if (mDocsBean?.user_recruit?.status == 0) {
                    //2.1 未报名 -> 则用户可以点击报名按钮
                    mViewRecruitBtn?.context?.getString(R.string.sign_up_recruit) ?: ""
                } else if (mDocsBean?.user_recruit?.status == 1) {
                    //2.2 已报名 -> 变换状态 点击也无响应
                    mViewRecruitBtn?.context?.getString(R.string.already_sign_up_recruit) ?: ""
                } else {
                    //2.3 不做处理
                    "--"
                }
            }
            //3 修改文字
            mViewRecruitBtn?.text = text
            //3.1 绑定监听器
            mViewRecruitBtn?.setOnClickListener {
                //1 检查身份权限 1. 确定是否为发送者/查看者 --> 这种情况下要查看报名列表
                val clickUserId = GlobalUserState.getGlobalState().userId
                // The identity check is repeated at click time, so it uses the user id that is
                // current when the button is clicked.
                val ownerUserId = mDocsBean?.from_user_info?.user_id ?: ""
                if (TextUtils.equals(clickUserId, ownerUserId) || mViewRecruitAuth) {
                    // A null id opens no dialog.
                    mDocsBean?.id?.let { id ->
                        launchApplyListDialogFragment(id)
                    }
                } else {
                    //3 检查 招募活动 的 报名状态
                    if (mDocsBean?.user_recruit?.status == 0) {
                        //3.1 未报名 -> 则用户可以点击报名按钮
                        if (mDocsBean?.id == null) return@setOnClickListener
                        val docs = mDocsBean ?: return@setOnClickListener
                        val arr = docs.recruit_info?.type
                        // Sign-up needs a non-empty type list; clicks with status 1 or any other
                        // value also do nothing.
                        if (arr == null || arr.size <= 0) return@setOnClickListener
                        // The recruit types and the sender's info go to the dialog so it can show
                        // choices for this activity.
                        launchSignUpRecruitDialogFragment(docs.id!!, docs.recruit_info!!.type!!, docs.from_user_info!!)
                    }
                }
            }
        }
        //是否显示 +按钮
        //是自己写的活动消息 不显示
        val currentUserId = GlobalUserState.getGlobalState().userId
        val docsUserId = mDocsBean?.from_user_info?.user_id ?: ""
        // The sender does not join their own activity, so the button is hidden but keeps its
        // space.
        mAddActivityBtn?.visibility = if (TextUtils.equals(currentUserId, docsUserId)) View.INVISIBLE else View.VISIBLE
        initAddActivityStatus()
        // The listener reads mDocsBean at click time, so it acts on whatever bean the latest
        // initData set.
        mAddActivityBtn?.setOnClickListener {
            mDocsBean?.id?.let { id ->
                mDocsBean?.let { docs ->
                    ApiManager.applyOrCancelNotify(id, if (docs.isIs_join == true) CANCEL else APPLY) { exception: Exception?, response: Any? ->
                        UIActuator.post {
                            // Reply handling is posted through UIActuator rather than run inside
                            // the API callback, with the bean captured at click time.
                            onJoinToggled(response, exception, docs, this@ActivityNoticeView)
                        }
                    }
                }
            }
        }
    }

    /**
     * Must be given one of the three room activities for either recruit dialog to open.
     */
    fun setContext(context: Context?) {
        this.mContext = context
    }
}
