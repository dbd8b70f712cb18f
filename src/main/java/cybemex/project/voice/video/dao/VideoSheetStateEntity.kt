package cybemex.project.voice.video.dao

import androidx.room.Entity

@Entity
class VideoSheetStateEntity(user_id: String, subcategories_title: String, update_time: String) {
  /**
   * rowId stays null until set after construction. The DAO fills it from `_id`.
   */
  @kotlin.jvm.JvmField
  public var rowId: Int? = null

  @kotlin.jvm.JvmField
  public val userId: String

  @kotlin.jvm.JvmField
  public val subcategoriesTitle: String

  @kotlin.jvm.JvmField
  public val updateTime: String

  init {
    this.userId = user_id
    this.subcategoriesTitle = subcategories_title
    this.updateTime = update_time
  }
}
