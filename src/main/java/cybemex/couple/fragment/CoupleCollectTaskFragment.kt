/*
 * Lists a couple's ring collect tasks. initView reads the couple id from the hosting activity's
 * intent under COUP_LEID and attaches the shared adapter to the list. On every onResume the tasks
 * are fetched again; on success, the UI change is handed to post, which shows either the list or
 * the placeholder. An error or a null result leaves both views as they were.
 */
package cybemex.couple.fragment

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cybemex.couple.R
import cybemex.couple.adapter.CoupleCollectTaskAdapter
import cybemex.couple.api.CoupleApiManager
import cybemex.couple.ring.model.RingCollectTask
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.tool.WrapContentLinearLayoutManager

class CoupleCollectTaskFragment : BaseFragment() {
    companion object {
        private const val COUP_LEID = "COUP_LEID"
    }

    override fun getLayoutId(): Int = R.layout.layout_couple_activity_challenge

    /**
     * Created lazily on first use in initView and kept for the fragment's life, so each resume's
     * submitList replaces the same adapter's items.
     */
    val adapter by lazy {
        CoupleCollectTaskAdapter()
    }
    private var recyclerView: RecyclerView? = null
    private var placeholder: TextView? = null
    private var coupleId: String? = ""
    override fun initView(rootView: View) {
        // This overwrites the initial empty string; if the intent lacks the extra, coupleId
        // becomes null and is passed as null to the request.
        coupleId = activity?.intent?.getStringExtra(COUP_LEID)
        recyclerView = rootView?.findViewById(R.id.challenge_list)
        placeholder = rootView?.findViewById(R.id.placeholder)
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(recyclerView?.context)
        recyclerView?.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Placed in onResume rather than initView so that returning to the screen refreshes the
        // task list.
        CoupleApiManager.getRingCountTask(coupleId) { e, result ->
            if (e == null) {
                (result as RingCollectTask?)?.let {
                    // A null or empty task list hides the list and shows the placeholder; the
                    // adapter keeps its previous items.
                    post {
                        it.ringTasks?.takeIf { tasks -> tasks.isNotEmpty() }?.let { list ->
                            recyclerView?.visibility = View.VISIBLE
                            placeholder?.visibility = View.GONE
                            adapter.submitList(list)
                        } ?: let {
                            placeholder?.visibility = View.VISIBLE
                            recyclerView?.visibility = View.GONE
                        }
                    }
                }
            }
        }

    }
}
