package cybemex.project.hig.bounty.fragment

import kotlinx.coroutines.delay

import cybemex.project.hig.bounty.manager.BountyApiManager
import cybemex.project.hig.bounty.manager.bean.LiveBean

/**
 * The polling loop the plaza's callers run in plaza.job: every 10 seconds the event of item is
 * fetched (with user info only the first time) and handed to the plaza for the row at position,
 * until the job is cancelled.
 */
internal suspend fun startPolling(item: LiveBean.LiveItem?, plaza: BountyLivePlazaFragment, position: Int) {
    var flag = true
    while (true) {
        BountyApiManager.getEvent(item?.id, if (flag) 1 else 0, StartPollingCallback(plaza, position))
        flag = false
        delay(10000)
    }
}
