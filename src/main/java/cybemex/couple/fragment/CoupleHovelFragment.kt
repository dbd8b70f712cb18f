/*
 * Lists a couple's home tasks and lets the user open one. The couple info id is read from the
 * hosting activity's intent. It is used both for the task list request on every resume and for the
 * openTask POST sent when a row's status view is tapped. On success, a CoupleHovelAwardRunnable
 * built with this fragment and 1 is passed to post. On failure, the list is reloaded and the error
 * code chooses between a toast and the recharge screen.
 */
package cybemex.couple.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garteria.ToastToolKit
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.nornedex.GlobalUserState
import com.norvenex.transport.RequestTask
import com.norvenex.transport.RequestTaskCallBack
import cybemex.couple.R
import cybemex.couple.adapter.CoupleHomeTaskAdapter
import cybemex.couple.api.CoupleApiManager
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.recharge.RechargeActivity
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import org.json.JSONException
import org.json.JSONObject
import unnamed.CoupleHovelAwardRunnable
import unnamed.CoupleHovelResultCallback

class CoupleHovelFragment : BaseFragment() {

    var recyclerView: RecyclerView? = null
    var placeholderView: TextView? = null

    val adapterLazy = lazy { CoupleHomeTaskAdapter() }

    val adapter: CoupleHomeTaskAdapter
        get() = adapterLazy.value
    /**
     * Starts as "" but is overwritten in initView, and becomes null when the intent lacks the
     * "COUP_LEID" extra.
     */
    var coupleInfoId: String? = ""
    override fun getLayoutId(): Int {
        return R.layout.layout_couple_activity_challenge
    }

    override fun initView(view: View) {
        val intent = this.activity?.intent
        coupleInfoId = intent?.getStringExtra("COUP_LEID")
        recyclerView = view.findViewById(R.id.challenge_list)
        placeholderView = view.findViewById(R.id.placeholder)
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(recyclerView?.context)
        recyclerView?.adapter = adapter
        // The clicked position indexes the adapter's current items to get the task_info.key sent
        // with openTask.
        adapter.addOnDebouncedChildClick(R.id.status) { _, _, position ->
            getCoupleHomeTask(adapter.items[position].task_info.key)
        }
    }

    override fun onResume() {
        super.onResume()
        loadTasks()
    }

    fun loadTasks() {
        CoupleApiManager.getTaskList(coupleInfoId, CoupleHovelResultCallback(this, 0))
    }

    fun getCoupleHomeTask(taskKey: String?) {
        // The resulting body is {"action":"openTask","params":{"couple_info_id":…,"task_key":…}}.
        // With org.json, putting a null value removes the key, so a null id or key is simply left
        // out.
        val body = JSONObject()
        try {
            val params = JSONObject()
            params.put("couple_info_id", coupleInfoId)
            params.put("task_key", taskKey)

            body.put("action", "openTask")
            body.put("params", params)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Sent as a POST to "/couple/home/task" with the "url_parent" URL mode and the token from
        // the global user state.
        val builder = RequestTask.newBuilder()
        builder.setMode("post")
        builder.urlMode = "url_parent"
        builder.token = GlobalUserState.getGlobalState().token
        builder.path = "/couple/home/task"
        builder.body = body
        builder.callback = object : RequestTaskCallBack {
            override fun onSuccess(result: String) {
                post(CoupleHovelAwardRunnable(this@CoupleHovelFragment, 1))
            }

            override fun onFailed(code: Int, msg: String) {
                // The reload runs first, so the list is refreshed whichever branch below handles
                // the error.
                loadTasks()
                // Codes 5003 and 1008 both open the recharge screen. Code 5002 and any other code
                // show the server message as a toast.
                when (code) {
                    5002 -> {
                        ToastToolKit.showSafe(msg)
                    }
                    5003 -> {
                        try {
                            // Any exception from launching the recharge screen is caught and
                            // printed, so the failure callback does not throw.
                            RechargeActivity.Launch(activity)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    1008 -> {
                        try {
                            RechargeActivity.Launch(activity)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    else -> {
                        ToastToolKit.showSafe(msg)
                    }
                }
            }

            override fun onError(e: Exception?) {
            }
        }
        builder.build().submit()
    }
}
