/*
 * Process-wide store of zip URLs per game type, with an empty-string fallback when missing.
 */
package cybemex.unity

object UnityConfig {
    @JvmStatic
    var baseUrl = ""
    val zipUrls = HashMap<String, String>()

    @JvmStatic
    fun getZipUrl(type: String): String {
        return zipUrls.get(type) ?: ""
    }

    fun updateBaseUrl(id: String) {
        baseUrl = id
    }
}
