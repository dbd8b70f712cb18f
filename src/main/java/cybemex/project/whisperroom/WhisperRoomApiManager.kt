package cybemex.project.whisperroom

class WhisperRoomApiManager
