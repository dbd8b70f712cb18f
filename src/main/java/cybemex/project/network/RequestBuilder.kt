/*
 * Collects request parameters in a TreeMap, so entries iterate in key order when the map is
 * serialized as a request body, and logs each key and value as it is stored. Every set overload
 * returns the same builder so that calls can be chained. Setting a key a second time replaces its
 * earlier value.
 */
package cybemex.project.network

import com.garteria.PLog
import unnamed.LogStringUtils
import java.util.TreeMap

class RequestBuilder : TreeMap<String, Any?>() {

    /**
     * Only this overload accepts a null value; the key is still stored with null, replacing any
     * earlier value.
     */
    fun set(key: String, value: String?): RequestBuilder {
        this.put(key, value)
        LogStringUtils.logConcatFive("key:", key, " value:", value, TAG)
        return this

    }

    fun set(key: String, value: Boolean): RequestBuilder {
        this.put(key, value)
        PLog.logInfo(TAG, "key:$key value:$value")
        return this
    }

    fun set(key: String, value: Int): RequestBuilder {
        this.put(key, value)
        PLog.logInfo(TAG, "key:$key value:$value")
        return this
    }

    fun set(key: String, value: ArrayList<String>): RequestBuilder {
        this.put(key, value)
        PLog.logInfo(TAG, "key:$key value:$value")
        return this
    }

    fun set(key: String, value: List<String>): RequestBuilder {
        this.put(key, value)
        PLog.logInfo(TAG, "key:$key value:$value")
        return this
    }

    companion object {
        const val TAG = "RequestBuilder"
    }
}
