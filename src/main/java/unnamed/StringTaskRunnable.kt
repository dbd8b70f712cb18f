package unnamed

import com.garteria.PLog
import com.garteria.logger.LogUtil
import com.facebook.appevents.UserDataStore
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.reyun.solar.engine.SolarEngineManager
import cybemex.project.common.GlobalService
import cybemex.project.common.engine.GlobalSocketEngine
import cybemex.project.voice.msg.RoomTempManager

/**
 * Runs one action on a pair of strings, chosen by caseId. What firstText and secondText mean
 * depends on the case.
 */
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
                // The logged line has the form "first : second".
                LogUtil.debug(ObfuscationFreeHelpers.concatThreeStrings(firstText, " : ", secondText))
            }

            2 -> {
                PLog.enabled
                LogUtil.info(ObfuscationFreeHelpers.concatThreeStrings(firstText, " : ", secondText))
            }

            3 -> {
                PLog.enabled
                // Unlike the other log cases, the two strings are passed separately and are not
                // joined with " : ".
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
                // firstText is passed twice, as both the first and the third argument.
                RoomTempManager.getDaoHelper()?.removeTempMsg(firstText, secondText, firstText)
            }

            8 -> {
                RoomTempManager.getDaoHelper()?.clearAllReadCount(firstText, secondText)
            }

            9 -> {
                SolarEngineManager.h0(firstText, secondText)
            }

            10 -> {
                ViewOnClickListener.e
                ViewOnClickListener.Companion.c(firstText, secondText, FloatArray(0))
            }

            else -> {
                val userDataStore = UserDataStore
                // The store is written only when CrashShieldHandler.b returns false. Any throwable
                // inside goes to CrashShieldHandler.a instead of escaping run().
                if (!CrashShieldHandler.isObjectCrashing(UserDataStore::class.java)) {
                    try {
                        // UserDataStore.b() runs first whenever c is false, before b is edited.
                        if (!UserDataStore.c.get()) {
                            UserDataStore.b()
                        }
                        UserDataStore.b.edit().putString(firstText, secondText).apply()
                    } catch (throwable: Throwable) {
                        CrashShieldHandler.handleThrowable(throwable, UserDataStore::class.java)
                    }
                }
            }
        }
    }
}
