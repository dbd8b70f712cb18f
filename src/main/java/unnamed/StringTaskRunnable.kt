/*
 * A Runnable holding two strings and a case number; run() uses the pair for one action. It can
 * send a socket message, log at one of four levels, clear or record room data through the
 * RoomTempManager DAO, call SolarEngineManager, or run one of two Facebook SDK steps reached by
 * reflection. Any case number outside 0 to 10, including negative ones, takes the else branch,
 * which stores the pair as a key and value in UserDataStore's preferences. Reflection lookups that
 * find no matching field or method throw out of run(), except in the else branch, where the try
 * hands them to CrashShieldHandler.
 */
package unnamed

import android.content.SharedPreferences
import com.garteria.PLog
import com.garteria.logger.LogUtil
import com.facebook.appevents.UserDataStore
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.reyun.solar.engine.SolarEngineManager
import cybemex.project.common.GlobalService
import cybemex.project.common.engine.GlobalSocketEngine
import cybemex.project.voice.msg.RoomTempManager
import java.util.concurrent.atomic.AtomicBoolean

class StringTaskRunnable(
    val firstText: String,
    val secondText: String,
    val caseId: Int
) : Runnable {

    override fun run() {
        when (caseId) {
            0 -> {
                GlobalService.backgroundMusicMap
                GlobalSocketEngine.INSTANCE.sendMessage(firstText, secondText)
            }

            1 -> {
                PLog.enabled
                // Cases 1, 2 and 4 join the strings with " : ", so "room" and "joined" are logged
                // as "room : joined"; case 3 passes the two strings separately.
                LogUtil.debug(ObfuscationFreeHelpers.concatThreeStrings(firstText, " : ", secondText))
            }

            2 -> {
                PLog.enabled
                LogUtil.info(ObfuscationFreeHelpers.concatThreeStrings(firstText, " : ", secondText))
            }

            3 -> {
                PLog.enabled
                LogUtil.print(firstText, secondText)
            }

            4 -> {
                PLog.enabled
                LogUtil.error(ObfuscationFreeHelpers.concatThreeStrings(firstText, " : ", secondText))
            }

            5 -> {
                // getDaoHelper() may return null, and then each DAO call is skipped.
                // removeBlackListEntries still runs in that case.
                RoomTempManager.getDaoHelper()?.removeTempMsg(firstText, secondText)
                RoomTempManager.getDaoHelper()?.removeBlackList(firstText, secondText)
                RoomTempManager.removeBlackListEntries(firstText, secondText)
                RoomTempManager.getDaoHelper()?.removeRoomRecord(firstText, secondText)
            }

            6 -> {
                RoomTempManager.getDaoHelper()?.recordLeaveRoom(firstText, secondText)
            }

            7 -> {
                // Case 7 calls the three-argument removeTempMsg overload and passes firstText as
                // both its first and third argument.
                RoomTempManager.getDaoHelper()?.removeTempMsg(firstText, secondText, firstText)
            }

            8 -> {
                RoomTempManager.getDaoHelper()?.clearAllReadCount(firstText, secondText)
            }

            9 -> {
                SolarEngineManager.h0(firstText, secondText)
            }

            10 -> {
                val companion = ViewOnClickListener.Companion
                // The method is looked up by name and by the exact parameter types String, String,
                // FloatArray, then invoked on the companion object with an empty float array.
                sdkMethod(companion.javaClass, "processPredictedResult", String::class.java, String::class.java, FloatArray::class.java)
                    .invoke(companion, firstText, secondText, FloatArray(0))
            }

            else -> {
                // Reached for every case number that is not 0 through 10.
                val userDataStore = UserDataStore
                // The store is written only when CrashShieldHandler.isObjectCrashing returns false. Any
                // throwable inside goes to CrashShieldHandler.handleThrowable instead of escaping run().
                if (!CrashShieldHandler.isObjectCrashing(UserDataStore::class.java)) {
                    try {
                        // initAndWait() runs first whenever initialized is false, before the preferences are edited.
                        if (!(sdkField(UserDataStore::class.java, "initialized").get(null) as AtomicBoolean).get()) {
                            sdkMethod(UserDataStore::class.java, "initAndWait").invoke(userDataStore)
                        }
                        (sdkField(UserDataStore::class.java, "sharedPreferences").get(null) as SharedPreferences).edit().putString(firstText, secondText).apply()
                    } catch (throwable: Throwable) {
                        CrashShieldHandler.handleThrowable(throwable, UserDataStore::class.java)
                    }
                }
            }
        }
    }
}

/**
 * Kinds 10 and else are steps of the served Facebook SDK whose state and helpers it keeps private;
 * they reach them by name.
 */
private fun sdkField(owner: Class<*>, name: String): java.lang.reflect.Field =
    owner.getDeclaredField(name).apply { isAccessible = true }

/**
 * getDeclaredMethod finds methods declared on the owner class itself, whatever their visibility,
 * and setting isAccessible lets private ones be invoked. An unknown name or parameter list throws
 * NoSuchMethodException.
 */
private fun sdkMethod(owner: Class<*>, name: String, vararg types: Class<*>): java.lang.reflect.Method =
    owner.getDeclaredMethod(name, *types).apply { isAccessible = true }
