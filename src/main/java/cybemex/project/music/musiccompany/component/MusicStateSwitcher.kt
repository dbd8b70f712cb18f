package cybemex.project.music.musiccompany.component

/**
 * Every transition is a no-op by default, so a subclass overrides only the states it reacts to.
 */
abstract class MusicStateSwitcher {
    open fun switchToNon() {

    }

    open fun switchToPlayLoop() {

    }

    open fun switchToPlayPause() {

    }

    open fun switchToPlayStop() {

    }

    open fun switchToPlaying() {

    }


}
