/*
 * Shows a confirmation dialog for a relationship gift between two users and, on confirm, shares it
 * to the square. The constructor sets the sender, sizes the window, and builds the views. It then
 * fills in both avatars and names and applies the feed share config. If that config isn't cached
 * yet, it is loaded through a callback. The config sets the background, the popup text, the share
 * text, the subject ids and the share source label, and `onShareConfirm` later reads all of these.
 * Confirming also posts navigation events over EventBus and closes the dialog.
 */
package cybemex.relationship.dailogfragment

import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.R
import com.garteria.ToastToolKit
import com.garteria.picture.ImageLoader
import com.nornedex.GlobalUserState
import com.mirezo.ToolKit
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.floatwindow.permission.FloatPermissionManager
import cybemex.project.common.model.RelationshipUserInfo
import cybemex.project.common.share.PublicShareManager
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.union.model.ReactNativeResultShareSquare
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.voice.model.FeedShareConfigBean
import cybemex.project.voice.utils.PositionHelper
import org.greenrobot.eventbus.EventBus

class NexusRelationDailog(mContext: Context, keepsakeType: String?,
                          giftName: String?, fromUser: RelationshipUserInfo?,
                          targetUser: RelationshipUserInfo) : SafeDialog(mContext) {

    private val mContext: Context = mContext
    private var btnCancel: Button? = null
    private var btnConfirm: Button? = null
    private var civHeadLeft: ImageView? = null
    private var civHeadRight: ImageView? = null
    private var livKeepsake: ImageView? = null
    private var livRelationshipBg: ImageView? = null

    /**
     * Source label for the share. It stays null unless `setData` matches the gift type.
     */
    private var share_from: String? = null
    /**
     * Share text built from the config with `giftName`. It stays null when the gift type matches
     * neither config list or the config never arrives.
     */
    private var nexusTexts: String? = null
    private var fromUser: RelationshipUserInfo? = null
    private var tvNameLeft: TextView? = null
    private var tvNameRight: TextView? = null
    /**
     * Subject ids sent with the share. `setData` appends to it, and `onShareConfirm` passes it as
     * is.
     */
    private var shareSubjectId: ArrayList<ReactNativeResultShareSquare.SubjectsName>? = ArrayList();

    private var tvContent: TextView? = null
    private val keepsakeType = keepsakeType
    private val giftName = giftName
    private val targetUser = targetUser

    init {
        // This must be assigned before `initView`, because `initView` calls `initData`, which
        // reads `fromUser`.
        this.fromUser = fromUser
        initWindow()
        initView()
    }

    private fun initData() {
        // With no sender given, the current user is shown on the left and stored as `fromUser`, so
        // `onShareConfirm` still has a sender id to compare.
        if (fromUser == null) {
            ImageLoader.loadWithErrorResId(civHeadLeft?.context, GlobalUserState.getGlobalState().userIcon,
                    civHeadLeft, R.mipmap.default_head)
            tvNameLeft?.text = GlobalUserState.getGlobalState().userName
            fromUser = RelationshipUserInfo(GlobalUserState.getGlobalState().userName
                    , GlobalUserState.getGlobalState().userIcon, GlobalUserState.getGlobalState().userId, GlobalUserState.getGlobalState().userSex)
        } else {
            ImageLoader.loadWithErrorResId(civHeadLeft?.context, fromUser?.image,
                    civHeadLeft, R.mipmap.default_head)
            tvNameLeft?.text = fromUser?.name
        }
        ImageLoader.loadWithErrorResId(civHeadRight?.context, targetUser?.image,
                civHeadRight, R.mipmap.default_head)
        tvNameRight?.text = targetUser.name

        // A cached config is applied at once. Otherwise it is requested, and the dialog shows only
        // the avatars and names until the callback runs.
        PublicShareManager.feedShareConfigBean?.let {
            setData(it)
        } ?: run {
            PublicShareManager.setFeedShareConfig {
                onFeedShareConfigLoaded(it)
            }
        }

    }

    /**
     * Callback for the async config load. A null config is ignored, which leaves the text, the
     * background and the share fields unset.
     */
    fun onFeedShareConfigLoaded(it: FeedShareConfigBean?) {
        it?.let { setData(it) }
    }

    private fun initWindow() {
        window?.setGravity(Gravity.CENTER);
        val attribute = window?.attributes
        // Zero decor padding plus MATCH_PARENT width lets the layout span the full screen width.
        window?.decorView?.setPadding(0, 0, 0, 0)
        if (attribute != null) {
            attribute.width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = attribute
    }

    private fun setData(feedConfig: FeedShareConfigBean) {
        // The keepsake image is set for every gift type, even one that matches neither config list
        // below.
        val nexusItem = EffectsManager.getGiftManifestItem(keepsakeType)
        EffectsManager.FillGiftImageView(keepsakeType, nexusItem?.image, livKeepsake)
        // The keepsake list is checked first, so a type listed in both `keepsake_gift_types` and
        // `cp_gift_types` takes this branch. A null `keepsakeType` makes both checks false.
        if (feedConfig.keepsake_gift_types?.let { keepsakeType?.let { it1 -> it.contains(it1) } } == true) {
            val giftRandom = feedConfig?.share_subject_id?.get("nexus_gift")
            giftRandom?.forEach {
                shareSubjectId?.add(ReactNativeResultShareSquare.SubjectsName(it))
            }
            livRelationshipBg?.setImageResource(cybemex.relationship.R.drawable.relationship_panel_card_bg)
            // Simplified Chinese uses the `zh` texts, and every other locale falls back to
            // `zh_tw`.
            if (ToolKit.isSimplifiedChinese) {
                nexusTexts = feedConfig?.share_texts?.share?.zh?.getNexusGift(giftName)
                tvContent?.text = feedConfig?.share_texts?.pop?.zh?.nexus_gift
            } else {
                nexusTexts = feedConfig?.share_texts?.share?.zh_tw?.getNexusGift(giftName)
                tvContent?.text = feedConfig?.share_texts?.pop?.zh_tw?.nexus_gift
            }
            share_from = "互送信物"
        } else if (feedConfig.cp_gift_types?.let { keepsakeType?.let { it1 -> it.contains(it1) } } == true) {
            val giftRandom = feedConfig?.share_subject_id?.get("couple_gift")
            giftRandom?.forEach {
                shareSubjectId?.add(ReactNativeResultShareSquare.SubjectsName(it))
            }
            livRelationshipBg?.setImageResource(cybemex.relationship.R.drawable.relationship_panel_ring_bg)
            if (ToolKit.isSimplifiedChinese) {
                nexusTexts = feedConfig.share_texts?.share?.zh?.getCouplGift(giftName)
                tvContent?.text = feedConfig.share_texts?.pop?.zh?.couple_gift
            } else {
                nexusTexts = feedConfig.share_texts?.share?.zh_tw?.getCouplGift(giftName)
                tvContent?.text = feedConfig.share_texts?.pop?.zh_tw?.couple_gift
            }
            share_from = "互送戒指"
        }
    }

    fun initView() {
        val contentView = LayoutInflater.from(context)
                .inflate(cybemex.relationship.R.layout.dialog_fragment_relationship_nexus, null)
        setContentView(contentView)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // The root view is made focusable so that its key listener receives Back and closes the
        // dialog.
        contentView.run {
            isFocusable = true
            isFocusableInTouchMode = true
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss()
                    true
                } else
                    false
            }
        }

        // These views exist only after `setContentView`. `initData` writes into them, so it must
        // run after these lookups.
        btnCancel = findViewById(cybemex.relationship.R.id.btn_cancel)
        btnConfirm = findViewById(cybemex.relationship.R.id.btn_confirm)
        civHeadLeft = findViewById(cybemex.relationship.R.id.civ_head_left)
        civHeadRight = findViewById(cybemex.relationship.R.id.civ_head_right)
        livKeepsake = findViewById(cybemex.relationship.R.id.liv_keepsake)
        tvNameLeft = findViewById(cybemex.relationship.R.id.tv_name_left)
        tvNameRight = findViewById(cybemex.relationship.R.id.tv_name_right)
        tvContent = findViewById(cybemex.relationship.R.id.tv_content)
        livRelationshipBg = findViewById(cybemex.relationship.R.id.liv_relationship_bg)

        initData()

        // The confirm button uses the protected click listener, while cancel uses a plain one that
        // only dismisses.
        btnConfirm?.setOnClickListenerWithProtector {
            onShareConfirm()
        }
        btnCancel?.setOnClickListener {
            dismiss()
        }
    }

    fun onShareConfirm() {

        // The share goes to the other party. If the current user is the sender, it is
        // `targetUser`; otherwise it is `fromUser`.
        val share_to_id = if (PositionHelper.isSelf(fromUser?.id)) {//判断是否是自己赠送/接受的礼物
            arrayListOf(targetUser)
        } else {
            arrayListOf(fromUser)
        }

        UnifiedBridgeHelper.shareToSquare(ReactNativeResultShareSquare(shareSubjectId,
                nexusTexts, share_to_id, share_from))

        // With a connected room only the logout event is posted. Otherwise the float window must
        // be granted before both events are posted, and a refusal only shows a toast.
        if (ContextHelper.getRoomContext()?.isConnected() == true) {
            EventBus.getDefault().post(ActivityEvent.ToKenLapseLogOutEvent())
        } else {
            if (FloatPermissionManager.getInstance().applyFloatWindow(context)) {
                EventBus.getDefault().post(ActivityEvent.LaunchPushActivityEvent())
                EventBus.getDefault().post(ActivityEvent.ToKenLapseLogOutEvent())
            } else {
                ToastToolKit.showRes(R.string.str_bounty_window_failed)
            }
        }
        // The dialog closes on every path, including a refused float window permission.
        dismiss()
    }

    /**
     * No resources are held, so there is nothing to release.
     */
    override fun release() {
    }
}
