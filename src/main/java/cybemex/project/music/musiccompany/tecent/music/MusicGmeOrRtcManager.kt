/*
 * Declares what a music-accompaniment manager must offer: setting a key, starting as host or not,
 * pause and resume, mic and accompaniment volume, playback position, and leaving, restoring or
 * destroying the session.
 */
package cybemex.project.music.musiccompany.tecent.music

interface MusicGmeOrRtcManager {

    fun setKey(key : Int) : Boolean
    fun startFuckMusic(isHost : Boolean)
    fun exitGme(callBack: Runnable?)
    fun pause()
    fun resume()
    fun updateSong(path: String?)
    fun changeMicVolume(micVolume : Int)
    fun changeCompanyVolume(volume : Int)
    fun getCurrentPosition() : Long
    fun isSwitchLoopBack() : Boolean
    fun getManagerType() : String
    fun destroy()
    fun toRestore()
    fun leadLeave(uid: String?)
    fun tuningTone(step: Int)
    fun exitMusicCompany():Boolean
}
