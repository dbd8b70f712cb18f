/*
 * Binds a profile card for the user's latest audio feed. A caller passes the root view, calls
 * inflateData with a UserInfoResult to fill the alias, song name, description and cover, and
 * switches visibility with show and hide. show also reapplies the light-theme colors from the
 * global profile-light flag.
 */
package cybemex.project.common.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.R
import com.garteria.PicassoUtils
import com.nornedex.GlobalUserState
import cybemex.project.common.model.UserInfoResult

class PersonalAlbumView(private val contentView: View) {

    private val tvAlias: TextView = contentView.findViewById<TextView>(R.id.tv_alias)
    private val mBg: View = contentView.findViewById<View>(R.id.album_bg)
    private val ivAlbum: ImageView = contentView.findViewById<ImageView>(R.id.iv_album)
    private val tvSongName: TextView = contentView.findViewById<TextView>(R.id.tv_song_name)
    private val tvSongDes: TextView = contentView.findViewById<TextView>(R.id.tv_song_des)

    fun getRootView(): View {
        return contentView
    }

    /**
     * Colors are reapplied on each show, so the global flag is read at the moment the card
     * appears.
     */
    fun show() {
        contentView.visibility = View.VISIBLE
        setLightColor()
    }

    fun hide() {
        contentView.visibility = View.GONE
    }

    fun inflateData(result: UserInfoResult?) {
        // A null result counts as not self and gets the generic title.
        if (result?.isSelf() == true) {
            tvAlias.setText(R.string.string_personal_album_self)
        } else {
            tvAlias.setText(R.string.string_personal_album)
        }

        // Only the first feed and its first audio are shown. An empty list makes get(0) throw, and
        // the catch only prints the trace. Views assigned before the throw keep their new values
        // and the rest keep their old ones.
        try {
            val feed = result?.last_audio_feeds?.feeds?.get(0)
            tvSongDes.text = feed?.text
            tvSongName.text = feed?.audios?.get(0)?.song_name
            PicassoUtils.loadThumbnail(contentView.context, feed?.audios?.get(0)?.default_img, ivAlbum, R.mipmap.default_head)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    private fun setLightColor(){
        // When the flag is off nothing changes, so the layout's own colors remain; this method
        // never switches them back.
        if (GlobalUserState.getGlobalState().getProfileLight()) {
            tvAlias.setTextColor(ContextCompat.getColor(contentView!!.context, R.color.color_000000))
            mBg.setBackgroundResource(R.drawable.drawable_personal_light_item_bg)
            tvSongName.setTextColor(ContextCompat.getColor(contentView!!.context, R.color.color_000000))
            tvSongDes.setTextColor(ContextCompat.getColor(contentView!!.context, R.color.color_7F7F7F))
        }
    }
}
