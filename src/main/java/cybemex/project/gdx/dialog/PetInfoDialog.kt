/*
 * Shows a pet's details in a centred dialog and turns taps on its buttons into pet operations or
 * server calls. newInstance packs the arguments into a Bundle, and initView reads them back, binds
 * the views, starts a PetModel fetch and wires the click handlers. Touch and gift taps pass a
 * PetOperation to petClickListener and dismiss. The recall button, depending on fromType and
 * fromHome, calls doSave, cancelShow or recall, which run server calls in lifecycleScope and
 * dismiss on success. release detaches the petData observer and the Rx subscription that initView
 * set up.
 */
package cybemex.project.gdx.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.quavonor.gdxkit.util.OnPetClickListener
import com.mirezo.action.Action
import kotlinx.coroutines.launch
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.recharge.RechargeActivity
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.view.PetHeadView
import cybemex.project.gdx.manifest.pet.api.PetModel
import cybemex.project.gdx.model.PetFeedEntity
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.gdx.model.PetOperation
import cybemex.project.network.RequestBuilder
import cybemex.project.gdx.model.UserImgEntity
import unnamed.DispatchFunction
import unnamed.ViewFactory

/**
 * Dialog fragment whose views are bound in initView and cleared of listeners in release; the
 * two-argument base constructor always centres it.
 */
class PetInfoDialog : BaseDialogFragment {

    @JvmField
    var petHeadView: PetHeadView? = null
    @JvmField
    var petNameView: TextView? = null
    @JvmField
    var signatureView: TextView? = null
    private var leftTimeView: TextView? = null
    private var recallView: TextView? = null
    private var feedView: TextView? = null
    private var touchView: TextView? = null
    private var giftView: TextView? = null
    @JvmField
    var giftAmountView: TextView? = null
    @JvmField
    var popularAmountView: TextView? = null
    @JvmField
    var petIdView: TextView? = null
    @JvmField
    var expProgressBar: ProgressBar? = null
    @JvmField
    var hpProgressBar: ProgressBar? = null
    @JvmField
    var expProgressText: TextView? = null
    @JvmField
    var hpProgressText: TextView? = null
    @JvmField
    var levelView: TextView? = null
    private var introView: ImageView? = null
    @JvmField
    var roomType: String? = null
    private var ownerImage: String? = null

    /**
     * lateinit because it is created only in initView; release checks isInitialized before
     * touching it.
     */
    lateinit var model: PetModel

    @JvmField
    var petClickListener: OnPetClickListener<PetOperation>? = null
    /**
     * The handlers for touch, gift, cancelShow, doFeed and doSave read this, and while it is null
     * the touch and gift taps do nothing.
     */
    @JvmField
    var petInfo: PetInfoEntity? = null
    var petId: String = ""
    var roomId: String = ""
    var containerId: String = ""
    var fromType: String = ""

    /**
     * The no-argument constructor uses the DarkDialog style.
     */
    constructor() : this(R.style.DarkDialog)

    companion object {
        // roomType and fromType may be null here; initView turns any missing string into "" and
        // any missing boolean into false.
        fun newInstance(
            petId: String,
            isPetOwner: Boolean,
            roomType: String?,
            fromType: String?,
            roomId: String,
            containerId: String,
            fromHome: Boolean,
            style: Int
        ): PetInfoDialog {
            val args = Bundle()
            args.putString("petId", petId)
            args.putBoolean("isPetOwner", isPetOwner)
            args.putString("roomType", roomType)
            args.putString("fromType", fromType)
            args.putString("roomId", roomId)
            args.putBoolean("fromHome", fromHome)
            args.putString("containerId", containerId)
            val fragment = PetInfoDialog(style)
            fragment.arguments = args
            return fragment
        }
    }

    constructor(style: Int) : super(style, Gravity.CENTER)

    override fun getLayoutId(): Int {
        return R.layout.layout_pet_info_dialog
    }

