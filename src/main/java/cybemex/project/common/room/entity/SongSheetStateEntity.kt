/*
 * Holds one t_song_sheet_state row; the three column values are fixed at construction, and only
 * the generated key can change.
 */
package cybemex.project.common.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 每个歌单的状态，用于标记更新时间
 */
@Entity(tableName = "t_song_sheet_state")
class SongSheetStateEntity(
    @JvmField
    val user_id: String,
    @JvmField
    val plist_id: Int,
    @JvmField
    val update_time: String
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    @JvmField
    var id: Int? = null
}
