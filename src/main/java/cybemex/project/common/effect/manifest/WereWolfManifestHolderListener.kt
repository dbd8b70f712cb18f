/*
 * Callbacks for a manifest refresh's start, its failure and its finish.
 */
package cybemex.project.common.effect.manifest

interface WereWolfManifestHolderListener {

    fun onRefreshManifestHolderStart()

    fun onRefreshManifestHolderError(e: Exception)

    fun onRefreshManifestHolderFinish()
}
