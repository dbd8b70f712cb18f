/*
 * Supplies do-nothing defaults for music state and progress callbacks, so a subclass overrides
 * only the transitions it handles and inherits empty bodies for the rest.
 */
package cybemex.project.music.musiccompany.component

import cybemex.project.music.daoentity.MusicDataEntity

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

    open fun switchToDownLoading() {

    }

    open fun switchToDownLoaded() {

    }

    open fun switchToDownFailed() {

    }

    open fun switchToDownPause() {

    }

    open fun switchToOrder() {

    }

    open fun switchProgress(progress: Int) {

    }

    /**
     * Makes item the current music and returns this switcher, so calls can be chained.
     */
    open fun switchMusic(item: MusicDataEntity): MusicStateSwitcher {
        // The base version ignores item and hands back the same instance, so a caller can chain
        // another switch call on it.
        return this
    }

    open fun refresh(musicDataEntity: MusicDataEntity, position: Int) {

    }


}
