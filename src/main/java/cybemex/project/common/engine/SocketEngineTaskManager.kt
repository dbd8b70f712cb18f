/*
 * Tracks pending socket requests, each registered with optional success and failure callbacks, and
 * settles them when a matching server response or message arrives, or when a timeout posted on the
 * handler fires. Every task is stored in two maps: one keyed by task id and one keyed by task
 * type. A task counts as pending only while its id is in the id map. When a timeout fires after
 * the task is already gone from that map, it does nothing, so each task is settled at most once.
 * Settled tasks are destroyed, which clears their callbacks.
 */
package cybemex.project.common.engine

import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.R
import com.mirezo.action.Destroyable
import com.mirezo.action.Executable
import java.util.UUID
import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.ServerResponseEvent
import cybemex.project.common.utils.MessageUtils

/**
 * Without a handler no timeout is ever scheduled, so a task that never gets a matching event stays
 * in both maps until it is ended by type or the manager is destroyed.
 */
class SocketEngineTaskManager(tag: String, private val mSocketType: String, handler: Handler?) : Destroyable {
    companion object {
        private const val DEFAULT_TASK_TIME_OUT = 60 * 1000L
    }

    private val TAG = "${tag}TaskManager"
    private var mHandler: Handler? = handler

    /**
     * Holds the same task objects as mTaskMapById, grouped by type in insertion order; a type key
     * is removed as soon as its list becomes empty, so containsTasKType reflects pending work.
     */
    private val mTaskMapByType = mutableMapOf<String, MutableList<SocketEngineTask>>()
    /**
     * Membership here is what decides whether a posted timeout still has anything to settle.
     */
    private val mTaskMapById = mutableMapOf<String, SocketEngineTask>()

    //------------------------------------------------------------------------------------------------
    // Tasks
    //------------------------------------------------------------------------------------------------

    fun addTask(taskType: String, successCallBack: SocketCallBack?, failedCallBack: SocketCallBack?) {
        addTask(taskType, successCallBack, failedCallBack, 0L, "", "")
    }

    fun addTask(taskType: String, successCallBack: SocketCallBack?, failedCallBack: SocketCallBack?, timeDelay: Long) {
        addTask(taskType, successCallBack, failedCallBack, timeDelay, "", "")
    }

    fun addTask(taskType: String, successCallBack: SocketCallBack?, failedCallBack: SocketCallBack?, careType: String) {
        addTask(taskType, successCallBack, failedCallBack, 0L, "", careType)
    }

    fun addTask(taskType: String, successCallBack: SocketCallBack?, failedCallBack: SocketCallBack?, timeDelay: Long, careType: String) {
        addTask(taskType, successCallBack, failedCallBack, timeDelay, "", careType)
    }

    /**
     * An empty requestId makes the task match any event of its type, and an empty careType makes
     * it accept both responses and messages.
     */
    fun addTask(taskType: String, successCallBack: SocketCallBack?, failedCallBack: SocketCallBack?, timeDelay: Long, requestId: String, careType: String) {
        // A non-positive delay falls back to the default timeout, which is then dropped silently
        val fallbackTimeOut = timeDelay <= 0L
        // Example: timeDelay 0 gives a 60000 ms delay with the fallback flag set; timeDelay 5000
        // gives a 5000 ms delay after which the failure callback receives 1001.
        val effectiveDelay = if (fallbackTimeOut) DEFAULT_TASK_TIME_OUT else timeDelay
        val task = SocketEngineTask(taskType, requestId, successCallBack, failedCallBack, careType, fallbackTimeOut)
        // The timeout is posted before the task is stored, which is fine because the handler runs
        // it later rather than inline.
        mHandler?.postDelayed({
            timeOutCheck(task)
        }, effectiveDelay)
        mTaskMapById.put(task.getTaskId(), task)
        // Appends to the existing list for the type, or creates a one-element list when the type
        // has no pending tasks.
        mTaskMapByType.get(task.getTaskType())?.add(task) ?: kotlin.run {
            var taskList = mutableListOf<SocketEngineTask>()
            taskList.add(task)
            mTaskMapByType.put(task.getTaskType(), taskList)
        }
    }

