/*
 * Serves as both the swipe-to-refresh listener and the API callback for the honor wall list of
 * BountyWallHonorFragment. A refresh resets the fragment's paging fields and requests the list
 * from offset zero. The result becomes GameIntroduceBean rows, with an extra type 0 row before the
 * first entry of each new calendar month, and those rows are handed to BirthdayMsgTask.
 */
package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.mirezo.action.ApiResult

import java.util.Calendar

import cybemex.project.hig.bounty.action.GameIntroduceBean
import cybemex.project.hig.bounty.fragment.BountyWallHonorFragment
import cybemex.project.hig.bounty.manager.BountyApiManager
import cybemex.project.hig.bounty.manager.bean.HonorWallBean

class BountyWallRefreshCallback(private val fragment: BountyWallHonorFragment) : ApiResult<Any?>, SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        fragment.apply {
            offset = 0
            // lastId holds the create_time of the last month header. Zero makes the first entry
            // get a header unless it falls in the calendar month of time zero.
            lastId = 0
            refreshLayout?.isRefreshing = true
            loading = true
            BountyApiManager.getServerHonorWallList(offset, BountyWallRefreshCallback(this))
        }
    }

    override fun onResult(e: Exception?, result: Any?) {
        val beans = result as HonorWallBean?
        if (e == null) {
            val list = ArrayList<GameIntroduceBean>()
            fragment.apply {
                if (beans!!.docs != null && beans.docs!!.size > 0) {
                    for (bean in beans.docs!!) {
                        val c1 = Calendar.getInstance()
                        c1.timeInMillis = bean.create_time
                        val c2 = Calendar.getInstance()
                        c2.timeInMillis = lastId
                        if (c1[Calendar.MONTH] == c2[Calendar.MONTH] && c1[Calendar.YEAR] == c2[Calendar.YEAR]) {
                            list.add(GameIntroduceBean(bean, 1))
                        } else {
                            // Three entries, two in one month and one in the next, give header,
                            // item, item, header, item.
                            lastId = bean.create_time
                            list.add(GameIntroduceBean(bean, 0))
                            list.add(GameIntroduceBean(bean, 1))
                        }
                    }
                }
                post(BirthdayMsgTask(beans, this, list))
            }
        } else {
            fragment.apply {
                loading = false
                refreshLayout?.apply { post { isRefreshing = false } }
            }
        }
    }
}
