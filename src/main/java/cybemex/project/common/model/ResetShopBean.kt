/*
 * Wraps a Params object, so its height is the only data here.
 */
package cybemex.project.common.model

import com.mirezo.action.Keepable

class ResetShopBean(val params: Params) : Keepable {

}
