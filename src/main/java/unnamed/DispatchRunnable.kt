package unnamed

import android.content.Context
import android.text.TextUtils

import com.mirezo.ToolKit
import com.android.firefox.manager.FireFoxRankConfigManager
import com.android.firefox.model.FireFoxRankConfigInfo
import com.mirezo.action.Action
import com.nornedex.AvatarBox

import cybemex.project.MainApplication

import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.gifts.GiftsEffectsManager
import cybemex.project.common.effect.headdecor.HeadDecorAnimData
import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.common.exhibition.ExhibitionItemFragment
import cybemex.project.common.exhibition.IExhibition
import cybemex.project.common.exhibition.gift.Gift
import cybemex.project.common.exhibition.gift.model.GiftManifestItem
import cybemex.project.common.view.HeadDecorView
import cybemex.project.minigame.MiniGameContext
import cybemex.project.voice.dj.fragmentDialog.InviteDanceFragmentDialog
import cybemex.project.voice.dj.model.AnchorUserInfo

import org.json.JSONObject

/**
 * Runnable that runs one of several jobs, chosen by [kind], on up to four captured values: 8 builds
 * the gift panel list of a room type (on a worker thread), 12 decodes the up-seat decoration
 * frames, and 25 sends a mini-game message through the engine. The callers also pass the kind
 * second (0, 2, 3) or last (7, 23); the jobs that another class of the program holds under the
 * same kind and argument order are run through that class.
 */
class DispatchRunnable @JvmOverloads constructor(
    @JvmField val kind: Int,
    @JvmField val first: Any? = null,
    @JvmField val second: Any? = null,
    @JvmField val third: Any? = null,
    @JvmField val fourth: Any? = null
) : Runnable, Action<Int>, SocketCallBack {

    constructor(first: Any?, kind: Int, second: Any?, third: Any?) : this(kind, first, second, third, null)

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) : this(kind, first, second, third, null)

    constructor(first: Any?, kind: Int) : this(kind, first, null, null, null)

    /**
     * The award request's failure callback of an exhibition purchase; it has no kind of its own.
     */
    constructor(owner: ExhibitionItemFragment, item: IExhibition) : this(-1, owner, item, null, null)

    /**
     * The float window's answer of the (context, 7) form: the championship practice context
     * handles it as DispatchAction's kind 7.
     */
    override fun func(param: Int?) {
        DispatchAction(first, kind).func(param)
    }

    /**
     * The failure of the exhibition award request, handled as GiftAwardResultHandler does.
     */
    override fun onCallBack(statusCode: Int, event: String?) {
        GiftAwardResultHandler(first as ExhibitionItemFragment, second as IExhibition).onCallBack(statusCode, event)
    }

    override fun run() {
        when (kind) {
            0, 2 -> CaseRunnable(first, kind, second, third).run()
            3 -> DispatchRunnable17(first, 3, second, third).run()
            4 -> if (first is MainApplication) {
                // The WebView data directories of this process's earlier suffixes are removed.
                MainApplication.cleanStaleWebViewDirs(first.dataDir, "app_webview_" + second + "_")
            } else {
                FireFoxRankConfigManager.dispatchRankConfigInfo(first as FireFoxRankConfigManager, second as FireFoxRankConfigInfo?)
            }
            7 -> DispatchRunnable6(first, second, third as Int, 7).run()
            // The observed anchor list replaces the invite dialog's list.
            10 -> (second as InviteDanceFragmentDialog).anchorAdapter?.submitList(first as ArrayList<AnchorUserInfo>?)
            // Without values, 13 starts the log upload of the cache clearing screen.
            13 -> if (first == null) TaskRunnable(13).run() else FMRoomEventRunnable(13, first, second).run()
            14, 15, 16, 17, 20 -> FMRoomEventRunnable(kind, first, second).run()
            23 -> DispatchRunnable10(first, 23).run()
            8 -> {
                val manager = first as GiftsEffectsManager
                val type = second as String?
                @Suppress("UNCHECKED_CAST")
                val action = third as Action<List<Gift>?>
                @Suppress("UNCHECKED_CAST")
                val topAction = fourth as Action<Boolean>
                // The manifest is loaded once and cached on the manager. Without one, only
                // topAction hears of it, with false.
                if (manager.giftManifest == null) {
                    manager.giftManifest = EffectsMainFestManager.aManager.getGiftManifest()
                }
                val manifest = manager.giftManifest
                if (manifest == null || ToolKit.isCollectionEmpty(manifest.gifts)) {
                    topAction.func(false)
                    return
                }
                // Active gifts only, kept and ordered by their sort_sub entry for the room type.
                val items = ArrayList<GiftManifestItem>()
                for (item in manifest.gifts) {
                    if (item.status == 1) {
                        items.add(item)
                    }
                }
                if (!TextUtils.isEmpty(type)) {
                    GiftsEffectsManager.filterBySubKey(type, items)
                }
                val gifts = ArrayList<Gift>()
                for (item in items) {
                    gifts.add(manager.toGift(manifest.rev, item))
                }
                action.func(gifts)
                topAction.func(true)
            }
            12 -> HeadDecorView.UpSeatDecorateImageView.invokeResolveUpSeatFrames(
                first as HeadDecorView.UpSeatDecorateImageView,
                second as Context,
                third as HeadDecorAnimData,
                fourth as AvatarBox?
            )
            25 -> MiniGameContext.sendMessageViaEngine(
                first as String?,
                second as JSONObject?,
                third as SocketCallBack?,
                fourth as SocketCallBack?
            )
        }
    }
}
