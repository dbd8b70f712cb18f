/*
 * Shows a centred confirmation dialog with both users' avatars and names and the keepsake image.
 * On confirm, it shares a relationship-creation post to the square. Construction runs initWindow
 * and then initView. initView inflates and binds the views before calling initData, which fills
 * those views. The share text and subject ids come from PublicShareManager.feedShareConfigBean. If
 * that config is not loaded yet, onShareConfigLoaded fills them later from the setFeedShareConfig
 * callback. Until that happens, nexusTexts stays null and shareSubjectId stays empty, and the
 * confirm button would share them as they are.
 */
package cybemex.relationship.dailogfragment

import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.ToastToolKit
import com.garteria.picture.ImageLoader
import com.mirezo.ToolKit

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.relationship.RelationshipEffectsManiFestBean
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.exhibition.gift.GiftConfigManager
import cybemex.project.common.floatwindow.permission.FloatPermissionManager
import cybemex.project.common.model.RelationshipUserInfo
import cybemex.project.common.share.PublicShareManager
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.union.model.ReactNativeResultShareSquare
import cybemex.project.common.utils.setOnClickListenerWithProtector

import cybemex.project.voice.model.FeedShareConfigBean
import org.greenrobot.eventbus.EventBus

class RelationshipShareDailog(private val mContext: Context, private val keepsakeType: String?, private val nexusRelation: String?, private val fromUser: RelationshipUserInfo, private val targetUser: RelationshipUserInfo) : SafeDialog(mContext) {

    private var btnCancel: Button? = null
    private var btnConfirm: Button? = null
    private var civHeadLeft: ImageView? = null
    private var civHeadRight: ImageView? = null
    private var livKeepsake: ImageView? = null
    private var tvNameLeft: TextView? = null
    private var tvNameRight: TextView? = null
    private var tvContent: TextView? = null
    /**
     * This is the share body produced by getNexusCreate for the current language. It stays null
     * until share config is available.
     */
    private var nexusTexts: String? = null
    /**
     * Subject ids are appended from the config's "nexus_create" entry and are never cleared. Each
     * load of the config adds to this list.
     */
    private var shareSubjectId: ArrayList<ReactNativeResultShareSquare.SubjectsName>? = ArrayList()

    init {
        this.initWindow()
        this.initView()
    }

    private fun initData() {
        // Each avatar falls back to the default head image if its URL fails to load.
        ImageLoader.loadWithErrorResId(civHeadLeft?.context, fromUser.image, civHeadLeft, R.mipmap.default_head)
        ImageLoader.loadWithErrorResId(civHeadRight?.context, targetUser.image, civHeadRight, R.mipmap.default_head)
        tvNameLeft?.text = fromUser.name
        tvNameRight?.text = targetUser.name
        // The keepsake type is mapped to a gift id, and that id selects the manifest item whose
        // image is shown. If no item is found, FillGiftImageView receives a null image.
        val giftId = GiftConfigManager.INSTANCE.getGiftMapType(keepsakeType)
        val nexusConfig = EffectsMainFestManager.getRelationshipListConfig(nexusRelation)
        val mainFestInfoItem = EffectsManager.getGiftManifestItem(giftId)
        EffectsManager.FillGiftImageView(keepsakeType, mainFestInfoItem?.image, livKeepsake)
        val feedShareConfigBean = PublicShareManager.feedShareConfigBean
        if (feedShareConfigBean == null) {
            PublicShareManager.setFeedShareConfig {
                onShareConfigLoaded(this@RelationshipShareDailog, nexusConfig, it)
            }
        } else {
            // Traditional texts (zh_tw and zh_Hant) are used whenever the device is not set to
            // Simplified Chinese, and the simplified ones otherwise. onShareConfigLoaded repeats
            // this choice, so the two branches must stay in step.
            if (!ToolKit.isSimplifiedChinese) {
                tvContent?.text = feedShareConfigBean.share_texts?.pop?.zh_tw?.nexus_create?.get(nexusRelation)
                nexusTexts = feedShareConfigBean.share_texts?.share?.zh_tw?.getNexusCreate(targetUser.name, nexusConfig?.name?.zh_Hant)
            } else {
                tvContent?.text = feedShareConfigBean.share_texts?.pop?.zh?.nexus_create?.get(nexusRelation)
                nexusTexts = feedShareConfigBean.share_texts?.share?.zh?.getNexusCreate(targetUser.name, nexusConfig?.name?.zh_Hans)
            }
            feedShareConfigBean.share_subject_id?.get("nexus_create")?.forEach { shareSubjectId?.add(ReactNativeResultShareSquare.SubjectsName(it)) }
        }
    }

