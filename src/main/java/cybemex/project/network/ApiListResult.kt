package cybemex.project.network

import com.mirezo.action.Keepable

/**
 * One page of a list: datas holds it, total counts the whole list, skip and limit place the page.
 */
class ApiListResult<T> : Keepable {
    var datas: List<T>? = null
    var total: Int = 0
    var skip: Int = 0
    var limit: Int = 0
}
