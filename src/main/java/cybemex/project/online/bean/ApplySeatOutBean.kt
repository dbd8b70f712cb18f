/*
 * Wraps a nullable list of users waiting for a seat.
 */
package cybemex.project.online.bean

import com.mirezo.action.Keepable

data class ApplySeatOutBean(
    var wait_seat_list: List<ApplySeatUserBean>?
) : Keepable
