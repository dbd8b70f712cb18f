package cybemex.project.voice.video.dao

import kotlinx.coroutines.runBlocking

class VideoSheetRepository(val dao: VideoSheetStateDao?) {

    companion object {

        /**
         * Volatile so the unlocked null check in VideoRecordingModel sees a fully built
         * repository.
         */
        @Volatile
        @JvmField
        var instance: VideoSheetRepository? = null

        fun getInstance(): VideoSheetRepository? {
            return synchronized(this) { instance }
        }
    }

    /**
     * The saved row for this title key and subcategory, or null. Blocks the calling thread until
     * the query returns, so call it off the main thread.
     */
    fun getState(titleKey: String, subcategoriesTitle: String): VideoSheetStateEntity? {
        val d = dao ?: return null
        return runBlocking { d.findByTitleAndSubcategory(titleKey, subcategoriesTitle) }
    }

}
