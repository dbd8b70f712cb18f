/*
 * Handles the clear button and the confirm action of the music topic search field, with kind
 * telling them apart. Clearing empties the field and reloads hot topics. Confirming wraps the
 * typed text as a topic, posts it on EventBus and then posts an event asking the activity to
 * close.
 */
package unnamed

import android.view.View
import cybemex.project.music.musiccompany.MusicSubjectActivity
import cybemex.project.music.musiccompany.event.MusicEvent
import cybemex.project.music.musiccompany.fragment.MusicSubjectFragment
import cybemex.project.music.musiccompany.model.MusicTopicBean
import org.greenrobot.eventbus.EventBus

class MusicSearchClickListener(val fragment: MusicSubjectFragment, val kind:Int): View.OnClickListener{

    override fun onClick(v: View?) {
        when(kind){
            DELETE_CLICK -> {
                fragment.searchInput.setText("")
                fragment.loadHotTopics()
            }
            else -> {
                val edit = fragment.searchInput.text
                // Any non-null text is sent, including an empty one, and the topic event is always
                // posted before the close event.
                if (edit != null) {
                    val topic = MusicTopicBean.MusicTopic()
                    topic.name = edit.toString()
                    EventBus.getDefault().post(MusicEvent.ChooseTopicEvent(topic))
                    EventBus.getDefault().post(MusicSubjectActivity.CloseActivityEvent())
                }
            }
        }

    }

    companion object {
        private const val DELETE_CLICK = 0x00
    }
}
