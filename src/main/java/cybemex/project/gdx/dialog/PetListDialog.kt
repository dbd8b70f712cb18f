/*
 * Shows a top-anchored dialog listing the user's pets and lets them cure, feed or call the
 * selected one into the current room. The adapter loads the list itself, and its selectedPosition
 * is the shared state that every action reads back. A button tap runs role checks for audio or FM
 * rooms, then action() chooses cure, feed or call from the pet's active count. Network calls run
 * in the owner's lifecycleScope and treat a result of 1000 as success. Afterwards the adapter row,
 * the button text and UserMonitor's pet info are refreshed. release() must undo the recharge
 * subscription made in initView().
 */
package cybemex.project.gdx.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.RxToolKit
import com.garteria.ThreadToolKit
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.quavonor.gdxkit.gdx.GdxViewController
import com.quavonor.gdxkit.util.OnPetClickListener
import kotlinx.coroutines.launch
import cybemex.project.UserMonitor
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.listener.LoadFinishListener
import cybemex.project.common.model.PetCallApplyEvent
import cybemex.project.common.recharge.RechargeActivity
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.gdx.adapter.PetListAdapter
import cybemex.project.gdx.manifest.pet.api.PetModel
import cybemex.project.gdx.manifest.pet.download.GdxMainFestManager
import cybemex.project.gdx.model.PetBagEntity
import cybemex.project.gdx.model.PetFeedEntity
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.minigame.manager.MiniGameDownloadManager
import cybemex.project.minigame.manager.MiniGameManager
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper
import org.greenrobot.eventbus.EventBus

