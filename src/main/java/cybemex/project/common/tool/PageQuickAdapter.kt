package cybemex.project.common.tool

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseQuickAdapter
import com.garteria.PLog

import cybemex.project.common.listener.LoadFinishListener
import cybemex.project.network.ApiListResult

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * A BaseQuickAdapter that fills itself from a paged source: subclasses load one page in loadData,
 * startFetchDataAuto walks the pages from the first one until a page comes back short, empty or
 * the total is reached, shows the whole list and then tells the LoadFinishListener.
 */
abstract class PageQuickAdapter<T : Any, VH : RecyclerView.ViewHolder> : BaseQuickAdapter<T, VH>() {

    private var loadFinishListener: LoadFinishListener<T>? = null

    private var fetchJob: Job? = null

    var pageSize = 20

    abstract suspend fun loadData(index: Int, count: Int): ApiListResult<T>

    fun setLoadFinishListener(listener: LoadFinishListener<T>?) {
        loadFinishListener = listener
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        fetchJob?.cancel()
        fetchJob = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    fun startFetchDataAuto(firstPage: Int) {
        fetchJob?.cancel()
        fetchJob = MainScope().launch {
            val all = mutableListOf<T>()
            var page = firstPage
            while (true) {
                val result = try {
                    loadData(page, pageSize)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // A failed page ends the walk; what was loaded before it is still shown.
                    PLog.logWarning("PageQuickAdapter", "loadData($page) failed: $e")
                    break
                }
                val datas = result.datas ?: emptyList()
                all.addAll(datas)
                val limit = if (result.limit > 0) result.limit else pageSize
                if (datas.isEmpty() || datas.size < limit || (result.total > 0 && all.size >= result.total)) {
                    break
                }
                page++
            }
            submitList(all)
            loadFinishListener?.onLoadFinished(all)
        }
    }
}
