package cybemex.project.voice.privateroom.model

/**
 * A room tag the settings screen offers: its text and its colour (with or without '#'), and
 * whether it is the one picked.
 */
class PrivateRoomTagItem(var color: String, var text: String) {
    var selected = false
}
