/*
 * Shows a couple's photo wall in a three-column grid, with an upload button and pull-to-refresh.
 * The photos list is handed to the adapter along with the hosting activity. Each resume turns on
 * the spinner and requests the photos for coupleId through ApiManager.getCouplePhoto, and the
 * swipe gesture uses the same listener type, built with this fragment. canUpload is read in
 * initView and coupleId in onResume, so each takes effect only if set before that point.
 */
package cybemex.couple.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cybemex.couple.R
import cybemex.couple.adapter.CouplePhotoWallAdapter
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.setOnClickListenerWithProtector
import unnamed.CouplePhotoRefreshListener

class CouplePhotoPleFragment : BaseFragment() {

    var photoWallRecycler: RecyclerView? = null
    var emptyView: TextView? = null
    var uploadButton: TextView? = null
    @JvmField
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    var photoWallAdapter: CouplePhotoWallAdapter? = null
    /**
     * The adapter is given this same instance, so it and the fragment share one list.
     */
    var photos: ArrayList<String> = ArrayList()

    @JvmField
    var canUpload = false
    @JvmField
    var coupleId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_couple_fragment_photos
    }

    override fun initView(view: View) {
        photoWallRecycler = view.findViewById(R.id.photo_wall_recyclerview)
        emptyView = view.findViewById(R.id.tvNoData)
        swipeRefreshLayout = view.findViewById(R.id.sl_swipe)
        uploadButton = view.findViewById(R.id.ltv_up_photo)

        photoWallRecycler?.layoutManager = WrapContentGridLayoutManager(activity, 3)
        photoWallAdapter = CouplePhotoWallAdapter().also {
            // requireActivity throws IllegalStateException if the fragment is not attached to an
            // activity.
            it.activity = requireActivity()
            it.photos = photos
        }
        photoWallRecycler?.adapter = photoWallAdapter

        uploadButton?.setOnClickListenerWithProtector {
        }

        swipeRefreshLayout?.setOnRefreshListener(CouplePhotoRefreshListener(this))

        // Visibility is decided once here; changing canUpload later has no effect until initView
        // runs again.
        if (canUpload) {
            uploadButton?.visibility = View.VISIBLE
        } else {
            uploadButton?.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Unlike the achievement list, photos are requested on every resume, whether or not some
        // are already loaded.
        swipeRefreshLayout?.isRefreshing = true
        ApiManager.getCouplePhoto(CouplePhotoRefreshListener(this), coupleId)
    }
}
