/*
 * Shows the user's pets in a selectable list inside a centred dialog that is nine tenths of the
 * screen wide, and relabels the action button for the selected pet. initView binds the views,
 * opens recharge when a purchase fails for lack of money, attaches the adapter and starts the
 * first fetch. After each load it toggles the empty text and recomputes the button label. showFeed
 * reads the pet bag for dim and gold counts and opens a feed dialog whose choice is sent as a feed
 * request followed by a list reload. model and adapter are public so PetCureClickListener can call
 * the API and refresh this list.
 */
package cybemex.project.gdx.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.RxToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.quavonor.gdxkit.util.OnPetClickListener
import kotlinx.coroutines.launch
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.listener.LoadFinishListener
import cybemex.project.common.recharge.RechargeActivity
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.gdx.adapter.PetListAdapter
import cybemex.project.gdx.manifest.pet.api.PetModel
import cybemex.project.gdx.model.PetBagEntity
import cybemex.project.gdx.model.PetFeedEntity
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.network.RequestBuilder

class PetListForSendDialog : BaseDialogFragment(R.style.DarkDialog, Gravity.CENTER) {

    private var closeBg: ImageView? = null
    private var nextButton: TextView? = null
    private var petListView: RecyclerView? = null
    private var emptyText: TextView? = null

    /**
     * Its apiManager serves the bag and feed calls here and in PetCureClickListener.
     */
    val model = PetModel()

    companion object {
    }

    val adapter = PetListAdapter()

    override fun getLayoutId(): Int {
        return R.layout.layout_pet_send_list_dialog
    }

    override fun initView(v: View) {
        closeBg = v.findViewById(R.id.mCloseBg)
        nextButton = v.findViewById(R.id.mNext)
        petListView = v.findViewById(R.id.petListView)
        emptyText = v.findViewById(R.id.emptyText)
        closeBg?.setOnClickListener {
            dismiss()
        }

        // Registered against this fragment; release() removes it with removeSticky(this).
        RxToolKit.forObject(ActivityEvent.PurchaseNotEnoughMoney().javaClass, this)
                .action { RechargeActivity.Launch(context) }
                .subscribe()


        nextButton?.setOnClickListenerWithProtector {
            // Without a selection the button does nothing. The selected pet is cured, fed or sent
            // on to a friend as its label says (PetActionTask).
            adapter.getItem(adapter.selectedPosition)?.let {
                PetActionTask(this, 1).invoke()
            }
        }
        petListView?.layoutManager = WrapContentLinearLayoutManager(context)
        petListView?.adapter = adapter
        adapter.setLoadFinishListener(object : LoadFinishListener<PetInfoEntity> {
            override fun onLoadFinished(data: MutableList<PetInfoEntity>) {
                if (data.isNullOrEmpty()) {
                    emptyText?.visibility = View.VISIBLE
                } else {
                    emptyText?.visibility = View.GONE
                }
                // Feeding changes a pet's counts, so the label is rebuilt from the current
                // selection after every reload.
                updateNextButton(adapter.getItem(adapter.selectedPosition))
            }
        })
        // Page 0; feeding reuses this same call to refresh the list.
        adapter.startFetchDataAuto(0)
        // The label follows the tapped item even when the tap clears the selection.
        adapter.setOnItemClickListener { _, _, position ->
            updateNextButton(adapter.getItem(position))
            // tapping the selected item again clears the selection
            if (adapter.selectedPosition == position) {
                adapter.selectPosition(-1)
            } else {
                adapter.selectPosition(position)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val win = dialog.window
        val lp = win?.attributes
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // A 1080 px wide screen gives 972 px.
        lp?.width = (ScreenUtils.getScreenWidth() * 0.9).toInt()
        win?.attributes = lp
        return dialog
    }

    override fun release() {
        petListView?.adapter = null
        RxToolKit.removeSticky(this)
    }

    /**
     * A null item leaves the label as it was.
     */
    fun updateNextButton(item: PetInfoEntity?) {
        if (item != null) {
            val amount = item.active?.count
            // With wake.max 30 and active.count 12, 12 lies in 0..29 and the label reads feed; a
            // count of 30 gives next step; with no wake the range is 0..19.
            val reviveRange = 0 until (item.wake?.max ?: 20)
            if (amount != null && amount in reviveRange) {
                nextButton?.setText(R.string.str_feed)
            } else {
                nextButton?.setText(R.string.next_step)
            }
        }
    }

    fun showFeed(item: PetInfoEntity) {
        lifecycleScope.launch {
            var goldCount = 0
            var dimCount = 0
            // A null response or list leaves both counts at 0.
            val response = model.apiManager.getPetBag(GlobalUserState.getGlobalState().getUserId())
            val dataList = response?.data as ArrayList<PetBagEntity>?
            dataList?.forEach {
                // Other skin types are skipped, and a later entry of the same type overwrites an
                // earlier one.
                when (it.skin_type) {
                    "dim" -> {
                        dimCount = it.count
                    }
                    "gold" -> {
                        goldCount = it.count
                    }
                }
            }
            // Without active data the maximum is 100 and the count is 0, so activeRest is 100.
            val activeMax = item.active?.max ?: 100
            val activeRest = activeMax - (item.active?.count ?: 0)
            val feedMax = item.wake?.max ?: 0
            val needActive = feedMax - (item.active?.count ?: 0)
            // With active.count 12, active.max 100 and wake.max 30: activeRest 88 and
            // needFeedCount 18; at a count of 30 or more needFeedCount falls back to 1.
            val needFeedCount = if (needActive > 0) needActive else 1
            // Once the fragment is detached the context is null and no dialog opens.
            context?.let { ctx ->
                PetFeedDialog(
                        ctx,
                        needFeedCount,
                        activeRest,
                        dimCount,
                        goldCount,
                        OnPetClickListener<PetFeedEntity> {
                            // The feed dialog does not set which pet it feeds, so the id is
                            // stamped here before sending.
                            it.pet_id = item._id
                            lifecycleScope.launch {
                                // Count and wealth type come from the feed dialog's choice; no
                                // save flag is sent, unlike the request in PetCureClickListener.
                                val rb = RequestBuilder().set("pet_id", it.pet_id).set("count", it.count.toString()).set("wealth_type", it.wealth_type)
                                val result = model.apiManager.doFeedPet(rb)
                                // A null result leaves the list as it is.
                                if (result != null) {
                                    adapter.startFetchDataAuto(0)
                                }
                            }
                        }).show()
            }
        }
    }

}
