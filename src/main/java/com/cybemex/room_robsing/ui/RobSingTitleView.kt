/*
 * Fills the sing room's title bar with the room id and wires its back and right buttons, showing
 * the right button only when the player is room master. An observer added in init rechecks this on
 * restore and on master updates, and release removes that observer.
 */
package com.cybemex.room_robsing.ui

import android.view.View
import com.cybemex.room_robsing.R
import com.cybemex.room_robsing.context.EmptyRobSingActionObserver
import com.cybemex.room_robsing.context.IRobSingContext
import com.cybemex.room_robsing.databinding.LayoutRobSingTitleViewBinding
import cybemex.project.common.model.action.ServerActionUpdateMaster
import cybemex.project.common.utils.MessageUtils
import unnamed.RobSingTitleClickListener

class RobSingTitleView(
        val binding: LayoutRobSingTitleViewBinding,
        val robSingContext: IRobSingContext
) {

    private val titleObserver = object : EmptyRobSingActionObserver() {
        override fun onRestore() {
            updateMasterVisibility()
        }

        override fun onUpdateMaster3(update: ServerActionUpdateMaster?) {
            updateMasterVisibility()
        }
    }

    init {
        // The room id is formatted into the title once and is not refreshed later.
        binding.titleText.text = MessageUtils.getString(R.string.str_room_id_s, robSingContext.getRoomId())
        updateMasterVisibility()
        binding.backImage.setOnClickListener(RobSingTitleClickListener(this, 0))
        binding.rightImage.setOnClickListener(RobSingTitleClickListener(this, 1))
        robSingContext.addObserver(titleObserver)
    }

    /**
     * Reads the master flag from the context on every call, so it follows any change the observer
     * passes on.
     */
    fun updateMasterVisibility() {
        if (robSingContext.selfIsRoomMaster()) {
            binding.rightImage.visibility = View.VISIBLE
        } else {
            binding.rightImage.visibility = View.GONE
        }
    }

    /**
     * Pairs with addObserver in init, so the context stops calling into this view.
     */
    fun release() {
        robSingContext.removeObserver(titleObserver)
    }
}
