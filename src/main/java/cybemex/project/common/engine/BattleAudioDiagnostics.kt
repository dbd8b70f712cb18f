/*
 * Logs audio routing diagnostics for one voice-room session while monitoring is on.
 * startMonitoring gets the AudioManager and registers a device-change callback on the main thread.
 * It also registers a broadcast receiver for SCO, headset, A2DP and ACL events. Each callback and
 * each logStage call writes one line: the stage text plus a snapshot of mode, speaker, SCO, A2DP,
 * communication device and outputs. stopMonitoring logs a last stage and unregisters whatever was
 * registered. Failures are caught and logged as stages instead of thrown.
 */
package cybemex.project.common.engine

import android.annotation.SuppressLint
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import com.garteria.PLog

import java.util.concurrent.atomic.AtomicLong

import cybemex.project.MainApplication


class BattleAudioDiagnostics(
        context: MainApplication,
        private val voiceRoomId: String,
        private val engineName: String
) {

    private val context: Context = context
    /**
     * Taken from the shared counter, so each instance in the process has its own id and lines from
     * overlapping sessions can be told apart.
     */
    private val sessionId = sessionCounter.incrementAndGet()
    private val receiver = AudioStateReceiver()
    private val devicesCallback = AudioDevicesCallback()

    /**
     * Read without the lock by logStage, which the callbacks call, and written under the lock;
     * volatile keeps those reads current.
     */
    @Volatile
    private var monitoring = false
    private var audioManager: AudioManager? = null
    private var receiverRegistered = false
    private var devicesCallbackRegistered = false

    fun logStage(stage: String) {
        if (!monitoring) {
            return
        }
        // The outer runCatching keeps logging from throwing to callers. The inner one turns a
        // snapshot failure into snapshot_error=<type>, so the stage line is still written.
        runCatching {
            val wallMs = System.currentTimeMillis()
            val elapsedMs = SystemClock.elapsedRealtime()
            val snapshot = runCatching {
                val audio = audioManager
                // Below API 31 there is no runtime BLUETOOTH_CONNECT grant, so the permission is
                // reported as true there.
                val hasBluetoothConnect = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                        context.checkSelfPermission(android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                // communicationDevice needs API 31; a null device is logged as none and a present
                // one as id:type.
                val communicationDevice = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    audio?.communicationDevice.let { device ->
                        if (device == null) "none" else "${device.id}:${device.type}"
                    }
                } else {
                    "unsupported"
                }
                "btPermission=$hasBluetoothConnect " +
                        "mode=${audio?.mode} " +
                        "speaker=${audio?.isSpeakerphoneOn} " +
                        "sco=${audio?.isBluetoothScoOn} " +
                        "a2dp=${audio?.isBluetoothA2dpOn} " +
                        "communication=$communicationDevice " +
                        "availableOutputs=${describeDevices(audio?.getDevices(AudioManager.GET_DEVICES_OUTPUTS) ?: emptyArray())}"
            }.getOrElse {
                "snapshot_error=${it.javaClass.simpleName}"
            }
            // snapshotMs is the time spent building the snapshot, measured from the same
            // elapsedRealtime reading.
            PLog.info(
                    "BattleAudioDiag",
                    "v=1 session=$sessionId voiceRoom=$voiceRoomId engine=$engineName wallMs=$wallMs elapsedMs=$elapsedMs " +
                            "snapshotMs=${SystemClock.elapsedRealtime() - elapsedMs} stage=$stage $snapshot"
            )
        }
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag", "MissingPermission")
    @Synchronized
    fun startMonitoring() {
        if (monitoring) {
            return
        }
        // Set before registering, so the failure logs below get past logStage's monitoring check.
        monitoring = true
        runCatching {
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            audioManager?.let {
                it.registerAudioDeviceCallback(devicesCallback, Handler(Looper.getMainLooper()))
                devicesCallbackRegistered = true
            }
        }.onFailure {
            logStage("devices_register_error type=${it.javaClass.simpleName}")
        }
        runCatching {
            val filter = IntentFilter().apply {
                addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
                addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
                addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            }
            // From API 33, registration names the receiver not exported; older versions use the
            // plain call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                @Suppress("DEPRECATION", "UnspecifiedRegisterReceiverFlag")
                context.registerReceiver(receiver, filter)
            }
            // Reached only when registerReceiver did not throw, so stopMonitoring unregisters only
            // a receiver that was registered.
            receiverRegistered = true
        }.onFailure {
            logStage("receiver_register_error type=${it.javaClass.simpleName}")
        }
        logStage("monitor_start receiver=$receiverRegistered devices=$devicesCallbackRegistered")
    }

    @Synchronized
    fun stopMonitoring() {
        if (!monitoring) {
            return
        }
        // Logged while monitoring is still true, since logStage returns early once it is false.
        logStage("monitor_stop")
        monitoring = false
        if (receiverRegistered) {
            runCatching { context.unregisterReceiver(receiver) }
            receiverRegistered = false
        }
        if (devicesCallbackRegistered) {
            runCatching { audioManager?.unregisterAudioDeviceCallback(devicesCallback) }
            devicesCallbackRegistered = false
        }
        // A later startMonitoring fetches the service again.
        audioManager = null
    }

    private inner class AudioStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            runCatching {
                // SCO updates carry their own state extras; every other registered action is read
                // with the BluetoothProfile keys.
                val (stateKey, previousKey) = when (intent.action) {
                    AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED -> AudioManager.EXTRA_SCO_AUDIO_STATE to
                            AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE
                    else -> BluetoothProfile.EXTRA_STATE to BluetoothProfile.EXTRA_PREVIOUS_STATE
                }
                // -1 marks an absent extra. sticky shows whether this delivery is a replayed
                // sticky broadcast rather than a new change.
                logStage(
                        "bluetooth action=${intent.action} " +
                                "state=${intent.getIntExtra(stateKey, -1)} " +
                                "previous=${intent.getIntExtra(previousKey, -1)} " +
                                "sticky=${isInitialStickyBroadcast}"
                )
            }.onFailure {
                logStage("broadcast_error type=${it.javaClass.simpleName}")
            }
        }
    }

    private inner class AudioDevicesCallback : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
            logStage("devices_added devices=${describeDevices(addedDevices)}")
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
            logStage("devices_removed devices=${describeDevices(removedDevices)}")
        }
    }

    companion object {
        /**
         * Shared by all instances, so session ids start at 1 and never repeat within the process.
         */
        private val sessionCounter = AtomicLong()

        /**
         * Joins id:type pairs with ", ". Ids 3 and 7 of type 2 give "3:2, 7:2", and an empty array
         * gives an empty string.
         */
        private fun describeDevices(devices: Array<out AudioDeviceInfo>): String {
            return runCatching {
                devices.joinToString { device ->
                    "${device.id}:${device.type}"
                }
            }.getOrElse {
                "unavailable:${it.javaClass.simpleName}"
            }
        }
    }
}
