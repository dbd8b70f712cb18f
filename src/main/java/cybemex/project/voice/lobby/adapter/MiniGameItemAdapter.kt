/*
 * Shows mini-game entries in a RecyclerView and keeps each entry's download state in step with
 * MiniGameDownloadManager callbacks. Every download callback goes through updateProgress. It finds
 * the item by type, rewrites that item's progress, isDownloading and isFinish fields, and redraws
 * only that row. onBindViewHolder reads those same fields to decide whether the round progress bar
 * shows. The adapter registers as an observer when it is built, and destroy() must be called to
 * unregister it. updateItem handles selection separately.
 */
package cybemex.project.voice.lobby.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.mirezo.action.Destroyable

import cybemex.project.common.model.minigame.MiniGameItem
import cybemex.project.minigame.manager.MiniGameDownloadManager
import cybemex.project.minigame.view.MiniGameRoundProgressBar

class MiniGameItemAdapter(private val items: List<MiniGameItem>)
    : RecyclerView.Adapter<MiniGameItemAdapter.ViewHolder>(), Destroyable, MiniGameDownloadManager.MiniGameDownloadObserver {

    /**
     * From here until destroy() runs, download callbacks for any type reach this adapter.
     */
    init {
        MiniGameDownloadManager.addObserver(this)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var icon: ImageView
        lateinit var name: TextView
        lateinit var subtitle: TextView
        lateinit var progressBar: MiniGameRoundProgressBar
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun getItem(position: Int): MiniGameItem {
        return items[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dialog_lobby_mini_game_item, parent, false)
        val holder = ViewHolder(view)
        holder.icon = view.findViewById(R.id.id_minigame_iv)
        holder.name = view.findViewById(R.id.id_minigame_tv)
        holder.subtitle = view.findViewById(R.id.id_minigame_name)
        holder.progressBar = view.findViewById(R.id.id_mini_game_progress)
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = items[position]
        val progressBar = holder.progressBar
        val icon = holder.icon
        PicassoUtils.loadSizedPlaceholder(icon.context, model.icon, 150, 150, holder.icon, R.mipmap.gift_placeholder)
        holder.subtitle.text = model.name
        // The item name goes into the subtitle view, while the view held as name is always hidden.
        holder.name.visibility = View.GONE
        // Holders are recycled, so clearing the background with 0 stops a reused row from keeping
        // a previous row's selected highlight.
        if (model.select) {
            icon.setBackgroundResource(R.drawable.drawable_lobby_mini_game_select)
        } else {
            icon.setBackgroundResource(0)
        }
        // The bar shows only while a download runs and has not finished; after
        // onDownloadProgress(type, 40) it is visible at 40.
        if (!model.isFinish && model.isDownloading) {
            progressBar.visibility = View.VISIBLE
            progressBar.progress = model.progress
        } else {
            progressBar.visibility = View.GONE
        }
        if (model.progress < 0 && model.isFinish && !model.isDownloading) {
            progressBar.visibility = View.GONE
        }
    }

    /**
     * With isSingle true, every item whose type equals model's type becomes selected, all others
     * are cleared, and the whole list redraws. Otherwise only model's row redraws, and only if
     * indexOf finds it.
     */
    fun updateItem(model: MiniGameItem, isSingle: Boolean) {
        val index = items.indexOf(model)
        if (isSingle) {
            items.forEach {
                it.select = TextUtils.equals(it.type, model.type)
            }
            this.notifyDataSetChanged()
        } else {
            if (index >= 0) {
                this.notifyItemChanged(index)
            }
        }
    }

    override fun onDownloadStart(type: String) {
        updateProgress(type, 0)
    }

    override fun onDownloadFinish(type: String) {
        // 101 is above 100, so updateProgress marks the item finished and stores its progress as
        // 100.
        updateProgress(type, 101)
    }

    override fun onDownloadError(type: String, error: Exception) {
        // -1 falls into the failure branch, which hides the bar and leaves the item neither
        // downloading nor finished.
        updateProgress(type, -1)
        ToastToolKit.showRes(R.string.network_is_unavailable)
    }

    override fun onDownloadProgress(type: String, progress: Int) {
        updateProgress(type, progress)
    }

    // progress above 100 marks the download as finished, below 0 as failed
    private fun updateProgress(type: String?, progress: Int) {
        // This is a linear search for the first item with a matching type, and index counts the
        // items before it. When no item matches, the method returns without notifying.
        var model: MiniGameItem? = null
        var index = 0
        val targetIterator = items.iterator()
        while (targetIterator.hasNext()) {
            val item = targetIterator.next()
            if (TextUtils.equals(item.type, type)) {
                model = item
                break
            }
            index++
        }
        model ?: return
        when {
            progress > 100 -> {
                model.progress = 100
                model.isDownloading = false
                model.isFinish = true
            }
            // For example, a progress of 40 is stored as is and marks the item as downloading.
            progress in 0..100 -> {
                model.progress = progress
                model.isDownloading = true
                model.isFinish = false
            }
            else -> {
                model.progress = -1
                model.isDownloading = false
                model.isFinish = false
            }
        }
        this.notifyItemChanged(index)
    }

    override fun destroy() {
        MiniGameDownloadManager.removeObserver(this)
    }
}
