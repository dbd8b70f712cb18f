/*
 * Shows one rank list in a RecyclerView, with a "no data" label for empty results. The view fields
 * are set in onViewCreated. showPopularList and showFansList each toggle the label and install a
 * brand-new adapter for the given list. Views are reached by safe calls, so a call made before
 * onViewCreated changes nothing on screen.
 */
package cybemex.project.fmroom

import cybemex.project.voice.model.VoiceFansRankBean
import cybemex.project.voice.model.VoicePopularBean
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.R

import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.voice.adapter.VoiceFansRankAdapterNew
import cybemex.project.voice.adapter.VoicePopularAdapterNew

class RankFragment : SafeFragment() {

    companion object {
    }

    /**
     * Null until onViewCreated runs.
     */
    private var recyclerView: RecyclerView? = null
    private var emptyView: TextView? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_simple_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.mRecyclerView)
        emptyView = view.findViewById(R.id.tvNoData)
        // The layout manager and animator are set once here; later show calls only swap the
        // adapter.
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(context)
        recyclerView?.itemAnimator = DefaultItemAnimator()
    }

    @Suppress("UNCHECKED_CAST")
    fun showPopularList(list: List<*>) {
        // An empty list still installs an empty adapter, so any rows from an earlier call
        // disappear and the label shows instead.
        if (list.isEmpty()) {
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
        }
        // The list holds VoicePopularBean items; the unchecked cast does not check the elements.
        @Suppress("UNCHECKED_CAST")
        val vpan = VoicePopularAdapterNew(list as List<VoicePopularBean>)
        recyclerView?.adapter = vpan
    }

    @Suppress("UNCHECKED_CAST")
    fun showFansList(list: List<*>) {
        if (list.isEmpty()) {
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
        }
        // Each call builds a fresh adapter, so the earlier rows are replaced, not merged; a wrong
        // element type fails only when the adapter reads an item.
        @Suppress("UNCHECKED_CAST")
        val vfran = VoiceFansRankAdapterNew(list as List<VoiceFansRankBean>)
        recyclerView?.adapter = vfran
    }


}
