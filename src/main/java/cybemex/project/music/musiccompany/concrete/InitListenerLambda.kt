/*
 * Invokable wrapper that asks the displayer to run initBigChorus.
 */
package cybemex.project.music.musiccompany.concrete

class InitListenerLambda(val displayer: MusicPlayerDisplayer) {
    operator fun invoke() {
        displayer.initBigChorus()
    }
}
