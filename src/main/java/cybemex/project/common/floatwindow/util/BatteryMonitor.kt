/*
 * Reports battery drain over fixed intervals to a listener as text, using the battery charge
 * counter. start takes a baseline reading and begins a main-thread Handler loop. In that loop each
 * tick runs update and reschedules itself until stop removes every pending callback. update
 * reports the drop from the baseline in mAh and then replaces the baseline. While charging, when
 * the counter is unsupported, or when the counter rose, it reports a fixed text instead.
 */
package cybemex.project.common.floatwindow.util

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper

class BatteryMonitor(
    private val context: Context,
    private val listener: OnUpdateListener
) {
    interface OnUpdateListener {
        fun onUpdate(text: String)
    }

    private val handler = Handler(Looper.getMainLooper())

    // batteryManager 懒加载
    private val batteryManager by lazy {
        context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
    }

    private var lastCharge: Long? = null
    private var interval: Long = 30000

    // 读取失败时返回 null
    private fun getCharge(): Long? {
        return try {
            // The charge counter is in microampere-hours, and any exception here is treated as an
            // unsupported reading.
            batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
        } catch (e: Exception) {
            null
        }
    }

    private fun isCharging(): Boolean {
        // A null receiver only reads the last sticky battery broadcast, and a full status also
        // counts as charging.
        val status = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        return status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL
    }

    // 每隔 interval 刷新一次，并继续安排下一次
    private fun scheduleNext() {
        handler.postDelayed({
            update()
            scheduleNext()
        }, interval)
    }

    private fun update() {
        // 充电中时只刷新基线
        if (isCharging()) {
            // Keeping the baseline current while charging makes the first reading after unplugging
            // start from the charge at that moment.
            val charge = getCharge()
            if (charge != null) lastCharge = charge
            listener.onUpdate("耗电:充电中")
            return
        }

        val charge = getCharge()
        if (charge == null) {
            listener.onUpdate("耗电:不支持")
            return
        }

        val last = lastCharge
        if (last == null) {
            // 首次有效读数，记录基线
            lastCharge = charge
            listener.onUpdate("耗电:${interval / 1000}秒0mAh")
            return
        }

        // 差值为负时无意义，跳过本次并更新基线
        val diff = last - charge
        if (diff < 0) {
            lastCharge = charge
            listener.onUpdate("耗电:${interval / 1000}秒0mAh")
            return
        }

        // Microampere-hours become mAh here: a baseline of 2,500,000 and a reading of 2,480,000
        // give a diff of 20,000, shown as 20.00 mAh for the interval, which is 30 seconds at the
        // default 30000 ms.
        val usedMah = diff / 1000.0
        listener.onUpdate("耗电:${interval / 1000}秒${String.format("%.2f", usedMah)}mAh")
        lastCharge = charge
    }

    /**
     * If the first reading fails, no loop is scheduled and the monitor stays idle.
     */
    fun start(interval: Long = 30000L) {
        this.interval = interval
        val charge = getCharge()
        if (charge != null) {
            lastCharge = charge
            listener.onUpdate("耗电:${interval / 1000}秒0mAh")
            scheduleNext()
        } else {
            listener.onUpdate("耗电:不支持")
        }
    }

    fun stop() {
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        /** The batteryManager initializer and one scheduled step, as the dispatchers run them. */
        @JvmStatic
        fun batteryManagerOf(monitor: BatteryMonitor): BatteryManager =
            monitor.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager

        @JvmStatic
        fun runScheduledUpdate(monitor: BatteryMonitor) {
            monitor.update()
            monitor.scheduleNext()
        }
    }
}
