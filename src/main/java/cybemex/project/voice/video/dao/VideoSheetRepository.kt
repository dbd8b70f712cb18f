package cybemex.project.voice.video.dao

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

}
