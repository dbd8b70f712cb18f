/*
 * Implements SongSheetStateDao through Room's performSuspending, so every call suspends; writes
 * run writable in a transaction and the lookup runs read-only without one. Inserts bind entities
 * through a local adapter, while delete, update and lookup hand the SQL to action objects built
 * from the arguments.
 */
package cybemex.project.common.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import cybemex.project.common.room.database.SongDataBase_Impl
import cybemex.project.common.room.entity.SongSheetStateEntity
import unnamed.PlaylistDbAction
import unnamed.SongSheetDbAction

@Suppress("ALL")
public class SongSheetStateDao_Impl(
    @JvmField val __db: SongDataBase_Impl
) : SongSheetStateDao {
    @JvmField
    val __insertAdapterOfSongSheetStateEntity: EntityInsertAdapter<SongSheetStateEntity> = object : EntityInsertAdapter<SongSheetStateEntity>() {
        // Bind indexes follow this column list, and the entity's id property feeds the _id column.
        protected override fun createQuery(): String = "INSERT OR ABORT INTO `t_song_sheet_state` (`_id`,`user_id`,`plist_id`,`update_time`) VALUES (?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: SongSheetStateEntity) {
            // A null id binds NULL so the table generates the key.
            if (entity.id == null) {
                statement.bindNull(1)
            } else {
                statement.bindLong(1, entity.id!!.toLong())
            }
            if (entity.user_id == null) {
                statement.bindNull(2)
            } else {
                statement.bindText(2, entity.user_id)
            }
            statement.bindLong(3, entity.plist_id.toLong())
            if (entity.update_time == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, entity.update_time)
            }
        }
    }

    public override suspend fun insertSheetStates(entities: Array<out SongSheetStateEntity>?) {
        // The whole array goes in as one transaction; the adapter inserts nothing when the array
        // is null.
        performSuspending(__db, false, true, object : Function1<SQLiteConnection, Unit> {
            public override fun invoke(_connection: SQLiteConnection): Unit {
                __insertAdapterOfSongSheetStateEntity.insert(_connection, entities)
            }
        })
    }

    public override suspend fun deleteSheetState(plistId: Int, userId: String): Int {
        return performSuspending(__db, false, true, PlaylistDbAction(userId, plistId, 4)) as Int
    }

    public override suspend fun updateSheetState(updateTime: String, plistId: Int, userId: String) {
        // Any result of the action is discarded, since this method returns Unit; this
        // SongSheetDbAction constructor takes a String as its second argument, unlike the one
        // SongDao_Impl uses.
        performSuspending(__db, false, true, SongSheetDbAction(userId, updateTime, plistId))
    }

    public override suspend fun getSheetState(plistId: Int, userId: String): List<SongSheetStateEntity> {
        // This is a read-only suspend call with no transaction. The query gives the first
        // matching row or null, handed back as a list of at most one.
        return listOfNotNull(performSuspending(__db, true, false, PlaylistDbAction(userId, plistId, 3)) as SongSheetStateEntity?)
    }
}
