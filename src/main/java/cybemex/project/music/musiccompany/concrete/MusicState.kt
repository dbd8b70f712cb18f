package cybemex.project.music.musiccompany.concrete

interface MusicState {
    /**
     * Codes fall in three ranges: downloads from 0x100000, playback from 0x200000, uploads from
     * 0x300000. A value from one group never equals one from another. Callers read them only
     * through the getters below.
     */
    companion object {
        private val TYPE_BACKGROUND = "background"
        private val STATE_DOWN_ING = 0x100000;
        private val STATE_DOWN_PAUSE = 0x100000 + 1;
        val STATE_DOWN_FINISH = 0x100000 + 2;
        private val STATE_DOWN_FAILED = 0x100000 + 3;
        private val STATE_DOWN_WAIT = 0x100000 + 4
        /**
         * The NON states sit at offset 0x11 (17), clear of the 0..6 offsets used in their group,
         * e.g. 0x100000 + 0x11 = 0x100011.
         */
        private val STATE_DOWN_NON = 0x100000 + 0x11
        /**
         * Offset 6; offset 5 is unused in the download range.
         */
        private val STATE_DOWN_RANKED = 0x100000 + 6
        private val STATE_PLAY_NON = 0x200000
        private val STATE_PLAY_ING = 0x200000 + 1
        private val STATE_PLAY_PAUSE = 0x200000 + 2
        private val STATE_PLAY_STOP = 0x200000 + 3
        private val STATE_PLAY_LOOP = 0x200000 + 4
        private val STATE_UPLOAD_ING = 0x300000
        private val STATE_UPLOAD_PAUSE = 0x300000 + 1
        private val STATE_UPLOAD_FINISH = 0x300000 + 2
        private val STATE_UPLOAD_FAILED = 0x300000 + 3
        private val STATE_UPLOAD_WAIT = 0x300000 + 4
        private val STATE_UPLOAD_SAVED = 0x300000 + 5
        private val STATE_UPLOAD_DELETE = 0x300000 + 6
        private val STATE_UPLOAD_NON = 0x300000 + 0x11
        fun getTypeBackground() = TYPE_BACKGROUND
        fun getStateDownNon() = STATE_DOWN_NON
        fun getStatePlayPause() = STATE_PLAY_PAUSE
        fun getStatePlayStop() = STATE_PLAY_STOP
        fun getStateDownIng() = STATE_DOWN_ING
        fun getStateDownFinish() = STATE_DOWN_FINISH
        fun getStateDownPause() = STATE_DOWN_PAUSE
        fun getStateDownFailed() = STATE_DOWN_FAILED
        fun getStateDownWait() = STATE_DOWN_WAIT
        fun getStateUploadFinish() = STATE_UPLOAD_FINISH
        fun getStateUploadPause() = STATE_UPLOAD_PAUSE
        fun getStateUploadFailed() = STATE_UPLOAD_FAILED
        fun getStateUploadWait() = STATE_UPLOAD_WAIT
        fun getStateUploadIng() = STATE_UPLOAD_ING
        fun getStateUploadSaved() = STATE_UPLOAD_SAVED
        fun getStateUploadNon() = STATE_UPLOAD_NON
        fun getStateDownRanked() = STATE_DOWN_RANKED
        fun getStatePlayNon() = STATE_PLAY_NON
        fun getStatePlayIng() = STATE_PLAY_ING
        fun getStatePlayLoop() = STATE_PLAY_LOOP
    }
}