class PetListDialog(var mContext: Context, var roomId: String,
                    var lifeCycleOwner: LifecycleOwner,
                    var gdxController: GdxViewController?) : SafeDialog(mContext, R.style.DarkDialog) {

    private var mPetCureTitle: TextView? = null
    private var mCallPet: TextView? = null
    private var mClose: ImageView? = null
    private var petListView: RecyclerView? = null
    private var mNoResult: TextView? = null

    /**
     * Supplies apiManager, which every network call in this dialog goes through.
     */
    var model: PetModel = PetModel()
    /**
     * Loads its own data and keeps selectedPosition, which cure, feed, call and text updates all
     * read instead of keeping their own copy.
     */
    val petListAdapter: PetListAdapter = PetListAdapter()

    init {
        initView()
    }

    private fun initView() {
        setContentView(R.layout.layout_pet_list_dialog)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        mPetCureTitle = findViewById(R.id.mPetCureTitle)
        mCallPet = findViewById(R.id.mCallPet)
        mClose = findViewById(R.id.mClose)

        petListView = findViewById(R.id.petListView)
        mNoResult = findViewById(R.id.mNoResult)

        // Pins the dialog near the top: 90% of screen width, 50dp below the top edge, height
        // following content.
        window!!.let { init ->
            init.setGravity(Gravity.TOP)
            val attr = init.attributes
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT
            attr.width = (ScreenUtils.screenWidth * 0.9).toInt()
            attr.y = ScreenUtils.dip2px(50f)
            init.setAttributes(attr)
        }

        initPetList()

        // Shows 10 as the rate until the list loads and changeText() replaces it with the selected
        // pet's wake.export.
        mPetCureTitle?.text = MessageUtils.getString(R.string.pet_call_warn, 10)
        mCallPet?.setOnClickListenerWithProtector {
            // In audio rooms the room owner may act directly, but a non-owner must be seated and
            // hold the up-seat call right. An unseated non-owner gets no response. FM rooms skip
            // all role checks.
            if (UserMonitor.isAudio()) {
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    // Only one pet may be in a room, so an existing room pet closes the dialog
                    // instead of acting.
                    if (VoiceRoomDataSourceManager.getInstance().petInfo != null) {
                        ToastToolKit.showNow(mCallPet?.context?.getString(R.string.current_room_already_have_pet))
                        dismiss()
                    } else {
                        val entity = petListAdapter.getItem(petListAdapter.selectedPosition)
                        entity?.apply {
                            action(entity)
                        }
                    }
                } else {
                    if (PositionHelper.isUpSeat()) {
                        if (VoiceRoomDataSourceManager.getInstance().petInfo != null) {
                            ToastToolKit.showNow(mCallPet?.context?.getString(R.string.current_room_already_have_pet))
                            dismiss()
                        } else {
                            if (!VoiceRoomConfig.getRight().canUpSeatCallPet()) {
                                ToastToolKit.showNow(context.getString(R.string.call_pet_auth_update))
                                dismiss()
                                return@setOnClickListenerWithProtector
                            }
                            val entity = petListAdapter.getItem(petListAdapter.selectedPosition)
                            entity?.apply {
                                action(entity)
                            }
                        }
                    }
                }
            } else if (UserMonitor.isFm()) {
                val entity = petListAdapter.getItem(petListAdapter.selectedPosition)
                entity?.apply {
                    action(entity)
                }
            }
        }

        mClose?.setOnClickListener {
            dismiss()
        }

        // Opens recharge whenever a purchase reports too little money; release() removes this
        // subscription.
        RxToolKit.build(ActivityEvent.PurchaseNotEnoughMoney::class.java, this)
                .action {
                    RechargeActivity.Launch(context)
                }.subscribe()
    }

    // An exhausted pet needs curing, a partly active one feeding, otherwise it can be called
    private fun action(entity: PetInfoEntity) {
        // A null count or missing active block is not in the range, so it falls through to
        // calling. Example: with wake.max 30, count 0 cures, 15 feeds and 40 calls.
        val count = entity.active?.count
        if (count == 0) {
            showCure(entity)
        } else {
            if (count in 1..(entity.wake?.max ?: 20)) {
                showFeed(entity)
            } else {
                checkPetCallState(entity)
            }
        }
    }

    private fun showCure(entity: PetInfoEntity) {
        // The cost is passed as text, defaulting to 5 when wake or save_cost is missing;
        // confirming runs doSave().
        PetCureDialog(context, "${entity.wake?.save_cost ?: 5}", object : OnPetClickListener<String> {
            override fun onPetClick(value: String) {
                doSave(entity)
            }
        }).show()
    }

    private fun showFeed(entity: PetInfoEntity) {
        // The upper limit is the room left before active.max, or 100 when active or max is null.
        // Example: max 100, count 5 gives 95.
        val limitFeed: Int = entity.active?.max?.minus(entity.active?.count ?: 0) ?: 100
        // The lower limit is the amount needed to pass the wake threshold, clamped to at least 1.
        // Example: wake.max 20, count 5 gives 15; count 25 gives -5 and becomes 1.
        var minFeed: Int = (entity.wake?.max
                ?: 0) - (entity.active?.count
                ?: 0)
        if (minFeed <= 0) {
            minFeed = 1
        }

        lifeCycleOwner.lifecycleScope.launch {
            val response = model.apiManager.getPetBag(GlobalUserState.INSTANCE.userId)
            var dim = 0
            var gold = 0
            // Only a list response is read. Each "dim" or "gold" entry overwrites the earlier one,
            // so the last match of each type is what the feed dialog offers.
            if (response?.data is ArrayList<*>) {
                val entities = response.data as ArrayList<PetBagEntity>
                for (item in entities) {
                    if (item.skin_type.equals("dim")) {
                        dim = item.count
                    } else if (item.skin_type.equals("gold")) {
                        gold = item.count
                    }
                }
            }

            PetFeedDialog(
                context,
                minFeed,
                limitFeed,
                dim,
                gold,
                onConfirmListener = object : OnPetClickListener<PetFeedEntity> {
                    override fun onPetClick(value: PetFeedEntity?) {
                        // The feed dialog is expected to deliver a non-null choice; a null would
                        // throw here.
                        doFeed(entity, value!!)
                    }
                }
            ).show()
        }
    }

    fun doFeed(currentPet: PetInfoEntity, entity: PetFeedEntity) {
        lifeCycleOwner.lifecycleScope.launch {
            // Works on the currently selected row, so the selection should not change between
            // opening the feed dialog and confirming.
            val selectedPet = petListAdapter.getItem(petListAdapter.selectedPosition) ?: return@launch
            // Turns the fed amount into minutes of activity at wake.export per hour. Example:
            // count 30, export 10 gives 3.0 h, 10800 s, then 180 minutes. Throws if count, wake or
            // export is null.
            val minute = ((entity.count!!.toDouble() / selectedPet.wake!!.export!!) * 3600).toLong() / 60
            val url = if (selectedPet.is_new) model.apiManager.feedPetNew(selectedPet._id, entity, roomId)
            else model.apiManager.feedPet(selectedPet._id, entity, roomId)
            // Any result other than 1000 ends silently, without a toast and without touching local
            // state.
            if (url == 1000) {
                ToastToolKit.showNow(MessageUtils.getString(R.string.pet_feed_success, minute))
            } else {
                return@launch
            }

            petListAdapter.getItem(petListAdapter.selectedPosition)?.apply {
                // Adds the computed minutes to the local active count so the row updates without
                // refetching.
                this.active?.count = minute.toInt() + (this.active?.count
                        ?: 0)
                // Turns the new count into a percentage of active.max; a missing max throws here.
                val minute = ((active?.count?.div(active?.max!!.toDouble()))
                        ?.times(100))?.toInt()
                // Above 100% the button text is refreshed, because a count past wake.max switches
                // it from feed to call. Either way the row is reset so the adapter redraws it.
                if (minute!! > 100) {
                    changeText(petListAdapter.getItem(petListAdapter.selectedPosition))
                    petListAdapter.set(petListAdapter.selectedPosition, this)
                } else {
                    petListAdapter.set(petListAdapter.selectedPosition, this)
                }
            }

            // Passes the updated pet to UserMonitor on a worker thread, after the local row has
            // changed.
            ThreadToolKit.runOnWorker(Runnable {
                UserMonitor.updatePetInfo(petListAdapter.getItem(petListAdapter.selectedPosition))
            })
        }
    }

    /**
     * A room owner, or anyone outside audio rooms, calls directly. A seated non-owner can only
     * send a request. An unseated non-owner gets nothing.
     */
    private fun checkPetCallState(entity: PetInfoEntity) {
        if (UserMonitor.isAudio()) {
            if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                callPet(entity)
            } else {
                if (PositionHelper.isUpSeat()) {
                    // Closes the list before the confirmation appears, so the request dialog
                    // stands alone.
                    dismiss()
                    val dialog = TipsDialog(mContext)
                    dialog.setTips(R.string.pet_apply_call_tips)
                            .setConfirm(R.string.pet_apply_call) {
                                // Rechecks room pet and rights on confirm, since either may have
                                // changed while the tips dialog was open.
                                if (VoiceRoomDataSourceManager.getInstance().petInfo != null) {
                                    ToastToolKit.showNow(mCallPet?.context?.getString(R.string.current_room_already_have_pet))
                                    dialog.dismiss()
                                    return@setConfirm
                                }
                                if (!VoiceRoomConfig.getRight().canUpSeatCallPet()) {
                                    ToastToolKit.showNow(context.getString(R.string.call_pet_auth_update))
                                    dialog.dismiss()
                                    return@setConfirm
                                }
                                // Sends the request over the voice socket with the pet's display
                                // name and also posts it locally on EventBus.
                                VoiceSocketHelper.sendPetCallApply(entity._id, entity.type, findPetNameByPetType(entity))
                                EventBus.getDefault().post(PetCallApplyEvent(entity._id, entity.type))
                                dialog.dismiss()
                            }
                            .setCancel(R.string.str_cancel) {
                                dismissTipsDialog(dialog)
                            }
                            .show()
                }
            }
        } else {
            callPet(entity)
        }
    }

    private fun callPet(entity: PetInfoEntity) {
        // Refuses to call a pet that the view controller already shows when it belongs to the
        // current user.
        if (gdxController?.havePet(entity._id) == true && TextUtils.equals(entity.owner_id, GlobalUserState.INSTANCE.userId)) {
            ToastToolKit.showRes(R.string.pet_cannot_call)
            return
        }

        if (entity.is_new) {
            // The download check runs off the main thread. Only when the "PetH5" package for the
            // manifest's WebGL url is present does the call go to the server. Otherwise the
            // download is started and the user must tap again later.
            ThreadToolKit.runOnWorker {
                val isDownload = MiniGameDownloadManager.isDownloaded("PetH5", GdxMainFestManager.aManager.getPetWebGlUrl() ?: "")
                if (isDownload) {
                    lifeCycleOwner.lifecycleScope.launch {
                        val isSuccess = model.apiManager.callPetNew(entity._id, roomId)
                        if (isSuccess == 1000) {
                            dismiss()
                        }
                    }
                } else {
                    ToastToolKit.showRes(R.string.pet_is_downloading)
                    MiniGameManager.acquireServer("PetH5", GdxMainFestManager.aManager.getPetWebGlUrl() ?: "", null, false)
                }
            }
        } else {
            lifeCycleOwner.lifecycleScope.launch {
                val isSuccess = model.apiManager.callOutPet(entity._id, roomId)
                // The dialog closes only on result 1000; on failure it stays open for another try.
                if (isSuccess == 1000) {
                    dismiss()
                }
            }
        }
    }

    private fun doSave(entity: PetInfoEntity) {
        lifeCycleOwner.lifecycleScope.launch {
            // The server call uses the pet passed in, but the local update below applies to the
            // selected row.
            val isSuccess = model.apiManager.savePet(entity._id)
            if (isSuccess == 1000) {
                ToastToolKit.showNow(MessageUtils.getString(R.string.pet_cure_success))
                val value = petListAdapter.getItem(petListAdapter.selectedPosition)
                value?.active?.apply {
                    // Only pets that are not new get their local count restored to max. For new
                    // pets the dialog shows just the success toast.
                    if (!entity.is_new) {
                        this.count = max
                        petListAdapter.set(petListAdapter.selectedPosition, value)
                        changeText(value)
                        value.apply {
                            // UserMonitor is updated only when the cured pet is the one it
                            // currently holds.
                            if (_id == UserMonitor.getPetInfo()?._id) {
                                ThreadToolKit.runOnWorker(Runnable {
                                    UserMonitor.updatePetInfo(petListAdapter.getItem(petListAdapter.selectedPosition))
                                })
                            }
                        }
                    }
                }
            }
        }
    }

    private fun initPetList() {
        petListView?.layoutManager = WrapContentLinearLayoutManager(context)
        petListView?.adapter = petListAdapter

        // Starts the adapter's own loading from 0; the result arrives through the load-finish
        // listener below.
        petListAdapter.startFetchDataAuto(0)
        petListAdapter.setOnItemClickListener { adapter, view, position -> onPetItemClick(this, adapter, view, position) }

        petListAdapter.setLoadFinishListener(object : LoadFinishListener<PetInfoEntity> {
            override fun onLoadFinished(data: MutableList<PetInfoEntity>) {
                // An empty list shows the no-result text, and the call button stays in its layout
                // visibility. Otherwise the button appears, labelled for the selected pet.
                if (data.isEmpty()) {
                    mNoResult?.visibility = View.VISIBLE
                } else {
                    mCallPet?.visibility = View.VISIBLE
                    changeText(petListAdapter.getItem(petListAdapter.selectedPosition))
                }
            }
        })
    }

    /**
     * Sets the title rate from wake.export, 10 by default, and labels the button by the same count
     * rules as action(). A count of 0 still reads as feed, although action() opens cure for it.
     */
    private fun changeText(item: PetInfoEntity?) {
        item?.apply {
            mPetCureTitle?.text = MessageUtils.getString(R.string.pet_call_warn, item.wake?.export
                    ?: 10)
            val count = item.active?.count
            if (count == 0) {
                mCallPet?.setText(R.string.str_feed)
            } else {
                if (count in 1..(item.wake?.max ?: 20)) {
                    mCallPet?.setText(R.string.str_feed)
                } else {
                    mCallPet?.setText(R.string.pet_call)
                }
            }
        }
    }

    /**
     * Detaches the adapter and drops the recharge subscription made in initView(), so neither
     * outlives the dialog.
     */
    override fun release() {
        petListView?.adapter = null
        RxToolKit.removeSticky(this)
    }

    /**
     * Returns an empty string when the manifest is missing, both config lists are empty, or no
     * type matches.
     */
    private fun findPetNameByPetType(petInfo: PetInfoEntity): String {
        val manifest = GdxMainFestManager.aManager.getPetManifest()
        if (manifest == null) {
            return ""
        }
        val pets = manifest.pets
        val pets_v2 = manifest.pets_v2
        if (pets.size == 0 && pets_v2.size == 0) {
            return ""
        }
        // New pets are looked up in pets_v2 and older ones in pets; the first config whose
        // pet_type equals the pet's type supplies the name.
        if (petInfo.is_new) {
            pets_v2.forEach { petV2Config ->
                if (TextUtils.equals(petV2Config.pet_type, petInfo.type)) {
                    return petV2Config.name
                }
            }
        } else {
            pets.forEach { petGuardConfig ->
                if (TextUtils.equals(petGuardConfig.pet_type, petInfo.type)) {
                    return petGuardConfig.name
                }
            }
        }
        return ""
    }

    companion object {
        @JvmStatic
        fun dismissTipsDialog(dialog: TipsDialog) {
            dialog.dismiss()
        }

        /** Tapping a pet selects it and names it on the call button; the selected one does nothing (CallbackDispatcher2 kind 25). */
        @JvmStatic
        fun onPetItemClick(dialog: PetListDialog, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            with(dialog) {
                if (position == petListAdapter.selectedPosition) {
                    return
                }
                petListAdapter.selectPosition(position)
                changeText(petListAdapter.getItem(position))
            }
        }
    }
}
