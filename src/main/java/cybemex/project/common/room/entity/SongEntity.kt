/*
 * Maps one row of t_song: persisted columns hold the song's owner, playlist, metadata, URLs and
 * download progress and state, while @Ignore fields live only in memory and are never written. Two
 * display helpers format the stored duration and size, and the refresh methods copy changing
 * fields from another instance onto this one.
 */
package cybemex.project.common.room.entity

import android.text.format.Formatter
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.garteria.Environment
import com.garteria.FileToolKit
import cybemex.project.music.musiccompany.concrete.MusicState

@Entity(tableName = "t_song")
open class SongEntity {
    /**
     * Stays null until a row is inserted and read back; binding null lets the database
     * autogenerate it.
     */
    @ColumnInfo
    @PrimaryKey(autoGenerate = true)
    var info_id: Int? = null

    @ColumnInfo
    var user_id: String = ""

    var plist_id: Int = 0

    var t_id: String = ""

    var author_name: String = ""

    var song_name: String = ""

    var timelength: Int = 0

    @Ignore
    var create_time: Long = 0

    var filesize: Long = 0

    var img: String = ""

    var play_url: String = ""

    var lyric_url: String = ""

    var progress: Int = 0

    @Ignore
    var isChecked: Boolean = false


    @Ignore
    var id: String = ""


    @Ignore
    var bitrate: Int = 128

    @Ignore
    var music_type: String = ""

    @Ignore
    var lyrics: String = ""

    @Ignore
    var localPath: String = ""

    @Ignore
    var speed: String = ""

    var state: Int = MusicState.stateDownNon

    @Ignore
    var local_id: String = ""


    @Ignore
    var extraData1: String = ""

    @Ignore
    var extraData2: String = ""

    @Ignore
    var is_storage: Boolean = false

    @Ignore
    var user_name: String = ""


    var song_type: Int = -1

    /**
     * The only nullable String column, so callers may store null as well as the empty default.
     */
    var hash: String? = ""

    var song_id: String = ""

    @Ignore
    var uniqueId: String = ""

    var music_id: String = ""

    var lyrics_type: String = ""

    fun getFormatTime(): String? {
        return FileToolKit.formatDuration(this.timelength)
    }

    val sizeDes: String?
        get() {
            // Formats the byte count in filesize into a short readable size string using the
            // application context from Environment.
            return Formatter.formatFileSize(
                Environment.app,
                this.filesize
            )
        }

    constructor()

    constructor(
        user_id: String, plist_id: Int, t_id: String, author_name: String, song_name: String, timelength: Int,
        filesize: Long, img: String, play_url: String, lyric_url: String, progress: Int, state: Int,
        song_type: Int, hash: String, song_id: String, music_id: String, lyrics_type: String
    ) {
        this.user_id = user_id
        this.plist_id = plist_id
        this.t_id = t_id
        this.author_name = author_name
        this.song_name = song_name
        this.timelength = timelength
        this.filesize = filesize
        this.img = img
        this.play_url = play_url
        this.lyric_url = lyric_url
        this.progress = progress
        this.state = state
        this.song_type = song_type
        this.hash = hash
        this.song_id = song_id
        this.music_id = music_id
        this.lyrics_type = lyrics_type
    }

    /**
     * Copies only state, progress, song_name and song_type; ids, URLs and the ignored fields are
     * left untouched.
     */
    fun refreshState(musicEntity: SongEntity) {
        this.state = musicEntity.state
        this.progress = musicEntity.progress
        this.song_name = musicEntity.song_name
        this.song_type = musicEntity.song_type
    }

    /**
     * Same as refreshState but keeps this instance's own song_type.
     */
    fun refreshStateNoType(musicEntity: SongEntity) {
        this.state = musicEntity.state
        this.progress = musicEntity.progress
        this.song_name = musicEntity.song_name
    }

}
