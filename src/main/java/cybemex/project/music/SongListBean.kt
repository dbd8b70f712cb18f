/*
 * A serializable response holder. code and message wrap a Data page whose docs hold SongEntityNew
 * items alongside count, offset and total paging values.
 */
package cybemex.project.music

import com.mirezo.action.Keepable
import cybemex.project.common.room.entity.SongEntityNew
import java.io.Serializable

class SongListBean : Keepable, Serializable {
    var code: Int = 0
    var message: String = ""
    var data: Data = Data()

    class Data : Serializable, Keepable {
        var count: Int = 0
        var lit: Int = 0
        var offset: Int = 0
        var total: Int = 0
        var docs: ArrayList<SongEntityNew> = arrayListOf()
    }
}
