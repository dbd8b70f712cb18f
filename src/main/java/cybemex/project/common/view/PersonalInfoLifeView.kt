/*
 * Renders the life section of a profile from the newest feed in a UserInfoResult. It switches one
 * area between three modes: an empty message, a grid of up to four pictures, or the first text
 * entry. updateUserInfo applies the light colors and then picks exactly one mode. The helpers
 * toggle the RecyclerView and the message TextView so that only one of them is visible.
 */
package cybemex.project.common.view

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.nornedex.GlobalUserState
import com.mirezo.ToolKit
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils

class PersonalInfoLifeView(val mRootView: View) {

    private val mPictureTitle: TextView = mRootView.findViewById<TextView>(R.id.life_text)

    private val mBg: View = mRootView.findViewById<View>(R.id.life_bg)

    private val mPictureContainer: RecyclerView = mRootView.findViewById<RecyclerView>(R.id.life_picture_container)

    private val mLifeMessage: TextView = mRootView.findViewById<TextView>(R.id.life_message)

    /**
     * Gravity is set in each mode because the same TextView serves both the centered empty message
     * and the left-aligned text.
     */
    private fun turnIntoEmpty(userInfoResult: UserInfoResult?) {
        mPictureContainer.visibility = View.GONE
        mLifeMessage.visibility = View.VISIBLE
        mLifeMessage.gravity = Gravity.CENTER
        if (userInfoResult?.isSelf() == true) {
            mLifeMessage.text = MessageUtils.getString(R.string.string_life_self_empty)
        } else {
            mLifeMessage.text = MessageUtils.getString(R.string.string_life_other_empty)
        }
    }

    private fun turnIntoPictures(images: List<String>) {
        mPictureContainer.visibility = View.VISIBLE
        mLifeMessage.visibility = View.GONE

        // A new 4-column layout manager and adapter are created on each update. With 6 images, the
        // first 4 are copied into a new list; with 3, the list is passed as is.
        mPictureContainer.layoutManager = WrapContentGridLayoutManager(mRootView.context, 4)
        if (images.size >= 4) {
            mPictureContainer.adapter = PersonalInfoLifePhotosAdapter(mRootView.context, ArrayList(images.subList(0, 4)))
        } else {
            mPictureContainer.adapter = PersonalInfoLifePhotosAdapter(mRootView.context, images)
        }
    }

    private fun turnIntoTexts(texts: List<String>) {
        mPictureContainer.visibility = View.GONE
        mLifeMessage.visibility = View.VISIBLE
        mLifeMessage.gravity = Gravity.LEFT
        // Only the first text is shown; this assumes the caller passes a non-empty list.
        mLifeMessage.text = texts[0]
    }

    fun updateUserInfo(result: UserInfoResult?) {
        var lifeFeed = result?.feed_newest
        setLightColor()
        if (lifeFeed == null) {
            turnIntoEmpty(result)
            return
        }

        if (ToolKit.isCollectionEmpty(lifeFeed.images) && ToolKit.isCollectionEmpty(lifeFeed.texts)) {
            turnIntoEmpty(result)
            return
        }

        // Images take priority, so a feed with both images and texts shows only pictures.
        if (!ToolKit.isCollectionEmpty(lifeFeed.images)) {
            turnIntoPictures(lifeFeed.images)
            return
        }

        if (!ToolKit.isCollectionEmpty(lifeFeed.texts)) {
            turnIntoTexts(lifeFeed.texts)
            return
        }
    }
    private fun setLightColor(){
        if (GlobalUserState.getGlobalState().getProfileLight()) {
            // When the flag is off nothing changes, so the layout's own colors remain.
            mPictureTitle.setTextColor(ContextCompat.getColor(mRootView!!.context, R.color.color_000000))
            mBg.setBackgroundResource(R.drawable.drawable_personal_light_item_bg)
            mLifeMessage.setTextColor(ContextCompat.getColor(mRootView!!.context, R.color.color_7F7F7F))
        }

    }
}
