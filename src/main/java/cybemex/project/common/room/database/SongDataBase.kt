/*
 * Provides one shared Room database stored as room_song.db, with a migration from schema version 1
 * to 2. getDatabase builds the instance lazily under a class lock and caches it in the volatile
 * INSTANCE field, so later calls return the same object.
 */
package cybemex.project.common.room.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import cybemex.project.MainApplication
import cybemex.project.common.room.dao.SongDao
import cybemex.project.common.room.dao.SongSheetStateDao
import cybemex.project.common.room.entity.SongEntity

@Database(entities = [SongEntity::class], version = 2)
abstract class SongDataBase : RoomDatabase() {

    abstract fun songDao(): SongDao
    abstract fun songSheetStateDao(): SongSheetStateDao


    companion object {

        val migration1To2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing rows get lyrics_type set to 'default', which meets the NOT NULL
                // constraint without rewriting data.
                database.execSQL("ALTER TABLE t_song ADD COLUMN lyrics_type TEXT NOT NULL DEFAULT 'default'")
            }
        }
        @Volatile
        var INSTANCE: SongDataBase? = null

        fun getDatabase(context: MainApplication): SongDataBase? {
            if (INSTANCE == null) {
                synchronized(SongDataBase::class.java) {
                    // Checked again inside the lock so that two threads racing past the first
                    // check build only one database.
                    if (INSTANCE == null) {
                        INSTANCE = buildDatabase(context)
                    }
                }
            }

            return INSTANCE
        }

        private fun buildDatabase(context: Context): SongDataBase {
            return Room
                    .databaseBuilder(context.applicationContext, SongDataBase::class.java, "room_song.db")
                    .addMigrations(migration1To2)
                    .build()
        }
    }
}
