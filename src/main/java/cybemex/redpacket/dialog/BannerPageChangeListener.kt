/*
 * Keeps the send dialog's cover details in step with the banner page the user lands on. Each
 * selection stores the index on the fragment. When the cover adapter exists, it then refreshes the
 * navigation using the size fixed at construction, shows the cover's localized name and condition
 * text, and picks the button background from coverSpecials.
 */
package cybemex.redpacket.dialog

import android.text.TextUtils

import com.ralvero.R
import com.mirezo.ToolKit
import com.youth.banner.listener.OnPageChangeListener

class BannerPageChangeListener(private val fragment: SendRedPacketDialogFragment, private val size: Int) : OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        // The index is stored before the adapter check, so it is kept even while no adapter is
        // attached.
        fragment.selectedCoverIndex = position
        val adapter = fragment.coverAdapter
        if (null != adapter) {
            fragment.updateCoverNavigation(size, position)
            val item = adapter.getData(position)
            // A blank localized name falls back to item.name. For example, an empty
            // cover_name_zh_hant shows name in traditional Chinese.
            val coverName = if (ToolKit.isSimplifiedChinese) {
                if (TextUtils.isEmpty(item.cover_name_zh_hans)) item.name else item.cover_name_zh_hans
            } else {
                if (TextUtils.isEmpty(item.cover_name_zh_hant)) item.name else item.cover_name_zh_hant
            }
            fragment.coverNameTv?.text = coverName
            fragment.conditionBtn?.text = item.condition
            // The send background is used only when some special with expireTime -1 has the same
            // type as this cover's cover_type. Otherwise the not-use background is shown.
            fragment.conditionBtn?.setBackgroundResource(
                    if (fragment.coverSpecials.filter { it.expireTime == -1 }
                                    .map { it.type }
                                    .contains(item.cover_type)) R.drawable.drawable_red_packet_send else R.drawable.drawable_red_packet_not_use)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

}
