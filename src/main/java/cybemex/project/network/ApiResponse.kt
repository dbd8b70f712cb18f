package cybemex.project.network

import com.mirezo.action.Keepable

/**
 * The envelope of every answer of the API: code 1000 is success, message tells why not, data is
 * the answer itself.
 */
class ApiResponse<T> : Keepable {
    var code: Int = 0
    var message: String? = null
    var data: T? = null
}
