/*
 * Lets the user pick a topic from a search field, a row of official topics, a flexbox grid of hot
 * or searched topics, and a line that offers the typed text itself as a topic. Text changes drive
 * the screen. Non-empty input shows the typed topic, hides the hot header and the official row,
 * and clears the grid; from two characters on, it also asks MusicCompanyApi for matching topics.
 * Empty input observes the official topics again and reloads the recommended list. Results arrive
 * through MusicSubjectItemListener and ObservedChangeDispatcher objects built with this fragment.
 * A tap on a grid item posts a ChooseTopicEvent on the default EventBus.
 */
package cybemex.project.music.musiccompany.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PLog
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.google.android.flexbox.FlexboxLayoutManager

import java.util.ArrayList

import cybemex.project.common.activity.SafeFragment
import cybemex.project.music.musiccompany.api.MusicCompanyApi
import cybemex.project.music.musiccompany.event.MusicEvent
import cybemex.project.music.musiccompany.model.MusicTopicBean
import cybemex.project.music.musiccompany.viewmodel.MusicSubjectViewModel
import cybemex.project.optimize.AppLifecycleDataStore

import org.greenrobot.eventbus.EventBus
import unnamed.MusicSearchClickListener
import unnamed.MusicSubjectItemListener
import unnamed.ObservedChangeDispatcher

class MusicSubjectFragment : SafeFragment() {

    private val tag = "MusicSubjectFragment"

    private lateinit var backView: View
    private lateinit var customView: View
    lateinit var searchInput: EditText
    private lateinit var searchPlaceholder: View
    private lateinit var hotTextView: TextView
    private lateinit var flowLayout: RecyclerView
    private lateinit var officialTopicTextView: AppCompatTextView
    lateinit var officialTopicRecyclerView: RecyclerView
    private lateinit var costumeSubjectLayout: View
    private lateinit var costumeSubjectText: TextView
    /**
     * Sent as the size argument of both the keyword search and the recommended-topic request.
     */
    private val pageSize = 30

    val topicAdapter by lazy {
        MusicTopicAdapter()
    }

    /**
     * Every non-empty input clears this list and submits an empty copy of it to topicAdapter
     * before any new search is sent.
     */
    val searchResults = ArrayList<MusicTopicBean.MusicTopic>()

    private val viewModel: MusicSubjectViewModel by lazy {
        ViewModelProvider(this).get(MusicSubjectViewModel::class.java)
    }

    private val emptyTopics by lazy {
        arrayListOf<MusicTopicBean.MusicTopic>()
    }

