package cybemex.project.music.musiccompany.concrete

interface MusicState {
    /**
     * Codes fall in three ranges: downloads from 0x100000, playback from 0x200000, uploads from
     * 0x300000. A value from one group never equals one from another. Callers read them only
     * through the getters below, as functions (getStateDownWait()) or as properties
     * (stateDownWait).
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
        @JvmStatic
        fun getTypeBackground() = TYPE_BACKGROUND
        @get:JvmName("typeBackground")
        val typeBackground get() = TYPE_BACKGROUND
        @JvmStatic
        fun getStateDownNon() = STATE_DOWN_NON
        @get:JvmName("stateDownNon")
        val stateDownNon get() = STATE_DOWN_NON
        @JvmStatic
        fun getStatePlayPause() = STATE_PLAY_PAUSE
        @get:JvmName("statePlayPause")
        val statePlayPause get() = STATE_PLAY_PAUSE
        @JvmStatic
        fun getStatePlayStop() = STATE_PLAY_STOP
        /** The state of the song that is playing now. */
        @JvmStatic
        fun playingState() = STATE_PLAY_ING
        @get:JvmName("statePlayStop")
        val statePlayStop get() = STATE_PLAY_STOP
        @JvmStatic
        fun getStateDownIng() = STATE_DOWN_ING
        @get:JvmName("stateDownIng")
        val stateDownIng get() = STATE_DOWN_ING
        @JvmStatic
        fun getStateDownFinish() = STATE_DOWN_FINISH
        @get:JvmName("stateDownFinish")
        val stateDownFinish get() = STATE_DOWN_FINISH
        @JvmStatic
        fun getStateDownPause() = STATE_DOWN_PAUSE
        @get:JvmName("stateDownPause")
        val stateDownPause get() = STATE_DOWN_PAUSE
        @JvmStatic
        fun getStateDownFailed() = STATE_DOWN_FAILED
        @get:JvmName("stateDownFailed")
        val stateDownFailed get() = STATE_DOWN_FAILED
        @JvmStatic
        fun getStateDownWait() = STATE_DOWN_WAIT
        @get:JvmName("stateDownWait")
        val stateDownWait get() = STATE_DOWN_WAIT
        @JvmStatic
        fun getStateUploadFinish() = STATE_UPLOAD_FINISH
        @get:JvmName("stateUploadFinish")
        val stateUploadFinish get() = STATE_UPLOAD_FINISH
        @JvmStatic
        fun getStateUploadPause() = STATE_UPLOAD_PAUSE
        @get:JvmName("stateUploadPause")
        val stateUploadPause get() = STATE_UPLOAD_PAUSE
        @JvmStatic
        fun getStateUploadFailed() = STATE_UPLOAD_FAILED
        @get:JvmName("stateUploadFailed")
        val stateUploadFailed get() = STATE_UPLOAD_FAILED
        @JvmStatic
        fun getStateUploadWait() = STATE_UPLOAD_WAIT
        @get:JvmName("stateUploadWait")
        val stateUploadWait get() = STATE_UPLOAD_WAIT
        @JvmStatic
        fun getStateUploadIng() = STATE_UPLOAD_ING
        @get:JvmName("stateUploadIng")
        val stateUploadIng get() = STATE_UPLOAD_ING
        @JvmStatic
        fun getStateUploadSaved() = STATE_UPLOAD_SAVED
        @get:JvmName("stateUploadSaved")
        val stateUploadSaved get() = STATE_UPLOAD_SAVED
        @JvmStatic
        fun getStateUploadNon() = STATE_UPLOAD_NON
        @get:JvmName("stateUploadNon")
        val stateUploadNon get() = STATE_UPLOAD_NON
        @JvmStatic
        fun getStateDownRanked() = STATE_DOWN_RANKED
        @get:JvmName("stateDownRanked")
        val stateDownRanked get() = STATE_DOWN_RANKED
        @JvmStatic
        fun getStatePlayNon() = STATE_PLAY_NON
        @get:JvmName("statePlayNon")
        val statePlayNon get() = STATE_PLAY_NON
        @JvmStatic
        fun getStatePlayIng() = STATE_PLAY_ING
        @get:JvmName("statePlayIng")
        val statePlayIng get() = STATE_PLAY_ING
        @JvmStatic
        fun getStatePlayLoop() = STATE_PLAY_LOOP
        @get:JvmName("statePlayLoop")
        val statePlayLoop get() = STATE_PLAY_LOOP

        /** A recording saved on the device (the record dialog's save), which RN lists as status 0. */
        @JvmStatic
        fun getRecordedState() = STATE_UPLOAD_SAVED

        /** A song of the FM square list, which starts out not downloaded. */
        @JvmStatic
        fun getSquareAudioState() = STATE_DOWN_NON

        /** A song brought over from the music-info table into the local list: its file is there. */
        @JvmStatic
        fun getImportedState() = STATE_DOWN_FINISH

        /**
         * The state every stored song is put back to when the music tables are initialised: its
         * file is there and nothing plays or transfers.
         */
        @JvmStatic
        fun initialState() = STATE_DOWN_FINISH

        /**
         * The music_type of the rows that delete(id) may remove.
         */
        @JvmStatic
        fun deletableType() = TYPE_BACKGROUND
    }
}
