package cybemex.project.music.musiccompany.fragment

import android.view.View
import cybemex.project.music.musiccompany.api.MusicCompanyApi
import cybemex.project.music.musiccompany.concrete.MusicManager

/**
 * Three listeners of MusicSubjectFragment moved aside unchanged: another version's inline bodies
 * (the keyword-search and hot-topic results read as data.values, and the custom-topic click through
 * MusicManager.clearTopic/setTopic), which need members that exist nowhere. The fragment now hands
 * this version's bodies: MusicSubjectItemListener kinds 1 and 2 (RunnableDispatcher2 5 and 6 fill
 * searchResults and topicAdapter) and MusicSearchClickListener kind 1 (the typed text is the chosen
 * topic, and the screen closes).
 */
abstract class MusicSubjectFragmentAside : MusicSubjectFragment() {

    fun listeners(topic: String) {
                            MusicCompanyApi.getTopicByKeyword(topic, pageSize) { data ->
                                val topicValues = data?.values
                                if (topicValues != null) {
                                    searchResults.clear()
                                    searchResults.addAll(topicValues)
                                    topicAdapter.submitList(ArrayList(searchResults))
                                }
                            }
        // Replaces any current topic with the trimmed input, then closes the screen through back
        // navigation.
        costumeSubjectText.setOnClickListener {
            val topicText = searchInput.text?.toString()?.trim().orEmpty()
            MusicManager.getSharedInstance().clearTopic()
            MusicManager.getSharedInstance().setTopic(topicText)
            requireActivity().onBackPressed()
        }
    }

    fun loadHotTopicsAside() {
        MusicCompanyApi.getRecommendTopic(0, pageSize, { data ->
            hotTextView.visibility = View.VISIBLE
            val topicValues = data.values
            if (topicValues != null) {
                // This replaces whatever the adapter holds, including search results. The list is
                // passed directly, not as a copy.
                topicAdapter.submitList(topicValues)
            }
        }, "")
    }
}
