/*
 * Turns the repository's official-topic flow into LiveData, storing each list received in
 * officialTopics and emitting it to observers.
 */
package cybemex.project.music.musiccompany.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.music.musiccompany.model.MusicTopicBean
import cybemex.project.music.musiccompany.repository.MusicSubjectRepository

class MusicSubjectViewModel : ViewModel() {

    private val repository = MusicSubjectRepository()

    private val officialTopics = MutableLiveData<List<MusicTopicBean.MusicTopic>>()

    /**
     * Each call builds a new LiveData whose block collects the flow while it is observed.
     */
    fun getOfficialTopic() = liveData {
        repository.getOfficialTopic()
            .onStart {

            }
            .catch {

            }
            .onCompletion {

            }
            .collectLatest {
                // The liveData block runs on the main dispatcher by default, which a direct value
                // assignment requires.
                officialTopics.value = it
                emit(it)
            }
    }
}