    override fun initView(view: View) {
        petHeadView = view.findViewById(R.id.petHeadView)
        // ownerImage is read only at this point, so setOwnerImage must be called before the view
        // is created to take effect.
        petHeadView?.setOwnerHeadView(ownerImage)
        petNameView = view.findViewById(R.id.mPetName)
        signatureView = view.findViewById(R.id.mPetSignature)
        leftTimeView = view.findViewById(R.id.left_time)
        recallView = view.findViewById(R.id.mPetRecall)
        feedView = view.findViewById(R.id.mPetFeed)
        touchView = view.findViewById(R.id.mTouchIt)
        giftView = view.findViewById(R.id.mPetGift)
        introView = view.findViewById(R.id.petIntro)
        giftAmountView = view.findViewById(R.id.mPetGiftAmount)
        popularAmountView = view.findViewById(R.id.mPetPopularAmount)
        expProgressBar = view.findViewById(R.id.expProgress)
        expProgressText = view.findViewById(R.id.expProgressText)
        levelView = view.findViewById(R.id.mPetLevel)
        petIdView = view.findViewById(R.id.mPetId)
        hpProgressBar = view.findViewById(R.id.hpProgress)
        hpProgressText = view.findViewById(R.id.hpProgressText)
        petId = arguments?.getString("petId") ?: ""
        this.roomId = arguments?.getString("roomId") ?: ""
        this.containerId = arguments?.getString("containerId") ?: ""
        val isPetOwner = arguments?.getBoolean("isPetOwner") ?: false
        fromType = arguments?.getString("fromType") ?: ""
        val roomType = arguments?.getString("roomType") ?: ""
        val fromHome = arguments?.getBoolean("fromHome") ?: false
        model = PetModel()
        // The observer is tied to this fragment's lifecycle, so updates stop once it is destroyed.
        model.petData.observe(this, Observer<PetInfoEntity?> {
            // A failed fetch posts null, which leaves the views as they are.
            if (it != null) {
                DispatchFunction(this, 5).invoke(it)
            }
        })
        // The fetch starts after the observer is registered, so its result reaches the callback
        // above.
        model.fetchPetData(petId, this)
        // Only owners get the recall button made visible here; for anyone else it keeps the
        // visibility set by the layout.
        if (isPetOwner) {
            recallView?.visibility = View.VISIBLE
        }
        // The button label follows the same fromType and fromHome split as its click handler
        // below: close show, cancel show, or recall.
        if (fromType == "FROM_MAIN_PAGE") {
            if (fromHome) {
                recallView?.setText(R.string.pet_close_show)
            } else {
                recallView?.setText(R.string.pet_cancel_show)
            }
        } else {
            recallView?.setText(R.string.str_recall)
        }
        feedView?.setOnClickListenerWithProtector(PetActionTask(this, 0))
        // This is the only action handler wired with the plain setOnClickListener rather than
        // setOnClickListenerWithProtector.
        touchView?.setOnClickListener {
            petInfo?.let {
                val operate = PetOperation(
                    PetOperation.OPERATE_TOUCH,
                    it
                )
                petClickListener?.onPetClick(operate)
                dismiss()
            }
        }
        giftView?.setOnClickListenerWithProtector {
            petInfo?.let {
                val operate = PetOperation(
                    PetOperation.OPERATE_GIFT,
                    it)
                // This uses the roomType read from arguments in initView, which shadows the
                // roomType field that setRoomType writes.
                operate.roomType = roomType
                petClickListener?.onPetClick(operate)
                dismiss()
            }
        }
        recallView?.setOnClickListenerWithProtector {
            if (fromType == "FROM_MAIN_PAGE") {
                if (fromHome) {
                    doSave()
                } else {
                    cancelShow()
                }
            } else {
                recall()
            }
        }
        introView?.setOnClickListenerWithProtector { ViewFactory(this, 23)() }
        // Any PurchaseNotEnoughMoney event opens the recharge screen and closes this dialog;
        // release removes the subscription through removeSticky.
        RxToolKit.forObject(ActivityEvent.PurchaseNotEnoughMoney().javaClass, this)
            .action(Action {
                RechargeActivity.Launch(context)
                dismiss()
            })
            .subscribe2()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        val lp = window?.attributes
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The width is 85% of the screen width, truncated to an int. For example, a 1080 px screen
        // gives 918 px.
        lp?.width = (ScreenUtils.getScreenWidth() * 0.85).toInt()
        window?.attributes = lp
        return dialog
    }

    override fun release() {
        // release can run before initView has created the model, and reading an uninitialized
        // lateinit would throw.
        if (this::model.isInitialized) {
            model.petData.removeObservers(this)
        }
        RxToolKit.removeSticky(this)
    }

    fun setOwnerImage(image: String?) {
        ownerImage = image
    }

