/*
 * Implements SongDao on top of the generated database, routing every call through Room's
 * performSuspending or performBlocking, whose two flags mean read-only and in-transaction. Inserts
 * use a hand-bound adapter. The other operations hand their SQL work to action objects built from
 * the call arguments, and the untyped result is cast to the declared return type. Writes run
 * writable inside a transaction, while the two playlist listings run read-only with no
 * transaction.
 */
package cybemex.project.common.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import cybemex.project.common.room.database.SongDataBase_Impl
import cybemex.project.common.room.entity.SongEntity
import unnamed.PlaylistDbAction
import unnamed.SongSheetDbAction
import unnamed.SongStateUpdater

@Suppress("ALL")
public class SongDao_Impl(
    @JvmField val __db: SongDataBase_Impl
) : SongDao {
    @JvmField
    val __insertAdapterOfSongEntity: EntityInsertAdapter<SongEntity> = object : EntityInsertAdapter<SongEntity>() {
        // Column order here fixes the bind indexes below, from 1 for info_id through 18 for
        // lyrics_type. OR ABORT makes a constraint clash fail the statement instead of replacing
        // the row.
        protected override fun createQuery(): String = "INSERT OR ABORT INTO `t_song` (`info_id`,`user_id`,`plist_id`,`t_id`,`author_name`,`song_name`,`timelength`,`filesize`,`img`,`play_url`,`lyric_url`,`progress`,`state`,`song_type`,`hash`,`song_id`,`music_id`,`lyrics_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: SongEntity) {
            if (entity.info_id == null) {
                statement.bindNull(1)
            } else {
                statement.bindLong(1, entity.info_id!!.toLong())
            }
            if (entity.user_id == null) {
                statement.bindNull(2)
            } else {
                statement.bindText(2, entity.user_id)
            }
            // Non-null numeric columns are bound directly, and Int values are widened to Long for
            // bindLong.
            statement.bindLong(3, entity.plist_id.toLong())
            if (entity.t_id == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, entity.t_id)
            }
            if (entity.author_name == null) {
                statement.bindNull(5)
            } else {
                statement.bindText(5, entity.author_name)
            }
            if (entity.song_name == null) {
                statement.bindNull(6)
            } else {
                statement.bindText(6, entity.song_name)
            }
            statement.bindLong(7, entity.timelength.toLong())
            statement.bindLong(8, entity.filesize)
            if (entity.img == null) {
                statement.bindNull(9)
            } else {
                statement.bindText(9, entity.img)
            }
            if (entity.play_url == null) {
                statement.bindNull(10)
            } else {
                statement.bindText(10, entity.play_url)
            }
            if (entity.lyric_url == null) {
                statement.bindNull(11)
            } else {
                statement.bindText(11, entity.lyric_url)
            }
            statement.bindLong(12, entity.progress.toLong())
            statement.bindLong(13, entity.state.toLong())
            statement.bindLong(14, entity.song_type.toLong())
            if (entity.hash == null) {
                statement.bindNull(15)
            } else {
                statement.bindText(15, entity.hash!!)
            }
            if (entity.song_id == null) {
                statement.bindNull(16)
            } else {
                statement.bindText(16, entity.song_id)
            }
            if (entity.music_id == null) {
                statement.bindNull(17)
            } else {
                statement.bindText(17, entity.music_id)
            }
            if (entity.lyrics_type == null) {
                statement.bindNull(18)
            } else {
                statement.bindText(18, entity.lyrics_type)
            }
        }
    }

    /**
     * Every song in the list is inserted on one connection inside a single transaction, so a row
     * that aborts rolls back the whole batch; an empty list writes nothing.
     */
    public override suspend fun insertSongs(songs: List<SongEntity>): Unit = performSuspending(__db, false, true, object : Function1<SQLiteConnection, Unit> {
        public override fun invoke(_connection: SQLiteConnection): Unit {
            __insertAdapterOfSongEntity.insert(_connection, songs)
        }
    })

    public override suspend fun deleteSongsByPlist(plistId: Int, userId: String): Int {
        // PlaylistDbAction is built with a different last argument by each caller: 1 here, 0 and 2
        // for the two listings, and 3 and 4 in the sheet-state DAO.
        return performSuspending(__db, false, true, PlaylistDbAction(userId, plistId, 1)) as Int
    }

    public override suspend fun updateSong(userId: String, state: Int, musicId: String): Int {
        return performSuspending(__db, false, true, SongSheetDbAction(userId, state, musicId)) as Int
    }

    public override fun getSongsByPlist(plistId: Int, userId: String): List<SongEntity> {
        // Blocks the calling thread until the read-only query finishes.
        return performBlocking(__db, true, false, PlaylistDbAction(userId, plistId, 0)) as List<SongEntity>
    }

    public override suspend fun querySongs(plistId: Int, userId: String): List<SongEntity> {
        return performSuspending(__db, true, false, PlaylistDbAction(userId, plistId, 2)) as List<SongEntity>
    }

    public override fun countSongs(state: Int, progress: Int, userId: String, musicId: String): Int? {
        // Runs blocking, writable and inside a transaction, like the suspend writes; the cast to
        // Int? passes a null result on to the caller.
        return performBlocking(__db, false, true, SongStateUpdater(state, progress, userId, musicId)) as Int?
    }
}
