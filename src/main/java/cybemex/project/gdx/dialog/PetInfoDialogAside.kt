package cybemex.project.gdx.dialog

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.R
import com.garteria.ToastToolKit
import kotlinx.coroutines.launch
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.gdx.model.PetFeedEntity
import cybemex.project.gdx.model.PetInfoEntity

/**
 * Three listeners of PetInfoDialog.initView moved aside unchanged but for the this-labels, which
 * name this class: another version's inline bodies (the pet-data observer on ModelState, the feed
 * click with PetFeedDialog's wealth/doFeed, and the
 * intro click through PetIntro/DialogType), which need members and classes that exist nowhere.
 * initView now hands the same listeners this version's first-commit pieces: DispatchFunction kind
 * 5 (petInfo, then PetInfoUpdateTask), PetActionTask kind 0 (cure or feed) and ViewFactory kind 23
 * (the pet instruction page).
 */
abstract class PetInfoDialogAside : PetInfoDialog() {

    fun initViewListeners() {
        model.petData.observe(this, Observer<ModelState<PetInfoEntity>> {
            it?.updateUI { data ->
                petInfo = data
                petHeadView?.apply {
                    viewStyle = Horse.whichHorse(data.name)
                    roomStyle = data.name
                    createRole()
                    start()
                }
                if (data.expData != null) {
                    expProgressBar?.max = data.expData.max
                    expProgressBar?.progress = data.expData.current
                    expProgressText?.text = data.expData.expPanel
                    levelView?.text = "Lv.${data.expData.level}"
                }
                if (data.wake == 1) {
                    // Load the owner's avatar shown next to the pet
                    lifecycleScope.launch {
                        val entity = model.apiManager.fetchUserImage(data.owner_id)
                        if (entity != null && (entity.image.isNotEmpty())) {
                            petHeadView?.setOwnerHeadView(entity.image)
                        } else {
                            petHeadView?.setOwnerHeadView("")
                        }
                    }
                    // Left time is hidden first and shown again only by showLeftTime when leftTime
                    // is positive, so a stale countdown never stays visible.
                    leftTimeView?.visibility = View.GONE
                    // Without wakeData, the HP bar falls back to max 0 and progress 0.
                    hpProgressBar?.max = data.wakeData?.max ?: 0
                    hpProgressBar?.progress = data.wakeData?.current ?: 0
                    hpProgressText?.text = data.wakeData?.hpPanel
                    if (data.leftTime > 0) {
                        showLeftTime(data.leftTime)
                    }
                } else {
                    leftTimeView?.visibility = View.GONE
                }
                signatureView?.text = data.slogan
                petNameView?.text = data.name
                giftAmountView?.text = data.cost.toString()
                popularAmountView?.text = data.popularity.toString()
                petIdView?.text = data.number.toString()
                // This runs after the cost is written so that free pets show the free label
                // instead of the number.
                if (data.isFree()) {
                    giftAmountView?.text = MessageUtils.getString(R.string.free)
                }
            }
            it?.show()
        })
        feedView?.setOnClickListenerWithProtector {
            // When hasSweary() is true, a toast is shown and the feed dialog does not open. A null
            // petInfo skips this check.
            petInfo?.hasSweary()?.let {
                if (it) {
                    if (it) {
                        ToastToolKit.showShort(R.string.text_has_sweary)
                        return@setOnClickListenerWithProtector
                    }
                }
            }
            petInfo?.wealth?.let {
                // The feed dialog opens only for wealth type 2. Any other type, or a null wealth,
                // makes the tap do nothing.
                if (it.type == 2) {
                    PetFeedDialog().apply {
                        this.wealth = it
                        this.doFeed = { count, wealthType ->
                            val entity = PetFeedEntity().apply {
                                this.pet_id = petId
                                this.count = count
                                this.wealth_type = wealthType
                            }
                            this@PetInfoDialogAside.doFeed(entity)
                        }
                        showSafe(this@PetInfoDialogAside.fragmentManager, "feedDialog")
                    }
                }
            }
        }
        introView?.setOnClickListenerWithProtector {
            context?.let { ctx ->
                PetIntro.open(ctx, petInfo?.code, DialogType.Vertical)
            }
        }
    }
}