    fun setRoomType(type: String?) {
        this.roomType = type ?: ""
    }

    /**
     * The dialog is added only when it is not already added and no fragment holds the same tag, so
     * a repeated call does not stack a second copy. Any exception is printed and swallowed.
     */
    override fun showSafe(manager: FragmentManager?, tag: String?) {
        try {
            if (manager != null) {
                manager.executePendingTransactions()
                if (!isAdded && manager.findFragmentByTag(tag) == null) {
                    val ft = manager.beginTransaction()

                    // Create & add the fragment to the transaction

                    ft.add(this, tag)
                    ft.setReorderingAllowed(true)
                    manager.executePendingTransactions()
                    ft.commit()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The owner's avatar beside the pet when no room type named it (PetInfoUpdateTask): fetched in
     * the dialog's lifecycle scope; a missing or empty image clears it.
     */
    fun loadOwnerHead(data: PetInfoEntity) {
        lifecycleScope.launch {
            // The result is cast to a nullable type, so a null response takes the else branch and
            // clears the avatar.
            val entity = model.apiManager.getUserInfo(data.owner_id) as UserImgEntity?
            if (entity != null && (entity.image.isNotEmpty())) {
                petHeadView?.setOwnerHeadView(entity.image)
            } else {
                petHeadView?.setOwnerHeadView("")
            }
        }
    }

    /**
     * A positive count shows minutes and seconds. For example, 125 gives minute 2 and second 5.
     * Zero or a negative count hides the view.
     */
    fun showLeftTime(seconds: Int) {
        if (seconds > 0) {
            leftTimeView?.visibility = View.VISIBLE
            val minute = seconds / 60
            val second = seconds % 60
            leftTimeView?.text = MessageUtils.getString(R.string.pet_left_time, minute, second)
        } else {
            leftTimeView?.visibility = View.GONE
        }
    }

    /**
     * The request runs in lifecycleScope. The dialog reports operation 4 with the current petInfo
     * and dismisses only when the returned status is 1000; any other status leaves it open.
     */
    fun cancelShow() {
        lifecycleScope.launch {
            val status = model.apiManager.changePetShowStatus("")
            if (status == 1000) {
                val operation = PetOperation(
                    4,
                    petInfo)
                petClickListener?.onPetClick(operation)
                dismiss()
            }
        }
    }

    /**
     * The feed request sends pet_id, count and wealth_type. A null result does nothing, so the
     * dialog stays open.
     */
    fun doFeed(entity: PetFeedEntity) {
        lifecycleScope.launch {
            val request = RequestBuilder()
                .set("pet_id", entity.pet_id)
                .set("count", entity.count.toString())
                .set("wealth_type", entity.wealth_type)
            val result = model.apiManager.doFeedPet(request)
            result?.let {
                // The response takes the wake value from the pet already shown, so the listener
                // receives it alongside the fed pet data.
                it.wake = petInfo?.wake
                val operate = PetOperation(
                    0,
                    it
                )
                petClickListener?.onPetClick(operate)
                dismiss()
                // The success toast appears only when the dialog was opened from the main page.
                // Other callers get only the listener callback.
                if (fromType == "FROM_MAIN_PAGE") {
                    ToastToolKit.showRes(R.string.feed_success)
                }
            }
        }
    }

    /**
     * This goes through the same doFeedPet call as doFeed, with save set to true and the shown
     * pet's _id ("" when petInfo is null). It reports operation 0 in the same way.
     */
    fun doSave() {
        lifecycleScope.launch {
            val request = RequestBuilder()
                .set("save", true)
                .set("pet_id", petInfo?._id ?: "")
            val result = model.apiManager.doFeedPet(request)
            result?.let {
                it.wake = petInfo?.wake
                val operate = PetOperation(
                    0,
                    it
                )
                petClickListener?.onPetClick(operate)
                dismiss()
                if (fromType == "FROM_MAIN_PAGE") {
                    ToastToolKit.showRes(R.string.feed_success)
                }
            }
        }
    }

    /**
     * Recall uses the petId read from arguments rather than petInfo. Only a status of 1000
     * dismisses, and no operation is sent to the listener.
     */
    fun recall() {
        lifecycleScope.launch {
            val status = model.apiManager.recallPet(petId)
            if (status == 1000) {
                dismiss()
            }
        }
    }
}
