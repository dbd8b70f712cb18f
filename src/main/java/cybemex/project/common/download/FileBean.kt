package cybemex.project.common.download

/**
 * Describes a file request by URL, cache type, force and priority flags, but equality and hashing
 * use only the URL, so beans that differ in other fields still match.
 */
data class FileBean(
    val url: String, val cacheType: String,
    val force: Boolean = false, val highPriority: Boolean = false
) {
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj == null || FileBean::class.java != obj.javaClass) {
            return false
        }
        val other = obj as FileBean
        return (url == other.url)
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }
}
