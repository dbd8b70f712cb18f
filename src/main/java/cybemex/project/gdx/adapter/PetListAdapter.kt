/*
 * Loads pets page by page from PetApi and binds each row with name, gender, level, experience bar,
 * active-value bar and status flags, highlighting one selected row. loadData requests a page by
 * index and count with hatching set to false. onBindViewHolder fills the row from each
 * PetInfoEntity. selectPosition and onBindViewHolder share selectedPosition: the first stores it
 * and asks every row to rebind, and the second shows the background only on the matching row.
 */
package cybemex.project.gdx.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter4.viewholder.QuickViewHolder

import cybemex.project.common.tool.PageQuickAdapter
import cybemex.project.common.view.PetHeadView
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.network.ApiListResult
import cybemex.project.network.RequestBuilder
import cybemex.project.network.RetrofitService
import cybemex.project.network.business.PetApi

/**
 * 层级：UI-Adapter Layer
 * 描述：宠物列表适配器 — 展示单只宠物列表项，处理局部刷新
 */
class PetListAdapter : PageQuickAdapter<PetInfoEntity, QuickViewHolder>() {

    /**
     * Position whose row shows mPetItemBg; it starts at 0, so the first row is highlighted before
     * any call to selectPosition.
     */
    var selectedPosition = 0
    /**
     * Last position handled by selectPosition; -1 means none yet, so the first real call takes the
     * refresh path.
     */
    private var previousPosition = -1

    /**
     * 选中指定位置并局部刷新。
     */
    fun selectPosition(position: Int) {
        // Repeating the last selection only stores it again and skips the rebinding.
        if (position == previousPosition) {
            this.selectedPosition = position
            return
        }

        // 局部刷新逻辑
        for (i in 0 until items.size) {
            // Every row is notified, not only the old and new ones. Rebinding happens on a later
            // layout pass, after the two fields below are set, so each row compares against the
            // new selectedPosition.
            notifyItemChanged(i, "payload_bg")
        }

        previousPosition = position
        selectedPosition = position
    }

    override suspend fun loadData(index: Int, count: Int): ApiListResult<PetInfoEntity> {
        val result = ApiListResult<PetInfoEntity>()
        val response = RetrofitService.getService(PetApi::class.java)
            .getPetList(
                RequestBuilder()
                    .set("page", index.toString())
                    .set("limit", count.toString())
                    .set("hatching", false)
            )
        val data = response?.data
        // Paging falls back to page 0 and limit 10 when the response or its data is missing.
        result.skip = data?.page ?: 0
        result.limit = data?.limit ?: 10
        val list = data?.pets
        result.datas = list
        // The list is sorted in place after being stored in result.datas, and the result holds the
        // same object. Sorting by enable, descending, puts enabled pets first: [false, true,
        // false] becomes [true, false, false].
        if (list != null && list.size > 1) {
            list.sortByDescending { it.enable }
        }
        return result
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(com.R.layout.item_pet_list_layout, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: PetInfoEntity?) {
        val quickHolder = holder

        val mPetItemBg = quickHolder.getView<View>(com.R.id.mPetItemBg)
        val expProgress = quickHolder.getView<ProgressBar>(com.R.id.expProgress)
        val expProgressText = quickHolder.getView<TextView>(com.R.id.expProgressText)
        val hpProgress = quickHolder.getView<ProgressBar>(com.R.id.hpProgress)
        val hpProgressText = quickHolder.getView<TextView>(com.R.id.hpProgressText)
        val mPetLevel = quickHolder.getView<TextView>(com.R.id.mPetLevel)
        val mPetName = quickHolder.getView<TextView>(com.R.id.mPetName)
        val mPetId = quickHolder.getView<TextView>(com.R.id.mPetId)
        val mPetShowing = quickHolder.getView<TextView>(com.R.id.mPetShowing)
        val mPetHpLack = quickHolder.getView<TextView>(com.R.id.mPetHpLack)
        val mPetHead = quickHolder.getView<PetHeadView>(com.R.id.mPetHead)

        item?.apply {
            mPetId.text = "ID $pid"
            mPetHead.setPetHeadView(image)
            profile?.also {
                mPetName.text = it.name
                mPetHead.setPetGender(it.gender)
            }
            level?.also {
                mPetLevel.text = "Lv ${it.level}"
                // Experience is relative to the level band. For min 100, max 300 and experience
                // 150, levelTotal is 200, progress is 25 and the text is "50 / 200". Equal bounds
                // use 1 to avoid dividing by zero.
                val levelTotal = if (it.max == it.min) 1 else it.max - it.min
                expProgress.progress = (100 * (experience - it.min) / levelTotal).toInt()
                expProgressText.text = "${experience - it.min} / $levelTotal"
            }
            val activeMax = active?.max ?: 0
            // A missing or zero max becomes 100. For count 30 and max 60, the bar shows 50.
            val levelMax = if (activeMax == 0) 100 else activeMax
            hpProgress.progress = (active?.count ?: 0) * 100 / levelMax // 百分比
            hpProgressText.text = "${active?.count ?: 0}/$levelMax"
            // The warning label and weak drawable show while the count is below wake.max, or below
            // 20 if that is absent.
            if ((active?.count ?: 0) < (wake?.max ?: 20)) {
                mPetHpLack.visibility = View.VISIBLE
                hpProgress.progressDrawable =
                    ContextCompat.getDrawable(context, com.R.drawable.drawable_pet_hp_layer_item_weak_progress)
            } else {
                mPetHpLack.visibility = View.GONE
                hpProgress.progressDrawable =
                    ContextCompat.getDrawable(context, com.R.drawable.drawable_pet_hp_layer_item_progress)
            }

        }

        if (item?.enable == true) {
            mPetShowing.visibility = View.VISIBLE
        } else {
            mPetShowing.visibility = View.GONE
        }

        // Uses bindingAdapterPosition, not the position argument.
        if (quickHolder.bindingAdapterPosition == selectedPosition) {
            mPetItemBg.visibility = View.VISIBLE
        } else {
            mPetItemBg.visibility = View.GONE
        }
    }
}
