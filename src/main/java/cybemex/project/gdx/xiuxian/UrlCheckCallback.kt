package cybemex.project.gdx.xiuxian

import com.mirezo.action.ApiResult

/**
 * The answer of ApiManager.sendHeadRequest: the resource's size as text ("1.5 MB", or empty when
 * unknown) and the error, if any.
 */
fun interface UrlCheckCallback : ApiResult<Any?> {

    fun onChecked(size: String?, e: Exception?)

    override fun onResult(ex: Exception?, result: Any?) = onChecked(result as String?, ex)
}
