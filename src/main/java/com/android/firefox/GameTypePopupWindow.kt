/*
 * Shows a transparent, focusable popup that offers two game types. Tapping either entry closes the
 * popup and then passes that entry's type string to the listener. The listener can be set through
 * the public field or through the setter, and with no listener set the choice is dropped.
 */
package com.android.firefox

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.TextView

import androidx.core.content.ContextCompat

import cybemex.project.common.hint.SafePopWindow
import cybemex.project.common.utils.setOnClickListenerWithProtector

class GameTypePopupWindow(context: Context?) : SafePopWindow(context) {

    @JvmField
    var typeListener: OnSelectedTypeListener? = null
    private lateinit var mTwo: TextView
    private lateinit var mFour: TextView

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_game_type, null, false)
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mTwo = contentView.findViewById(R.id.game_type_two)
        mFour = contentView.findViewById(R.id.game_type_four)

        mTwo.setShadowLayer(12f, 0f, 0f, ContextCompat.getColor(mTwo.context, com.R.color.color_008AFF))
        mFour.setShadowLayer(12f, 0f, 0f, ContextCompat.getColor(mTwo.context, com.R.color.color_008AFF))

        // dismiss() runs before the callback, so a listener that opens another window finds this
        // popup already closed.
        mTwo.setOnClickListenerWithProtector {
            dismiss()
            typeListener?.onSelected("rocket_primary")
        }

        mFour.setOnClickListenerWithProtector {
            dismiss()
            typeListener?.onSelected("rocket_senior")
        }
    }

    fun setOnSelectedTypeListener(listener: OnSelectedTypeListener) {
        typeListener = listener
    }

    fun interface OnSelectedTypeListener {
        fun onSelected(type: String)
    }

    override fun release() {

    }


}
