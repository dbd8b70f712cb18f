/*
 * Shows a preview dialog for a relationship item: either a ring decoration or a space background,
 * where the background comes from a manifest entry or a custom image. Construction calls
 * initWindow and then initView, so every view choice is made once from the constructor flags and
 * is not recomputed later. The caller registers a callback with setOnWeddingListener after
 * construction. The button listeners read the callback field only when clicked, so a callback set
 * before any click still fires. Confirm reports false and dismisses, while re-upload reports true
 * and leaves the dialog open.
 */
package cybemex.relationship.dailogfragment

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.garteria.picture.ImageLoader
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.relationship.RelationshipEffectsManiFestBean
import cybemex.project.common.effect.vap.VapViewGroup
import cybemex.project.common.utils.MessageUtils
import cybemex.relationship.R
import cybemex.relationship.view.RelationshipRelEffectDecorView

class DynamicDailog (private val mContext: Context,private var ids:String, private var name:String,private var isRel:Boolean,private var isLock:Boolean,private var isDiy:Boolean) : SafeDialog(mContext) {

    /**
     * Must stay declared above the init block: Kotlin runs property initializers and init blocks
     * in source order, so null initializers placed after init would overwrite the button that
     * initView has just found.
     */
    private var btnConfirm: Button? = null
    private var callback: ((Boolean) -> Unit)? = null

    init {
        initWindow()
        initView()
    }

    fun initView() {
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_fragment_relationship_dynamic, null)
        setContentView(rootView)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // The root view needs focus to receive key events at all; without it the back-key listener
        // below would never be called.
        rootView.isFocusable = true
        rootView.isFocusableInTouchMode = true
        rootView.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                true
            } else false
        }
        val btnCancel = rootView.findViewById<Button>(R.id.btn_cancel)
        btnConfirm = rootView.findViewById(R.id.btn_confirm)
        val ivBg = rootView.findViewById<ImageView>(R.id.iv_bg)
        val ivTwoBg = rootView.findViewById<ImageView>(R.id.iv_two_bg)
        val ltvRelationName = rootView.findViewById<TextView>(R.id.ltv_relation_name)
        val vgRelationShip = rootView.findViewById<VapViewGroup>(R.id.vg_relationship_bg)
        val vgRelation = rootView.findViewById<RelationshipRelEffectDecorView>(R.id.vg_relationship_rel)
        val ltvTitle = rootView.findViewById<TextView>(R.id.ltv_relation_title)
        val cardClose = rootView.findViewById<ImageView>(R.id.liv_card_close)
        val btnReUpload = rootView.findViewById<Button>(R.id.btn_re_upload)

        vgRelationShip?.setLoopGravity(Gravity.BOTTOM)
        btnCancel.setOnClickListener { dismiss() }
        btnConfirm?.setOnClickListener {
            callback?.invoke(false)
            dismiss()
        }
        //判断是否是关系特效
        if (isRel){
            ltvTitle.text = MessageUtils.getString(R.string.str_relationship_intimacies_room_are_next)
            vgRelation.visibility = View.VISIBLE
            // The ring decoration is only applied when the manifest knows this id. When the lookup
            // returns null, the name is not set and the background views keep whatever visibility
            // the layout gives them.
            val findRelationshipDressUpAnimFromGiftManifest = EffectsMainFestManager.FindRelationshipDressUpAnimFromGiftManifest(ids)
            if (findRelationshipDressUpAnimFromGiftManifest != null) {
                ivBg.visibility = View.GONE
                ivTwoBg?.visibility = View.GONE
                vgRelationShip?.visibility = View.GONE
                vgRelation.setRingDecorate(ids)
                ltvRelationName.text = name
            }

        }else{
            ltvRelationName.text = name
            ltvTitle.text = MessageUtils.getString(R.string.str_relationship_intimacies_space_background)
            vgRelation.visibility = View.GONE
            // With isDiy set, ids is treated as an image source and loaded straight into ivBg
            // instead of being looked up in the manifest.
            if (isDiy){
                // 是自定义图片
                ivBg.visibility = View.VISIBLE
                ivTwoBg?.visibility = View.GONE
                vgRelationShip?.visibility = View.GONE
                ImageLoader.loadWithOffsetTransform(ivBg.context,ids,ivBg)
            }else{
                val effectRelationBackGround: RelationshipEffectsManiFestBean.RelationshipEffectsBackgroundItem? =  EffectsMainFestManager.getRelationshipBackground(ids)
                if (effectRelationBackGround != null) {
                    ivBg.visibility = View.VISIBLE
                    EffectsManager.setRelationshipBackground(effectRelationBackGround.bg, ivBg)
                    // anim takes priority over anim_bg. A non-empty anim plays in vgRelationShip
                    // and hides the second image. anim_bg is only used when anim is empty. With
                    // neither, both extra layers are hidden while bg still shows in ivBg.
                    if (!TextUtils.isEmpty(effectRelationBackGround.anim)) {
                        vgRelationShip?.visibility = View.VISIBLE
                        ivTwoBg?.visibility = View.GONE
                        vgRelationShip?.playWithSize(EffectsMainFestManager.GetImageRelationshipFilePath(effectRelationBackGround.anim), vgRelationShip)
                    } else if (!TextUtils.isEmpty(effectRelationBackGround.anim_bg)) {
                        ivTwoBg?.visibility = View.VISIBLE
                        vgRelationShip?.visibility = View.GONE
                        EffectsManager.setRelationshipBackground(effectRelationBackGround.anim_bg, ivTwoBg)
                    } else {
                        ivTwoBg?.visibility = View.GONE
                        vgRelationShip?.visibility = View.GONE
                    }
                } else {
                    // An unknown background id only asks for the manifest to be refreshed;
                    // initView is not run again, so the views keep their layout defaults.
                    EffectsManager.RefreshRelationshipManiFest()
                }
            }
        }
        // Footer buttons are set in two passes, and the order matters: the isDiy pass swaps cancel
        // for re-upload and close, then the unlocked pass overrides it. For example, isDiy true
        // with isLock false ends with re-upload and a restyled cancel visible, while confirm and
        // close are hidden.
        btnReUpload?.visibility = View.GONE
        cardClose?.visibility = View.GONE
        if (isDiy){
            btnCancel.visibility = View.GONE
            btnReUpload?.visibility = View.VISIBLE
            cardClose?.visibility = View.VISIBLE
            // Re-upload reports true but does not dismiss, so closing is left to the caller or the
            // close icon.
            btnReUpload?.setOnClickListener { callback?.invoke(true) }
            cardClose?.setOnClickListener { dismiss() }
        }

        if (!isLock){
            btnConfirm?.visibility = View.GONE
            cardClose?.visibility = View.GONE
            btnCancel.visibility = View.VISIBLE
            btnCancel.setBackgroundResource(R.drawable.ic_relationship_confirm)
            btnCancel.setText(com.R.string.str_close)
        }
    }

    fun setOnWeddingListener(callbacks: (Boolean) -> Unit) {
        this.callback = callbacks
    }

    private fun initWindow() {
        this.window?.setGravity(Gravity.CENTER)
        val layoutParams = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        // A transparent window background lets the layout's own shape show at full width instead
        // of the default dialog frame.
        this.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        this.window!!.attributes = layoutParams
    }

    override fun release() {

    }
}
