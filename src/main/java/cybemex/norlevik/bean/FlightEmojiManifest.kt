/*
 * Wraps a mutable list of emoji entries that starts out empty.
 */
package cybemex.norlevik.bean

import com.mirezo.action.Keepable

import java.util.ArrayList

class FlightEmojiManifest : Keepable {
    val datas: MutableList<FlightEmojiBean> = ArrayList()
}
