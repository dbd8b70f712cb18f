package cybemex.project.online

import cybemex.project.online.bean.ApplySeatUserBean

/**
 * 负责 列表的观察
 * */
class DataPositionObserver<T>(val dataList: List<*>) {

    val observers: ArrayList<InnerObserver<T>> = arrayListOf()

    /**
     * Callbacks for list changes. Only the add and remove callbacks carry the affected applicant.
     */
    interface InnerObserver<T> {
        fun onApplyAdded(applySeatUser: ApplySeatUserBean)
        fun onApplyRemoved(applySeatUser: ApplySeatUserBean)
        fun onClear()
        fun onUpdated()
    }

}
