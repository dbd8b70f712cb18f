package cybemex.project.common.listener

interface LoadFinishListener<T> {
    /**
     * datas may be null, so implementations must handle that as well as empty.
     */
    fun onLoadFinished(datas: MutableList<T>?)
}
