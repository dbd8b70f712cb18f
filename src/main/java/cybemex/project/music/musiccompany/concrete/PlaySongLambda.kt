/*
 * Starts the manager's player displayer, doing nothing when it is null.
 */
package cybemex.project.music.musiccompany.concrete

class PlaySongLambda(val manager: MusicManager) {
    operator fun invoke() {
        manager.musicPlayerDisplayer?.start()
    }
}
