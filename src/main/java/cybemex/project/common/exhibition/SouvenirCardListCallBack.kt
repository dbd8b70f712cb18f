/*
 * Parses the souvenir card list response into a GiftCardListResult and posts it to
 * ExhibitionLoadTask with the load reason. Errors and failures are ignored, so no load task is
 * posted in those cases.
 */
package cybemex.project.common.exhibition

import com.norvenex.transport.RequestTaskCallBack

import cybemex.project.common.model.GiftCardListResult
import cybemex.project.common.tool.GsonTurnToolKit

import unnamed.ExhibitionLoadTask

/**
 * 周边卡片列表网络回调（由 [ExhibitionItemFragment] 的 initSouvenirRequest 构造）。
 * 解析的 [GiftCardListResult] 经 fragment.post 交给 [ExhibitionLoadTask]。
 */
internal class SouvenirCardListCallBack internal constructor(
    private val fragment: ExhibitionItemFragment,
    private val loadReason: String,
) : RequestTaskCallBack {

    override fun onError(e: Exception) {
    }

    override fun onFailed(code: Int, failed: String) {
    }

    override fun onSuccess(response: String) {
        // The nullable cast lets a null parse result still be posted. The trailing 1 sets this
        // apart from the dress list, which passes 0 to the same task.
        val result = GsonTurnToolKit.fromJsonOrFastjson(GiftCardListResult::class.java, response) as GiftCardListResult?
        fragment.post(ExhibitionLoadTask(fragment, result, loadReason, 1))
    }
}
