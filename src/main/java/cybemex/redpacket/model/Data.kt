/*
 * Groups the resources of one cover by name, type and condition.
 */
package cybemex.redpacket.model

import com.mirezo.action.Keepable

class Data(
        var condition: String,
        var cover_type: String,
        var name: String,
        var resouces: MutableList<Resouce>
) : Keepable
