/*
 * Drives a room settings screen as a passive view: each clickable row only emits its view id
 * through the click RenderIntent, and a presenter answers through render, which either runs the
 * Runnable stored for that id or updates rows by resource id. All action sheets share one mDialog
 * slot and use the item names delivered with the latest click render, and picking an item emits a
 * dialog-click intent tagged with the row id. attach must come before any click action, because
 * the launchers dereference mActivity with !!, and detach clears it. In the RTC scene, voice-only
 * rows are hidden after construction and again after every render.
 */
package cybemex.project.voice.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.R
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.mirezo.ToolKit
import com.mirezo.action.Destroyable

import cybemex.project.applyIconFont
import cybemex.project.common.activity.RoomEditContentActivity
import cybemex.project.common.activity.RoomWelcomeDecorActivity
import cybemex.project.common.architecture.EmptyRenderIntent
import cybemex.project.common.architecture.RenderIntent
import cybemex.project.common.context.IRoomColorDecor
import cybemex.project.common.context.IRoomInputDecor
import cybemex.project.common.context.RoomTitleInputDecor
import cybemex.project.common.context.VoiceRoomColorDecor
import cybemex.project.common.context.VoiceRoomTitleContext
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.IFMRoomObserver
import cybemex.project.common.engine.context.RoomSettingContext
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.RoomActionSheetDialog
import cybemex.project.common.web.WebViewActivity
import cybemex.project.roombg.RoomBgSetActivity
import cybemex.project.roombg.RoomKtvBgSetActivity
import cybemex.project.voice.activity.RoomTitleActivity
import cybemex.project.voice.activity.VoiceCardDecorActivity
import cybemex.project.voice.activity.VoiceGuestDecorActivity
import cybemex.project.voice.activity.VoiceRoomBlackListActivity
import cybemex.project.voice.adapter.VoiceNewSettingSheetAdapter
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.VoiceDeedDialog
import cybemex.project.voice.dialog.VoiceSettingPasswordDialog
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.render.IRoomMicPermissionContext
import cybemex.project.voice.render.RoomMicPermissionActivity
import cybemex.project.voice.render.VoiceSettingRenderData
import cybemex.project.voice.setting.BackGroundFragment
import cybemex.project.voice.setting.FunctionFragment
import cybemex.project.voice.setting.HostPermissionActivity
import cybemex.project.voice.view.intentmodel.VoiceSettingBackgroundIntent
import cybemex.project.voice.view.intentmodel.VoiceSettingSheetDialogItemClickIntent
import cybemex.project.voice.view.intentmodel.VoiceSettingViewIntent

import unnamed.CommonHelper

class VoiceNewSettingViewImpl(private val mRootView: View, private var mScene: Int) : IVoiceNewSettingView {

    /**
     * The scene constants decide which rows stay visible. The decor launchers are static, so any
     * view can call them, and they use that view's context.
     */
    companion object {
        const val SCENE_VOICE = 0
        const val SCENE_RTC = 1

        @JvmStatic
        fun launchGuestDecor(view: View) {
            // Passes seat_d_s from room_info of the singleton data source's room config to the
            // guest decor screen.
            VoiceGuestDecorActivity.Launch(view.context, VoiceRoomDataSourceManager.getInstance().roomConfig.room_info.seat_d_s)
        }

        @JvmStatic
        fun launchCardDecor(view: View) {
            VoiceCardDecorActivity.Launch(view.context)
        }

        @JvmStatic
        fun launchWelcomeDecor(view: View) {
            CommonHelper.startActivityFor(view.context, RoomWelcomeDecorActivity::class.java)
        }
    }

    /**
     * Emits the row id and the picked index whenever an item in any action sheet is selected.
     */
    private val mDialogClick = RenderIntent<VoiceSettingSheetDialogItemClickIntent>()
    /**
     * Only one sheet is kept at a time; each show method dismisses the previous one before
     * replacing it.
     */
    private var mDialog: RoomActionSheetDialog? = null
    /**
     * Names for the next sheet, taken from the most recent click render; null until such a render
     * arrives.
     */
    private var mSheetItemNames: MutableList<String>? = null
    private val mInit = RenderIntent<EmptyRenderIntent>()
    private val mUpdate = RenderIntent<VoiceSettingViewIntent>()
    /**
     * Carries raw ids of clicked rows to the presenter; no local action runs until the presenter
     * renders a click back.
     */
    private val mClick = RenderIntent<Int>()
    private val mBgUpdate = RenderIntent<VoiceSettingBackgroundIntent>()
    private val mUpdateFunctionFragment = RenderIntent<EmptyRenderIntent>()
    private var mActivity: AppCompatActivity? = null
    /**
     * Maps a view id to the action that render runs when a click render arrives for that id.
     */
    private val mClickActions = SparseArray<Runnable>()
    /**
     * Cache of looked-up rows by resource id; a miss is stored as null and so is looked up again
     * next time.
     */
    private val viewCache = SparseArray<View>()
    private var mBackGroundFragment: BackGroundFragment? = null
    private var mFunctionFragment: FunctionFragment? = null

