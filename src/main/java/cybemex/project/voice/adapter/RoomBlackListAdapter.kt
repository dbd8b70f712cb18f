/*
 * A paged list adapter for the users blocked in one room. loadData fetches each page from RoomApi
 * using roomId and turns the response into an ApiListResult. onBindViewHolder fills each row's
 * name and avatar. While the adapter is attached to a RecyclerView, it listens to
 * AppLifecycleDataStore and redraws every row when that store reports a change. updateBlackList
 * replaces the whole list directly and does not go through paging.
 */
package cybemex.project.voice.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.viewholder.QuickViewHolder

import cybemex.project.common.tool.PageQuickAdapter
import cybemex.project.network.ApiListResult
import cybemex.project.network.RetrofitService
import cybemex.project.network.business.RoomApi
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.voice.model.VoiceBlackListMode

class RoomBlackListAdapter(var roomId: String, var flag: Int) : PageQuickAdapter<VoiceBlackListMode, QuickViewHolder>() {

    override suspend fun loadData(page: Int, pageSize: Int): ApiListResult<VoiceBlackListMode> {
        // If response.data is null, this result is returned with its datas and total left as they
        // were constructed.
        var result = ApiListResult<VoiceBlackListMode>()
        var roomApi = RetrofitService.getService(RoomApi::class.java)
        var response = roomApi.getRoomBlockInfo(roomId, page, pageSize)
        response.data?.let {
            result.datas = it.blockUserList
            // The total comes from blockUserLength, which the server sends; it is not computed as
            // the size of this page.
            result.total = it.blockUserLength
        }

        return result
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, data: VoiceBlackListMode?) {
        data?.let { mode ->
            holder.getView<TextView>(R.id.tv_black_list_name).let {
                AppLifecycleDataStore.bindDisplayName(it, mode.id, mode.name)
                // Only flag 0 sets the name colour here; for any other flag the colour is left as
                // the view already has it.
                if (flag == 0) {
                    it.setTextColor(Color.BLACK)
                }
            }
            holder.getView<ImageView>(R.id.iv_black_list_user).let {
                // isEmpty is true for both null and "", so either one shows the default_head
                // resource instead of loading an image.
                if (!TextUtils.isEmpty(mode.image)) {
                    PicassoUtils.loadThumbnail(context, mode.image, it, R.mipmap.default_head)
                } else {
                    it.setImageResource(R.mipmap.default_head)
                }
            }
        }
    }

    /**
     * A null list is submitted as an empty list, so the adapter is cleared rather than left
     * holding old rows.
     */
    fun updateBlackList(list: List<VoiceBlackListMode>?) {
        if (list != null) {
            submitList(list)
        } else {
            submitList(emptyList())
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_voice_room_black_list_new, parent)
    }

    // Refreshes the list whenever the shared black list changes
    private val mListener: () -> Unit = { notifyDataSetChanged() }

    /**
     * The listener is registered once per attach and removed on detach, so the store does not keep
     * the adapter alive after the list is gone.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        AppLifecycleDataStore.addListener(mListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // The same mListener instance must be passed here; a new lambda would not match the
        // registered one and would stay registered.
        AppLifecycleDataStore.removeListener(mListener)
    }
}
