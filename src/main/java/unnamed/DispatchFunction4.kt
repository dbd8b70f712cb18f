/*
 * Handles four-argument callbacks through one of two paths chosen by kind. Kind 0 treats owner as
 * an ExhibitionItemFragment and either sends a room socket event or starts a purchase for the
 * chosen item. Any other kind treats owner as a VideoCommentsFragment and reacts to a click in the
 * comment list. That path loads the next page, collapses a reply thread or fetches more replies.
 * The fragment's isPaused flag guards against overlapping reply requests. Every path returns Unit.
 */
package unnamed

import android.view.View


import com.alibaba.fastjson.JSON

import kotlin.jvm.functions.Function4

import cybemex.liteVideo.R
import cybemex.liteVideo.comments.CommentLikeCallback
import cybemex.liteVideo.comments.VideoCommentsFragment
import cybemex.liteVideo.comments.bean.CommentMoreBean
import cybemex.liteVideo.manager.VideoApiManager
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.exhibition.ExhibitionItemFragment
import cybemex.project.common.exhibition.IExhibition
import cybemex.project.dialog.graffiti.locationBean

// One class serving several four-argument callbacks; kind selects which one runs.
class DispatchFunction4(
    val owner: Any?,
    val kind: Int,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * The arguments are untyped, and each branch casts them to what its kind expects, so arguments
     * that do not fit the chosen kind throw ClassCastException.
     */
    override fun invoke(
        a1: Any?,
        a2: Any?,
        a3: Any?,
        a4: Any?,
    ): Any? =
        when (kind) {
            0 -> {
                run {
                    val coins = a1 as Int
                    val comment = a2 as String?
                    val item = a3 as IExhibition
                    val productList = a4 as java.util.ArrayList<java.util.ArrayList<locationBean>>
                    // This cast also smart-casts owner, so the rest of the branch uses it as an
                    // ExhibitionItemFragment.
                    val currentType = (owner as ExhibitionItemFragment).fragmentType
                    if (owner.isFromRoom()) {
                        when (currentType) {
                            // Fragment types 1, 3 and 12 share the gift path, and type 4 uses the
                            // souvenir path. Any other type does nothing here or in the non-room
                            // branch.
                            1, 3, 12 -> {
                                RoomSocketEngineHelper.SendGraffitiMessageEvent(
                                    coins,
                                    comment,
                                    item.getTitle(),
                                    item.getPrice(),
                                    productList,
                                    item.getMainType(),
                                )
                            }
                            4 -> {
                                // Unlike the gift event, this event also takes a listener and a
                                // runnable, both built from owner and item.
                                RoomSocketEngineHelper.SendGraffitiblockMessageEvent(
                                    coins,
                                    comment,
                                    item.getTitle(),
                                    item.getPrice(),
                                    productList,
                                    item.getMainType(),
                                    DispatchingListener(owner, item),
                                    DispatchRunnable(owner, item),
                                )
                            }
                        }
                    } else {
                        // Outside a room, the product list is passed as a JSON string rather than
                        // as the nested list.
                        val jsonProducts = JSON.toJSONString(productList)
                        when (currentType) {
                            1, 3, 12 -> {
                                // The purchase uses selectedExhibition, not the item argument, and
                                // nothing happens when no exhibition is selected.
                                owner.selectedExhibition?.let {
                                    owner.handlePurchaseGift(
                                        it,
                                        0,
                                        coins,
                                        jsonProducts,
                                        it.getMainType(),
                                        DispatchAction(owner, 14),
                                    )
                                }
                            }
                            4 -> {
                                // Exceptions from the souvenir purchase are printed and swallowed,
                                // so the callback still returns normally.
                                try {
                                    owner.selectedExhibition?.let {
                                        owner.handlePurchaseSouvenir(
                                            it,
                                            0,
                                            coins,
                                            jsonProducts,
                                            it.getMainType(),
                                            ExhibitionActionCallback(coins, 0, owner),
                                        )
                                    }
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }
                        }
                    }
                    Unit
                }
            }
            else -> {
                run {
                    val fragment = owner as VideoCommentsFragment
                    val vh = a1 as View
                    val viewType = a2 as Int
                    val pos = a3 as Int
                    when (viewType) {
                        // The next page starts at the fragment's stored nextSkip offset.
                        4 -> fragment.loadComments(fragment.nextSkip)
                        3 -> {
                            if (vh.getId() == R.id.tv_collapse) {
                                if (!fragment.isPaused) {
                                    // The safe cast yields null when the row at pos is not a
                                    // CommentMoreBean, and then the click is ignored.
                                    val moreBean = fragment.adapter?.items?.get(pos) as? CommentMoreBean
                                    if (moreBean != null) {
                                        // The bean's skip is used as the index into commentData,
                                        // and clearing that entry's reply list hides the thread
                                        // after the re-sort and redraw.
                                        fragment.commentData!![moreBean.skip].comments.commentDatas.clear()
                                        fragment.sortData()
                                        fragment.adapter?.notifyDataSetChanged()
                                    }
                                }
                            } else {
                                if (!fragment.isPaused) {
                                    // The flag is set before the request, so later clicks on
                                    // either path are ignored while it stays true, and this code
                                    // never sets it back.
                                    fragment.isPaused = true
                                    val moreBean = fragment.adapter?.items?.get(pos) as? CommentMoreBean
                                    if (moreBean != null) {
                                        // For total 25 and limit 10, the request uses skip 15 and
                                        // limit 10. For total 2 and limit 3, it uses skip 0 and
                                        // limit 3.
                                        val realSkip = if (moreBean.total > moreBean.limit) moreBean.total - moreBean.limit else 0
                                        val realLimit = if (moreBean.total > moreBean.limit) 10 else 3
                                        VideoApiManager.loadCommentReplies(moreBean.parentId, realSkip, realLimit, CommentLikeCallback(fragment, moreBean, 2))
                                    }
                                }
                            }
                        }
                    }
                    Unit
                }
            }
        }
}