    /**
     * Defaults to the voice scene, where no rows are hidden.
     */
    constructor(view: View) : this(view, SCENE_VOICE)

    /**
     * Every row is wired before applySceneVisibility runs, so each id must exist in the layout,
     * even for rows the RTC scene then hides. A missing id makes setOnClickListener throw on null.
     */
    init {
        val backCnt = mRootView.findViewById<TextView>(R.id.iv_back)
        applyIconFont(backCnt)

        // Each Runnable is only stored here; the listener emits the id, and render runs the
        // Runnable later.
        setClick(R.id.iv_back, Runnable { finishActivity() })
        setClick(R.id.themeLayout, Runnable { launchTitleEdit() })
        setClick(R.id.pinLayout, Runnable { showPasswordDialog(mRootView) })
        setClick(R.id.bgLayout, Runnable { launchRoomBgSet() })
        setClick(R.id.bg_ktv_Layout, Runnable { launchKtvBgSet() })
        setClick(R.id.deedLayout, Runnable { showDeedDialog10003() })
        setClick(R.id.deedTransLayout, Runnable { showDeedDialog10004() })
        setClick(R.id.cardLayout, Runnable { launchCardDecor(mRootView) })
        setClick(R.id.welcomeLayout, Runnable { launchWelcomeDecor(mRootView) })
        setClick(R.id.adminLayout, Runnable { launchMicPermission() })
        setClick(R.id.blackLayout, Runnable { launchBlackList() })
        setClick(R.id.micLayout, Runnable { showMicSheet(mRootView) })
        setClick(R.id.chatLayout, Runnable { showChatSheet(mRootView) })
        setClick(R.id.set_title_tv, Runnable { launchRoomTitle() })
        setClick(R.id.ktvLayout, Runnable { showKtvFreeMicSheet(mRootView) })
        setClick(R.id.modeLayout, Runnable { showModeSheet(mRootView) })
        setClick(R.id.multiScreenLayout, Runnable { showMultiScreenSheet(mRootView) })
        setClick(R.id.privateModeLayout, Runnable { showPrivateModeSheet(mRootView) })

        setClick(R.id.funcLayout, Runnable { showFunctionFragment() })
        setClick(R.id.rightLayout, Runnable { launchHostPermission() })
        setClick(R.id.decorateLayout, Runnable { launchGuestDecor(mRootView) })
        // btn_deed bypasses setClick: it emits its id but stores no Runnable, so a click render
        // for it runs nothing locally.
        val deedView = mRootView.findViewById<View>(R.id.btn_deed)
        deedView.setOnClickListener { view -> onDeedClick(view) }
        applySceneVisibility()
    }

    private fun applySceneVisibility() {
        if (mScene != SCENE_RTC) return
        // Entries that are hidden in the RTC scene
        val voiceOnlyViewIds = intArrayOf(
                R.id.pinLayout,
                R.id.bgLayout,
                R.id.bg_ktv_Layout,
                R.id.ktvLayout,
                R.id.modeLayout,
                R.id.multiScreenLayout,
                R.id.funcLayout,
                R.id.deedLayout,
                R.id.deedTransLayout,
                R.id.decorateLayout,
                R.id.btn_deed)
        // The safe call skips ids missing from the layout.
        for (viewId in voiceOnlyViewIds) {
            mRootView.findViewById<View>(viewId)?.visibility = View.GONE
        }
    }

    private fun finishActivity() {
        // Throws if called before attach or after detach.
        mActivity!!.finish()
    }

