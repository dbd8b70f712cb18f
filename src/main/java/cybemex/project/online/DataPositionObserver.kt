package cybemex.project.online

import cybemex.project.online.bean.ApplySeatUserBean

/**
 * 负责 列表的观察
 * */
class DataPositionObserver<T>(val dataList: MutableList<T>) {

    val observers: ArrayList<InnerObserver<*>> = arrayListOf()

    /**
     * Callbacks for list changes. Only the add and remove callbacks carry the affected applicant.
     */
    abstract class InnerObserver<T> {
        abstract fun onApplyAdded(applySeatUser: ApplySeatUserBean)
        abstract fun onApplyRemoved(applySeatUser: ApplySeatUserBean)
        abstract fun onClear()
        abstract fun onUpdated()
    }

    /** Registering the same observer twice has no effect. */
    fun addInnerObserver(observer: InnerObserver<*>) {
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    fun removeInnerObserver(observer: InnerObserver<*>) {
        observers.remove(observer)
    }

    /** Called after an applicant was added to dataList. */
    fun notifyAdded(applySeatUser: ApplySeatUserBean) {
        ArrayList(observers).forEach { it.onApplyAdded(applySeatUser) }
    }

    /** Called after an applicant was removed from dataList. */
    fun notifyRemoved(applySeatUser: ApplySeatUserBean) {
        ArrayList(observers).forEach { it.onApplyRemoved(applySeatUser) }
    }

    /** Called after dataList was refilled or cleared as a whole. */
    fun notifyUpdated() {
        ArrayList(observers).forEach { it.onUpdated() }
    }

}
