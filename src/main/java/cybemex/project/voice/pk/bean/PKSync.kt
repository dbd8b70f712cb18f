/*
 * Wraps the PK info in a single nullable pk field.
 */
package cybemex.project.voice.pk.bean

import com.mirezo.action.Keepable

class PKSync : Keepable {
    var pk: PKInfo? = null      //进行中的pk信息
}
