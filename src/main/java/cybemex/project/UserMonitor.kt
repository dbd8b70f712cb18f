/*
 * Read-only status queries about the current user and room, plus one setter for pet data. Session
 * checks read GlobalUserState, and room-mode checks read gameType from MainApplication's room
 * socket engine. Mode checks compare gameType with fixed strings using TextUtils.equals, so a
 * missing engine or mode gives false. The active flag is set from outside and forces isInGame to
 * true. Pet info is read from, and written to, VoiceRoomDataSourceManager.
 */
package cybemex.project

import android.text.TextUtils

import com.nornedex.GlobalUserState

import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper

object UserMonitor {

    /**
     * Setting this to true makes isInGame true even when the engine reports no game type.
     */
    @JvmField
    var active = false

    @JvmStatic
    fun isInGame(): Boolean {
        val engine = MainApplication.instance?.roomSocketEngine?.socketEngine
        val mode = engine?.gameType
        // Without active, a null or blank gameType gives false; any other value, including fm or
        // audio, gives true.
        return active || !(mode == null || mode.isBlank())
    }

    @JvmStatic
    fun isCurrentUser(userId: String?): Boolean {
        // TextUtils.equals returns true when both values are null, so a null userId matches when
        // the session has no user id.
        return TextUtils.equals(
            userId,
            GlobalUserState.getGlobalState().userId
        )
    }

    /** Signed in: the session holds a token. */
    @JvmStatic
    fun isLoggedIn(): Boolean = !TextUtils.isEmpty(GlobalUserState.getGlobalState().token)

    /** A user is set in the session, so its own data can be built. */
    @JvmStatic
    fun isEnabled(): Boolean = !TextUtils.isEmpty(GlobalUserState.getGlobalState().userId)

    @JvmStatic
    fun isAvalon(): Boolean {
        val engine = MainApplication.instance.roomSocketEngine?.socketEngine
        val mode = engine?.gameType
        return TextUtils.equals(
            mode,
            "avalon"
        )
    }

    @JvmStatic
    fun isHigMatchRocket(): Boolean {
        val engine = MainApplication.instance.roomSocketEngine?.socketEngine
        val mode = engine?.gameType
        return TextUtils.equals(mode, "hig_match_rocket")
    }

    @JvmStatic
    fun isWerewolf(): Boolean {
        val engine = MainApplication.instance.roomSocketEngine?.socketEngine
        val mode = engine?.gameType
        return TextUtils.equals(
            mode,
            "werewolf"
        )
    }

    @JvmStatic
    fun isPairWaiting(): Boolean {
        val engine = MainApplication.instance.roomSocketEngine?.socketEngine
        val mode = engine?.gameType
        // Any mode other than "pair" means the user is not waiting.
        if (!TextUtils.equals(
                mode,
                "pair"
            )
        ) {
            return false
        }
        // sharePair false means waiting. A null engine sets result to true, so the method returns
        // false.
        val socketEngine = MainApplication.instance.roomSocketEngine?.socketEngine
        var result: Boolean
        if (socketEngine != null) {
            // sharePair is read under the engine's lock.
            synchronized(socketEngine.lock) {
                result = socketEngine.sharePair
            }
        } else {
            result = true
        }
        return !result
    }

    @JvmStatic
    fun isFmOrAudio(): Boolean {
        return isFm() || isAudio()
    }

    @JvmStatic
    fun isFm(): Boolean {
        val engine = MainApplication.instance.roomSocketEngine?.socketEngine
        val mode = engine?.gameType
        return TextUtils.equals(
            mode,
            "fm"
        )
    }

    @JvmStatic
    fun isAudio(): Boolean {
        val engine = MainApplication.instance.roomSocketEngine?.socketEngine
        val mode = engine?.gameType
        return TextUtils.equals(
            mode,
            "audio"
        )
    }

    /**
     * This is an alias of isFm, with identical results.
     */
    @JvmStatic
    fun isInFmRoom(): Boolean = isFm()

    /** In a voice room, fm or audio. */
    @JvmStatic
    fun isInRoom(): Boolean = isFmOrAudio()

    /** In a voice room and on its master seat. */
    @JvmStatic
    fun isRoomHost(): Boolean = isFmOrAudio() && PositionHelper.isMaster()

    /**
     * The pet the user keeps in the room, as the room data holds it.
     */
    @JvmStatic
    fun getPetInfo(): PetInfoEntity? = VoiceRoomDataSourceManager.getInstance().petInfo

    @JvmStatic
    fun updatePetInfo(petInfo: PetInfoEntity?) {
        // This is the only write in this object; it replaces the room's pet info, and null is
        // passed through unchanged.
        VoiceRoomDataSourceManager.getInstance().setPetInfo(petInfo)
    }
}
