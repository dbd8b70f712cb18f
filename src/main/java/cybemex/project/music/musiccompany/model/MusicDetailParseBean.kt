/*
 * Wraps one MusicDataEntity with a code and message; data defaults to an empty entity rather than
 * null.
 */
package cybemex.project.music.musiccompany.model

import com.mirezo.action.Keepable

import java.io.Serializable

import cybemex.project.music.daoentity.MusicDataEntity

class MusicDetailParseBean : Keepable, Serializable {

    var code: Int = 0
    var message: String = ""
    var data: MusicDataEntity = MusicDataEntity()

}
