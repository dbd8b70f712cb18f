package cybemex.project.voice.privateroom

class PrivateRoomTools
