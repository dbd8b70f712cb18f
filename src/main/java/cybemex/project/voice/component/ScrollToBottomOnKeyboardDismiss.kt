/*
 * Scrolls the message adapter to its end; nothing happens while adapter is null.
 */
package cybemex.project.voice.component

fun VoiceMainViewNew2.scrollToBottomOnKeyboardDismiss(){
    this.adapter?.toBottom()
}
