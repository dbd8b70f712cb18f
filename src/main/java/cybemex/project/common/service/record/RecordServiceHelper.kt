/*
 * Opens the record playback and recording screens through activity-starting providers fetched from
 * the router by path. Playback puts the bean in a bundle under DATA_RECORD, and a null router or
 * provider makes either call do nothing.
 */
package cybemex.project.common.service.record

import android.app.Activity
import android.os.Bundle

import com.norvenex.router.MyRouter
import com.norvenex.router.StartActivityServiceImpl

import cybemex.project.common.union.UnifiedBridgeModel

object RecordServiceHelper {

    @JvmStatic
    fun playRecord(context: Activity, bean: UnifiedBridgeModel.RNRecordBean) {
        val bundle = Bundle()
        bundle.putSerializable("DATA_RECORD", bean)
        (MyRouter.getInstance()?.getProvider("/record/play_activity") as StartActivityServiceImpl?)?.startActivity(context, bundle)
    }

    @JvmStatic
    fun startRecord(context: Activity) {
        (MyRouter.getInstance()?.getProvider("/record/record_activity") as StartActivityServiceImpl?)?.startActivity(context, null)
    }
}
