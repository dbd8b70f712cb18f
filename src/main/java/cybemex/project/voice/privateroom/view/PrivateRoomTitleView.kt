/*
 * Binds the private room's title bar. The constructor finds the manage, sytarex, minimize, back,
 * online-count and tag views under the root view and registers itself as their click listener.
 * onClick routes each click by view id to one PrivateRoomObserver callback, which is the only way
 * events reach the caller. The owner calls the update methods to change icons, texts and
 * visibility, with strings built through MessageUtils and written by PrivateRoomTextUtils. Once
 * destroy clears the observer, clicks still arrive but reach nobody.
 */
package cybemex.project.voice.privateroom.view

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.AppResources as R
import com.garteria.view.CornerTextView
import com.mirezo.action.Destroyable
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.privateroom.PrivateRoomObserver
import cybemex.project.voice.privateroom.PrivateRoomTextUtils

class PrivateRoomTitleView(mRootView: ViewGroup, privateRoomObserver: PrivateRoomObserver) : View.OnClickListener, Destroyable {

    private var mTitleManager: View
    private var mTitleSytarex: View
    private var mTitleSmall: View
    private var mTitleBack: View
    private var mAudioWifi: ImageView
    private var mRoomId: TextView
    private var mOnLineNumberContainer: View
    private var mOnLineNumberText: TextView
    private var mTagContainer: View
    private var mTagText: CornerTextView
    private var mTagIntroduce: TextView

    /**
     * Nullable so destroy can drop it. Every use goes through ?. so a click after destroy does
     * nothing.
     */
    private var mPrivateRoomObserver: PrivateRoomObserver? = null

    init {
        mPrivateRoomObserver = privateRoomObserver
        mTitleManager = mRootView.findViewById(R.id.manage)
        mTitleManager.setOnClickListener(this)
        mTitleSytarex = mRootView.findViewById(R.id.sytarex)
        mTitleSytarex.setOnClickListener(this)
        mTitleSmall = mRootView.findViewById(R.id.be_small)
        mTitleSmall.setOnClickListener(this)
        mTitleBack = mRootView.findViewById(R.id.id_back)
        mTitleBack.setOnClickListener(this)
        mAudioWifi = mRootView.findViewById(R.id.id_audio_wifi) as ImageView
        mRoomId = mRootView.findViewById(R.id.room_id) as TextView
        mOnLineNumberContainer = mRootView.findViewById(R.id.id_online_number_container)
        mOnLineNumberContainer.setOnClickListener(this)
        mOnLineNumberText = mRootView.findViewById(R.id.id_online_number) as TextView
        mTagContainer = mRootView.findViewById(R.id.tag_container)
        mTagText = mRootView.findViewById(R.id.tag_text) as CornerTextView
        // Color.parseColor throws IllegalArgumentException on a malformed string. Catching it
        // keeps construction going and leaves the view's existing corner color.
        try {
            mTagText.setCornerColor(Color.parseColor("#ff8eff"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mTagIntroduce = mRootView.findViewById(R.id.tag_introduce) as TextView
        mTagContainer.setOnClickListener(this)

    }


    /**
     * True selects the disconnected icon and false the connected one.
     */
    fun audioWifiState(isDisConnect: Boolean) {
        if (isDisConnect) {
            mAudioWifi.setImageResource(R.mipmap.wifi_disconnect)
        } else {
            mAudioWifi.setImageResource(R.mipmap.wifi_connect)
        }
    }

    /**
     * Shows the container on every call, which undoes any earlier goneTag.
     */
    private fun setTag(tagText: String, tagIntroduce: String, likeColor: String) {
        mTagContainer.visibility = View.VISIBLE
        mTagText.text = tagText
        mTagIntroduce.text = tagIntroduce
        try {
            // the color may come with or without a leading '#'
            var color = likeColor
            // Every '#' is stripped and one is added back, so "#a1b2c3" and "a1b2c3" both become
            // "#a1b2c3". A blank color yields just "#", which parseColor rejects; the catch then
            // keeps the previous corner color while the texts are still updated.
            if (color.isNotBlank()) {
                color = color.replace("#", "")
            }
            mTagText.setCornerColor(Color.parseColor("#" + color))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the default tag text, introduction and color, and like every setTag call it makes the
     * tag visible.
     */
    fun defaultTag() {
        val defaultTag = MessageUtils.getString(R.string.str_private_room_default_tag)
        val defaultTagIntroduce = MessageUtils.getString(R.string.str_private_room_default_tag_introduce)
        val color = PrivateRoomTextUtils.defaultTagColor()
        setTag(defaultTag, defaultTagIntroduce, color)
    }

    fun goneTag() {
        mTagContainer.visibility = View.GONE
    }

    fun goneMiniMode() {
        mTitleSmall.visibility = View.GONE
    }

    /**
     * Both roles show the minimize and sytarex buttons, and only the master sees manage. This sets
     * minimize visible again, so goneMiniMode must be called after it for the hiding to last.
     */
    fun updateTitle(isMaster: Boolean) {
        if (isMaster) {
            mTitleSmall.visibility = View.VISIBLE
            mTitleSytarex.visibility = View.VISIBLE
            mTitleManager.visibility = View.VISIBLE
        } else {
            mTitleSmall.visibility = View.VISIBLE
            mTitleSytarex.visibility = View.VISIBLE
            mTitleManager.visibility = View.GONE
        }
    }

    /**
     * Public entry to setTag, so it also reveals the tag container.
     */
    fun updateTag(text: String, introduce: String, color: String) {
        setTag(text, introduce, color)
    }

    fun setRoomId(roomId: String) {
        PrivateRoomTextUtils.setText(mRoomId, MessageUtils.getString(R.string.str_private_room_id, roomId))
    }

    fun setOnlineNumber(number: Int) {
        PrivateRoomTextUtils.setText(mOnLineNumberText, MessageUtils.getString(R.string.str_private_room_online_number, number.toString()))
    }

    fun setLikeNumber(number: Long) {
    }

    override fun onClick(v: View?) {
        val id = v!!.id
        if (id == R.id.manage) {
            mPrivateRoomObserver?.onManageRoom()
        } else if (id == R.id.sytarex) {
            mPrivateRoomObserver?.onInvite()
        } else if (id == R.id.be_small) {
            mPrivateRoomObserver?.onMinimize()
        } else if (id == R.id.id_online_number_container) {
            mPrivateRoomObserver?.onOnlineNumber()
        } else if (id == R.id.id_back) {
            mPrivateRoomObserver?.onExit()
        } else if (id == R.id.tag_container) {
            mPrivateRoomObserver?.onManageTag()
        }
    }

    /**
     * Only drops the observer. Views and click listeners stay attached.
     */
    override fun destroy() {
        mPrivateRoomObserver = null
    }

}
