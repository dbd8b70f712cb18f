package cybemex.project.voice.privateroom

class PrivateRoomTools {
    companion object {
        /** Pictures sent in a room are cropped to this size, as in the private room. */
        fun getPickImageWidth(): Int = PrivateRoomTextUtils.PrivateRoomConfig.getPickImageWidth()

        fun getPickImageHeight(): Int = PrivateRoomTextUtils.PrivateRoomConfig.getPickImageHeight()
    }
}
