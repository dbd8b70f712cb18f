package cybemex.project.common.listener

interface LoadFinishListener<T> {
    /**
     * datas may be empty, so implementations must handle that.
     */
    fun onLoadFinished(datas: MutableList<T>)
}
