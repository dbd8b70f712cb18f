/*
 * Wraps each remote call of the injected API manager in a cold Flow whose body runs on the IO
 * dispatcher, while downstream collection stays in the collector's context. Each flow emits at
 * most one value: the call's result when it is non-null. A null result, or any exception (printed,
 * then swallowed), ends the flow without emitting. Each new collection repeats the request.
 */
package cybemex.project.notice.repository

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import cybemex.project.notice.api.ActivityNoticeApiManager
import cybemex.project.notice.entity.ActivityJoinUserBean
import cybemex.project.notice.entity.ActivityNoticeBean
import cybemex.project.notice.entity.ActivitySingUpBean
import cybemex.project.notice.entity.OperationResult
import cybemex.project.notice.entity.RecruitListBean

class ActivityNoticeRepository {

    /**
     * Field injection fills this. Every read happens inside a try block, so an uninjected field
     * makes each flow print the error and complete empty.
     */
    @Inject
    lateinit var apiManager: ActivityNoticeApiManager


    /**
     * 获取活动列表
     */
    fun getActivityList(page: Int, limit: Int, inRoom: Int, roomId: String): Flow<ActivityNoticeBean.DataBean> {
        return flow {
            try {
                // The manager takes roomId before inRoom, unlike this method's own parameter
                // order. A result of another type fails this cast and ends the flow empty.
                val dataBean = apiManager.getActivityList(page, limit, roomId, inRoom) as ActivityNoticeBean.DataBean?
                dataBean?.let { emit(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }


    /**
     * 获取某个活动的参与人
     */
    fun getJoinByActivity(page: Int, limit: Int, activityId: String): Flow<List<ActivityJoinUserBean.DataBean.DocsBean>> {
        return flow {
            try {
                // Only the List type is checked at runtime. A wrong element type surfaces later,
                // where the collector reads the elements.
                @Suppress("UNCHECKED_CAST")
                val dataBean = apiManager.getJoinByActivity(page, limit, activityId) as List<ActivityJoinUserBean.DataBean.DocsBean>?
                dataBean?.let { emit(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 参加/取消参加 活动
     */
    fun applyOrCancelActivity(activityId: String, type: String): Flow<OperationResult> {
        return flow {
            try {
                val dataBean = apiManager.applyOrCancelActivity(activityId, type)
                dataBean?.let { emit(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }


    /**
     * 删除活动
     */
    fun deleteActivity(activityId: String): Flow<OperationResult> {
        return flow {
            try {
                val dataBean = apiManager.deleteActivity(activityId)
                dataBean?.let { emit(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }


    /**
     * 修改活动的通知选项
     */
    fun updateNotifyInRoom(inRoom: Int, activityId: String, roomId: String): Flow<OperationResult> {
        return flow {
            try {
                // Arguments are reordered to the manager's order: activityId, roomId, then inRoom.
                val dataBean = apiManager.updateNotifyInRoom(activityId, roomId, inRoom)
                dataBean?.let { emit(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 获取招募以及参加活动列表
     */
    fun getRecruitUser(page: Int, limit: Int, activityId: String): Flow<RecruitListBean> {
        return flow {
            try {
                // A non-RecruitListBean result throws here and is swallowed, so the collector sees
                // nothing.
                val dataBean = apiManager.getRecruitUser(page, limit, activityId) as RecruitListBean?
                dataBean?.let { emit(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 招募报名
     */
    fun signUpRecruit(activityId:String,comment:String,type:String): Flow<ActivitySingUpBean> {
        return flow {
            try {
                // No cast is needed; a non-null result is emitted as-is.
                val datebean = apiManager.signUpRecruit(activityId,comment,type)
                datebean?.let { emit(it) }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }
}
