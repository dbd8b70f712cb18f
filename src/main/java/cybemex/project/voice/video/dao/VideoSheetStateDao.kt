package cybemex.project.voice.video.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface VideoSheetStateDao {

    /**
     * Not suspend, and the builder does not allow main-thread queries, so call it off the main
     * thread.
     */
    @Query("SELECT * FROM t_video_sheet_state")
    fun getAll(): List<VideoSheetStateEntity>

    /**
     * All rows of one call are inserted in one transaction. A conflicting row makes the insert fail
     * (OR ABORT).
     */
    @Insert
    suspend fun insert(vararg data: VideoSheetStateEntity)

    /**
     * Sets update_time on every row of this user id and subcategory.
     */
    @Query("UPDATE t_video_sheet_state SET update_time = :updateTime WHERE user_id = :userId AND subcategories_title = :subcategoriesTitle")
    suspend fun updateTime(userId: String, subcategoriesTitle: String, updateTime: String)

    /**
     * Filters on user_id (which holds the video's title key) only; the first row found, or null.
     */
    @Query("SELECT * FROM t_video_sheet_state WHERE user_id = :userId")
    suspend fun findByTitle(userId: String): VideoSheetStateEntity?

    @Query("SELECT * FROM t_video_sheet_state WHERE user_id = :title AND subcategories_title = :subcategoriesTitle")
    suspend fun findByTitleAndSubcategory(title: String, subcategoriesTitle: String): VideoSheetStateEntity?

    @Query("DELETE FROM t_video_sheet_state WHERE _id = :id")
    suspend fun deleteById(id: Int)

}
