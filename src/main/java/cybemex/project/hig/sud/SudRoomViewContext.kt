/*
 * Holds the shared view state of a Sud room screen: the selected pager, a bullet flag, connection
 * flags and a data repository. Views register pager and connection listeners, and these are called
 * synchronously whenever the page or a connection flag is assigned. The class is its own
 * LifecycleOwner and is already RESUMED once constructed, so LiveData passed to observe delivers
 * at once. destroy clears both listener lists and moves the lifecycle to DESTROYED, which detaches
 * those observers.
 */
package cybemex.project.hig.sud

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.mirezo.action.Destroyable
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

class SudRoomViewContext(private val mRootViewContainerContext: Context) : Destroyable, LifecycleOwner {

    /**
     * Each assignment calls onConnected on every registered listener, even when the value is
     * unchanged.
     */
    var mAudioConnected: Boolean = false
        set(value) {
            field = value
            mConnectListeners.forEach {
                it.onConnected()
            }
        }

    /**
     * Each assignment calls onDisconnected on every registered listener, whatever value is set.
     */
    var mSocketConnected: Boolean = false
        set(value) {
            field = value
            mConnectListeners.forEach {
                it.onDisconnected()
            }
        }

    private val TAG = "SudRoomViewContext"

    private var mDataRepository = SudRoomDataRepository()
    private var mCurPage = Pager.MAIN
    private var mPagerSelectedListeners = mutableListOf<SudRoomPagerListener>()
    private var mConnectListeners = mutableListOf<SudRoomConnectListener>()

    /**
     * Moved to RESUMED during construction. LiveData only delivers to owners that are at least
     * STARTED, so observe works right away.
     */
    private var mLifeCycleRegistry: LifecycleRegistry = LifecycleRegistry(this)
        .apply {
            currentState = Lifecycle.State.CREATED
            currentState = Lifecycle.State.STARTED
            currentState = Lifecycle.State.RESUMED
        }

    var mBulletOpen = false

    /**
     * Returns true when the room right's barrage level is 1, or when it is 2 and the current user
     * is seated. For example, level 2 while not seated, or no right at all, shows the disabled
     * toast and returns false.
     */
    fun canManageBullet():Boolean{
        if(VoiceRoomConfig.getRight() != null &&
            VoiceRoomConfig.getRight().detail.barrage == 1
        ){
            return true
        }else if(VoiceRoomConfig.getRight() != null &&
            VoiceRoomConfig.getRight().detail.barrage == 2
            && VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()){
            return true
        }
        ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_room_bullet_disable))
        return false
    }

    override fun destroy() {
        mPagerSelectedListeners.clear()
        mConnectListeners.clear()
        // Steps down through STARTED before DESTROYED. Reaching DESTROYED makes LiveData remove
        // every observer added through observe.
        mLifeCycleRegistry.currentState = Lifecycle.State.RESUMED
        mLifeCycleRegistry.currentState = Lifecycle.State.STARTED
        mLifeCycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    fun getContext(): Context {
        return mRootViewContainerContext
    }

    override val lifecycle: Lifecycle
        get() = mLifeCycleRegistry

    fun getRepository(): SudRoomDataRepository {
        return mDataRepository
    }

    fun getSelectedPager(): Pager {
        return mCurPage
    }

    fun getBulletOpen():Boolean{
        return mBulletOpen
    }

    /**
     * A null source is ignored. The observer is bound to this context's lifecycle, so it stops
     * after destroy.
     */
    fun <T> observe(data: LiveData<T>?, observer: Observer<T>) {
        if (data == null) return
        data.observe(this, observer)
    }

    /**
     * Fires both callbacks once before adding the listener, so a new listener catches up at once.
     * The list allows duplicates, so a listener added twice is notified twice.
     */
    fun registerConnectedListener(connectListener: SudRoomConnectListener?) {
        if (connectListener == null) return
        connectListener.onConnected()
        connectListener.onDisconnected()
        mConnectListeners.add(connectListener)
    }


    fun registerPagerListener(pagerListener: SudRoomPagerListener?) {
        if (pagerListener == null) return
        mPagerSelectedListeners.add(pagerListener)
    }

    fun unregisterConnectedListener(connectListener: SudRoomConnectListener?) {
        if (connectListener == null) return
        mConnectListeners.remove(connectListener)
    }

    fun unregisterPagerListener(pagerListener: SudRoomPagerListener?) {
        if (pagerListener == null) return
        mPagerSelectedListeners.remove(pagerListener)
    }

    /**
     * Listeners are notified even when the page is unchanged. onPageChanged takes no argument, so
     * they must call getSelectedPager to learn the new page.
     */
    fun updateSelectedPager(pager: Pager) {
        mCurPage = pager
        mPagerSelectedListeners.forEach {
            it.onPageChanged()
        }
        PLog.logInfo(TAG, "updateSelectedPager $pager")
    }

    enum class Pager {
        MATCH,
        MAIN,
        WAR
    }
}
