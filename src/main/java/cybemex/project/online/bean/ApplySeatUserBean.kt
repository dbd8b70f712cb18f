/*
 * Holds one user's id, name, avatar and AvatarBox as non-null, mutable properties.
 */
package cybemex.project.online.bean

import com.nornedex.AvatarBox
import com.mirezo.action.Keepable

data class ApplySeatUserBean(
    var id: String,
    var name: String,
    var avatar: String,
    var avatar_box: AvatarBox
) : Keepable
