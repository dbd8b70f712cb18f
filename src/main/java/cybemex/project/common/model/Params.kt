/*
 * Holds one height value, which ResetShopBean carries as its params.
 */
package cybemex.project.common.model

import com.mirezo.action.Keepable

class Params(val height: Int) : Keepable