    private fun initWindow() {
        val window = this@RelationshipShareDailog.window
        window?.setGravity(Gravity.CENTER)
        val wlp = this@RelationshipShareDailog.window?.attributes
        // Zero decor padding together with a MATCH_PARENT width lets the layout span the full
        // screen width. The transparent background lets the layout draw its own background.
        this@RelationshipShareDailog.window?.decorView?.setPadding(0, 0, 0, 0)
        // apply changes the existing attributes object in place. Assigning it back to
        // window.attributes is what makes the new width take effect.
        val layoutParams = wlp?.apply { width = WindowManager.LayoutParams.MATCH_PARENT }
        this@RelationshipShareDailog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        this@RelationshipShareDailog.window!!.attributes = layoutParams
    }

    fun initView() {
        val view = LayoutInflater.from(context).inflate(cybemex.relationship.R.layout.dialog_fragment_relationship_share, null)
        setContentView(view)

        setCancelable(true)
        setCanceledOnTouchOutside(true)
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        // Back presses are handled on the content view so the key dismisses the dialog directly.
        view.setOnKeyListener { v, keyCode, event -> handleBackKey(this, v, keyCode, event) }

        btnCancel = findViewById(cybemex.relationship.R.id.btn_cancel)
        btnConfirm = findViewById(cybemex.relationship.R.id.btn_confirm)
        civHeadLeft = findViewById(cybemex.relationship.R.id.civ_head_left)
        civHeadRight = findViewById(cybemex.relationship.R.id.civ_head_right)
        livKeepsake = findViewById(cybemex.relationship.R.id.liv_keepsake)
        tvNameLeft = findViewById(cybemex.relationship.R.id.tv_name_left)
        tvNameRight = findViewById(cybemex.relationship.R.id.tv_name_right)
        tvContent = findViewById(cybemex.relationship.R.id.tv_content)

        // This call must come after the findViewById calls. The fields it writes through are null
        // before then, and the safe calls would skip them without any error.
        initData()

        btnConfirm?.setOnClickListenerWithProtector {
            shareToSquareAndDismiss(this@RelationshipShareDailog)
        }
        btnCancel?.setOnClickListener {
            dismissOnClick(this@RelationshipShareDailog, it)
        }
    }

    override fun release() {}

    companion object {
        @JvmStatic
        fun handleBackKey(dialog: RelationshipShareDailog, v: View?, keyCode: Int, event: KeyEvent?): Boolean = with(dialog) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    dismiss()
                    true
                }
                else -> false
            }
        }

        @JvmStatic
        fun dismissOnClick(dialog: RelationshipShareDailog, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onShareConfigLoaded(dialog: RelationshipShareDailog, nexusConfig: RelationshipEffectsManiFestBean.RelationshipGroup?, it: FeedShareConfigBean) {
            with(dialog) {
                if (!ToolKit.isSimplifiedChinese) {
                    tvContent?.text = it?.share_texts?.pop?.zh_tw?.nexus_create?.get(nexusRelation)
                    nexusTexts = it?.share_texts?.share?.zh_tw?.getNexusCreate(targetUser.name, nexusConfig?.name?.zh_Hant)
                } else {
                    tvContent?.text = it?.share_texts?.pop?.zh?.nexus_create?.get(nexusRelation)
                    nexusTexts = it?.share_texts?.share?.zh?.getNexusCreate(targetUser.name, nexusConfig?.name?.zh_Hans)
                }
                it?.share_subject_id?.get("nexus_create")?.forEach { shareSubjectId?.add(ReactNativeResultShareSquare.SubjectsName(it)) }
            }
        }

        @JvmStatic
        fun shareToSquareAndDismiss(dialog: RelationshipShareDailog) {
            with(dialog) {
                val reactNativeResultShareSquare = ReactNativeResultShareSquare(shareSubjectId, nexusTexts, arrayListOf(RelationshipUserInfo(targetUser.name, targetUser.image, targetUser.id, targetUser.sex)), "缔结关系")
                UnifiedBridgeHelper.shareToSquare(reactNativeResultShareSquare)
                val roomContext = ContextHelper.getRoomContext()
                // A connected room posts only ToKenLapseLogOutEvent. Otherwise applyFloatWindow
                // decides the outcome: if it returns true, LaunchPushActivityEvent is posted first
                // and then ToKenLapseLogOutEvent; if it returns false, only a toast is shown.
                if (roomContext?.isConnected() == true) {
                    EventBus.getDefault().post(ActivityEvent.ToKenLapseLogOutEvent())
                } else {
                    if (FloatPermissionManager.getInstance().applyFloatWindow(context)) {
                        EventBus.getDefault().post(ActivityEvent.LaunchPushActivityEvent())
                        EventBus.getDefault().post(ActivityEvent.ToKenLapseLogOutEvent())
                    } else {
                        ToastToolKit.showRes(R.string.str_bounty_window_failed)
                    }
                }
                dismiss()
            }
        }
    }

}
