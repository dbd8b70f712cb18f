/*
 * Shows a screen with a search field, a confirm view and a list of topic tags, and turns a tap on
 * a tag into a ChooseTopicEvent on the default EventBus. onCreateView inflates the layout, binds
 * the views to lateinit fields and attaches a SubjectTagAdapter that starts with an empty list. At
 * bind time the adapter hands each tag's position to onTagClick, which looks the topic up in the
 * adapter's own list and posts it. Listeners elsewhere therefore receive the chosen MusicTopic,
 * and this fragment does not act on the choice itself.
 */
package cybemex.project.music.musiccompany.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R

import java.util.ArrayList

import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.music.musiccompany.event.MusicEvent
import cybemex.project.music.musiccompany.model.MusicTopicBean

import org.greenrobot.eventbus.EventBus
import unnamed.ViewClickDispatcher

class MusicCustomSubjectFragment : SafeFragment() {

    private lateinit var backView: View
    private lateinit var sureView: View
    private lateinit var recyclerView: RecyclerView
    /**
     * Public so code outside the fragment can read it, but it is only assigned in onCreateView, so
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var searchInput: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.layout_music_fragment_subject_custom, null)
        backView = view.findViewById(R.id.back)
        backView.setOnClickListener {

        }
        sureView = view.findViewById(R.id.sure)
        sureView.setOnClickListener(ViewClickDispatcher(this, 26))
        searchInput = view.findViewById(R.id.search)
        recyclerView = view.findViewById(R.id.recyclerview)
        // The adapter keeps this list as its only data source, so the RecyclerView shows no rows
        // until topics are added to it.
        val adapter = SubjectTagAdapter(arrayListOf())
        recyclerView.adapter = adapter
        val layoutManager = WrapContentLinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager

        return view
    }

    class SubjectTagAdapter(private val data: ArrayList<MusicTopicBean.MusicTopic>) : RecyclerView.Adapter<SubjectTagViewHolder>() {

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: SubjectTagViewHolder, position: Int) {
            holder.textView.text = data[position].name
            // The lambda captures the position at bind time, so the posted topic is whatever data
            // holds at that index when the tap happens.
            holder.textView.setOnClickListener { onTagClick(this, position) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectTagViewHolder {
            val view = View.inflate(parent.context, R.layout.layout_music_item_subject, null)
            return SubjectTagViewHolder(view)
        }

        companion object {
            /** A tapped tag is posted as the chosen topic (ClickDispatcher kind 20). */
            @JvmStatic
            fun onTagClick(adapter: SubjectTagAdapter, position: Int) {
                EventBus.getDefault().post(MusicEvent.ChooseTopicEvent(adapter.data[position]))
            }
        }
    }

    class SubjectTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.tv_text)
    }

}
