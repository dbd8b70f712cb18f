/*
 * Gives subclasses one SafeHandler for posting runnables, with or without delay, and a
 * string-keyed reference map; destroy releases the handler and empties the map.
 */
package cybemex.project.common.context

import android.os.Handler

import com.mirezo.action.Destroyable

import java.util.HashMap

import cybemex.project.common.utils.SafeHandler

abstract class BaseContext : Destroyable, IBaseContext {


    private var mSafeHandler: SafeHandler = SafeHandler()

    //引用管理,可以读写
    private var mReferenceManager: HashMap<String, Any> = HashMap()

    /**
     * Posts with a zero delay through the two-argument overload.
     */
    open fun exec(runnable: Runnable) {
        exec(runnable, 0)
    }

    open fun getHandler(): Handler {
        return mSafeHandler
    }

    /**
     * After this, getReference returns null for every key.
     */
    override fun destroy(){
        mSafeHandler.release()
        mReferenceManager.clear()
    }


    override abstract fun registerProcess(process: ServerMessageProcess)

    override abstract fun unRegisterProcess(process: ServerMessageProcess)

    /**
     * A duplicate key replaces the earlier reference.
     */
    open fun addReference(key: String, reference: Any) {
        mReferenceManager.put(key, reference)
    }

    open fun removeReference(key: String) {
        mReferenceManager.remove(key)
    }

    /**
     * Null for a key never added or already removed.
     */
    open fun getReference(key: String): Any? {
        return mReferenceManager.get(key)
    }


    open fun exec(runnable: Runnable, delayMillis: Long) {
        mSafeHandler.postDelaySafely(runnable, delayMillis)
    }


}
