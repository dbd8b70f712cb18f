/*
 * Holds the shared view state of a voice room: the selected pager, the socket and audio connection
 * flags, and the bullet-comment switch. Each change is passed on to that state's own list of
 * listeners. It is also a LifecycleOwner that is already RESUMED when constructed, so LiveData
 * watched through observe delivers at once. destroy clears the listeners, drops the main view and
 * moves the lifecycle to DESTROYED, which detaches those LiveData observers. Picked-image and
 * upload events are forwarded to mMainView through VoiceMainViewNew2Observer, and only while a
 * main view is set.
 */
package cybemex.project.voice.component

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

/**
 * 上下文
 */
class VoiceRoomViewContext(private val mRootViewContainerContext: Context) : Destroyable, VoiceRoomSlide, LifecycleOwner {

    private val TAG = "VoiceRoomViewContext"

    enum class Pager {
        PERSONAL,
        MAIN,
        NEW_MAIN,//新主页面
        MESSAGE,
        HIG,
        VIDEO,
        KTV,
        DJ,
        KTVSONG
    }

    /**
     * MAIN is the page until updateSelectedPager is first called.
     */
    private var mCurPage = Pager.MAIN

    /**
     * This is one instance shared by every caller of getRepository. It keeps no state and reads
     * the data-source singleton on each access.
     */
    private val mDataRepository = VoiceRoomDataRepository()

    /**
     * None of these lists removes duplicates. remove takes out one occurrence of a listener each
     * time it is called.
     */
    private val mPagerSelectedListeners = mutableListOf<VoiceRoomPagerListener>()
    private val mConnectListeners = mutableListOf<VoiceRoomConnectListener>()
    private val mBulletSwitchListeners = mutableListOf<VoiceBulletSwitchListener>()

    //socket连接状态
    var mSocketConnected = false
        set(value) {
            // The field is written before the loop, so a listener that reads mSocketConnected sees
            // the new value. Listeners are notified on every assignment, even when the value has
            // not changed.
            field = value
            for (listener in mConnectListeners) {
                listener.onSocketConnected(field)
            }
        }

    //audio连接状态
    var mAudioConnected = false
        set(value) {
            // The order is the same as for the socket flag: store first, then notify, and
            // assigning an unchanged value still notifies.
            field = value
            for (listener in mConnectListeners) {
                listener.onAudioConnected(field)
            }
        }

    //弹幕开关状态
    var mBulletOpen = false
        set(value) {
            // The value is stored before notifying, and every assignment notifies, so setting true
            // twice sends onBulletSwitchChanged(true) twice.
            field = value
            for (listener in mBulletSwitchListeners) {
                listener.onBulletSwitchChanged(field)
            }
        }

    private val mLifeCycleRegistry = LifecycleRegistry(this)

    /**
     * destroy does not clear this list, while it clears the other three listener lists.
     */
    override var mTouchSpeakingStatusListeners = mutableListOf<VoiceTouchSpeakingStatusListener>()