    private fun launchTitleEdit() {
        // Supplies the edit screen with its colors, input decor, hint, heading, the current room
        // title and a save handler.
        val title = object : VoiceRoomTitleContext {
            override fun getColorDecor(): IRoomColorDecor {
                return VoiceRoomColorDecor()
            }

            override fun getEditDecor(): IRoomInputDecor {
                return RoomTitleInputDecor()
            }

            override fun getInputHint(): String {
                return MessageUtils.getString(R.string.str_voice_name_hint)
            }

            override fun getTitle(): String {
                return MessageUtils.getString(R.string.str_voice_room_setting_name)
            }

            override fun initInputText(text: EditText) {
                val title = VoiceRoomConfig.getRoomTitle()
                text.setText(title)
                // Puts the cursor after the existing title text.
                text.setSelection(text.getText().length)
            }

            override fun onSaveListener(title: String?, destroyable: Destroyable?) {
                // Rejects null, empty or short titles: "abc" (3 characters) shows the length toast
                // and keeps the editor open, while "abcd" is sent with the room type.
                if (TextUtils.isEmpty(title) || title!!.length < 4) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_tip_title_length))
                } else {
                    RoomSocketEngineHelper.sendUpdateTitle(title, VoiceRoomConfig.getRoomType())
                    // The editor is destroyed only after the update has been sent.
                    destroyable!!.destroy()
                }

            }
        }
        RoomEditContentActivity.Launch(mActivity!!, title)
    }

    private fun launchBlackList() {
        VoiceRoomBlackListActivity.launch(mActivity!!)
    }

    fun onMicSheetItemClick(index: Int) {
        // Tags the index with micLayout so the receiver can tell which sheet it came from, then
        // closes the sheet.
        mDialogClick.emit(VoiceSettingSheetDialogItemClickIntent(R.id.micLayout, index))
        mDialog!!.dismiss()
    }

    /**
     * Dismisses any open sheet, then builds a new one over mSheetItemNames, which render sets just
     * before it runs this action.
     */
    private fun showMicSheet(view: View) {
        if (mDialog != null) {
            mDialog!!.dismiss()
        }
        mDialog = RoomActionSheetDialog(view.context)
                .setTitle(MessageUtils.getString(R.string.str_voice_room_setting_mic_permission))
                .setAdapter(VoiceNewSettingSheetAdapter(mSheetItemNames) { index -> onMicSheetItemClick(index) })
        mDialog!!.show()
    }

    fun onChatSheetItemClick(index: Int) {
        mDialogClick.emit(VoiceSettingSheetDialogItemClickIntent(R.id.chatLayout, index))
        mDialog!!.dismiss()
    }

    /**
     * Same pattern as the mic sheet, titled for chat; picks are routed to onChatSheetItemClick.
     */
    private fun showChatSheet(view: View) {
        if (mDialog != null) {
            mDialog!!.dismiss()
        }
        mDialog = RoomActionSheetDialog(view.context)
                .setTitle(MessageUtils.getString(R.string.str_voice_room_chat))
                .setAdapter(VoiceNewSettingSheetAdapter(mSheetItemNames) { index -> onChatSheetItemClick(index) })
        mDialog!!.show()
    }

    private fun launchRoomTitle() {
        RoomTitleActivity.launch(mActivity!!)
    }

    fun onKtvSheetItemClick(index: Int) {
        mDialogClick.emit(VoiceSettingSheetDialogItemClickIntent(R.id.ktvLayout, index))
        mDialog!!.dismiss()
    }

    private fun showKtvFreeMicSheet(view: View) {
        if (mDialog != null) {
            mDialog!!.dismiss()
        }
        mDialog = RoomActionSheetDialog(view.context)
                .setTitle(MessageUtils.getString(R.string.str_voice_ktv_free_mic))
                .setAdapter(VoiceNewSettingSheetAdapter(mSheetItemNames) { index -> onKtvSheetItemClick(index) })
        mDialog!!.show()
    }

    fun onModeSheetItemClick(index: Int) {
        mDialogClick.emit(VoiceSettingSheetDialogItemClickIntent(R.id.modeLayout, index))
        mDialog!!.dismiss()
    }

    /**
     * Same pattern, for room mode; the index goes out tagged with modeLayout.
     */
    private fun showModeSheet(view: View) {
        if (mDialog != null) {
            mDialog!!.dismiss()
        }
        mDialog = RoomActionSheetDialog(view.context)
                .setTitle(MessageUtils.getString(R.string.str_voice_room_mode))
                .setAdapter(VoiceNewSettingSheetAdapter(mSheetItemNames) { index -> onModeSheetItemClick(index) })
        mDialog!!.show()
    }

    private fun showPasswordDialog(view: View) {
        // Opens with the current password from VoiceRoomConfig. This dialog is not stored in
        // mDialog, so showing a sheet does not dismiss it.
        val dialog = VoiceSettingPasswordDialog(view.context, VoiceRoomConfig.getPsw())
        dialog.show()
    }

    fun onMultiScreenSheetItemClick(index: Int) {
        mDialogClick.emit(VoiceSettingSheetDialogItemClickIntent(R.id.multiScreenLayout, index))
        mDialog!!.dismiss()
    }

    private fun showMultiScreenSheet(view: View) {
        if (mDialog != null) {
            mDialog!!.dismiss()
        }
        mDialog = RoomActionSheetDialog(view.context)
                .setTitle(MessageUtils.getString(R.string.str_voice_room_multi_screen))
                .setAdapter(VoiceNewSettingSheetAdapter(mSheetItemNames) { index -> onMultiScreenSheetItemClick(index) })
        mDialog!!.show()
    }

    fun onPrivateModeSheetItemClick(index: Int) {
        mDialogClick.emit(VoiceSettingSheetDialogItemClickIntent(R.id.privateModeLayout, index))
        mDialog!!.dismiss()
    }

    /**
     * Same pattern, for private mode; picks are routed to onPrivateModeSheetItemClick.
     */
    private fun showPrivateModeSheet(view: View) {
        if (mDialog != null) {
            mDialog!!.dismiss()
        }
        mDialog = RoomActionSheetDialog(view.context)
                .setTitle(MessageUtils.getString(R.string.str_private_mode))
                .setAdapter(VoiceNewSettingSheetAdapter(mSheetItemNames) { index -> onPrivateModeSheetItemClick(index) })
        mDialog!!.show()
    }

    private fun showFunctionFragment() {
        // Each call creates a new fragment and adds it into R.id.fragment with an empty tag; the
        // field keeps only the newest one, which is the one render refreshes.
        mFunctionFragment = FunctionFragment()
        val transaction = mActivity!!.supportFragmentManager.beginTransaction()
        transaction.add(R.id.fragment, mFunctionFragment!!, "")
        transaction.commit()
    }

    private fun launchHostPermission() {
        val context: Context = mActivity!!
        context.startActivity(Intent(context, HostPermissionActivity::class.java))
    }

    /**
     * Listener target for btn_deed; the view argument is ignored.
     */
    fun onDeedClick(view: View) {
        mClick.emit(R.id.btn_deed)
    }

    private fun launchRoomBgSet() {
        // Passes "voice_room" as the room type and the current room id from the global user state.
        RoomBgSetActivity.start(mActivity!!, "voice_room", GlobalUserState.getGlobalState().curRoomId)
    }

    private fun launchKtvBgSet() {
        val context: Context = mActivity!!
        val curRoomId = GlobalUserState.getGlobalState().curRoomId
        val intent = Intent(context, RoomKtvBgSetActivity::class.java)
        // Same values as the plain background screen, sent as "room_type" and "room_id" extras.
        intent.putExtra("room_type", "voice_room")
        intent.putExtra("room_id", curRoomId)
        context.startActivity(intent)
    }

    private fun showDeedDialog10003() {
        // The deedLayout row opens the dialog with code 10003, and deedTransLayout opens it with
        // 10004.
        val mDeedDialog = VoiceDeedDialog(mActivity!!, 10003)
        mDeedDialog.show()
    }

    private fun showDeedDialog10004() {
        val mDeedDialog = VoiceDeedDialog(mActivity!!, 10004)
        mDeedDialog.show()
    }

    private fun launchMicPermission() {
        // Owner and master flags come from the room config and the data source manager. Up-seat
        // control is reported as unsupported with right 0, and the observer add and remove methods
        // do nothing.
        RoomMicPermissionActivity.start(mActivity!!, object : IRoomMicPermissionContext {

            override fun selfIsRoomOwner(): Boolean {
                return VoiceRoomConfig.isIsOwnerRoom()
            }

            override fun selfIsRoomMaster(): Boolean {
                return VoiceRoomDataSourceManager.getInstance().selfIsMaster()
            }

            override fun supportUpSeatController(): Boolean {
                return false
            }

            override fun getOnLineUsers(): MutableList<EnterRoomResult.EnterRoomUserItem> {
                // Copies the online member list into a new mutable list.
                return RoomSettingContext.getOnlineMemberList().toMutableList()
            }

            override fun getRoomId(): String? {
                return RoomSettingContext.getRoomId2()
            }

            override fun addFMObserver(observer: IFMRoomObserver) {

            }

            override fun removeFMObserver(observer: IFMRoomObserver) {

            }

            override fun getRoomUpSeatRight(): Int {
                return 0
            }
        })
    }

    /**
     * Emits only the id; the view is unused.
     */
    fun dispatchClick(viewId: Int, view: View) {
        mClick.emit(viewId)
    }

    /**
     * Wiring and storing are separate so the presenter decides whether a click proceeds: the
     * listener reports the id, and the Runnable runs only if render later gets a click render for
     * that id.
     */
    private fun setClick(viewId: Int, runnnable: Runnable?) {
        mRootView.findViewById<View>(viewId).setOnClickListener { view -> dispatchClick(viewId, view) }
        mClickActions.put(viewId, runnnable)
    }

    override fun attach(activity: Activity) {
        // The cast throws ClassCastException if the activity is not an AppCompatActivity.
        this.mActivity = activity as AppCompatActivity
    }

    override fun initIntent(): RenderIntent<EmptyRenderIntent> {
        return mInit
    }

    override fun updateIntent(): RenderIntent<VoiceSettingViewIntent> {
        return mUpdate
    }

    override fun clickIntent(): RenderIntent<Int> {
        return mClick
    }

    override fun clickDialogIntent(): RenderIntent<VoiceSettingSheetDialogItemClickIntent> {
        return mDialogClick
    }

    /**
     * For example, visible=false hides the row and leaves its text as it is, while visible=true
     * shows it and, if it is a TextView, sets content. Ids not found in the layout are ignored.
     */
    private fun updateView(viewIntent: VoiceSettingViewIntent) {
        var childView: View? = viewCache[viewIntent.resID]
        if (childView == null) {
            childView = mRootView.findViewById(viewIntent.resID)
            viewCache.put(viewIntent.resID, childView)
        }

        if (childView != null) {
            if (!viewIntent.visible) {
                childView.visibility = View.GONE
                return
            }
            childView.visibility = View.VISIBLE
            if (childView is TextView) {
                childView.text = viewIntent.content
            }
        }
    }

    override fun updateBackGround(): RenderIntent<VoiceSettingBackgroundIntent> {
        return mBgUpdate
    }

    override fun updateFunctionFragment(): RenderIntent<EmptyRenderIntent> {
        return mUpdateFunctionFragment
    }

    /**
     * Dispatches on the render data subtype; any other subtype only reapplies the scene
     * visibility.
     */
    override fun render(data: VoiceSettingRenderData) {
        if (data is VoiceSettingRenderData.VoiceSettingInitRenderData) {
            val list = data.getData()
            if (!ToolKit.isCollectionEmpty(list)) {
                if (list != null) {
                    for (intent in list) {
                        updateView(intent)
                    }
                }
            }
        } else if (data is VoiceSettingRenderData.VoiceSettingUpdateRenderData) {
            updateView(data.getData())
        } else if (data is VoiceSettingRenderData.VoiceSettingClickRenderData) {
            val resID = data.getResId()
            // Names are stored before the action runs, so a sheet opened by this click builds its
            // adapter from this render's names.
            mSheetItemNames = data.getSheetItemNames()
            // Ids with no stored action, such as btn_deed, do nothing.
            if (mClickActions[resID] != null) {
                mClickActions[resID].run()
            }
        } else if (data is VoiceSettingRenderData.VoiceSettingUpdateBgRenderData) {
            if (mBackGroundFragment != null) {
                if (data.getData() != null) {
                    // Forwards the carried request code, result code and intent, but only when a
                    // background fragment is set and data is present.
                    mBackGroundFragment!!.onActivityResult(data.getData().requestCode, data.getData().resultCode, data.getData().intent)
                }
            }
        } else if (data is VoiceSettingRenderData.VoiceSettingUpdateFunctionFragmentRenderData) {
            // Refreshes only a fragment that is still added to the activity.
            if (mFunctionFragment != null && mFunctionFragment!!.isAdded) {
                mFunctionFragment!!.refreshOptions()
            }
        } else if (data is VoiceSettingRenderData.VoiceSettingCountClickRenderData) {
            // Opens the URL from the data in a web page through startWithToken, using the root
            // view's context.
            WebViewActivity.startWithToken(mRootView.context, data.getUrl())
        }
        // Runs after every branch, so rows hidden in the RTC scene stay hidden even if an update
        // just made them visible.
        applySceneVisibility()
    }

    override fun detach(activity: Activity) {
        // Launch actions throw after this until attach is called again.
        this.mActivity = null
    }


}