    /**
     * Adapter of the official-topic row, as ObservedChangeDispatcher kind 24 and
     * MusicSubjectItemListener kind 0 name it.
     */
    @JvmField
    val emptyTopicsLazy: Lazy<MusicTopicAdapter> = lazy { MusicTopicAdapter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.layout_music_fragment_subject, null)
        backView = view.findViewById(R.id.back)
        backView.setOnClickListener {
        }
        customView = view.findViewById(R.id.custom_subject)
        customView.visibility = View.GONE
        customView.setOnClickListener {
        }
        searchInput = view.findViewById(R.id.search)
        searchPlaceholder = view.findViewById(R.id.search_placeholder)
        officialTopicTextView = view.findViewById(R.id.official_topic_tv)
        officialTopicRecyclerView = view.findViewById(R.id.official_topic_rv)
        hotTextView = view.findViewById(R.id.subject_hot)
        flowLayout = view.findViewById(R.id.flowlayout)
        // FlexboxLayoutManager wraps the topic chips onto a new line whenever the row runs out of
        // width.
        flowLayout.layoutManager = FlexboxLayoutManager(requireActivity())
        view.findViewById<ImageView>(R.id.iv_search_delete).setOnClickListener {
            searchInput.text.clear()
        }
        // Every edit runs afterTextChanged, including the clear from the delete icon.
        // costumeSubjectLayout and costumeSubjectText are only assigned further down this method,
        // so the listener depends on no edit arriving before then.
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                PLog.d(tag, "afterTextChanged")
                val text = searchInput.text
                if (text != null) {
                    // Trimming makes input of only spaces count as empty, so it takes the
                    // hot-topic branch.
                    val topic = text.toString().trim()
                    if (!TextUtils.isEmpty(topic)) {
                        costumeSubjectText.text = "#$topic#"
                        hotTextView.visibility = View.INVISIBLE
                        costumeSubjectLayout.visibility = View.VISIBLE
                        setOfficialTopicVisible(false)
                        searchResults.clear()
                        // Emptying the grid first ensures results for an earlier keyword are not
                        // shown while a new request is pending or when none is sent.
                        topicAdapter.submitList(ArrayList(searchResults))
                        // search only once at least two characters are entered
                        if (topic.length >= 2) {
                            // For example, with "ab" typed this calls getTopicByKeyword("ab", 30,
                            // listener kind 1); with only "a" typed, the grid simply stays empty.
                            MusicCompanyApi.getTopicByKeyword(topic, pageSize,
                                    MusicSubjectItemListener(this@MusicSubjectFragment, 1))
                        }
                    } else {
                        val activity = activity
                        if (activity != null) {
                            // The official topics fill their row again, or hide it when there are none.
                            viewModel.getOfficialTopic().observe(viewLifecycleOwner, ObservedChangeDispatcher(this@MusicSubjectFragment, 24))
                        }
                        loadHotTopics()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                PLog.d(tag, "beforeTextChanged")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                PLog.d(tag, "onTextChanged")
            }
        })
        costumeSubjectLayout = view.findViewById(R.id.ll_costume_subject)
        costumeSubjectText = view.findViewById(R.id.tv_costume_subject)
        // The typed text becomes the chosen topic, and the screen closes.
        costumeSubjectText.setOnClickListener(MusicSearchClickListener(this, 1))

        flowLayout.adapter = topicAdapter
        // The item is read back from the adapter, so a null at that position ends the handler
        // without posting anything.
        topicAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            EventBus.getDefault().post(MusicEvent.ChooseTopicEvent(item))
        }
        val activity = activity
        if (activity != null) {
            viewModel.getOfficialTopic().observe(viewLifecycleOwner, ObservedChangeDispatcher(this, 24))
        }
        loadHotTopics()
        return view
    }

    /**
     * Resets the screen to its hot-topic state: the header is shown, and the typed-topic line is
     * cleared and made INVISIBLE, so it keeps its space. It then requests recommended topics with
     * 0, pageSize and an empty string, and the answer comes back through listener kind 2.
     */
    fun loadHotTopics() {
        hotTextView.visibility = View.VISIBLE
        costumeSubjectText.text = ""
        costumeSubjectLayout.visibility = View.INVISIBLE
        MusicCompanyApi.getRecommendTopic(0, pageSize, MusicSubjectItemListener(this, 2), "")
    }

    /**
     * Used for the hot/search grid and, through emptyTopicsLazy, for the official row, with the
     * same item layout as the custom-subject tag list.
     */
    class MusicTopicAdapter : BaseQuickAdapter<MusicTopicBean.MusicTopic, QuickViewHolder>() {
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MusicTopicBean.MusicTopic?) {
            item ?: return
            holder.setText(R.id.tv_text, "#${item.name}#")
            holder.getView<TextView>(R.id.official_tv).run {
                typeface = AppLifecycleDataStore.typeface
                text = this@MusicTopicAdapter.context.getString(R.string.anonymity_official)
            }
            // The badge shows only when mark.is_official is exactly true; a null mark or a false
            // value hides it with GONE.
            holder.setGone(R.id.official_tv, item.mark?.is_official != true)
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.layout_music_item_subject, parent)
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden header and list give up their space to the
     * content below.
     */
    fun setOfficialTopicVisible(visible: Boolean) {
        officialTopicTextView.visibility = if (visible) View.VISIBLE else View.GONE
        officialTopicRecyclerView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
