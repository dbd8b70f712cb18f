/*
 * Exposes activity-notice operations to the UI, with each method returning a new LiveData from the
 * liveData coroutine builder. Each block runs once its LiveData gains an active observer. It
 * passes either its own emitting scope or the view model to a helper, which can then emit results
 * or reach the repository and the page and sort fields. Those fields are public mutable state kept
 * between calls.
 */
package cybemex.project.notice.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.notice.api.ActivityNoticeApiManager
import cybemex.project.notice.repository.ActivityNoticeRepository

class ActivityNoticeViewModel : ViewModel() {
    /**
     * apply sets apiManager before the repository is exposed, so each view model instance owns its
     * own repository and api manager.
     */
    val repository = ActivityNoticeRepository().apply {
        apiManager = ActivityNoticeApiManager()
    }
    /**
     * refreshActivityList resets it to 1 and loadMoreActivityList advances it before each request.
     */
    var currentPage = 1
    /**
     * Read-only and fixed at 10, unlike the mutable page counters around it.
     */
    val pageSize = 10
    var sortMode = 1
    /**
     * Kept apart from currentPage, so this list and the recruit list each hold their own page
     * position.
     */
    var currentJoinedPage = 1
    var currentRecruitPage = 1

    /**
     * The empty catch drops any failure, so on error observers receive no value at all.
     * sortMode is sent as the in_room value of the list request.
     */
    fun refreshActivityList(roomId: String) = liveData {
        refreshActivityList(this, roomId, sortMode)
    }

    fun loadMoreActivityList(roomId: String) = liveData {
        loadMoreActivityListBlock(this@ActivityNoticeViewModel, roomId, sortMode)
    }

    /**
     * Each call starts a fresh collection. collectLatest cancels a pending emit when the flow
     * produces a newer value. A thrown failure ends in the empty catch, so nothing is emitted.
     */
    fun applyOrCancelActivity(activityId: String, type: String) = liveData {
        repository.applyOrCancelActivity(activityId, type).onStart { }.catch {
        }.onCompletion { }.collectLatest {
            emit(it)
        }
    }

    fun deleteActivity(activityId: String) = liveData {
        deleteActivityBlock(this@ActivityNoticeViewModel, activityId)
    }

    fun updateNotifyInRoom(id: String, roomId: String) = liveData {
        updateNotifyInRoomBlock(repository, id, roomId, 0)
    }

    fun refreshJoinByActivity(activityId: String) = liveData {
        refreshJoinByActivity(this, activityId)
    }

    fun refreshRecruitUser(activityId: String) = liveData {
        refreshRecruitUserBlock(this@ActivityNoticeViewModel, activityId)
    }

    fun loadMoreJoinByActivity(activityId: String) = liveData {
        loadMoreJoinByActivity(this, activityId)
    }

    fun loadMoreRecruitUser(activityId: String) = liveData {
        loadMoreRecruitUser(this, activityId)
    }

    fun signUpRecruit(activityId: String, comment: String, type: String) = liveData {
        signUpRecruitBlock(this@ActivityNoticeViewModel, activityId, comment, type)
    }
}
