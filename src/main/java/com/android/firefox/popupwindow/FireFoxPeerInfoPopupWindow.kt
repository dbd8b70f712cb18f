/*
 * A focusable popup with a transparent background. It shows peer info text built from the
 * fox_rank_peer_info string, formatted with the number given at construction.
 */
package com.android.firefox.popupwindow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.TextView
import com.android.firefox.R
import cybemex.project.common.hint.SafePopWindow
import cybemex.project.common.utils.MessageUtils

class FireFoxPeerInfoPopupWindow(context: Context,number: Int?) : SafePopWindow(context){

    init {
        //  设置View
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_peer_info, null, false)
        isFocusable = true
        //  设置属性
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView?.apply {
            val textView = findViewById<TextView>(R.id.content)
            // number may be null and is passed to the format arguments as it is.
            textView?.setText(MessageUtils.getString(R.string.fox_rank_peer_info,number))
        }
    }

    /**
     * Does nothing.
     */
    override fun release() {

    }
}
