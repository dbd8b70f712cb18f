/*
 * Wraps a page of MusicDataEntity results with a code and message; the nested Data carries the
 * paging counters and the entries.
 */
package cybemex.project.music.musiccompany.model

import com.mirezo.action.Keepable

import java.io.Serializable
import java.util.ArrayList

import cybemex.project.music.daoentity.MusicDataEntity

class MusicStockParseBean : Keepable, Serializable {

    var code: Int = 0
    var message: String = ""
    var data: Data = Data()

    class Data : Serializable, Keepable {

        var total: Int = 0
        var skip: Int = 0
        var limit: Int = 0
        var offset: Int = 0
        // Starts empty, so an unfilled page reads as zero entries rather than null.
        var docs: ArrayList<MusicDataEntity> = ArrayList()
        var sort_time: Long = 0L
    }
}
