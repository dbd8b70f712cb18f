/*
 * Describes one row of t_video_sheet_state as a Room entity. Its text fields are fixed at
 * construction, and its key is filled in later.
 */
package cybemex.project.voice.video.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "t_video_sheet_state")
class VideoSheetStateEntity(user_id: String, subcategories_title: String, update_time: String) {
  /**
   * Stays null until the row is stored. A null key on insert lets SQLite assign the next id.
   */
  @kotlin.jvm.JvmField
  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "_id")
  public var rowId: Int? = null

  @kotlin.jvm.JvmField
  @ColumnInfo(name = "user_id")
  public val userId: String

  @kotlin.jvm.JvmField
  @ColumnInfo(name = "subcategories_title")
  public val subcategoriesTitle: String

  @kotlin.jvm.JvmField
  @ColumnInfo(name = "update_time")
  public val updateTime: String

  init {
    this.userId = user_id
    this.subcategoriesTitle = subcategories_title
    this.updateTime = update_time
  }
}
