package cybemex.project.notice.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.notice.api.ActivityNoticeApiManager
import cybemex.project.notice.repository.ActivityNoticeRepository

/**
 * Each method returns a new LiveData from the liveData builder, and its request starts once that
 * LiveData gets an active observer. Calling a method twice therefore sends two requests.
 */
class ActivityNoticeViewModel : ViewModel() {
    val repository = ActivityNoticeRepository().apply {
        apiManager = ActivityNoticeApiManager()
    }
    /**
     * Nothing here advances this page. Callers must set it before loadMoreActivityList, and
     * refreshActivityList ignores it and always asks for page 1.
     */
    var currentPage = 1
    val pageSize = 10
    var sortMode = 1

    /**
     * The empty catch drops any failure, so on error observers receive no value at all.
     */
    fun refreshActivityList(roomId: String) = liveData {
        repository.refreshActivityList(roomId, 1, pageSize, sortMode)
            .onStart { }.catch {}
            .onCompletion { }.collect {
                // Keeps the sort mode from the latest result so later pages are requested in the
                // same order.
                sortMode = it.sortMode
                emit(it)
            }
    }

    fun loadMoreActivityList(roomId: String) = liveData {
        repository.loadMoreActivityList(roomId, currentPage, pageSize, sortMode)
            .onStart { }.catch {}
            .onCompletion { }.collect {
                sortMode = it.sortMode
                emit(it)
            }
    }

    /**
     * collectLatest cancels an emit still in progress if the flow produces a newer value first.
     */
    fun applyOrCancelActivity(activityId: String, type: String) = liveData {
        repository.applyOrCancelActivity(activityId, type).onStart { }.catch {
        }.onCompletion { }.collectLatest {
            emit(it)
        }
    }

    fun deleteActivity(activityId: String) = liveData {
        repository.deleteActivity(activityId).onStart { }.catch {
        }.onCompletion { }.collectLatest {
            emit(it)
        }
    }

    fun updateNotifyInRoom(id: String, roomId: String) = liveData {
        repository.updateNotifyInRoom(id, sendToRoom = 0, applyAuth = roomId)
            .onStart { }.catch {
            }.onCompletion { }.collect {
                emit(it)
            }
    }

    fun refreshJoinByActivity(activityId: String) = liveData {
        repository.refreshJoinByActivity(activityId, 1)
            .onStart { }.catch {
            }.onCompletion { }.collect {
                emit(it)
            }
    }

    fun refreshRecruitUser(activityId: String) = liveData {
        repository.refreshRecruitUser(activityId, 1)
            .onStart { }.catch {
            }.onCompletion { }.collect {
                emit(it)
            }
    }

    fun loadMoreJoinByActivity(activityId: String) = liveData {
        repository.loadMoreJoinByActivity(activityId, 1)
            .onStart { }.catch {
            }.onCompletion { }.collect {
                emit(it)
            }
    }

    fun loadMoreRecruitUser(activityId: String) = liveData {
        repository.loadMoreRecruitUser(activityId, 1)
            .onStart { }.catch {
            }.onCompletion { }.collect {
                emit(it)
            }
    }

    fun signUpRecruit(activityId: String, userId: String, roomId: String) = liveData {
        repository.signUpRecruit(activityId, userId, roomId).onStart { }.catch {
        }.onCompletion { }.collect {
            emit(it)
        }
    }
}
