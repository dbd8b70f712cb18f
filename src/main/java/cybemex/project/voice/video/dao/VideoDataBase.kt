/*
 * Room database with one entity, VideoSheetStateEntity, at version 1, exposing its DAO and a
 * volatile companion slot for a shared instance.
 */
package cybemex.project.voice.video.dao

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [VideoSheetStateEntity::class], version = 1, exportSchema = false)
abstract class VideoDataBase : RoomDatabase() {
    companion object {
        @JvmField
        @Volatile
        var instance: VideoDataBase? = null
    }

    abstract fun videoSheetStateDao(): VideoSheetStateDao
}
