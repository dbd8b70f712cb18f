/*
 * Describes one image resource with a usability flag; equality is by reference, not fields.
 */
package cybemex.redpacket.model

import com.mirezo.action.Keepable

class Resouce(
        var image: String,
        var local: String,
        var resouce_type: String,
        var condition: String,
        var cover_type: String,
        var name: String,
        var canUse: Boolean
) : Keepable
