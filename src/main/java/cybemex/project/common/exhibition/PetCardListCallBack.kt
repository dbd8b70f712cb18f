/*
 * Parses the pet card list with the shared Gson instance into a PetCardListResult and posts it
 * through CallbackRunnable2 with selector 24 and the load reason. Errors and failures post
 * nothing.
 */
package cybemex.project.common.exhibition

import com.norvenex.transport.RequestTaskCallBack

import cybemex.project.common.model.PetCardListResult
import cybemex.project.common.tool.GsonParser

import unnamed.CallbackRunnable2

/**
 * 宠物卡片列表网络回调（由 [ExhibitionItemFragment] 的 initCardRequestByPet 构造）。
 * 解析结果经 fragment.post 投递。
 */
internal class PetCardListCallBack internal constructor(
    private val fragment: ExhibitionItemFragment,
    private val loadReason: String,
) : RequestTaskCallBack {

    override fun onError(e: Exception) {
    }

    override fun onFailed(code: Int, failed: String) {
    }

    override fun onSuccess(response: String) {
        // Here Gson is called directly, while the dress and souvenir lists use
        // GsonTurnToolKit.fromJsonOrFastjson. An empty response makes Gson return null, and that
        // null is posted unchanged.
        val result = GsonParser.getGson().fromJson(response, PetCardListResult::class.java)
        fragment.post(CallbackRunnable2(fragment, 24, result, loadReason))
    }
}
