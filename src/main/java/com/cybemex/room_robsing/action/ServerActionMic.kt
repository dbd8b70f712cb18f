package com.cybemex.room_robsing.action

import cybemex.project.common.model.action.ServerActionContainsPosition

/**
 * "mic": the microphone of the seat at position changes.
 */
class ServerActionMic : ServerActionContainsPosition()
