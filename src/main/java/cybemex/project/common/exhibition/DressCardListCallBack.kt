/*
 * Parses the dress card list response into a GiftCardListResult and posts it to ExhibitionLoadTask
 * with the load reason. Errors and failures are ignored, so in those cases no load task is posted
 * and nothing is loaded.
 */
package cybemex.project.common.exhibition

import com.norvenex.transport.RequestTaskCallBack

import cybemex.project.common.model.GiftCardListResult
import cybemex.project.common.tool.GsonTurnToolKit

import unnamed.ExhibitionLoadTask

/**
 * 换装卡片列表网络回调（由 [ExhibitionItemFragment] 的 initDressCardRequest 构造）。
 * 解析的 [GiftCardListResult] 经 fragment.post 交给 [ExhibitionLoadTask]。
 */
internal class DressCardListCallBack internal constructor(
    private val fragment: ExhibitionItemFragment,
    private val loadReason: String,
) : RequestTaskCallBack {

    override fun onError(e: Exception) {
    }

    override fun onFailed(code: Int, failed: String?) {
    }

    override fun onSuccess(response: String?) {
        // The nullable cast lets a null parse result still be posted. The trailing 0 sets this
        // apart from the souvenir list, which passes 1 to the same task.
        val result = GsonTurnToolKit.fromJsonOrFastjson(GiftCardListResult::class.java, response) as GiftCardListResult?
        fragment.post(ExhibitionLoadTask(fragment, result, loadReason, 0))
    }
}
