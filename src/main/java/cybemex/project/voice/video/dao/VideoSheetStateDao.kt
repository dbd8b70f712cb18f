package cybemex.project.voice.video.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface VideoSheetStateDao {

    /**
     * Not suspend, and the builder does not allow main-thread queries, so call it off the main
     * thread.
     */
    @Query("select * from video_recording order by rowId desc")
    fun getAll(): List<VideoSheetStateEntity>

    /**
     * A conflicting row is replaced instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg song: VideoSheetStateEntity): LongArray?

    @Query("UPDATE video_recording SET update_time=:updateTime,subcategories_title=:subcategoriesTitle  WHERE title_key=:title")
    suspend fun updateTime(title: String?, subcategoriesTitle: String?, updateTime: String?): Int?

    @Query("select * from video_recording where title_key=:title")
    suspend fun findByTitle(title: String?): VideoSheetStateEntity?

    @Query("select * from video_recording where title_key=:title and subcategories_title=:subcategoriesTitle")
    suspend fun findByTitleAndSubcategory(title: String?, subcategoriesTitle: String?): VideoSheetStateEntity?

    @Query("DELETE from video_recording WHERE rowId=:id")
    suspend fun deleteById(id: Int): Int?

}