    private fun timeOutCheck(task: SocketEngineTask?) {
        task?.let {
            // Removing from the id map first decides ownership: if a response already settled this
            // task, remove returns null and the timeout is ignored.
            mTaskMapById.remove(it.getTaskId())?.let {
                removeTaskFromMapByType(it)
                getTaskTypeFromMapByType(it.getTaskType())?.let { list ->
                    if (list.isEmpty()) {
                        removeTaskTypeFromMapByType(it.getTaskType())
                    }
                }
                // Only tasks created with a non-positive delay carry the fallback flag, and they
                // expire without notifying the caller.
                if (it.isFallbackTimeOut()) {
                    Log.d(TAG, "fallback timeOut, drop task silently: ${it.getTaskType()}")
                } else {
                    it.getFailedCallBack()?.onCallBack(1001, MessageUtils.getString(R.string.string_action_timeout))
                }
                it.destroy()
            }
        }
    }

    fun handleTask(serverResponseEvent: ServerResponseEvent) {
        val type = serverResponseEvent.type!!
        // Events whose type has no pending task are ignored entirely.
        if (containsTasKType(type)) {
            getTaskTypeFromMapByType(type)?.let { tasks ->
                val copyTaskList = tasks.toMutableList()
                // Matches are collected and removed after the loop; the loop runs over a copy, so
                // a callback that calls addTask for the same type cannot disturb the iteration.
                val taskToRemove = mutableListOf<SocketEngineTask>()
                for (item in copyTaskList) {
                    // A task with a care type other than "response" waits for a message event
                    // instead and is left untouched here.
                    if (!item.getClientCareType().isNullOrEmpty() && item.getClientCareType() != "response") continue
                    // A task without a request id is settled by the first response of its type,
                    // whatever request id that response carries.
                    if (item.getRequestId().isBlank()) {
                        // Code 1000 is treated as success and passes the payload as a string; any
                        // other code goes to the failure callback with the server's code and
                        // message.
                        if (serverResponseEvent.code == 1000) {
                            try {
                                item.getSuccessCallBack()?.onCallBack(1000, serverResponseEvent.payload.toString())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            try {
                                item.getFailedCallBack()?.onCallBack(serverResponseEvent.code, serverResponseEvent.message)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        taskToRemove.add(item)
                    } else if (TextUtils.equals(item.getRequestId(), serverResponseEvent.getRequestId())) {
                        if (serverResponseEvent.code == 1000) {
                            try {
                                item.getSuccessCallBack()?.onCallBack(1000, serverResponseEvent.payload.toString())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            try {
                                item.getFailedCallBack()?.onCallBack(serverResponseEvent.code, serverResponseEvent.message)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        taskToRemove.add(item)
                    }
                }
                // Removing from the id map here is what turns the still-posted timeout for each
                // settled task into a no-op.
                if (taskToRemove.isNotEmpty()) {
                    removeTasksFromMapByType(type, taskToRemove)
                    for (task in taskToRemove) {
                        task.destroy()
                        removeTaskFromMapById(task)
                    }
                }
                // Drops the type key once no tasks remain, so later events of this type are
                // skipped by the contains check.
                val currentTask = getTaskTypeFromMapByType(type)
                if (currentTask != null && currentTask.isEmpty()) {
                    removeTaskTypeFromMapByType(type)
                }
            }
        }
    }

    /**
     * Works like the response variant, except that messages carry no status code, so every match
     * goes to the success callback with code 1000.
     */
    fun handleTask(serverMessageEvent: ServerMessageEvent) {
        val type = serverMessageEvent.type!!
        if (containsTasKType(type)) {
            getTaskTypeFromMapByType(type)?.let { tasks ->
                val copyTaskList = tasks.toMutableList()
                val taskToRemove = mutableListOf<SocketEngineTask>()
                for (item in copyTaskList) {
                    // Only tasks with no care type or with care type "message" take part, so a
                    // "response" task never consumes a message.
                    if (!item.getClientCareType().isNullOrEmpty() && item.getClientCareType() != "message") continue
                    if (item.getRequestId().isBlank()) {
                        try {
                            item.getSuccessCallBack()?.onCallBack(1000, serverMessageEvent.payload.toString())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        taskToRemove.add(item)
                    } else if (TextUtils.equals(item.getRequestId(), serverMessageEvent.getRequestId())) {
                        try {
                            item.getSuccessCallBack()?.onCallBack(1000, serverMessageEvent.payload.toString())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        taskToRemove.add(item)
                    }
                }
                if (taskToRemove.isNotEmpty()) {
                    removeTasksFromMapByType(type, taskToRemove)
                    for (task in taskToRemove) {
                        task.destroy()
                        removeTaskFromMapById(task)
                    }
                }
                val currentTask = getTaskTypeFromMapByType(type)
                if (currentTask != null && currentTask.isEmpty()) {
                    removeTaskTypeFromMapByType(type)
                }
            }
        }
    }

    /**
     * Ends every pending task of the type without invoking any callback, and their later timeouts
     * find nothing to do.
     */
    fun endTaskForce(taskType: String) {
        removeTaskByType(taskType)
    }

    private fun containsTasKType(taskType: String): Boolean {
        return mTaskMapByType.containsKey(taskType)
    }

    private fun getTaskTypeFromMapByType(taskType: String): MutableList<SocketEngineTask>? {
        return mTaskMapByType.get(taskType)
    }

    /**
     * An empty type is ignored; otherwise the whole list is detached first, then each task is
     * destroyed and unindexed by id.
     */
    private fun removeTaskByType(taskType: String) {
        if (!TextUtils.isEmpty(taskType)) {
            removeTaskTypeFromMapByType(taskType)?.let { tasks ->
                tasks.forEach {
                    it.destroy()
                    removeTaskFromMapById(it)
                }
            }
        }
    }

    /**
     * Leaves an empty list in place; callers remove the type key themselves when the list is
     * empty.
     */
    private fun removeTaskFromMapByType(task: SocketEngineTask?) {
        if (task != null) {
            mTaskMapByType.get(task.getTaskType())?.remove(task)
        }
    }

    private fun removeTaskTypeFromMapByType(taskType: String): MutableList<SocketEngineTask>? {
        return mTaskMapByType.remove(taskType)
    }

    private fun removeTasksFromMapByType(taskType: String, tasks: MutableList<SocketEngineTask>) {
        if (!tasks.isEmpty()) {
            // List entries are removed by identity, since the task class does not override equals
            // or hashCode.
            mTaskMapByType.get(taskType)?.let { list ->
                val set = tasks.toHashSet()
                list.removeAll(set)
            }
        }
    }

    private fun removeTaskFromMapById(task: SocketEngineTask?) {
        if (task == null) return
        mTaskMapById.remove(task.getTaskId())
    }

    /**
     * Destroys every task and empties both maps, and any timeouts still posted on the handler then
     * find no entry and do nothing.
     */
    override fun destroy() {
        for ((key, value) in mTaskMapByType) {
            for (task in value) {
                task.destroy()
            }
            value.clear()
        }
        mTaskMapByType.clear()
        mTaskMapById.clear()
    }

    /**
     * One pending request: its type, an optional request id for exact matching, the care type that
     * selects response or message events, and the callbacks to run once it is settled.
     */
    class SocketEngineTask(taskType: String
                           , requestId: String
                           , successCallBack: SocketCallBack?
                           , failedCallBack: SocketCallBack?
                           , clientCareType: String
                           , fallbackTimeOut: Boolean) : Destroyable, Executable {

        private var mSuccessCallBack: SocketCallBack? = null
        private var mFailedCallBack: SocketCallBack? = null
        private var mClientCareType: String = ""
        private var mTaskType: String = ""
        private var mTaskId: String = ""
        private var mRequestID: String
        private var mFallbackTimeOut: Boolean = false

        init {
            mTaskType = taskType
            mRequestID = requestId
            // A random UUID gives each task its own id-map key, even when several tasks share a
            // type and request id.
            mTaskId = UUID.randomUUID().toString()
            mSuccessCallBack = successCallBack
            mFailedCallBack = failedCallBack
            mClientCareType = clientCareType
            mFallbackTimeOut = fallbackTimeOut
        }

        fun getSuccessCallBack(): SocketCallBack? = mSuccessCallBack

        fun getFailedCallBack(): SocketCallBack? = mFailedCallBack

        fun getClientCareType(): String = mClientCareType

        fun getTaskType(): String = mTaskType

        fun getTaskId(): String = mTaskId

        fun getRequestId(): String = mRequestID

        fun isFallbackTimeOut(): Boolean = mFallbackTimeOut

        /**
         * Once the callbacks are nulled, the safe calls at the call sites make any later
         * invocation on this task do nothing.
         */
        override fun destroy() {
            mSuccessCallBack = null
            mFailedCallBack = null
        }

        override fun execute() {

        }

        /**
         * Leaves out the callbacks and the fallback flag, and ends with a newline so that a logged
         * list shows one task per line.
         */
        override fun toString(): String {
            return "SocketEngineTask(mTaskType='$mTaskType', mTaskId='$mTaskId', mRequestID='$mRequestID',mCareType='$mClientCareType')\n"
        }

    }

}
