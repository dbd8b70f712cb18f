/*
 * Binds collectible items into pages of a Banner carousel. Each page shows the item's image loaded
 * through PicassoUtils, its name, a "LV.n" label, and a lock icon when the item's level is above
 * userLevel. Set activity before pages are created, because the inflater is obtained from it and
 * binding is skipped while it is null.
 */
package cybemex.project.common.exhibition.gift.collect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.youth.banner.adapter.BannerAdapter

class ExhibitionCollectAdapter : BannerAdapter<ExhibitionCollectItem, ExhibitionCollectAdapter.BannerViewHolder> {

    var activity: FragmentActivity? = null
    /**
     * This is the threshold compared against each item's level. For example, userLevel 3 locks a
     * level-4 item but leaves a level-3 item unlocked.
     */
    var userLevel: Int = 0

    constructor(list: List<ExhibitionCollectItem>?) : super(list)

    override fun onBindView(holder: BannerViewHolder, data: ExhibitionCollectItem?, position: Int, size: Int) {
        val viewHolder = holder
        val bean: ExhibitionCollectItem? = data
        activity?.let {
            // A null item leaves the recycled holder's previous image, texts and lock state in
            // place.
            bean?.let {
                val img = it.img
                PicassoUtils.loadWithLoader(viewHolder.collectIv, img)
                viewHolder.collectName.setText(it.name)
                viewHolder.collectLv.setText("LV.${it.level}")
                // Strictly greater: an item whose level equals userLevel is shown unlocked.
                if (it.level > userLevel) {
                    viewHolder.lock.visibility = View.VISIBLE
                } else {
                    viewHolder.lock.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(activity)
                .inflate(R.layout.item_collect, parent, false)
        return BannerViewHolder(view)
    }

    inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val collectIv: ImageView = itemView.findViewById(R.id.iv_collect)
        val collectLv: TextView = itemView.findViewById(R.id.tv_collect_lv)
        val collectName: TextView = itemView.findViewById(R.id.tv_collect_name)
        val lock: ImageView = itemView.findViewById(R.id.lock)
        private var view: View = view;
    }

    companion object {}

}
