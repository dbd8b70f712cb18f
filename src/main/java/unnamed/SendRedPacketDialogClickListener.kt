/*
 * Handles clicks on the red-packet sending dialog, with mode choosing which fragment action a
 * click runs. The actions cover hiding the keyboard and dismissing, changing the packet type,
 * amount and count, and opening, leaving and using the cover picker. All state lives on the
 * fragment, and this listener only reads and sets its fields and calls its methods. The picker
 * branch builds its cover list from the effects manifest and stores the adapter and selected
 * index. The use-cover branch reads those values back and sends no request while no adapter is
 * set.
 */
package unnamed

import android.text.TextUtils
import android.view.View

import com.R
import com.garteria.PLog
import com.nornedex.GlobalUserState
import com.youth.banner.transformer.AlphaPageTransformer

import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.redpacketcover.RedPacketCoverManiFest
import cybemex.redpacket.RedPacketApiManager
import cybemex.redpacket.adapter.RedPacketCoverAdapter
import cybemex.redpacket.dialog.SendRedPacketDialogFragment
import cybemex.redpacket.dialog.`SendRedPacketDialogFragment$initBanner$1`

class SendRedPacketDialogClickListener(
    val fragment: SendRedPacketDialogFragment,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // The !! on each field throws if that field is null and the catch swallows it, so
                // a null field also skips hiding the keyboard for the fields after it.
                try {
                    fragment.hideKeyBoard((fragment).diamondNumEt!!)
                    fragment.hideKeyBoard((fragment).packetNumEt!!)
                    fragment.hideKeyBoard((fragment).wishEt!!)
                } catch (_: Exception) {
                }
            }
            1 -> (fragment).dismiss()
            2 -> (fragment).selectType(0)
            3 -> (fragment).selectType(1)
            4 -> {
                // Type 2 is the only type here that also fetches red packet history.
                fragment.selectType(2)
                fragment.requestRedPacketHistory()
            }
            5 -> (fragment).adjustDiamond(0)
            6 -> (fragment).adjustDiamond(1)
            7 -> (fragment).adjustPacketNum(0)
            8 -> (fragment).adjustPacketNum(1)
            9 -> {
                // A null manifest, or one where no entry has a receive_normal_bg_image resource,
                // leaves the dialog as it is.
                val manifest = EffectsMainFestManager.aManager.getRedPacketCoverManiFest()
                PLog.log("SendRedPacketDialogFragment", "PacketCoverManiFest ......." + manifest)
                if (manifest != null) {
                    // Opens the cover picker once any entry offers a receive background
                    for (data in manifest.data) {
                        // Both paths below return, so the outer loop only moves past entries
                        // without that resource and reaches the panel switch at most once.
                        if (!data.resouces.any { TextUtils.equals(it.resouce_type, "receive_normal_bg_image") }) {
                            continue
                        }
                        fragment.mainPanel?.visibility = View.GONE
                        fragment.mainGroup?.visibility = View.GONE
                        fragment.coverEntry?.visibility = View.GONE
                        fragment.bottomGroup?.visibility = View.GONE
                        fragment.coverGroup?.visibility = View.VISIBLE
                        val dataList = manifest.data
                        if (dataList != null && dataList.size > 0) {
                            // Collects every receive_normal_bg_image resource from every entry and
                            // copies its parent entry's type, names and conditions onto it; for
                            // example, entry A with one such resource, B with none and C with two
                            // give a list of three items, in entry order.
                            val list = ArrayList<RedPacketCoverManiFest.RedPacketCoverManiFestItem>()
                            val size = manifest.data.size
                            for (i in 0 until size) {
                                val entry = manifest.data[i]
                                for (item in entry.resouces) {
                                    if (TextUtils.equals(item.resouce_type, "receive_normal_bg_image")) {
                                        item.cover_type = entry.cover_type
                                        item.name = entry.name
                                        item.cover_name_zh_hant = entry.cover_name_zh_hant
                                        item.cover_name_zh_hans = entry.cover_name_zh_hans
                                        item.condition = entry.condition
                                        item.cover_condition_zh_hant = entry.cover_condition_zh_hant
                                        item.cover_condition_zh_hans = entry.cover_condition_zh_hans
                                        list.add(item)
                                    }
                                }
                            }
                            // Selects the first item whose cover_type equals the user's default
                            // type; if none matches, selectedCoverIndex keeps its earlier value.
                            for (i in 0 until list.size) {
                                val item = list[i]
                                if (TextUtils.equals(GlobalUserState.INSTANCE.getDefault_type(), item.cover_type)) {
                                    fragment.selectedCoverIndex = i
                                    break
                                }
                            }
                            val count = list.size
                            // The indicator shows at most 5 dots. For example, 8 covers give 5
                            // dots, while updateCoverNavigation still receives 8.
                            fragment.coverIndicator?.setItemCount(if (count <= 5) count else 5)
                            fragment.updateCoverNavigation(count, fragment.selectedCoverIndex)
                            val mContext = fragment.mContext
                            val adapter = RedPacketCoverAdapter(list)
                            adapter.mContext = mContext
                            fragment.coverAdapter = adapter
                            fragment.coverBanner?.setAdapter(adapter)
                            fragment.coverBanner?.setBannerGalleryEffect(24, 29, 1.0f)
                            fragment.coverBanner?.addPageTransformer(AlphaPageTransformer())
                            // Message 0 reaches the fragment's handler 100 ms later, after the
                            // adapter and effects are set on the banner.
                            fragment.bannerHandler.sendEmptyMessageDelayed(0, 100L)
                            // The page listener gets the full count, not the capped dot count.
                            fragment.coverBanner?.addOnPageChangeListener(`SendRedPacketDialogFragment$initBanner$1`(fragment, count))
                            fragment.refreshCoverConditions()
                            return
                        }
                        return
                    }
                }
            }
            10 -> (fragment).dismiss()
            11 -> (fragment).dismiss()
            12 -> {
                // Leaves the cover picker and applies the stored redPacketType again, so the main
                // panel shows the same type as before.
                fragment.coverGroup?.visibility = View.GONE
                fragment.mainPanel?.visibility = View.VISIBLE
                fragment.mainGroup?.visibility = View.VISIBLE
                fragment.selectType(fragment.redPacketType)
            }
            13 -> {
                fragment.overlayGroup?.visibility = View.GONE
                fragment.headerView?.visibility = View.VISIBLE
                fragment.bodyView?.visibility = View.VISIBLE
                fragment.footerView?.visibility = View.VISIBLE
                fragment.bottomGroup?.visibility = View.VISIBLE
                // The empty view is shown only when the list adapter holds zero or fewer items,
                // before the cover for the user's default type is loaded again.
                fragment.emptyView?.visibility = if (fragment.listAdapter().count <= 0) View.VISIBLE else View.GONE
                val defaultType = GlobalUserState.INSTANCE.getDefault_type()
                fragment.loadCover(defaultType)
                fragment.refreshView()
            }
            else -> {
                val adapter = fragment.coverAdapter
                val data = if (adapter != null) {
                    // With no adapter yet, data is null and the use request below is skipped.
                    adapter.getData(fragment.selectedCoverIndex) as RedPacketCoverManiFest.RedPacketCoverManiFestItem?
                } else {
                    null
                }
                val inUseText = fragment.getString(R.string.str_use_ing)
                // Skips the request when the condition button already shows the in-use text,
                // compared after trimming.
                if (!TextUtils.equals(inUseText, fragment.conditionBtn?.text.toString().trim())) {
                    // Types of the specials whose expire time is -1
                    val types = fragment.coverSpecials.filter { it.expireTime == -1 }.map { it.type }
                    // The cover is used only if an item was found and its type belongs to a
                    // special with expireTime -1; for example, specials of type a (expire -1) and
                    // b (expire 100) give types [a], so only a selected cover of type a calls
                    // useCover with callback mode 1.
                    if (types.contains(data?.cover_type) && data != null) {
                        RedPacketApiManager.useCover(data.cover_type, RedPacketApiCallback(fragment, 1))
                    }
                }
            }
        }
    }
}