    init {
        // The state is raised step by step to RESUMED at construction. This makes any observer
        // added through observe active straight away.
        mLifeCycleRegistry.currentState = Lifecycle.State.CREATED
        mLifeCycleRegistry.currentState = Lifecycle.State.STARTED
        mLifeCycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    /**
     * 获取数据仓库
     */
    fun getRepository(): VoiceRoomDataRepository = mDataRepository

    /**
     * 注册Pager数据监听
     */
    fun registerPagerListener(listener: VoiceRoomPagerListener?) {
        if (listener == null) return
        mPagerSelectedListeners.add(listener)
    }

    /**
     * 取消注册Pager数据监听
     */
    fun unregisterPagerListener(listener: VoiceRoomPagerListener?) {
        if (listener == null) return
        mPagerSelectedListeners.remove(listener)
    }

    fun registerConnectedListener(listener: VoiceRoomConnectListener?) {
        if (listener == null) return
        // The listener is first given the current audio state and then the socket state, so it
        // starts in sync. After it is added, later setter calls notify it as well.
        listener.onAudioConnected(mAudioConnected)
        listener.onSocketConnected(mSocketConnected)
        mConnectListeners.add(listener)
    }

    fun unregisterConnectedListener(listener: VoiceRoomConnectListener?) {
        if (listener == null) return
        mConnectListeners.remove(listener)
    }

    fun registerBulletSwitchListener(listener: VoiceBulletSwitchListener?) {
        if (listener == null) return
        // This listener is not told the current value when it registers; getBulletOpen returns
        // that value.
        mBulletSwitchListeners.add(listener)
    }

    fun unregisterBulletSwitchListener(listener: VoiceBulletSwitchListener?) {
        if (listener == null) return
        mBulletSwitchListeners.remove(listener)
    }


    /**
     * 去更新选中的Pager
     */
    fun updateSelectedPager(pager: Pager) {
        // mCurPage is set before notifying, so listeners that call getSelectedPager see the new
        // page. Selecting the same page again notifies them again.
        mCurPage = pager
        mPagerSelectedListeners.forEach {
            it.onPagerSelected(mCurPage)
        }
        // The selected pager is also stored in the data-source singleton.
        VoiceRoomDataSourceManager.getInstance().setVoiceRoomPager(pager)
        PLog.i(TAG, "updateSelectedPager $pager")
    }

    fun getSelectedPager(): Pager = mCurPage

    /**
     * 弹幕是否开启
     */
    fun getBulletOpen(): Boolean {
        return mBulletOpen
    }


    /**
     * 可以管理弹幕吗
     */
    fun canManageBullet(): Boolean {
        // A barrage right of 1 lets anyone manage bullets. A right of 2 allows it only while the
        // user is on a seat. For example, with barrage 2 and no seat, or with no rights object at
        // all, a toast is shown and false is returned.
        if (VoiceRoomConfig.getRight() != null) {
            if (VoiceRoomConfig.getRight().detail.barrage == 1) {
                return true
            } else if (VoiceRoomConfig.getRight().detail.barrage == 2
                && VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
                return true
            }
        }
        ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_room_bullet_disable))
        return false

    }

    override fun destroy() {
        mPagerSelectedListeners.clear()
        mConnectListeners.clear()
        mBulletSwitchListeners.clear()
        // Once mMainView is null, the onImage methods below do nothing.
        mMainView = null
        mLifeCycleRegistry.currentState = Lifecycle.State.RESUMED
        mLifeCycleRegistry.currentState = Lifecycle.State.STARTED
        // When the lifecycle reaches DESTROYED, LiveData removes the observers that were added
        // through observe.
        mLifeCycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    override val lifecycle: Lifecycle get() = mLifeCycleRegistry

    fun <T> observe(data: LiveData<T>?, observer: Observer<T>) {
        // A null LiveData is skipped. Otherwise the observer is bound to this context's lifecycle
        // and ends with destroy.
        if (data == null) return
        data.observe(this, observer)
    }

    /**
     * Each of these three overrides only calls the interface's default method, which works on
     * mTouchSpeakingStatusListeners.
     */
    override fun registerTouchSpeakingStatusListener(listener: VoiceTouchSpeakingStatusListener?) {
        super.registerTouchSpeakingStatusListener(listener)
    }

    override fun unregisterTouchSpeakingStatusListener(listener: VoiceTouchSpeakingStatusListener?) {
        super.unregisterTouchSpeakingStatusListener(listener)
    }

    override fun updateTouchSpeakingStatus(speaking: Boolean) {
        super.updateTouchSpeakingStatus(speaking)
    }

    /**
     * Returns the context passed in when this object was constructed.
     */
    fun getContext() = mRootViewContainerContext

    /**
     * The main page, which holds the room's picture messages. Pictures picked on another page (the
     * disco page) are shown and uploaded there, as VoiceMainViewNew2Observer does for its own.
     */
    var mMainView: VoiceMainViewNew2? = null

    fun onImagePicked(path: String, index: Int) {
        // This does nothing while no main view is set.
        mMainView?.let { VoiceMainViewNew2Observer.dispatchPicked(it, path, index) }
    }

    fun onImageUploadError(path: String, selectImageKey: Long) {
        mMainView?.let { VoiceMainViewNew2Observer.dispatchUploadError(it, path, selectImageKey) }
    }

    fun onImageUploadStart(path: String?, selectImageKey: Long) {
        // A null path is passed on as an empty string.
        mMainView?.let { VoiceMainViewNew2Observer.dispatchUploadStart(it, path ?: "", selectImageKey) }
    }

    fun onImageUploadProgress(path: String, selectImageKey: Long, percent: Double) {
        mMainView?.let { VoiceMainViewNew2Observer.dispatchUploadProgress(it, path, selectImageKey, percent) }
    }

    fun onImageUploadSuccess(path: String, selectImageKey: Long, key: String, url: String) {
        mMainView?.let { VoiceMainViewNew2Observer.dispatchUploadSuccess(it, path, selectImageKey, key, url) }
    }
}
