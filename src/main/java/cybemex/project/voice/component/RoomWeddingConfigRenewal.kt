/*
 * Renews the room wedding setup by calling the view's roomWeddingConfig.
 */
package cybemex.project.voice.component

fun VoiceMainViewNew2.roomWeddingConfigRenewal() {
    this.roomWeddingConfig()
}
